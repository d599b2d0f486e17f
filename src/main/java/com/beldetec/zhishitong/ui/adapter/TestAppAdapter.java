/*
 * A deprecated String-item adapter built on AppAdapter, holding a nested view holder and a second
 * nested adapter. Binding the holder creates a new Test2Adapter from the holder's context and
 * registers an empty click lambda on it.
 */
package com.beldetec.zhishitong.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.beldetec.base.BaseAdapter;
import com.beldetec.zhishitong.app.AppAdapter;

@Deprecated
public class TestAppAdapter extends AppAdapter<String> {

    public TestAppAdapter(Context context, OnItemClickListener listener) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        public ViewHolder(int id) {
            super(id);
        }

        @Override
        public void onBindView(int position) {

            new Test2Adapter(getContext())
                    .setOnItemClickListener((recyclerView, itemView, position1) -> {});
        }
    }

    static class Test2Adapter extends AppAdapter<String> {

        public Test2Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }
}
