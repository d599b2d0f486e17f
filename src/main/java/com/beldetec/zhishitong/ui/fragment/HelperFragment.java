/*
 * Shows a list of four help questions whose texts all start with the page tag passed to
 * newInstance. initView finds the RecyclerView; initData reads the tag from the same key
 * newInstance stored it under and then builds the list. The tag is therefore read before initRv
 * uses it.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppFragment;
import com.beldetec.zhishitong.ui.activity.HelperActivity;
import com.beldetec.zhishitong.ui.adapter.HelperQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelperFragment extends AppFragment<HelperActivity> {
    /**
     * Argument key shared by newInstance and initData.
     */
    private static final String INTENT_KEY_PAGE_TAG = "pageTag";
    // 页面标示
    private String mPageTag;
    private RecyclerView mRv;
    private HelperQuestionAdapter mAdapterQuestion;

    public static HelperFragment newInstance(String pageTag) {
        HelperFragment fragment = new HelperFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_PAGE_TAG, pageTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_helper;
    }

    @Override
    protected void initView() {
        mRv = findViewById(R.id.rv_fragment_helper);
    }

    @Override
    protected void initData() {
        // 获取页面标示
        mPageTag = getString(INTENT_KEY_PAGE_TAG);

        initRv();
    }

    /**
     * 初始化内容列表
     */
    private void initRv() {
        List<String> questionList = new ArrayList<>();
        // String concatenation turns a null tag into the text "null" at the start of each
        // question.
        questionList.add(mPageTag + "退款退到哪里？多久到账？");
        questionList.add(mPageTag + "如何开具发票？");
        questionList.add(mPageTag + "如何领取优惠券？");
        questionList.add(mPageTag + "课程学习的要点");

        // The adapter takes a fresh list on each call, so calling initRv again replaces the
        // question set instead of adding to it.
        mAdapterQuestion = new HelperQuestionAdapter(questionList);
        mRv.setAdapter(mAdapterQuestion);
    }
}
