/*
 * Extends the standard GSY video player with a cover thumbnail, an audio-only mode, a
 * playback-speed popup, a note-taking field, note markers drawn over the progress bar and a
 * time-limited try-out mode. Many actions are not done here: the audio seek bar, the mode toggle,
 * the play button and the speed options post PostEvent messages on EventBus for another component
 * to handle. onProgress caches the latest position and duration and then forwards each tick to
 * mVideoProgressListener, which setTryVideo replaces with the try-out enforcer. The UI-state
 * overrides hide the bottom controls and start button during playback unless byStartedClick
 * records that the user tapped or dragged.
 */
package com.beldetec.zhishitong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.toast.ToastUtils;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.beldetec.base.action.KeyboardAction;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.LearnNotesInfoBean;
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.LogUtils;
import com.beldetec.zhishitong.utils.UseUtils;
import com.beldetec.zhishitong.widget.dot.DotView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moe.codeest.enviews.ENPlayView;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义视频播放器
 */
public class MyVideoPlayer extends StandardGSYVideoPlayer implements GSYVideoProgressListener, KeyboardAction {

    /**
     * Thumbnail view filled by loadCoverImage or loadCoverImageBy.
     */
    private ImageView mCoverImage;

    /**
     * The cover source is remembered so startWindowFullscreen can give the fullscreen copy the
     * same cover; a URL takes precedence, and an id of 0 means no resource cover was set.
     */
    String mCoverOriginVideoUrl;
    String mCoverOriginImgUrl;
    int mCoverOriginId = 0;
    int mDefaultRes;
    private Drawable mDefaultDrawableRes;
    /**
     * Second progress listener that receives every tick after onProgress has cached the values;
     * replaced by setTryVideo or setVideoProgressListener.
     */
    protected GSYVideoProgressListener mVideoProgressListener;

    /**
     * Time label shared by the try-out listener and by user drags in onProgressChanged.
     */
    private TextView mTvTryVideoCurrentTime;
    private LinearLayout mNotesRoot;
    private EditText mEtVideoNotes;
    private Button mBtnNotesSave;
    private FrameLayout mFlNotesRecord;
    public MyVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Both stay -1 until set: currentPosition by the first onProgress tick, mNotesInputPosition by
     * the first focus on the notes field.
     */
    private long currentPosition=-1,mNotesInputPosition=-1;
    private long durationTime=-1;
    @Override
    protected void init(Context context) {
        // The base init inflates the layout from getLayoutId, so every findViewById below must run
        // after it.
        super.init(context);
        // Registers this view as the progress listener so onProgress can cache position and
        // duration and forward them.
        setGSYVideoProgressListener(this);
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "https://www.videohost.example/");
        // The header map is sent with media requests and adds a Referer header.
        setMapHeadData(header);
        mCoverImage = findViewById(R.id.thumbImage);
        mTvTryVideoCurrentTime = findViewById(R.id.video_current);
        mNotesRoot = findViewById(R.id.ll_video_player_notes_root);
        mEtVideoNotes = findViewById(R.id.et_video_notes);
        mBtnNotesSave = findViewById(R.id.btn_video_notes_save);
        mFlNotesRecord = findViewById(R.id.fl_video_notes_record_root);

        line_modle = (LinearLayout)findViewById(R.id.line_modle);
        text_modle = (TextView)findViewById(R.id.text_modle);
        surface_container = (RelativeLayout)findViewById(R.id.surface_container);
        //############ 音频相关
        view_music = (RelativeLayout)findViewById(R.id.view_music);
        current_music = (TextView)findViewById(R.id.current_music);
        total_music = (TextView)findViewById(R.id.total_music);
        music_backgroud = (ImageView)findViewById(R.id.music_backgroud);
        progress_music = (SeekBar)findViewById(R.id.progress_music);
        music_paly = (ImageView)findViewById(R.id.music_paly);
        layout_bottom = (LinearLayout)findViewById(R.id.layout_bottom);
        startView = (ENPlayView)findViewById(R.id.start);
        bottom_progressbar = (ProgressBar)findViewById(R.id.bottom_progressbar);

