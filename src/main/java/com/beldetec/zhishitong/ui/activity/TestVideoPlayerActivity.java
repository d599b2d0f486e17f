/*
 * Plays a cycle of remote video clips in one player, lets the user type notes tied to the playback
 * position, and lists saved markers in a bottom menu that seeks to the chosen time. initView binds
 * the views and wires a button that moves to the next clip. initData sizes the player to a third
 * of the screen height, registers the playback callback once, then calls initVideo, which
 * configures and starts the current clip and is rerun for each clip, replacing the
 * OrientationUtils and rebinding every control listener. The requested orientation decides title
 * bar visibility, what back does and how the notes dialog opens. onDestroy releases the player and
 * the orientation listener.
 */
package com.beldetec.zhishitong.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.beldetec.base.BaseDialog;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.http.api.DotBean;
import com.beldetec.zhishitong.http.api.LearnNotesInfoBean;
import com.beldetec.zhishitong.ui.dialog.MenuDialog;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;
import com.beldetec.zhishitong.widget.MyVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TestVideoPlayerActivity extends AppActivity {

    private TitleBar mTitleBar;
    private MyVideoPlayer mVideoPlayer;
    private OrientationUtils mOrientationUtils;
    /**
     * Set true by onPrepared and never reset, so destroyVideoPlayer releases the current player
     * once any clip has been prepared.
     */
    private boolean mIsPlay;
    /**
     * Click counter for the next-clip button; it only grows and is taken modulo the URL count, so
     * clip selection wraps around.
     */
    int videoPlayPosition = 0;
    /**
     * Reused buffer of marker texts, cleared and refilled each time the notes dialog opens.
     */
    List<String> notesRecordLists = new ArrayList<>(10);
    /**
     * Source of the clip initVideo loads; the next-clip button overwrites it.
     */
    private String mVideoUrl = "https://media.example/1671630409730.mp4?key=VIDEO_KEY_PLACEHOLDER_1&time=2023-02-2810:07:25";
    /**
     * Title passed to the player; initVideo replaces a null or blank value with a default title.
     */
    private String mCourseName= "";


    /**
     * Markers whose list index matches the notes dialog row, and whose offset in seconds is the
     * seek target.
     */
    private ArrayList<LearnNotesInfoBean> mDotBeans = new ArrayList<>();

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Reads the pixel height of the default display; initData logs it next to
        // UseUtils.getScreenHeight to compare the two.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_video_player;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar_course_learning);
        mVideoPlayer = findViewById(R.id.myVideo);

        initNextVideoPlay();
    }

    /**
     * Marker times in seconds; setTestDotInfo turns each into a DotBean with that time and a
     * label.
     */
    private final int[] dotTimes = {160, 330, 600, 900, 1200,1201,1202,1203,1204,1205,1206,1207,1208,1209,1210,1211};

    /**
     * The four clip URLs live in a local list captured by the click listener, so they exist only
     * inside that listener.
     */
    private void initNextVideoPlay() {
        final Button btnTestNextVideo = findViewById(R.id.btn_test_next_video);
        List<String> mVideoUrls = new ArrayList<>();
        mVideoUrls.add("https://media.example/1671630409730.mp4?key=VIDEO_KEY_PLACEHOLDER_1&time=2023-02-2810:07:25");
        mVideoUrls.add("https://media.example/202201198413131.mp4?key=VIDEO_KEY_PLACEHOLDER_2&time=2023-03-0413:40:35");
        mVideoUrls.add("https://media.example/202201198451111.mp4?key=VIDEO_KEY_PLACEHOLDER_3&time=2023-03-0413:40:35");
        mVideoUrls.add("https://media.example/202201198493333.mp4?key=VIDEO_KEY_PLACEHOLDER_4&time=2023-03-0413:40:35");
        btnTestNextVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incremented before indexing, so the first click loads index 1; the fourth click
                // gives 4 % 4 = 0 and returns to the first clip.
                videoPlayPosition++;
                int videoCount = mVideoUrls.size();
                mVideoUrl =  mVideoUrls.get(videoPlayPosition % videoCount);
                mCourseName = "学习课程" + videoPlayPosition % videoCount;
                // initVideo loads the new URL and title and rebinds the control listeners before
                // playback restarts.
                initVideo();
                mVideoPlayer.clearInputNotes();
                mVideoPlayer.startPlayLogic();
            }
        });
    }

    @Override
    protected void initData() {
        LogUtils.loge("screenHeight：" + getScreenHeight(this) + "\n" + "screenHeight：" + UseUtils.getScreenHeight(this));
        initVideoPlayer();
    }

    private void initVideoPlayer() {

        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        // Player height is a third of the screen height, e.g. 2400 px gives 800 px.
        layoutParams.height = UseUtils.getScreenHeight(this) / 3;
        LogUtils.loge("视频控件高度 ： " + layoutParams.height);
        mVideoPlayer.setLayoutParams(layoutParams);
        // Registered here rather than in initVideo, so the same callback stays attached across
        // clip switches.
        mVideoPlayer.setVideoAllCallBack(mVideoAllCallBack);

        initVideo();
    }

    private void initVideo() {
        // A null, empty or whitespace-only name becomes the default title.
        mCourseName = (mCourseName == null || TextUtils.isEmpty(mCourseName.trim())) ? "测试课程-默认标题" : mCourseName;
        LogUtils.loge("课程名称：" + mCourseName + "\n课程章节地址：" + mVideoUrl);

        mVideoPlayer.loadCoverImage(mVideoUrl, 0);
        mVideoPlayer.setUp(mVideoUrl, true, mCourseName);
        // The previous OrientationUtils listener is released before a new one is built, so
        // repeated initVideo calls do not leave earlier listeners running.
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
        mOrientationUtils = new OrientationUtils(this, mVideoPlayer);

        mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.setShowFullAnimation(true);
        mVideoPlayer.setIsTouchWiget(true);
        // Each clip starts 30 seconds in (30 * 1000 ms).
        mVideoPlayer.setSeekOnStart(30 * 1000);
        mVideoPlayer.clearInputNotes();
        mVideoPlayer.startPlayLogic();

        // Shows the fullscreen button again, then applies the same logic as the system back key.
        mVideoPlayer.getBackButton().setOnClickListener(v -> {
            mVideoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
            setOnVideoBack();
        });

        mVideoPlayer.getFullscreenButton().setOnClickListener(v -> mOrientationUtils.resolveByClick());

        // Reads the typed note, hides the keyboard and resumes playback; an empty note stops here
        // after resuming, so nothing is recorded.
        mVideoPlayer.getNotesSaveButton().setOnClickListener(v -> {
            String inputNotes = mVideoPlayer.getInputNotes();
            LogUtils.loge("输入的内容-笔记内容：" + inputNotes);
            hideKeyboard(v);
            // 播放
            mVideoPlayer.onVideoResume(false);
            if (TextUtils.isEmpty(inputNotes)) return;
            // 获取当前播放进度时间
            long currentPosition = mVideoPlayer.getCurrentPosition();
            LogUtils.loge("currentPosition:" + currentPosition + "\n" + "notesInputPosition:" + mVideoPlayer.getNotesInputPosition());
            Map<String, Object> map = new HashMap<>();
            map.put("notes", inputNotes);
            map.put("time", currentPosition);
            LogUtils.loge("笔记信息推送：" + JsonUtils.mapToJson(map));
            // 清除记录的内容
            mVideoPlayer.clearInputNotes();
            // 清除记录的位置
            mVideoPlayer.setNotesInputPosition(-1);
            // 添加数据
            DotBean dotBean = new DotBean();
            // Milliseconds become whole seconds by integer division, e.g. 95800 ms gives time 95
            // and the label "95S ...".
            dotBean.setTime((int) (currentPosition / 1000));
            dotBean.setContent((currentPosition / 1000) + "S " + "进行打点");
            mVideoPlayer.addDotInfo(dotBean);
        });

        mVideoPlayer.getNotesRecordButton().setOnClickListener(v -> {
            // 横屏的时候退出全屏在显示
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mOrientationUtils.resolveByClick();
                postDelayed(()-> showNotesRecordDialog(),100);
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                showNotesRecordDialog();
            }
        });

    }

    /**
     * Pauses playback and rebuilds the row texts from mDotBeans in the same order, so the selected
     * position indexes mDotBeans directly.
     */
    private void showNotesRecordDialog() {
        // 点击笔记后暂停播放
        mVideoPlayer.onVideoPause();
        notesRecordLists.clear();
        int size = mDotBeans.size();
        for (int i = 0; i < size; i++) {
            notesRecordLists.add(mDotBeans.get(i).getText());
        }
        new MenuDialog.Builder(getContext())
                .setList(notesRecordLists)
                .setGravity(Gravity.BOTTOM).setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object data) {
                        LogUtils.loge("点击了：" + data.toString() + " -- " + position);
                        LearnNotesInfoBean learnNotesInfoBean = mDotBeans.get(position);
                        int offset = learnNotesInfoBean.getOffset();
                        LogUtils.loge("对应的打点信息数据:" + offset + " -- " + learnNotesInfoBean.getText());
                        // Offset seconds become milliseconds as a long, e.g. 160 gives 160000; the
                        // long literal keeps large offsets from overflowing int.
                        mVideoPlayer.seekTo(offset * 1000L);
                        // 弹窗选中后播放
                        mVideoPlayer.onVideoResume(false);
                    }
                }).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title bar and hands the player's top container to ImmersionBar;
        // portrait shows the title bar and hands over that instead.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            screenOrientation(false);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            screenOrientation(true);
        }
    }

    private void screenOrientation(boolean show) {
        mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mVideoPlayer.setScreenOrientation(show);
        View[] views = new View[1];
        // Whichever view sits at the top in this orientation gets the status bar spacing from
        // ImmersionBar.setTitleBar.
        views[0] = show ? mTitleBar : mVideoPlayer.getTopContainer();
        ImmersionBar.setTitleBar(this, views);
    }

    /**
     * Replaces mDotBeans with a fresh list built from dotTimes and passes it to the player
     * together with the flag true.
     */
    private void setTestDotInfo() {
        mDotBeans = new ArrayList<>();
        int length = dotTimes.length;
        DotBean dotBean;
        for (int i = 0; i < length; i++) {
            dotBean =new DotBean();
            dotBean.setTime(dotTimes[i]);
            dotBean.setContent("打点记录：" + dotTimes[i] + " S");
            mDotBeans.add(dotBean);
        }
        mVideoPlayer.setDotInfo(mDotBeans, true);
    }

    GSYSampleCallBack mVideoAllCallBack = new GSYSampleCallBack() {
        @Override
        public void onAutoComplete(String url, Object... objects) {
            super.onAutoComplete(url, objects);
            // Pauses when a clip plays to its end.
            mVideoPlayer.onVideoPause();
        }

        @Override
        public void onPrepared(String url, Object... objects) {
            super.onPrepared(url, objects);
            mIsPlay = true;
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            super.onClickResume(url, objects);
            LogUtils.loge("onClickResume：" + url);
            LogUtils.loge("开始播放：" + mVideoPlayer.getCurrentPosition()
                            + "\n getCurrentPositionWhenPlaying(GSYView):" + mVideoPlayer.getCurrentPositionWhenPlaying()
                            + "\n getDuration(GSYView):" + mVideoPlayer.getDuration()
                            + "\n getDurationTime():" + mVideoPlayer.getDurationTime()
            );
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            super.onClickStop(url, objects);
        }

        @Override
        public void onPlayError(String url, Object... objects) {
            super.onPlayError(url, objects);
            // Logs the position and arguments at the moment of the error, then pauses.
            LogUtils.loge("播放错误记录下当前播放进度：" + mVideoPlayer.getCurrentPosition() + "\n" + "onPlayError：" + url + "\n" + "objects:" + Arrays.toString(objects));
            mVideoPlayer.onVideoPause();
        }

        @Override // 点击了错误状态下的播放按钮区域外的视图
        public void onClickStartError(String url, Object... objects) {
            super.onClickStartError(url, objects);
            LogUtils.loge("点击了错误状态下的播放按钮区域外的视图：" + "播放进度：" + mVideoPlayer.getCurrentPosition() + "\n" + "onClickStartError：" + url + "\n" + "objects:" + Arrays.toString(objects) + "\n getDuration(GSYView):" + mVideoPlayer.getDuration()
                    + "\n getDurationTime():" + mVideoPlayer.getDurationTime()
            );
        }

    };

    @Override
    public void onBackPressed() {
        LogUtils.loge("onBackPressed");
        setOnVideoBack();
    }


    private void setOnVideoBack() {
        // Landscape: back only leaves fullscreen and the activity stays. Portrait: the activity
        // finishes with result code 8. Other requested orientations do nothing.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            LogUtils.loge("onBackPressed=========横屏");
            mOrientationUtils.resolveByClick();
            return;
        }
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LogUtils.loge("onBackPressed=====竖屏");
            setResult(8);
            finish();
            // The callback is detached after finish so the player's later events are no longer
            // passed to this activity's handlers.
            mVideoPlayer.setVideoAllCallBack(null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyVideoPlayer();
    }

    private void destroyVideoPlayer() {
        // The current player is released only if a clip was prepared; the global releaseAllVideos
        // below runs in every case.
        if (mIsPlay) {
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
        GSYVideoManager.releaseAllVideos();
    }
}
