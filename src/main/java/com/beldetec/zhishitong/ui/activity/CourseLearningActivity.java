/*
 * Plays the lessons of a bought course in a video player above four tabbed pages, and keeps each
 * lesson's notes and watch progress on the server. Loading runs as a chain. The course_info extra
 * fetches the course details, which build the tabs and then fetch the lesson list. The newest
 * lesson is chosen and its notes are fetched, and only the notes answer starts playback. Every
 * request answer comes back through onSuccess or onFail, keyed by its API path string. Static
 * CommentValues flags and EventBus messages share the video-or-audio mode and audio progress with
 * the home page's music player.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.OnHttpListener;
import com.m7.imkfsdk.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.beldetec.base.BaseDialog;
import com.beldetec.base.BasePopupWindow;
import com.beldetec.base.FragmentPagerAdapter;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.app.AppFragment;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.RequestApiManager;
import com.beldetec.zhishitong.http.api.CommitBeanValues;
import com.beldetec.zhishitong.http.api.CourseCatalogueInfoBean;
import com.beldetec.zhishitong.http.api.CourseDetailsInfoBean;
import com.beldetec.zhishitong.http.api.LearnNotesInfoBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.manager.ListenerManager;
import com.beldetec.zhishitong.ui.adapter.NavigationAdapter;
import com.beldetec.zhishitong.ui.dialog.MessageDialog;
import com.beldetec.zhishitong.ui.dialog.NotesEditDialog;
import com.beldetec.zhishitong.ui.dialog.NotesRecordDialog;
import com.beldetec.zhishitong.ui.fragment.CourseCatalogueFragment;
import com.beldetec.zhishitong.ui.fragment.CourseDetailsFragment;
import com.beldetec.zhishitong.ui.fragment.CourseEvaluationFragment;
import com.beldetec.zhishitong.ui.fragment.CourseRecommendFragment;
import com.beldetec.zhishitong.ui.popup.MessagePopup;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;
import com.beldetec.zhishitong.widget.MyVideoPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 课程学习
 */
