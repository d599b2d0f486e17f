/*
 * Shows a course's chapter list in a RecyclerView and turns taps on it into chapter selections for
 * the host activity. The host hands over the catalogue, trial length and selected index through
 * refreshCatalogueData, either before initData builds the adapter (setRvData then copies the list
 * in) or after it (the adapter is updated directly). Notifications carrying an index and an
 * autoPlay flag arrive through ListenerManager under this instance's own tag, or through
 * refreshListener. Both mark that chapter as fully watched and, with autoPlay, select the next
 * chapter through onItemClick. A sticky EventBus event and onResume reset the highlighted row, and
 * the "more" label toggles how many rows the adapter shows.
 */
package com.beldetec.zhishitong.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.beldetec.base.BaseActivity;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.action.StatusAction;
import com.beldetec.zhishitong.app.TitleBarFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.CourseCatalogueInfoBean;
import com.beldetec.zhishitong.manager.ListenerManager;
import com.beldetec.zhishitong.ui.activity.CourseLearningActivity;
import com.beldetec.zhishitong.ui.activity.CoursePurchaseActivity;
import com.beldetec.zhishitong.ui.activity.HomeActivity;
import com.beldetec.zhishitong.ui.adapter.CourseCatalogueAdapter;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the item-click listener of its own adapter, the HTTP callback for its own request and a
 * ListenerManager listener keyed by TAG_DATA_CHANGE_LISTENER.
 */