        progress = (ProgressBar)findViewById(R.id.progress);
        tv_speed = (TextView)findViewById(R.id.tv_speed);
        tv_speed_music = (TextView)findViewById(R.id.tv_speed_music);

        // The audio seek bar's progress is handed to timeFormatting as a position, so its units
        // must match those the caller passes to setSeekBarValues.
        progress_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtils.showMessage("音频进度："+progress);
                String  text = CommentMethods.timeFormatting(progress);
                current_music.setText(text);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                    progress_music.setProgress(seekBar.getProgress());
                    // Only the final position is published, tagged musicProgressSeekToValues; the
                    // seek itself is done by whichever subscriber handles that tag.
                    EventBus.getDefault().post(new PostEvent(seekBar.getProgress(), MessageTag.musicProgressSeekToValues));
            }
        });

        // The current mode is read from the label text, so the strings compared and set here and
        // in setMusicStyle2 must stay identical. For example, a label reading 切换为音频 means video is
        // showing, and a tap switches to audio.
        line_modle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text_modle.getText().toString().equals("切换为音频")){
                    text_modle.setText("切换为视频");
                    // Audio mode hides the video surface, bottom controls, start button and both
                    // progress bars, shows the audio panel, then asks subscribers to pause the
                    // video and reset the video speed.
                    EventBus.getDefault().post(new PostEvent("",MessageTag.modleStyleMusice));
                    surface_container.setVisibility(View.GONE);
                    layout_bottom.setVisibility(View.GONE);
                    startView.setVisibility(View.GONE);
                    bottom_progressbar.setVisibility(GONE);
                    progress.setVisibility(GONE);
                    view_music.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new PostEvent("",MessageTag.videoShouldPause));
                    EventBus.getDefault().post(new PostEvent("",MessageTag.videospeedDefaultValues));
                }else {
                    text_modle.setText("切换为音频");
                    // Video mode restores those views, asks a subscriber to create the video
                    // player again, hides the audio panel and resets the audio speed.
                    EventBus.getDefault().post(new PostEvent("",MessageTag.modleStyleVideo));
                    surface_container.setVisibility(View.VISIBLE);
                    layout_bottom.setVisibility(View.VISIBLE);
                    startView.setVisibility(View.VISIBLE);
                    bottom_progressbar.setVisibility(VISIBLE);
                    progress.setVisibility(VISIBLE);
                    EventBus.getDefault().post(new PostEvent("",MessageTag.shouldCreateVideoPlayer));

                    view_music.setVisibility(View.GONE);
                    EventBus.getDefault().post(new PostEvent("",MessageTag.musicspeedDefaultValues));
                }
            }
        });

        music_paly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The playing state comes from the shared GSY manager. The button only posts a
               // pause or resume request and leaves the icon to setMusicPalyIcon or
               // setMusicPauseIcon.
               if (getGSYVideoManager().isPlaying()){
                   EventBus.getDefault().post(new PostEvent("",MessageTag.musicShouldPause));
               }else {
                   EventBus.getDefault().post(new PostEvent("",MessageTag.musicShouldOnResume));
               }
            }
        });


        // One popup serves both speed labels. Each option dismisses it, posts its speed as a
        // string tagged videoSpeedValues and shows a toast.
        final PopupWindow popupWindow = new PopupWindow(context);//定义PopupWindow弹出对象
       //创建要展示的View弹出布局
        View contentView =LayoutInflater.from(context).inflate(R.layout.popup_layout,null);
        LinearLayoutCompat linearLayout = contentView.findViewById(R.id.line_view);
        //弹出窗口要展示的view
        popupWindow.setContentView(contentView);
        //要展示的内容是一个自适应的 包裹内容显示
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The posted string, not the view id, sets the speed: this option sends 0.5, tv_speed_two
        // sends 1.5 and tv_speed_three sends 2.
        popupWindow.getContentView().findViewById(R.id.tv_speed_onefive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EventBus.getDefault().post(new PostEvent("0.5", MessageTag.videoSpeedValues));
                ToastUtils.show("0.5 倍速");
            }
        });

        popupWindow.getContentView().findViewById(R.id.tv_speed_one).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EventBus.getDefault().post(new PostEvent("1", MessageTag.videoSpeedValues));
                ToastUtils.show("默认速度");
            }
        });

        popupWindow.getContentView().findViewById(R.id.tv_speed_two).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EventBus.getDefault().post(new PostEvent("1.5", MessageTag.videoSpeedValues));
                ToastUtils.show("1.5 倍速");
            }
        });

        popupWindow.getContentView().findViewById(R.id.tv_speed_three).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EventBus.getDefault().post(new PostEvent("2", MessageTag.videoSpeedValues));
                ToastUtils.show("2.0 倍速");
            }
        });

        tv_speed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fixed offsets place the popup above and to the left of the label.
                // hidePopWindows then closes it after 5 s if no option was picked.
                popupWindow.showAsDropDown(tv_speed, -30,-350);
                hidePopWindows(popupWindow);
            }
        });


        tv_speed_music.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.showAsDropDown(tv_speed_music, -20,-360);
                hidePopWindows(popupWindow);
            }
        });

        // Keeps the cover visible before playback starts and after an error, when no video frame
        // is on screen.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mEtVideoNotes.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.loge("视频笔记输入框焦点："+hasFocus);
                // Focusing the notes field pauses playback, stops the controls from auto-hiding
                // and records the position the note refers to. Losing focus hides the keyboard
                // through KeyboardAction.
                if (hasFocus) {
                    // 有焦点变化
                    onVideoPause();
                    cancelDismissControlViewTimer();
                    setNotesInputPosition(getCurrentPosition());
                } else {
                    // 失去焦点 & 隐藏键盘
                    hideKeyboard(v);
                }
            }
        });
    }

    /**
     * Glide is given the application context, so the load is not tied to an activity lifecycle.
     * frame(5000) asks Glide's video decoder for the frame at 5000 microseconds into a video URL,
     * and defaultRes is shown while loading and on failure.
     */
    public void loadCoverImage(String originUrl, int defaultRes) {
        mCoverOriginVideoUrl = originUrl;
        mDefaultRes = defaultRes;
        GlideApp.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(5000)
                                .error(defaultRes)
                                .placeholder(defaultRes))
                .load(originUrl)
                .into(mCoverImage);
    }

    /**
     * Same load as loadCoverImage, but into the audio-mode background. Nothing is stored, so the
     * fullscreen copy does not repeat it.
     */
    public void loadCoverImageToMusicBackgroud(String originUrl, int defaultRes) {
        GlideApp.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(5000)
                                .error(defaultRes)
                                .placeholder(defaultRes))
                .load(originUrl)

                .into(music_backgroud);
    }

    public void loadCoverImageBy(int originId, int defaultRes) {
        // A non-zero id makes startWindowFullscreen reuse this resource when no cover URL was set.
        mCoverOriginId = originId;
        mDefaultRes = defaultRes;
        mCoverImage.setImageResource(originId);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class builds a separate player for fullscreen. The cast requires that player to
        // be a MyVideoPlayer, and only the cover is copied onto it here.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        MyVideoPlayer myVideoPlayer = (MyVideoPlayer) gsyBaseVideoPlayer;
        if (mCoverOriginVideoUrl != null) {
            myVideoPlayer.loadCoverImage(mCoverOriginVideoUrl, mDefaultRes);
        } else if (mCoverOriginId != 0) {
            myVideoPlayer.loadCoverImageBy(mCoverOriginId, mDefaultRes);
        }
        return gsyBaseVideoPlayer;
    }

    // 存储原始数据
    private List<LearnNotesInfoBean> mDotBeans;
    private boolean mEnableDotClick;
    private boolean mEnableDot = false;

    /**
     * Appends one marker and rebuilds all of them. This routes through setDotInfo(list), which
     * turns markers on and clicking off.
     */
    public void addDotInfo(LearnNotesInfoBean learnNotesInfoBean) {
        if (mDotBeans == null) {
            mDotBeans = new ArrayList<>();
        }
        mDotBeans.add(learnNotesInfoBean);
        setDotInfo(mDotBeans);
    }

    /**
     * 设置视频播放打点信息
     *
     * @param learnNotesInfoBeans 打点坐标 & 打点说明
     */
    public void setDotInfo(List<LearnNotesInfoBean> learnNotesInfoBeans) {
      // Equivalent to setDotInfo(list, false, true): markers shown, clicks disabled.
      setDotInfo(learnNotesInfoBeans, true);
    }
    /**
     * 设置视频播放打点信息
     *
     * @param learnNotesInfoBeans 打点坐标 & 打点说明
     * @param isEnableDot 是否启用打点内容
     */
    public void setDotInfo(List<LearnNotesInfoBean> learnNotesInfoBeans, boolean isEnableDot) {
        // Clicking is always disabled on this path; only the three-argument form can enable it.
        setDotInfo(learnNotesInfoBeans, false,isEnableDot);
    }

    /**
     * 设置视频播放打点信息
     *
     * @param learnNotesInfoBeans 打点坐标 & 打点说明
     * @param isEnableDotClick 打点是否支持点击事件
     * @param isEnableDot 是否启用打点内容
     */
    public void setDotInfo(List<LearnNotesInfoBean> learnNotesInfoBeans, boolean isEnableDotClick, boolean isEnableDot) {
        // The list must not be null, because the log line below calls toArray on it.
        mDotBeans = learnNotesInfoBeans;
        mEnableDotClick=isEnableDotClick;
        LogUtils.loge("打点信息："+ Arrays.toString(mDotBeans.toArray()));
        updateDotView(isEnableDot);
    }

    /**
     * 更新播放进度视图内容
     * {@link #mEnableDot}打点内容 & 进度倍率
     */
    public void updateDotView(boolean isEnableDot) {
        // The flag is stored right away, but drawing is posted to run after the next layout pass.
        // A measured width of 0, meaning the bar is not laid out or is hidden, skips drawing until
        // a later call such as setScreenOrientation.
        mEnableDot=isEnableDot;
        LogUtils.loge("当前屏幕全屏 ："+getCurrentPlayer().isIfCurrentIsFullscreen());
        if (mProgressBar != null) {
            mProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    int measuredWidth = mProgressBar.getMeasuredWidth();
                    LogUtils.loge("measuredWidth:" + measuredWidth+"\tmProgressBar.isShown():"+mProgressBar.isShown());
                    // 此时不一定是在全屏的状态 需要根据measuredWidth 的有无判断 当前数据绘制层的情况
                    if (measuredWidth == 0) {
                        return;
                    }
                    initDotView();
                }
            });
            LogUtils.loge("60 * 1000-时长转换："+ CommonUtil.stringForTime(60*1000));

        }
    }

    /**
     * An empty or missing list turns markers off, but the progress bar's parent is still reset
     * below. The parent must be a FrameLayout, because each marker is positioned with a leftMargin
     * in FrameLayout params.
     */
    public void initDotView() {
        if (mDotBeans == null || mDotBeans.size() < 1) {
            mEnableDot=false;
        }
        FrameLayout flProgressRoot = (FrameLayout) mProgressBar.getParent();
        LogUtils.loge("initDotView: childCount:" + flProgressRoot.getChildCount()
                + "\tchildAtInSeekBar:" + (flProgressRoot.getChildAt(0) instanceof SeekBar));
        // Removing every child and adding back only the progress bar clears the markers from the
        // previous call, so repeated updates do not stack them.
        flProgressRoot.removeAllViews();
        LogUtils.loge("initDotView: 移除全部视图并重新添加：" + flProgressRoot.getChildCount());
        flProgressRoot.addView(mProgressBar);
        LogUtils.loge("initDotView: 移除全部视图并重新添加：" + flProgressRoot.getChildCount() +
                "\t是否添加了seekBar:" + (flProgressRoot.getChildAt(0) instanceof SeekBar));
        if (mEnableDot) {
            LogUtils.loge("启用打点操作-执行打点数据及绘制");
            List<DotView> dotViewList = new ArrayList<>();
            for (int i = 0; i < mDotBeans.size(); i++) {
                LearnNotesInfoBean learnNotesInfoBean = mDotBeans.get(i);

                DotView dotView = new DotView(getContext(), false);
                // The offset is treated as seconds: reLayoutDotView divides the duration by 1000
                // to match, and a click multiplies the time by 1000 to seek.
                dotView.setDotTime(learnNotesInfoBean.getOffset());
                dotView.setDotMsg(learnNotesInfoBean.getText());
                dotViewList.add(dotView);
                // 先移除再添加打点视图
                flProgressRoot.removeView(dotView);
                flProgressRoot.addView(dotView);
            }
            LogUtils.loge("initDotView: 重新添加+打点视图：" + flProgressRoot.getChildCount() +
                    "\t是否添加了seekBar:" + (flProgressRoot.getChildAt(0) instanceof SeekBar)
                    + "\tdotViewList.size:" + dotViewList.size());
            // Duration is in milliseconds and is not positive before the media is prepared. In
            // that case the markers are added but keep their default position.
            long mDuration = getDuration();
            if (mDuration > 0) {
                for (DotView dotView : dotViewList) {
                    // Posting lets each marker get its layout params and measured width before it
                    // is moved.
                    dotView.post(() -> {
                        reLayoutDotView(mDuration / 1000, dotView);
                    });

                }
            }
        }
        // Redraws the container 100 ms later so the rebuilt progress bar and markers appear.
        postDelayed(()-> {
            LogUtils.loge("更新播放进度视图内容-进度条&打点节点");
            flProgressRoot.invalidate();
        },100);
    }

    /**
     * 重新调整位置
     *
     * @param duration  视频总时长
     * @param dotView 打点实体view
     */
    private void reLayoutDotView(long duration, DotView dotView) {
        // Places the marker along the bar's inner width. Example: width 1000 with paddings of 20
        // each gives showWidth 960; a 600 s video gives 1.6 px/s, so a marker at 150 s has x =
        // 240. If its root width is 30, leftMargin = 20 + 240 - 15 = 245.
        int measuredWidth = mProgressBar.getMeasuredWidth();
        //获取父视图右侧内间距
        int paddingRight = mProgressBar.getPaddingRight();
        int paddingLeft = mProgressBar.getPaddingLeft();
        int showWidth = measuredWidth - paddingLeft - paddingRight;
        if (duration > 0 && showWidth > 0) {
            int dotTime = dotView.getDotTime();
            double progress = 1.0 * showWidth / duration;
            double xPosition = dotTime * progress;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dotView.getLayoutParams();
            // 这里首先获取字控件的宽度 & 根据外边框的
            layoutParams.leftMargin = (int) (paddingLeft + xPosition - dotView.getRootWidth() / 2);
            dotView.setLayoutParams(layoutParams);
            LogUtils.loge("reLayoutDotView: " +
                    "当前进度：" + dotTime+"\n"+
                    "xPosition:" + (xPosition+"\n") +
                    "mProgressBar.getPaddingLeft():"+mProgressBar.getPaddingLeft()+"\n"+
                    "dotView.getRootWidth():" + dotView.getRootWidth() + "\n" +
                    "dotView.getRootWidth() / 2)："+(dotView.getRootWidth() / 2)+"\n"+"" +
                    "leftMargin:" + (int) (paddingLeft + xPosition - dotView.getRootWidth() / 2) +
                    "\nleftMargin1:" + (int) (paddingLeft + xPosition - dotView.getRootWidth()) +
                    "\nmeasuredWidth:" + measuredWidth +
                    "\nshowWidth:" + showWidth +
                    "\nmDuration:" + duration + "\n"+
                    "进度百分比:"+dotTime/duration);
            // The click handler is attached only to markers that were positioned.
            setDotClick(dotView);
        }
    }

    /**
     * 设置打点支持点击 - 自动将时间偏移到具体的视频位置，无需处理子view
     *
     * @param dotView 实体打点
     */
    private void setDotClick(DotView dotView) {
        if (mEnableDotClick) {
            dotView.setOnDotViewClickListener(()->{
                    int[] location = new int[2];
                    dotView.getLocationInWindow(location);
                    LogUtils.loge("点击了打点位置：" + (location[0] + "\t" + location[1]) +
                            "\n位置信息：" + dotView.getDotMsg() + "\t时间：" + dotView.getDotTime() + "秒");
                    // Seeks the shared manager to the marker time. The 1000L promotes the int
                    // seconds to long before multiplying, so large values do not overflow int.
                    getGSYVideoManager().seekTo(dotView.getDotTime()*1000L);
            });
        }

    }

    private boolean mIsTryVideo;
    /**
     * The try-out limit defaults to 2 * 60 * 1000 = 120000 ms until setTryVideo replaces it.
     */
    private long mTryTimeMs = mDefaultTryTime;
    private static final long mDefaultTryTime = 2 * 60 * 1000;

    /**
     * Returns the values cached by onProgress, -1 before the first tick. Same for
     * getCurrentPosition.
     */
    public long getDurationTime() {
        return durationTime;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }
    public long getNotesInputPosition() {
        return mNotesInputPosition;
    }
    public void setNotesInputPosition(long position) {
        // Keeps the position of the note being written. It is overwritten only when no position is
        // recorded yet or the field is blank. Example: focus at 30000 ms, type, refocus at 45000
        // ms → it stays 30000 until the text is cleared.
        if(mNotesInputPosition<=0 || StringUtils.isTrimEmpty(mEtVideoNotes.getText().toString()))
            mNotesInputPosition=position;

    }

    /**
     * 设置禁用seekBar拖动
     */
    public void setProgressBarEnabled(boolean enabled) {
        // Disables dragging without hiding the bar; a missing bar is ignored.
        if (mProgressBar != null)
            mProgressBar.setEnabled(enabled);
    }

    /**
     * 设置是否试看视频
     */
    public void setIsTryVideo(boolean value) {
        // Only flips the flag. The limit is enforced only by a listener already installed by
        // setTryVideo, which checks this flag on each tick.
        mIsTryVideo = value;
    }

    /**
     * 设置试看视频时长
     *
     * @param durationMillions 试看时长（毫秒）
     */
    public void setTryVideo(long durationMillions) {
        setTryVideo(true, durationMillions);
    }

    /**
     * 设置是否试看视频
     * @param value 是否试看
     * @param durationMillions 试看时长（毫秒）
     */
    public void setTryVideo(boolean value,long durationMillions) {
        // Try-out mode hides the notes panel. The listener installed below replaces any listener
        // set earlier.
        mIsTryVideo = value;
        mTryTimeMs = durationMillions;

        TextView mTryVideoCurrent = getTryVideoCurrent();
        getVideoNotesRoot().setVisibility(mIsTryVideo ? View.GONE : View.VISIBLE);
        setVideoProgressListener(null);
        setVideoProgressListener(new GSYVideoProgressListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {

                // 当前进度百分比，缓存进度，当前第几毫秒，当前总共第几毫秒
                LogUtils.loge("试看逻辑：当前观看视频百分比进度progress：" + progress + "\n缓存进度secProgress：" + secProgress + "\n" +
                        "currentPosition:" + currentPosition + "毫秒\nduration：" + duration);
                if (!mIsTryVideo) {
                    return;
                }
                // The shown time is capped at the limit. Example: limit 120000 and position 121500
                // show 02:00.
                mTryVideoCurrent.setText( CommonUtil.stringForTime(Math.min(mTryTimeMs, currentPosition)));
                // Once the position reaches the limit while playing, playback pauses and seeks
                // back to exactly the limit. A limit of 0 or less triggers this on the first tick
                // and shows the no-preview toast instead of the end toast.
                if (currentPosition >= mTryTimeMs && isInPlayingState()) {
                    onVideoPause();
                    seekTo(mTryTimeMs);
                    if (mTryTimeMs <= 0) {
                        ToastUtils.show("当前课程暂无试看内容");
                    } else {
                        ToastUtils.show("试看结束");
                    }
                }
            }
        });
    }



    @Override
    public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        // Cached before forwarding, so the forwarded listener and getCurrentPosition see the same
        // tick.
        this.currentPosition=currentPosition;
        this.durationTime=duration;
        if (mVideoProgressListener != null) {
            mVideoProgressListener.onProgress(progress, secProgress, currentPosition, duration);
        }

    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the cover once the surface receives a frame, so the thumbnail stays up until video
        // is actually drawn.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Refuses every non-VISIBLE request for the thumbnail made through this method, so the
        // base UI cannot hide the cover. Only the surface callbacks here hide it, by setting
        // visibility directly.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);

    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For non-texture render types the cover is hidden as soon as the surface exists; texture
        // rendering waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //拖动进度条中 所有的timeTv 同步进度信息
        if(fromUser){
            LogUtils.loge( "拖动进度："+ progress + " --\t" + isShowDragProgressTextOnSeekBar());
            // 0-100
            long duration = getDuration();
            // Maps the 0-100 bar value to milliseconds. Example: duration 600000 and progress 25
            // give 150000, shown as 02:30 in both time labels.
            long mSeekPointMillis= duration * progress / 100;
            if (mCurrentTimeTextView != null) {
                mCurrentTimeTextView.setText(CommonUtil.stringForTime(mSeekPointMillis));
            }
            mTvTryVideoCurrentTime.setText(CommonUtil.stringForTime(mSeekPointMillis));
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        LogUtils.loge( "seek进度拖动结束 seekBar.progress ： " + seekBar.getProgress());
        // The event is posted after the base class has handled the drag end.
        EventBus.getDefault().post(new PostEvent("", MessageTag.seekBarStopTouch));
    }

    @Override
    protected void startProgressTimer() {
        super.startProgressTimer();


    }

    /**
     * 布局文件中用于添加其他view的容器。PS:顶部
     * */
    public ViewGroup getTopContainer(){
        // Container from the player layout for adding extra views at the top.
        return mTopContainer;
    }

    /**
     * 获取当前播放进度文本
     */
    public TextView getTryVideoCurrent() {
        return mTvTryVideoCurrentTime;
    }

    /**
     * 底部笔记输入界面
     */
    public LinearLayout getVideoNotesRoot() {
        return mNotesRoot;
    }

    /**
     * True after a user tap or drag, reset by changeUiToNormal. While true, buffering and playing
     * states leave the controls as the base class set them.
     */
    protected boolean byStartedClick;

    /**
     * 获取输入框内容 & trim
     */
    public String getInputNotes() {
        // Returns an empty string when the field is missing, so callers need not check for null.
        if (mEtVideoNotes == null) return "";
        return mEtVideoNotes.getText().toString().trim();
    }

    /**
     * 清空笔记输入框
     */
    public void clearInputNotes() {
        if (mEtVideoNotes == null) return;
        // A blank field also allows setNotesInputPosition to record a new position on the next
        // focus.
        mEtVideoNotes.setText("");
    }

    public Button getNotesSaveButton() {
        return mBtnNotesSave;
    }

    public FrameLayout getNotesRecordButton() {
        return mFlNotesRecord;
    }





    /**
     * 设置全屏 or 正常模式
     * @param isFull 是否全屏
     */
    public void setScreenOrientation(boolean isFull) {
        // top title 显示状态切换
        getCurrentPlayer().getBackButton().setVisibility(isFull ? View.INVISIBLE : VISIBLE);
        // INVISIBLE keeps the space of the back button and title while hiding them in fullscreen.
        getCurrentPlayer().getTitleTextView().setVisibility(isFull ? View.INVISIBLE : VISIBLE);
        // 全屏比例1/3屏幕高 - 记得更新打点视图
        ViewGroup.LayoutParams layoutParams = getCurrentPlayer().getLayoutParams();
        // Fullscreen uses one third of the screen height, e.g. 1920 px gives 640 px; normal mode
        // fills the parent.
        layoutParams.height = isFull ? UseUtils.getScreenHeight(getContext()) / 3 : ViewGroup.LayoutParams.MATCH_PARENT;
        getCurrentPlayer().setLayoutParams(layoutParams);
        // The bar width changes with the new height, so the markers are rebuilt and turned on.
        updateDotView(true);
    }

    /**
     * 配置一个progressListener
     */
    public void setVideoProgressListener(GSYVideoProgressListener listener) {
        // Pass null to stop forwarding ticks, which also stops try-out enforcement.
        mVideoProgressListener = listener;
    }

    /**
     * 全屏锁屏时只显示锁屏按钮，否则记录为点击切换
     */
    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // When fullscreen and locked with lock enabled, a tap only reveals the lock button and
        // does not toggle the other controls.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        byStartedClick = true;
        super.onClickUiToggle(e);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Back in the normal state, the next playback hides its controls again.
        byStartedClick = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Controls stay hidden while the media prepares.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * 播放加载中的ui显示
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Unless the user asked for the controls, buffering keeps them hidden.
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    /**
     * 设置播放显示状态
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        // Same rule as buffering: the controls stay hidden during playback unless a tap or drag
        // set byStartedClick.
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    /**
     * 准备播放
     */
    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // After preparation only the thin bottom progress bar is shown.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }


    /**
     * 开始拖动
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before the base call, so any UI change the drag triggers already sees the user
        // interaction.
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }






    

  @Override
    public int getLayoutId() {
        // Layout the base class inflates. It must contain every id looked up in init.
        return R.layout.video_layout_standard_player;
    }


   /**
    * Views of the mode toggle and the audio-only panel, all found in init.
    */
   private LinearLayout line_modle;
   private TextView text_modle;
   private RelativeLayout surface_container;
   private RelativeLayout view_music;
   private TextView total_music,current_music,tv_speed,tv_speed_music;

   private ImageView music_backgroud,music_paly;
   private SeekBar progress_music;
   private LinearLayout layout_bottom;
   private ENPlayView startView;
   private ProgressBar bottom_progressbar,progress;

    public void setCurrentPositionValues(String current,String total){
        // Both strings are shown as given, so the caller formats them.
        current_music.setText(current);
        total_music.setText(total);
    }
    public void setSeekBarValues(long current,long max){
        // BigInteger.valueOf(x).intValue() keeps only the low 32 bits, like an int cast, so both
        // values must fit in an int.
        progress_music.setMax(BigInteger.valueOf(max).intValue());
        progress_music.setProgress(BigInteger.valueOf(current).intValue());
    }


    public void hideModeView(){
        // Hiding the toggle keeps the player in its current mode.
        line_modle.setVisibility(View.GONE);
    }
    public void showModeView(){
        line_modle.setVisibility(View.VISIBLE);
    }


    public void setMusicPalyIcon(){
        LogUtils.showMessage("设置播放图标");
        // Shows icon_music_play; the caller chooses when, based on the player state.
        music_paly.setImageResource(R.mipmap.icon_music_play);
    }

    public void setMusicPauseIcon(){
        LogUtils.showMessage("设置暂停图标");
        // Shows icon_music_play2, the counterpart used by setMusicPalyIcon's caller.
        music_paly.setImageResource(R.mipmap.icon_music_play2);
    }


    private void hidePopWindows(PopupWindow popupWindow){
        // The Handler is tied to the calling thread's looper, which is the main thread when called
        // from the speed labels' clicks.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        }, 5000);
    }

    public void setMusicStyle2(){
        // Applies the same audio-mode view state as the toggle, but posts only modleStyleMusice,
        // without the pause or speed-reset requests.
        text_modle.setText("切换为视频");
        EventBus.getDefault().post(new PostEvent("",MessageTag.modleStyleMusice));
        surface_container.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        bottom_progressbar.setVisibility(GONE);
        progress.setVisibility(GONE);
        view_music.setVisibility(View.VISIBLE);
    }

    private static int heightPop = 0;


}