public class CourseLearningActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener, CourseCatalogueFragment.ClassHourCallBack,
                   IResponseCallBack, OnItemChildClickListener {

    /**
     * Extra keys: the course_info string and the Class of the tab fragment to open first.
     */
    private static final String INTENT_KEY_IN_COURSE_INFO = "course_info";
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * Opens the page on the course-introduction tab.
     */
    public static void start(Context context, String courseInfo) {
        start(context, courseInfo, CourseDetailsFragment.class);
    }

    /**
     * The fragment class travels as a Serializable extra and is turned into a pager index in
     * setPageData. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    public static void start(Context context, String courseInfo, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, CourseLearningActivity.class);
        intent.putExtra(INTENT_KEY_IN_COURSE_INFO, courseInfo);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setRefreshFragmentListener(RefreshFragmentListener refreshFragmentListener) {
        this.mRefreshFragmentListener = refreshFragmentListener;
    }

    private TitleBar mTitleBar;
    private TextView mTitleView;
    private TextView mTvCourseName;
    private ViewPager mViewPager;
    private RecyclerView mNavigationView;
    /**
     * Static, so it outlives this page. Each lesson-list answer replaces it wholesale. Entries are
     * then replaced in place as progress and completion are recorded, so reselecting a lesson sees
     * its updated last time.
     */
    public static List<CourseCatalogueInfoBean> mCatalogueLists;


    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;

    /**
     * Holds the string passed under course_info. It is sent as the course code in every request
     * and handed to each tab fragment.
     */
    private String mCourseCode;
    /**
     * Full cover URL, built in setPageData. It is also sent to the home page inside the
     * music-player event text.
     */
    private String mCoverImg;

    private CourseCatalogueFragment mCatalogueFragment;
    RefreshFragmentListener mRefreshFragmentListener;
    /**
     * JSON body of the note being submitted. It is kept between a failed upload and its retry so
     * the retry resends the same body. It is cleared on success, on cancel of the retry dialog,
     * and when a new lesson starts.
     */
    String mInputNotes;
    /* 笔记条目的适配器   与 笔记弹窗使用同一个适配器 */
    private NotesRecordDialog.NotesRecordAdapter mAdapterNotes;


    private TextView mTvNoteTitle;

    public MyVideoPlayer mVideoPlayer;
    private OrientationUtils mOrientationUtils;
    /* 是否在播放视频 */
    private boolean mIsPlay;
    /* 是否自动播放下一节课程   默认自动播放 */
    private final boolean mEnableAutoPlay = true;
    /**
     * Notes of the playing lesson. The overlay's adapter and the player's note dots both use this
     * one list, and each notes answer refills it.
     */
    private final List<LearnNotesInfoBean> mNoteListBeans = new ArrayList<>();

    /* 笔记弹窗相关View定义 */
    private LinearLayoutCompat mLLNotesRoot;
    /**
     * Dim layer over the player that closes the notes overlay when tapped.
     */
    private View mViewVideoDim;
    private String mCourseName;
    /**
     * Category ids as a JSON array string with the outer brackets stripped, passed to the
     * recommendation tab.
     */
    private String mCategoryIds;
    private String mVideoUrl = "";
    /* 试学时长 */
    private int mTryTimeLength = 0;
    /**
     * Lesson currently loaded in the player. Its id keys progress uploads, note posts and note
     * reloads.
     */
    private CourseCatalogueInfoBean mPlayVideoInfo;
    /**
     * Lesson waiting for its notes to load. The notes answer (or its failure) starts it through
     * initVideo and then clears it.
     */
    private CourseCatalogueInfoBean mNextPlayVideoInfo;
    /* seekTo 至 最后一次播放时间 ；当前视频上次播放的秒数 */
    private int lastTimeNewCurrent = 0;
    /**
     * Guards the one-time resume seek for each loaded video. initVideo resets it.
     */
    private Boolean haveSeekToValues = false;
    /* 是否执行过下载笔记 */
    private boolean mIsRefreshNote;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_learning;
    }

    /**
     * Runs before initData. It finds the views, sets up the player and the notes overlay, then
     * picks the playback mode. The player must be found before initNotesRecord, which reads its
     * measured height.
     */
    @Override
    protected void initView() {
        /* 设置状态栏，键盘弹出时调整布局 */
        getStatusBarConfig()
                .keyboardEnable(true)
                .init();
        mTitleBar = findViewById(R.id.title_bar_course_learning);
        mTitleView = mTitleBar.getTitleView();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);

        mVideoPlayer = findViewById(R.id.video_course_learning);
        mTvCourseName = findViewById(R.id.tv_course_learning_course_name);
        mViewPager = findViewById(R.id.vp_course_learning_pager);
        mNavigationView = findViewById(R.id.rv_course_learning_navigation);

        initVideoPlayer();
        initNotesRecord();

        /* 是否购买了课程 */
        CommentValues.isHaveBuy = true;

        // Entry from the home page's bottom audio bar starts in audio mode, and any other entry
        // starts in video mode. CommentValues.isVideo then decides the branch taken in
        // onSelectClassHour, onPause, onDestroy and the speed event.
        if (CommentValues.isFromHomePageBottom) {
            LogUtils.showMessage("从底部音乐栏进入的");
            CommentValues.isVideo = false;
        } else {
            LogUtils.showMessage("非底部进入的");
            CommentValues.isVideo = true;
        }

    }

    private void initNotesRecord() {
        mLLNotesRoot = findViewById(R.id.ll_course_learn_notes_root);
        mViewVideoDim = findViewById(R.id.view_video_notes_dim);
        ViewGroup.LayoutParams layoutParams = mViewVideoDim.getLayoutParams();
        // showNotesRecordDialog repeats this sizing each time the overlay opens, so the dim layer
        // follows the player's height at that moment.
        layoutParams.height = mVideoPlayer.getMeasuredHeight();
        mViewVideoDim.setLayoutParams(layoutParams);
        mViewVideoDim.setOnClickListener(view -> mLLNotesRoot.setVisibility(View.GONE));

        LinearLayout includeRecordRoot = findViewById(R.id.included_notes_root);
        mTvNoteTitle = includeRecordRoot.findViewById(R.id.tv_dialog_notes_record_name);
        RecyclerView rvNotesRecord = includeRecordRoot.findViewById(R.id.rv_dialog_notes_record);
        ImageView ivNotesRecordBack = includeRecordRoot.findViewById(R.id.iv_dialog_notes_record_back);
        // The adapter is built on mNoteListBeans itself, so clearing or refilling that list
        // changes what the overlay shows. Taps on a row's child views go to onItemChildClick.
        rvNotesRecord.setAdapter(mAdapterNotes = new NotesRecordDialog.NotesRecordAdapter(mNoteListBeans));
        mAdapterNotes.setOnItemChildClickListener(this);

        ivNotesRecordBack.setOnClickListener(view -> mLLNotesRoot.setVisibility(View.GONE));
    }

    @Override
    protected void initData() {
        // Reads the course_info extra. The course-details request is the first link of the load
        // chain.
        mCourseCode = getString(INTENT_KEY_IN_COURSE_INFO);
        requestCourseInfoData();
    }

    /**
     * The final argument is the key under which onSuccess or onFail receives the answer.
     */
    private void requestCourseInfoData() {
        HttpRequest.getCourseDetails(this, mCourseCode, this, this, "api/Course/GetCourseByCode");
    }

    /**
     * Sent only after the course details arrive, so mPagerAdapter already exists when the lesson
     * list is handled.
     */
    private void requestCatalogueData() {
        HttpRequest.getCourseCatalogueInfo(this, mCourseCode, this, this, "api/Course/GetClasses");
    }

    private void initVideoPlayer() {
        // The player is made a third of the screen height; for example, a 2400 px screen gives 800
        // px.
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.height = UseUtils.getScreenHeight(this) / 3;
        mVideoPlayer.setLayoutParams(layoutParams);

        mVideoPlayer.setVideoAllCallBack(mVideoAllCallBack);

        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getStartButton().setVisibility(View.GONE);

        mVideoPlayer.showModeView();

        //设置tag
        mVideoPlayer.setPlayTag("videoTag");
        mVideoPlayer.setPlayPosition(1);

        // Reports position and duration in milliseconds on each progress tick. The player uses it
        // here only to perform the resume seek once per video.
        mVideoPlayer.setVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                LogUtils.showMessage("视频总长度：" + duration + "-----当前长度：" + currentPosition + "--seekto:" + lastTimeNewCurrent * 1000);
                String currentTimeValues = CommentMethods.timeFormatting(currentPosition);
                String totleValues = CommentMethods.timeFormatting(duration);

                //总时长大于100说明视频初始化完成，只seekto一次到上次播放的位置
                if (duration > 100 && !haveSeekToValues) {
                    haveSeekToValues = true;
                    // The seek is planned only when the saved second is at least 10 seconds short
                    // of the lesson length. For example, with length 600, a saved 595 is treated
                    // as finished and skipped, while 300 is sought.
                    if(lastTimeNewCurrent < mPlayVideoInfo.getTimelength() && mPlayVideoInfo.getTimelength() - lastTimeNewCurrent >= 10){
                        // The seek runs 3 seconds after the player first reports a duration above
                        // 100.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //如果接近尾声 则退后一些
                                if(mPlayVideoInfo.getTimelength() - lastTimeNewCurrent < 120){
                                    // Within the last 120 seconds the resume point moves back 20
                                    // seconds, floored at 0. With length 600, a saved 550 becomes
                                    // 530, and a saved 15 becomes 0.
                                    lastTimeNewCurrent = Math.max(0, lastTimeNewCurrent-20);
                                }
                                // A resume point of 0 means start from the beginning, so no seek
                                // is made. seekTo takes milliseconds, hence the factor of 1000.
                                if(lastTimeNewCurrent != 0) {
                                    LogUtils.showMessage("视频seek:"+lastTimeNewCurrent);
                                    mVideoPlayer.seekTo(lastTimeNewCurrent * 1000);
                                }
                            }
                        },3000);
                    }else{
                       LogUtils.showMessage("该视频已经看完了， 将最新播放时间设置为全部 " + " 不执行seekto");
                    }
                }
            }
        });


    }

    /**
     * 开始播放视频
     */
    private void initVideo(CourseCatalogueInfoBean videoInfo) {
        // Any pending note body from the previous lesson is dropped, so a retry cannot post it
        // against this lesson.
        mInputNotes = null;
        mPlayVideoInfo = videoInfo;
        mVideoUrl = mPlayVideoInfo.getVideoPath();
        String className = mPlayVideoInfo.getClassName();
        int seekToValues = mPlayVideoInfo.getLastTime();
        // lastTimeNewCurrent, not seekToValues, drives the resume seek in the progress listener,
        // which may shorten it near the end.
        lastTimeNewCurrent = mPlayVideoInfo.getLastTime();

        LogUtils.showMessage("课时名称" + className + "上次播放时间 seetTo Values ：" + seekToValues + "秒" + " - 视频总长度：" + mPlayVideoInfo.getTimelength());

        mCourseName = mCourseName == null ? "" : mCourseName;
        mVideoPlayer.loadCoverImage(mCoverImg, 0);
        mVideoPlayer.loadCoverImageToMusicBackgroud(mCoverImg, 0);
        // The player's title joins course and lesson names with a space; the title view itself is
        // then hidden.
        mVideoPlayer.setUp(mVideoUrl, true, mCourseName + " " + className);

        //重置seekto标记
        haveSeekToValues = false;

        //初始化视频旋转
        if (mOrientationUtils != null) {
            // The previous rotation helper is released before a new one is bound to the player.
            mOrientationUtils.releaseListener();
        }
        mOrientationUtils = new OrientationUtils(this, mVideoPlayer);

        //设置可以全屏
        mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);

        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);

        //设置全屏动画
        mVideoPlayer.setShowFullAnimation(true);
        //小屏时可触摸滑动
        mVideoPlayer.setIsTouchWiget(true);


        mVideoPlayer.startPlayLogic();
        // Clears any note text typed during the previous lesson.
        mVideoPlayer.clearInputNotes();

        //设置返回按键功能
        mVideoPlayer.getBackButton().setOnClickListener(view -> {
            mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
            // In fullscreen, back rotates to portrait; from portrait, back closes the page (see
            // setOnVideoBack).
            setOnVideoBack();
        });

        //所有的横屏都监听
        mVideoPlayer.getFullscreenButton().setOnClickListener(view -> mOrientationUtils.resolveByClick());

        //笔记输入只在学习页显示（试看页不显示）
        mVideoPlayer.getVideoNotesRoot().setVisibility(View.VISIBLE);
        //笔记保存按钮
        mVideoPlayer.getNotesSaveButton().setOnClickListener(view -> {
            hideKeyboard(view);
            // The keyboard is hidden first; requestAddNote then validates and posts the note.
            requestAddNote();
        });

        //笔记录查看按钮
        mVideoPlayer.getNotesRecordButton().setOnClickListener(view -> {
            // From landscape, the player is rotated back to portrait and the overlay opens 100 ms
            // later. An orientation that is neither landscape nor portrait opens nothing.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mOrientationUtils.resolveByClick();
                postDelayed(this::showNotesRecordDialog, 100);
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                showNotesRecordDialog();
            }
        });

    }

    /**
     * 显示笔记记录弹窗
     */
    private void showNotesRecordDialog() {
        //暂停播放
        mVideoPlayer.onVideoPause();
        // The video stays paused even when there are no notes and the overlay is not shown.
        if (mNoteListBeans.size() < 1) {
            toast("暂无笔记内容");
            return;
        }

        // Sized again each time, so the dim layer covers the player at its current measured
        // height.
        ViewGroup.LayoutParams layoutParams = mViewVideoDim.getLayoutParams();
        layoutParams.height = mVideoPlayer.getMeasuredHeight();
        mViewVideoDim.setLayoutParams(layoutParams);

        // The title is the course name followed by the lesson name in full-width parentheses.
        mTvNoteTitle.setText(mCourseName + "（" + mPlayVideoInfo.getClassName() + "）");
        mAdapterNotes.setList(mNoteListBeans);
        mLLNotesRoot.setVisibility(View.VISIBLE);
    }

    private void setPageData(CourseDetailsInfoBean courseInfo) {
        // Order matters: the tabs and pager must exist before switchFragment selects the requested
        // tab, and before the lesson-list answer pushes data into the catalogue tab.
        mCourseName = courseInfo.getCourseName();
        // Category ids are serialised to JSON and the outer brackets removed, so [3,7] becomes
        // 3,7. A string of two characters or fewer, such as an empty array, is kept as is.
        mCategoryIds = JSONObject.toJSONString(courseInfo.getCategoryIds());
        if (mCategoryIds.length() > 2) {
            mCategoryIds = mCategoryIds.substring(1, mCategoryIds.length() - 1);
        }
        String courseImage = courseInfo.getCourseImage();
        // The course image path is appended to a fixed host to form the cover URL.
        mCoverImg = "https://course-assets.example/" + courseInfo.getCourseImage();
        // The trial length is kept for the catalogue tab, which receives it together with the
        // lesson list.
        mTryTimeLength = courseInfo.getTimeLength();
        mCourseName = mCourseName == null ? "" : mCourseName;
        mTitleView.setText(mCourseName);
        mTvCourseName.setText(mCourseName);
        // 页签导航配置
        setNavigation();
        setContent(courseInfo);
        // The fragment class from the intent is mapped to its pager index here.
        switchFragment(mPagerAdapter.getFragmentIndex((Class) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));

    }

    /**
     * 添加页面内容
     */
    private void setContent(CourseDetailsInfoBean courseInfo) {
        // Pager order must match the navigation items added in setNavigation: introduction,
        // catalogue, recommendations, reviews, at indexes 0 to 3.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        String jsonBean = JsonUtils.beanToJson(courseInfo);
        mPagerAdapter.addFragment(CourseDetailsFragment.newInstance(jsonBean));
        // The catalogue fragment is kept so onAutoComplete can notify it by its
        // TAG_DATA_CHANGE_LISTENER. The lesson-list answer reaches it separately through pager
        // index 1.
        mCatalogueFragment = CourseCatalogueFragment.newInstance(mCourseCode, 2);
        mPagerAdapter.addFragment(mCatalogueFragment);
        mPagerAdapter.addFragment(CourseRecommendFragment.newInstance(mCourseCode, mCategoryIds, 2));
        mPagerAdapter.addFragment(CourseEvaluationFragment.newInstance(mCourseCode, 0));
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * 配置页签导航
     */
    private void setNavigation() {
        // Labels and icons are added in pager order, so an item's position is also its page index.
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("课程简介", ContextCompat.getDrawable(this, R.drawable.course_learn_des_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("课程目录", ContextCompat.getDrawable(this, R.drawable.course_learn_catalogue_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("大家都在学", ContextCompat.getDrawable(this, R.drawable.course_learn_recommend_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem("课程评价", ContextCompat.getDrawable(this, R.drawable.course_learn_review_selector)));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    /**
     * {@link NavigationAdapter.OnNavigationListener}
     */
    @Override
    public boolean onNavigationItemSelected(int position) {
        // Positions 0 to 3 map one to one onto pager pages and return true. Any other position
        // returns false and changes nothing.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 切换到对应的fragment
     */
    private void switchFragment(int fragmentIndex) {
        // An index of -1 leaves the pager on its current page.
        if (fragmentIndex == -1) {
            return;
        }
        switch (fragmentIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
                // The pager page and the navigation highlight are set together so they agree.
                mViewPager.setCurrentItem(fragmentIndex);
                mNavigationAdapter.setSelectedPosition(fragmentIndex);
            default:
                break;
        }
    }

    /* 课程目录选择课时 */
    @Override
    public void onSelectClassHour(CourseCatalogueInfoBean videoInfo) {
        // Called by the catalogue tab and after the lesson list loads. The resume second is zeroed
        // here, and initVideo later loads the lesson's saved time.
        LogUtils.showMessage("选择的课程信息videoInfo："+videoInfo);
        lastTimeNewCurrent = 0;
        mNextPlayVideoInfo = videoInfo;

        // The audio path (bottom-bar entry, or audio mode) asks the home page to commit its
        // progress, then to build a music player from the text id,coverUrl,courseCode.
        if(!CommentValues.isFromHomePageBottom){
            // In video mode, progress of the lesson still held in mPlayVideoInfo is uploaded
            // first. The lesson's notes load next, and their answer starts it (initVideo).
            if (CommentValues.isVideo) {
                //视频模式
                requestAddLearnRecord();
                requestNotes(videoInfo.getId());
            } else {
                //音乐模式
                EventBus.getDefault().post(new PostEvent("", MessageTag.homePageshouldCommitRecordValues));
                EventBus.getDefault().post(new PostEvent(mNextPlayVideoInfo.getId() + "," +
                                mCoverImg + "," +
                                mCourseCode,
                        MessageTag.homepageShouldCreateMusicPlayer));
            }
        }else{
            // These are the same two events as audio mode: after a bottom-bar entry, a chosen
            // lesson never plays in this page's player.
            EventBus.getDefault().post(new PostEvent("", MessageTag.homePageshouldCommitRecordValues));
            EventBus.getDefault().post(new PostEvent(mNextPlayVideoInfo.getId() + "," +
                            mCoverImg + "," +
                            mCourseCode,
                    MessageTag.homepageShouldCreateMusicPlayer));
        }
    }

    /**
     * Does nothing before the first lesson has loaded. The player position in milliseconds is cast
     * and then divided by 1000, so 125 400 ms becomes 125 s. That value is stored on the matching
     * catalogue entry and uploaded.
     */
    private void requestAddLearnRecord() {
        if (mPlayVideoInfo != null) {
            // Matching by id writes the playing lesson object back into the shared list with its
            // new last second, so reselecting it resumes there.
            for (int i = 0; i < mCatalogueLists.size(); i++) {
                if (mPlayVideoInfo.getId() == mCatalogueLists.get(i).getId()) {
                    mPlayVideoInfo.setLastTime((int) mVideoPlayer.getGSYVideoManager().getCurrentPosition() / 1000);
                    mCatalogueLists.set(i, mPlayVideoInfo);
                }
            }

            //上传上次视频播放进度
            CommitBeanValues.DataBean dataBean = new CommitBeanValues.DataBean();
            dataBean.setCourseCode(mCourseCode);
            dataBean.setClassesId(mPlayVideoInfo.getId());
            dataBean.setLasttime((int) mVideoPlayer.getGSYVideoManager().getCurrentPosition() / 1000);

            // The server takes a JSON object whose data field is an array, here holding one
            // record.
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(dataBean);

            //添加data  值为数组对象
            JSONObject commitObject = new JSONObject();
            commitObject.put("data", jsonArray);
            LogUtils.showMessage("提交进度:" + mPlayVideoInfo.getClassName() + "---" + JSONObject.toJSONString(commitObject.toJSONString()));
            // The full URL is built from the resources base; the bare path string also serves as
            // the callback key.
            HttpRequest.addLearnRecord(this, new RequestUrl(RequestApiManager.BASE_URL_RESOURCES + "api/CourseOperation/AddLearningRecord")
                    , JsonUtils.beanToJson(commitObject), this, this, "api/CourseOperation/AddLearningRecord");
        }
    }


    /**
     * 获取笔记列表
     */
    private void requestNotes(int classId) {
        // Old notes are cleared and removed from the overlay list before the request, so a failed
        // request leaves the list empty.
        if (mNoteListBeans != null) {
            // The count is read before clearing because the adapter is built on this same list.
            int size = mAdapterNotes.getItemCount();
            mNoteListBeans.clear();
            mAdapterNotes.notifyItemRangeRemoved(0, size);
        }
        HttpRequest.getLearnNotes(this, classId, this, this, "api/Course/GetClassesNote");
    }

    /**
     * 刷新视频上方笔记选项，重新获取数据
     */
    private void refreshNotes(int currentClassId) {
        // The flag tells the notes answer to refresh only the dots and an open overlay, instead of
        // starting the pending lesson.
        mIsRefreshNote = true;
        requestNotes(currentClassId);
    }

    /**
     * 新增一条笔记
     */
    private void requestAddNote() {
        // Text comes from the player's note input. Input that is empty or shorter than 5
        // characters once trimmed is rejected, and the input position is set to -1.
        String inputNote = mVideoPlayer.getInputNotes();
        if (TextUtils.isEmpty(inputNote) || inputNote.trim().length() < 5) {//不允许输入5个字以内的笔记
            mVideoPlayer.setNotesInputPosition(-1);
            toast("笔记内容不得少于5个字");
            return;
        }
        long currentPosition = mVideoPlayer.getGSYVideoManager().getCurrentPosition();
        long notesInputPosition = mVideoPlayer.getNotesInputPosition();
        LogUtils.loge("currentPosition:" + currentPosition + "\nnotesInputPosition:" + notesInputPosition);

        // 输入位置不足1分钟而当前播放已超过1分钟时，使用当前播放位置
        long inputTime = (notesInputPosition < 60000 && currentPosition > 60000) ? currentPosition : notesInputPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("courseCode", mCourseCode);
        map.put("classesId", mPlayVideoInfo.getId());
        // Sent in whole seconds, so 95 000 ms becomes 95.
        map.put("lasttime", (int) (inputTime / 1000));
        map.put("text", inputNote);
        String notesJson = JsonUtils.mapToJson(map);
        LogUtils.loge("笔记信息推送 notesJson：" + notesJson);

        // A new body is built only when none is pending. A save while an earlier body is still
        // kept resends that earlier body, not the newer text or position.
        if (StringUtils.isTrimEmpty(mInputNotes)) {
            LogUtils.loge("笔记提交数据重置：" + mInputNotes);
            mInputNotes = notesJson;
        }
        LogUtils.loge("笔记信息推送 mInputNotes：" + mInputNotes);
        HttpRequest.addLearnNotes(this, mInputNotes, this, this, "api/CourseOperation/AddLearningNotes");
    }

    /**
     * 修改笔记
     */
    private void requestUpdateNote(BaseDialog dialog, int position, String editNoteText) {
        // The position indexes the adapter's current list. The new text is applied locally only
        // after the server accepts it. The edit dialog closes only on success, so a failure leaves
        // it open for another try.
        LearnNotesInfoBean bean = mAdapterNotes.getData().get(position);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("code", bean.getCode());
        bodyMap.put("text", editNoteText);
        String json = JsonUtils.mapToJson(bodyMap);
        EasyHttp.post(this)
                .api(new RequestUrl(RequestApiManager.BASE_URL_RESOURCES + "api/CourseOperation/UpdateLearningNotes"))
                .body(new JsonBody(json))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        mAdapterNotes.getData().get(position).setText(editNoteText);
                        mAdapterNotes.notifyItemChanged(position);
                        toast("修改成功");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Server-side errors carry their message in the response data; other
                        // failures use the exception's own message.
                        String message = e instanceof ResultException ? ((ResultException) e).getHttpData().getErrorMsg() : e.getMessage();
                        LogUtils.loge("修改笔记失败：" + message);
                        toast("修改笔记失败\n" + message);
                    }
                });
    }

    /**
     * 删除笔记
     */
    private void requestDeleteNote(String noteCode) {
        // On success, notes reload through refreshNotes; on failure, a toast shows the error.
        HttpRequest.deleteLearnNotes(this, noteCode, this, this, "api/CourseOperation/DeleteLearningNotes");
    }


    /**
     * 监测屏幕方向重置控件的方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Decisions use the requested orientation rather than newConfig.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            // Landscape hides the title bar and mode buttons and moves the status-bar padding to
            // the player's top bar. Portrait restores them.
            screenOrientation(false);
            mVideoPlayer.hideModeView();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            screenOrientation(true);
            mVideoPlayer.showModeView();
        }
    }

    /**
     * 处理屏幕旋转
     */
    private void screenOrientation(boolean orientation) {
        // true means portrait.
        mTitleBar.setVisibility(orientation ? View.VISIBLE : View.GONE);
        mVideoPlayer.setScreenOrientation(orientation);
        ImmersionBar.setTitleBar(this, orientation ? mTitleBar : mVideoPlayer.getTopContainer());
    }

    /**
     * 开启小方块
     */
    private void startVideoDot() {
        // Passes the note list to the player's dot display. It is called when a video is prepared
        // and after notes reload.
        mVideoPlayer.setDotInfo(this.mNoteListBeans, true);
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (mLLNotesRoot != null && mLLNotesRoot.getVisibility() == View.VISIBLE) {
            mLLNotesRoot.setVisibility(View.GONE);
            return;
        }
        // With the overlay closed, back goes through the player's back logic: rotate out of
        // fullscreen first, leave only from portrait.
        setOnVideoBack();
    }

    /**
     * 来自视频播放的返回操作
     */
    private void setOnVideoBack() {
        // Landscape rotates back instead of leaving. In portrait, the page returns result code 8
        // and finishes, and the player callback is detached.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            mOrientationUtils.resolveByClick();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setResult(8);
            finish();
            mVideoPlayer.setVideoAllCallBack(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A course page opened from here resets the shared flag; this page's course is bought.
        CommentValues.isHaveBuy = true;
        // Playback is not resumed while the notes overlay is open, because opening it paused the
        // video.
        if (mLLNotesRoot.getVisibility() != View.VISIBLE) {
            mVideoPlayer.getCurrentPlayer().onVideoResume(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only video mode pauses the player and uploads progress here; audio mode leaves playback
        // alone.
        if (CommentValues.isVideo) {
            mVideoPlayer.getCurrentPlayer().onVideoPause();
            requestAddLearnRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Adapters and the navigation listener are detached from the views.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        // Null when the course failed to load (the page toasts and closes before any tab exists).
        if (mNavigationAdapter != null) {
            mNavigationAdapter.setOnNavigationListener(null);
        }

        // These flags are static. This one is reset here so the next entry does not inherit
        // bottom-bar state. The bought flag stays: a learning page opened from here is already
        // resumed, and the purchase page resets it itself.
        CommentValues.isFromHomePageBottom = false;
        // Video mode releases the player and posts destoryVideo. Audio mode only releases the
        // rotation helper and posts destoryMusic.
        if (CommentValues.isVideo) {
            //视频模式
            destroyVideoPlayer();
            EventBus.getDefault().post(new PostEvent("", MessageTag.destoryVideo));
        } else {
            //音乐模式
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
            }
            EventBus.getDefault().post(new PostEvent("", MessageTag.destoryMusic));
        }
    }

    private void destroyVideoPlayer() {
        // The current player is released only once a video has been prepared.
        if (mIsPlay) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
        // The manager is shared: once a page that replaced this one plays through it, it stays.
        if (GSYVideoManager.instance().listener() == null
                || GSYVideoManager.instance().listener() == mVideoPlayer.getCurrentPlayer()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Handles edit, delete and seek taps on note rows; clicks from any other adapter are
        // ignored.
        int viewId = view.getId();
        if (adapter == mAdapterNotes) {
            LearnNotesInfoBean bean = (LearnNotesInfoBean) adapter.getData().get(position);
            bean.getId();
            bean.getCode();
            int offset = bean.getOffset();
            String notesContent = bean.getText();
            if (viewId == R.id.tv_item_notes_record_edit) {
                // 滚动到当前笔记
                mAdapterNotes.getRecyclerView().scrollToPosition(position);
                // The edit dialog's title shows the note's offset, and its content is prefilled
                // with the current text.
                new NotesEditDialog.Builder(getContext())
                        .setTitle(offset)
                        .setContent(notesContent)
                        .setBackgroundDimEnabled(true)
                        .setCanceledOnTouchOutside(true)
                        .setHint("请输入笔记内容")
                        .setListener(new NotesEditDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String notes) {
                                // Blank input keeps the dialog open with a hint. Unchanged text
                                // closes it without a request.
                                if (notes.trim().isEmpty()) {
                                    toast("请输入笔记内容");
                                } else {
                                    if (notes.equals(notesContent)) {
                                        LogUtils.loge("修改前后的内容一致可忽略");
                                        dialog.dismiss();
                                    } else {
                                        requestUpdateNote(dialog, position, notes);
                                    }
                                }
                            }
                        }).show();
            } else if (viewId == R.id.iv_item_notes_record_deleted) {
                // 滚动到当前笔记
                mAdapterNotes.getRecyclerView().scrollToPosition(position);
                new MessagePopup.Builder(getActivity())
                        .setMessage("是否删除本条笔记？")
                        .setTitle("")
                        .setHorizontalAlignment(view, Gravity.END)
                        .setListener(new MessagePopup.OnListener() {
                            @Override
                            public void onConfirm(BasePopupWindow popupWnd) {
                                // The note code is read again at confirm time, from the adapter at
                                // the same position.
                                String code = mAdapterNotes.getData().get(position).getCode();
                                requestDeleteNote(code);
                            }
                        }).showAsDropDown(view);
            } else if (viewId == R.id.iv_item_notes_record_play || viewId == R.id.tv_item_notes_record_time) {
                // For example, an offset of 42 seeks to 42 000 ms, resumes playback and closes the
                // overlay. An offset of 0 or less does nothing.
                int currentTime = bean.getOffset();//秒
                if (currentTime > 0) {
                    mVideoPlayer.seekTo(currentTime * 1000L);
                    mVideoPlayer.onVideoResume(false);
                    mLLNotesRoot.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * 网络请求监听
     */
    @Override
    public void onSuccess(String api, Object result) {
        // Each answer is routed by the API path string given when its request was sent, and result
        // is cast to the HttpData type that path returns.
        switch (api) {
            case "api/Course/GetCourseByCode": {
                // Course details fill the page and then fetch the lesson list, the second link of
                // the chain.
                LogUtils.loge("页面获取到的课程数据：" + result.toString());
                HttpData<CourseDetailsInfoBean> response = (HttpData<CourseDetailsInfoBean>) result;
                CourseDetailsInfoBean data = response.getData();
                // 设置当前课程信息
                setPageData(data);
                requestCatalogueData();
            }
            break;
            case "api/Course/GetClasses": {
                LogUtils.loge("课程详情目录：" + result.toString());
                HttpData<List<CourseCatalogueInfoBean>> response = (HttpData<List<CourseCatalogueInfoBean>>) result;
                // The answer list replaces the shared static list.
                mCatalogueLists = response.getData();

                // 按创建时间排序，选择最新创建的课时
                int position = 0;
                // Picks the lesson with the latest creation time. The times are parsed, sorted
                // ascending and formatted back, and the first lesson whose createTime equals the
                // last one is chosen. A time not in yyyy-MM-dd HH:mm:ss form throws out of this
                // handler.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                List<Date> strings = new ArrayList<>();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < mCatalogueLists.size(); i++) {
                    String createTime = mCatalogueLists.get(i).getCreateTime();
                    LogUtils.showMessage("创建时间：" + createTime + "  " + mCatalogueLists.get(i).getClassName());
                    try {
                        strings.add(simpleDateFormat.parse(createTime));
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
                Collections.sort(strings);
                for (Date time : strings) {
                    LogUtils.showMessage("排序后时间值：" + simpleDateFormat.format(time));
                    list.add(simpleDateFormat.format(time));
                }

                // The match is a string comparison with the re-formatted time. With no match,
                // position stays 0. For example, with three lessons where the second was created
                // last, position becomes 1.
                if (list.size() > 0) {
                    for (int i = 0; i < mCatalogueLists.size(); i++) {
                        if (mCatalogueLists.get(i).getCreateTime().equals(list.get(list.size() - 1))) {
                            position = i;
                            break;
                        }
                    }
                }


                // Entry from the bottom music bar leaves the current audio alone and only restores
                // its display from the CommentValues.audio* values. The position and duration must
                // be numeric strings.
                if (mCatalogueLists.size() > 0) {
                    LogUtils.showMessage("需要跳转的索引：" + position);
                    //如果当前为底部进入的则不刷新  视频
                    if (CommentValues.isFromHomePageBottom) {
                        //切换到音乐模式
                        mVideoPlayer.loadCoverImageToMusicBackgroud(mCoverImg, 0);
                        mVideoPlayer.setMusicStyle2();
                        // When the home audio is paused, the saved time texts and seek-bar values
                        // are shown and the pause icon is set.
                        if (!HomeActivity.musicIsPlaying) {
                            mVideoPlayer.setCurrentPositionValues(CommentValues.audioCurrentTime, CommentValues.audioDurationTime);
                            mVideoPlayer.setSeekBarValues(Long.parseLong(CommentValues.audioCurrentPosition),Long.parseLong(CommentValues.audioDuration));
                            mVideoPlayer.setMusicPauseIcon();
                        }
                    } else {
                        // Any other entry sends the chosen lesson through the normal selection
                        // path, which uploads progress, loads its notes and then plays it.
                        onSelectClassHour(mCatalogueLists.get(position));
                    }
                }

                // 刷新课程目录列表数据
                if (mPagerAdapter.getCount() < 2) {
                    return;
                }
                AppFragment<?> fragment = mPagerAdapter.getItem(1);
                if (fragment instanceof CourseCatalogueFragment) {
                    ((CourseCatalogueFragment) fragment).refreshCatalogueData(mTryTimeLength, mCatalogueLists, position);
                }

            }
            break;
            case "api/Course/GetClassesNote": {
                LogUtils.showMessage("获取笔记记录成功：");
                // The notes answer either starts the pending lesson (a lesson's first load) or,
                // after an add or delete, only refreshes the dots and an open overlay.
                HttpData<List<LearnNotesInfoBean>> response = (HttpData<List<LearnNotesInfoBean>>) result;
                List<LearnNotesInfoBean> notesList = response.getData();
                mNoteListBeans.clear();
                if (notesList != null) {
                    mNoteListBeans.addAll(notesList);
                }
                if (mIsRefreshNote) {
                    startVideoDot();
                    if (mLLNotesRoot.getVisibility() == View.VISIBLE) {
                        mAdapterNotes.setList(mNoteListBeans);
                    }
                    mIsRefreshNote = false;
                } else {
                    // The pending lesson is cleared after it starts, so a later refresh cannot
                    // start it again.
                    initVideo(mNextPlayVideoInfo);
                    mNextPlayVideoInfo = null;
                }
            }
            break;
            case "api/CourseOperation/DeleteLearningNotes": {
                toast("删除成功");
                // After a delete, the playing lesson's notes are reloaded in refresh mode.
                refreshNotes(mPlayVideoInfo.getId());
            }
            break;
            case "api/CourseOperation/AddLearningNotes": {
                // After a note is saved, playback resumes, the pending body and the input are
                // cleared, and notes reload to show the new note.
                mVideoPlayer.onVideoResume(false);
                mInputNotes = null;
                mVideoPlayer.clearInputNotes();
                mVideoPlayer.setNotesInputPosition(-1);
                refreshNotes(mPlayVideoInfo.getId());
            }
            break;
            case "api/CourseOperation/AddLearningRecord": {
                // A successful progress upload only logs.
                LogUtils.showMessage("上传上一个播放视频进度成功  取消提前获取最新点击的视频的笔记");
            }
        }

    }

    @Override
    public void onFail(String api, Object errorMsg) {
        switch (api) {
            case "api/Course/GetCourseByCode": {
                // Without course details the page cannot be built, so the error is toasted and the
                // page closes.
                toast(errorMsg + "");
                finish();
            }
            break;
            case "api/CourseOperation/AddLearningNotes": {
                // Retry resends the kept mInputNotes body. Cancel discards it, so the next save
                // builds a new one.
                new MessageDialog.Builder(this)
                        .setTitle(null)
                        .setMessage("笔记上传失败，是否重新上传")
                        .setConfirm("重新上传")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                requestAddNote();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                mInputNotes = null;
                            }
                        }).show();
            }
            break;
            case "api/CourseOperation/DeleteLearningNotes": {
                toast("删除笔记失败\n" + errorMsg.toString());
            }
            break;
            case "api/Course/GetClassesNote": {
                // A failed note load still starts the pending lesson, so a notes error does not
                // stop playback (a failed reload after adding or deleting starts nothing).
                if (!mIsRefreshNote) {
                    initVideo(mNextPlayVideoInfo);
                }
                mIsRefreshNote = false;
                mNextPlayVideoInfo = null;
            }
            default:
                break;
        }
    }

    /**
     * Receives player lifecycle callbacks. It is set in initVideoPlayer and removed in
     * setOnVideoBack.
     */
    GSYSampleCallBack mVideoAllCallBack = new GSYSampleCallBack() {
        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            mVideoPlayer.onVideoPause();

            LogUtils.showMessage("播放完了");
            // On completion, the finished lesson is found by video URL, given its full length as
            // last time and marked finished. The catalogue fragment is then notified with its
            // index; autoPlay is false only for the final lesson.
            if (mCatalogueLists != null && mCatalogueLists.size() >= 1 && mEnableAutoPlay) {
                int targetIndex = -1;
                //重新更新当前最新的数据
                for (int i = 0; i < mCatalogueLists.size(); i++) {
                    if(!StringUtils.isTrimEmpty(url)) {
                        if (url.equals(mCatalogueLists.get(i).getVideoPath())) {
                            CourseCatalogueInfoBean courseCatalogueInfoBean = mCatalogueLists.get(i);
                            courseCatalogueInfoBean.setLastTime(courseCatalogueInfoBean.getTimelength());
                            courseCatalogueInfoBean.setFinishPlay(true);
                            mCatalogueLists.set(i, courseCatalogueInfoBean);
                            targetIndex = i;
                            break;
                        }
                    }
                }
                //播放最后一个
                if (targetIndex == mCatalogueLists.size() - 1) {
                    LogUtils.loge("播放到最后一个了");
                    ToastUtils.showShort(getActivity(), "课时已经全部播放完毕");
                    // The final lesson uploads its progress here, since no next selection will do
                    // it.
                    requestAddLearnRecord();
                    //刷新目录数据，不再自动播放
                    Bundle bundle = new Bundle();
                    bundle.putInt("index",targetIndex);
                    bundle.putBoolean("autoPlay", false);
                    // Notifications go through ListenerManager under the catalogue fragment's tag,
                    // in a Bundle with the keys index and autoPlay.
                    ListenerManager.getInstance().sendNotify(mCatalogueFragment.TAG_DATA_CHANGE_LISTENER, bundle);
                } else {
                    LogUtils.showMessage("自动播放  跳转下一曲");
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", targetIndex);
                    bundle.putBoolean("autoPlay", true);
                    ListenerManager.getInstance().sendNotify(mCatalogueFragment.TAG_DATA_CHANGE_LISTENER, bundle);
                }
            }
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            // Records that a video has been prepared, which destroyVideoPlayer checks, and draws
            // the note dots.
            mIsPlay = true;
            startVideoDot();
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
        }

        @Override
        public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
            // A playback error pauses the player.
            mVideoPlayer.onVideoPause();
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            super.onClickStartError(url, objects);
        }
    };


    @Override
    public void onEvent(PostEvent event) {
        // Handles EventBus messages from the home page and the player controls; the tag is
        // compared with equals, one branch at a time.
        super.onEvent(event);
        // Releasing the seek bar resumes playback.
        if (event.msgTag.equals(MessageTag.seekBarStopTouch)) {
            LogUtils.showMessage("滑动结束");
            if (mVideoPlayer != null) {
                mVideoPlayer.onVideoResume(true);
            }
        } else if (event.msgTag.equals(MessageTag.modleStyleMusice)) {
            //音乐模式
            LogUtils.showMessage("当前为音乐模式");
            CommentValues.isVideo = false;
        } else if (event.msgTag.equals(MessageTag.modleStyleVideo)) {

            CommentValues.isVideo = true;
            LogUtils.showMessage("当前为视频模式");
        } else if (event.msgTag.equals(MessageTag.musicProgressSeekToValues)) {
            // The seek value arrives as an Integer and is passed straight to seekTo.
            Integer seekValues = (Integer) event.obj;
            LogUtils.showMessage("音乐模式seekValues:" + seekValues);
            mVideoPlayer.seekTo(seekValues);
        } else if (event.msgTag.equals(MessageTag.videoSpeedValues)) {
            //倍速设置
            String speedValues = (String) event.obj;
            LogUtils.showMessage("倍速：" + Float.parseFloat(speedValues));
            if (CommentValues.isVideo) {
                mVideoPlayer.setSpeed(Float.parseFloat(speedValues));
            } else {
                //音频模式下  不倍速
                LogUtils.showMessage("音频模式无法倍速");
            }
        } else if (event.msgTag.equals(MessageTag.videoShouldPause)) {
            //暂停视频播放
            LogUtils.showMessage("视频播放器暂停");
            mVideoPlayer.onVideoPause();
            // Switching to audio pauses the video and uploads its progress. The home page is then
            // asked to build a music player for the current lesson from id,coverUrl,courseCode.
            requestAddLearnRecord();
            // 通知首页创建音乐播放器
            EventBus.getDefault().post(new PostEvent(mPlayVideoInfo.getId() + "," +
                            mCoverImg + "," +
                            mCourseCode,
                    MessageTag.homepageShouldCreateMusicPlayer));
        } else if (event.msgTag.equals(MessageTag.shouldCreateVideoPlayer)) {
            // Back to video: the home page commits its audio progress, and the lesson matching the
            // home page's current one plays. With no match, index 0 is used; with several, the
            // last match wins. Notes are not reloaded on this path.
            EventBus.getDefault().post(new PostEvent("", MessageTag.homePageshouldCommitRecordValues));

            //转换为视频模式，播放首页当前的课时
            int index = 0;
            for (int i = 0; i < mCatalogueLists.size(); i++) {
                if (HomeActivity.videoInfo.getId() == mCatalogueLists.get(i).getId()) {
                    index = i;
                }
            }
            mNextPlayVideoInfo = mCatalogueLists.get(index);
            LogUtils.showMessage("打印转换为视频的课程信息：" + JSONObject.toJSONString(mNextPlayVideoInfo));
            initVideo(mNextPlayVideoInfo);

        } else if (event.msgTag.equals(MessageTag.musicShouldOnResume)) {
            EventBus.getDefault().post(new PostEvent("",MessageTag.homepageMusicPlayerPlay));
            mVideoPlayer.setMusicPalyIcon();
        } else if (event.msgTag.equals(MessageTag.musicShouldPause)) {
            EventBus.getDefault().post(new PostEvent("",MessageTag.homepageMusicPlayerPause));
            mVideoPlayer.setMusicPauseIcon();
        } else if (event.msgTag.equals(MessageTag.learningPageSetplayIcon)) {
            String status = event.obj.toString();
            mVideoPlayer.setMusicPalyIcon();
        } else if (event.msgTag.equals(MessageTag.homepageSendCurrentPositionToCoursLearning)) {
            // 当前播放的时间值与进度条数值
            String positionInfos = event.obj.toString();
            // The message holds four comma-separated values: current time text, duration text,
            // current position and duration. The last two must parse as long. All four are also
            // saved in CommentValues for a later bottom-bar entry.
            String[] r = positionInfos.split(",");

            CommentValues.audioCurrentTime = r[0];
            CommentValues.audioDurationTime = r[1];
            CommentValues.audioCurrentPosition = r[2];
            CommentValues.audioDuration = r[3];
            mVideoPlayer.setCurrentPositionValues(r[0], r[1]);
            mVideoPlayer.setSeekBarValues(Long.parseLong(r[2]), Long.parseLong(r[3]));
        }else if(event.msgTag.equals(MessageTag.videospeedDefaultValues)){
            // Resets playback speed to 1x.
            mVideoPlayer.setSpeed(Float.parseFloat("1"));
        }
    }

    /**
     * Callback type stored by setRefreshFragmentListener, taking a Bundle.
     */
    public interface RefreshFragmentListener {
        void refreshFragment(Bundle bundle);
    }
}