public class CourseCatalogueFragment extends TitleBarFragment<CoursePurchaseActivity> implements
        OnItemClickListener, StatusAction, IResponseCallBack, ListenerManager.OnNotifyListener {


    private StatusLayout mStatusLayout;
    private TextView mTvMore;


    private static final String ARG_COURSE_INFO = "courseInfo";

    /**
     * Read from the arguments in initData and used only as the course key of the catalogue
     * request.
     */
    private String mCourseCode;
    /**
     * Set in onAttach only when the host activity implements ClassHourCallBack, and null
     * otherwise.
     */
    private ClassHourCallBack mClassHourCallBack;

    private CourseCatalogueAdapter mCourseCatalogueAdapter;

    private static final String ARG_PARAM_TAG = "tag";

    /**
     * Passed to the adapter's constructor; the value 2 also raises the collapsed row count to 6.
     */
    private int mPageTag;

    /**
     * The caller's list as given to refreshCatalogueData; watched marks are written into its
     * beans, while the adapter is built on the copy in arrayList.
     */
    private List<CourseCatalogueInfoBean> mCatalogueLists;
    private RecyclerView mRv;
    /**
     * Reapplied to the adapter in onResume when CommentValues.isVideo is true.
     */
    private int mSelectPosition;

    /**
     * Class name plus this instance's hex hash code, so two instances of this fragment register
     * under different ListenerManager keys.
     */
    public final String TAG_DATA_CHANGE_LISTENER = this.getClass().getName() +
            Integer.toHexString(this.hashCode());
    /**
     * Number of rows shown while collapsed; initData sets it to 6 for page tag 2 and to 2
     * otherwise.
     */
    private int mShowFixedCount = 2;

    /**
     * Marks the item at "index" as fully watched by setting its last time to its length. With
     * autoPlay it then selects the next item, but only if that index is below the adapter's
     * item count.
     */
    CourseLearningActivity.RefreshFragmentListener refreshListener = new CourseLearningActivity.RefreshFragmentListener() {
        @Override
        public void refreshFragment(Bundle bundle) {
            LogUtils.showMessage("是否收到通知1");
            // The default of -1 makes a bundle without "index" skip both the watched mark and the
            // autoPlay step.
            int position = bundle.getInt("index", -1);
            boolean isAutoPlay = bundle.getBoolean("autoPlay", false);

            if (mCatalogueLists != null && position >= 0 && position < mCatalogueLists.size()) {
                CourseCatalogueInfoBean lastItemBean = mCatalogueLists.get(position);
                // Setting the last position to the full length is what marks the chapter as
                // completely watched in the row.
                lastItemBean.setLastTime(lastItemBean.getTimelength());
                mCourseCatalogueAdapter.notifyItemChanged(position);
            }
            if (isAutoPlay) {
                if (position < 0) {
                    return;
                }
                int nextIndex = position + 1;
                // With 5 rows, index 3 gives nextIndex 4, which is selected; index 4 gives 5,
                // which is past the last row, so nothing happens.
                if (nextIndex > mCourseCatalogueAdapter.getData().size() - 1) {
                    return;
                }
                // The view argument is not read by onItemClick, so a null child for an off-screen
                // row is harmless.
                CourseCatalogueFragment.this.onItemClick(mCourseCatalogueAdapter, mRv.getChildAt(nextIndex), nextIndex);
            }
        }
    };


    public CourseCatalogueFragment() {
        // Required empty public constructor
    }

    public static CourseCatalogueFragment newInstance(String courseCode, int tag) {
        CourseCatalogueFragment fragment = new CourseCatalogueFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_INFO, courseCode);
        args.putInt(ARG_PARAM_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept so that setRvData can give it to the adapter when the catalogue arrives before the
     * views exist.
     */
    private int mTryTimeLength;

    /**
     * Hands in the catalogue; the try time and select position are also read from here.
     */
    public void refreshCatalogueData(int tryTime, List<CourseCatalogueInfoBean> catalogueBeans,
                                     int selectPosition) {
        this.mTryTimeLength = tryTime;
        this.mCatalogueLists = catalogueBeans;
        this.mSelectPosition = selectPosition;
        // The page is usually built before the catalogue arrives: show the list now.
        if (mCourseCatalogueAdapter != null) {
            mCourseCatalogueAdapter.setTryTime(tryTime);
            mCourseCatalogueAdapter.setSelectPosition(selectPosition);
            mCourseCatalogueAdapter.setList(catalogueBeans);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // The cast is guarded so a host that does not implement the callback leaves the field null
        // instead of throwing ClassCastException.
        if (getActivity() instanceof ClassHourCallBack) {

            mClassHourCallBack = (ClassHourCallBack) getActivity();
        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_catalogue;
    }


    /**
     * Backing list the adapter is created with in setRvData; onNotify reuses it.
     */
    List<CourseCatalogueInfoBean> arrayList;

    @Override
    protected void initView() {

        LogUtils.loge("getName:" + this.getClass().getName() + "\n" + "this.toString():" +
                this + "\nhasCode:" + Integer.toHexString(this.hashCode()));

        //初始化监听器
        ListenerManager.getInstance().addListener(TAG_DATA_CHANGE_LISTENER, this);

        mStatusLayout = findViewById(R.id.sl_course_catalogue_download);
        mRv = findViewById(R.id.rv_course_catalogue);
        mTvMore = findViewById(R.id.tv_course_catalogue_more);
    }


    @Override
    protected void initData() {
        BaseActivity baseActivity = getAttachActivity();

        FragmentActivity activity = getActivity();

        LogUtils.loge("attachActivity:" + baseActivity + "\n" + "activity:" + activity);


        if (getArguments() != null) {
            mCourseCode = getArguments().getString(ARG_COURSE_INFO);
        }
        mPageTag = getInt(ARG_PARAM_TAG);
        LogUtils.showMessage("mPageTag  values:" + mPageTag);

        // For example, a tag of 2 shows 6 rows while collapsed, and any other tag shows 2.
        mShowFixedCount =(mPageTag == 2)?6:2;
        //设置数据
        setRvData();

        // The subscription is sticky, so a setSelectPositionAdapter event posted earlier is
        // delivered here. The adapter already exists at this point, which onEvent depends on.
        EventBus.getDefault().register(this);

        setOnClickListener(mTvMore);
    }


    //请求课程目录
    private void requestCatalogueData() {

        // The API path doubles as the key that onSuccess switches on.
        HttpRequest.getCourseCatalogueInfo(this, mCourseCode, this, this, "api/Course/GetClasses");
    }


    private void setRvData() {

        // A fresh list, so the adapter does not hold the caller's list. It starts empty when
        // refreshCatalogueData has not been called yet.
        arrayList = new ArrayList<>();
        if (mCatalogueLists != null) {
            arrayList.addAll(mCatalogueLists);
        }

        mCourseCatalogueAdapter = new CourseCatalogueAdapter(arrayList, mPageTag);
        mCourseCatalogueAdapter.setTryTime(mTryTimeLength);
        mRv.setAdapter(mCourseCatalogueAdapter);
        mCourseCatalogueAdapter.setOnItemClickListener(this);

    }

    /**
     * Selects a chapter: the adapter highlights the position and the host receives that row's bean
     * through ClassHourCallBack.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        mRv.getRootView();
        mRv.getChildAt(0);
        if (adapter == mCourseCatalogueAdapter) {


            List<CourseCatalogueInfoBean> data = (List<CourseCatalogueInfoBean>) adapter.getData();
            // Without a purchase, only the first chapter may be opened; other rows show a toast
            // and change nothing.
            if (!CommentValues.isHaveBuy && position != 0) {
                toast("购买后观看");
                return;
            }
            mCourseCatalogueAdapter.setSelectPosition(position);
            mClassHourCallBack.onSelectClassHour(data.get(position));

            LogUtils.showMessage("来自fragmentValues:当前选中的item 值：" +
                    JSONObject.toJSONString(data.get(position)));


        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_course_catalogue_more:
                // Index 2 of the compound drawables is the right-hand arrow.
                Drawable[] moreDrawable = mTvMore.getCompoundDrawables();
                Drawable arrowDrawable = moreDrawable[2];

                if (arrowDrawable == null) {
                    // Falls back to the end drawable when the arrow was set as a relative
                    // drawable, which leaves the absolute right slot empty.
                    arrowDrawable = mTvMore.getCompoundDrawablesRelative()[2];
                }

                //根据 当前 控件的视图 判断显示状态
                boolean isOpen = mCourseCatalogueAdapter.getIsShowFixedCount();
                // The label and the adapter flag both come from the state before the tap; the flag
                // is inverted, and mShowFixedCount gives the collapsed row count.
                mTvMore.setText(isOpen ? "收起" : "查看更多");
                mCourseCatalogueAdapter.setShowFixedCount(!isOpen,mShowFixedCount );

                animateArrow(isOpen, arrowDrawable);
                break;
            default:
                break;
        }

    }


    /**
     * Animates the drawable's level across the full 0–10000 range: isExpanded true runs 0 to
     * 10000, false runs back. The arrow only moves if the drawable reacts to its level.
     */
    private void animateArrow(boolean isExpanded, Drawable drawable) {

        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level",
                new int[]{isExpanded ? 0 : 10000, isExpanded ? 10000 : 0});
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }


    @Override
    public void onNotify(String tag, Bundle bundle) {
        // Other listeners' tags are ignored, so only the notification addressed to this instance's
        // key is handled.
        if (tag.equals(TAG_DATA_CHANGE_LISTENER)) {
            // 通知 当前某项状态恢复
            int position = bundle.getInt("index", -1);
            boolean isAutoPlay = bundle.getBoolean("autoPlay", false);


            if (mCatalogueLists != null && position >= 0 && position < mCatalogueLists.size()) {
                CourseCatalogueInfoBean lastItemBean = mCatalogueLists.get(position);
                // Marks the chapter as fully watched, as refreshListener does.
                lastItemBean.setLastTime(lastItemBean.getTimelength());
                LogUtils.showMessage("position values :" + position);

                if (mCourseCatalogueAdapter != null) {
                    mCourseCatalogueAdapter.notifyItemChanged(position);
                } else {
                    mCourseCatalogueAdapter = new CourseCatalogueAdapter(arrayList, mPageTag);
                    mCourseCatalogueAdapter.notifyItemChanged(position);
                }

            }
            if (isAutoPlay) {
                if (position < 0) {
                    return;
                }
                int nextIndex = position + 1;
                // The bound comes from the adapter's rows, not from mCatalogueLists; for example,
                // 6 rows and index 5 stops here.
                if (nextIndex > mCourseCatalogueAdapter.getData().size() - 1) {
                    return;
                }
                onItemClick(mCourseCatalogueAdapter, mRv.getChildAt(nextIndex), nextIndex);
            }
        }
    }

    @Override
    public void onSuccess(String api, Object data) {
        switch (api) {
            case "api/Course/GetClasses":
                LogUtils.loge("课程目录页面数据：" + data.toString());

                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String api, Object data) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations are undone here, because EventBus and the ListenerManager singleton
        // would otherwise keep this fragment alive.
        EventBus.getDefault().unregister(this);
        ListenerManager.getInstance().removeListener(TAG_DATA_CHANGE_LISTENER);


    }

    /**
     * 恢复时重新设置适配器的选中项
     */

    @Override
    public void onResume() {
        super.onResume();
        if (mCourseCatalogueAdapter != null) {
            // The highlighted row comes from the static HomeActivity.selectPosition unless
            // CommentValues.isVideo is set, in which case the index from refreshCatalogueData is
            // used.
            if (!CommentValues.isVideo) {


                LogUtils.showMessage("筛选position:" + HomeActivity.selectPosition);
                mCourseCatalogueAdapter.setSelectPosition(HomeActivity.selectPosition);
            } else {
                mCourseCatalogueAdapter.setSelectPosition(mSelectPosition);
            }
        }
    }


    /**
     * Implemented by the host activity, picked up in onAttach and called from onItemClick with the
     * chosen chapter.
     */
    public interface ClassHourCallBack {

        void onSelectClassHour(CourseCatalogueInfoBean bean);
    }


    /**
     * Sticky, priority 5 and delivered on the main thread. The text of event.obj is parsed as the
     * new selected index, so non-numeric text throws NumberFormatException.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PostEvent event) {

        if (event.msgTag.equals(MessageTag.setSelectPositionAdapter)) {
            //更改适配器选中的position
            LogUtils.showMessage("刷新adapter");
            mCourseCatalogueAdapter.setSelectPosition(Integer.parseInt(event.obj.toString()));
        }

    }
}
