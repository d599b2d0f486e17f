/*
 * Runs the app's main screen: a five-tab pager driven by a bottom navigation list, plus a bottom
 * audio bar that plays course lessons in the background. Other screens drive the audio bar through
 * EventBus PostEvent messages handled in onEvent, and it reports progress back the same way. Track
 * selection relies on state shared with other classes: the static videoInfo and selectPosition,
 * and the lesson list CourseLearningActivity.mCatalogueLists. Playback progress is saved into that
 * list and uploaded as a learning record on pause, track change, close, completion and onPause. A
 * track must be set up through the create-player event before the bar's controls have anything to
 * act on.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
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
import com.beldetec.zhishitong.http.glide.GlideApp;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.manager.ActivityManager;
import com.beldetec.zhishitong.other.DoubleClickHelper;
import com.beldetec.zhishitong.ui.adapter.NavigationAdapter;
import com.beldetec.zhishitong.ui.fragment.CourseJiGouFragment;
import com.beldetec.zhishitong.ui.fragment.CourseSupermarketFragment;
import com.beldetec.zhishitong.ui.fragment.HomeFragment;
import com.beldetec.zhishitong.ui.fragment.MineFragment;
import com.beldetec.zhishitong.ui.fragment.MyCourseFragment;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.CommentMethods;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener, View.OnClickListener ,IResponseCallBack {

    /**
     * Public and static so other screens can read whether the bar's audio is playing; only this
     * class's handlers shown here write it, and onProgress sets it back to true on every tick.
     */
    public static Boolean musicIsPlaying = false;

    private LinearLayout line_closeView;            //关闭按钮
    private RelativeLayout home_backgroud;          //背景色
    private LinearLayout line_music;               //音乐播放器布局
    private ImageView image1;                      //播放头像
    private ImageView image3;                      // 播放按钮
    private TextView text_tile;                     //播放音频标题
    private TextView text_current;                  //播放显示实时时长
    private ImageView image_before;                 //播放上一个
    private ImageView image_next;                   //播放下一个

    public StandardGSYVideoPlayer mMusicPlayer;     //播放器本身
    /**
     * Index of the current track within CourseLearningActivity.mCatalogueLists; static and public,
     * and posted to other screens when completion advances it.
     */
    public static int selectPosition = 0;

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    public static void start(Context context) {
        start(context, HomeFragment.class);
    }

    /**
     * Puts the fragment class into the intent; onNewIntent later turns it into a pager index
     * through the adapter.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;
    private NavigationAdapter mNavigationAdapter;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);
        home_backgroud=findViewById(R.id.home_backgroud);

        // Fires the theme request before the rest of the UI is built; its callback may turn the
        // whole background grey later.
        getViewStyle();                                     //灰色处理

        mNavigationAdapter = new NavigationAdapter(this);
        // The order of these five items must match the fragment order added in initData, because
        // both sides are addressed by the same index 0 to 4.
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_index), ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_course), ContextCompat.getDrawable(this, R.drawable.home_found_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_jigou2), ContextCompat.getDrawable(this, R.drawable.home_jigou_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_my_course), ContextCompat.getDrawable(this, R.drawable.home_course_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_me), ContextCompat.getDrawable(this, R.drawable.home_me_selector)));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

        /***  音频播放界面 ***/
        line_music = findViewById(R.id.line_music);
        // The bar stays hidden until a homepageShouldCreateMusicPlayer event sets up a track.
        line_music.setVisibility(View.GONE);
        image1 = findViewById(R.id.image1);
        image3 = findViewById(R.id.image3);
        image_before = findViewById(R.id.image_before);
        image_next = findViewById(R.id.image_next);
        text_tile = findViewById(R.id.text_tile);
        text_current = findViewById(R.id.text_current);
        line_closeView = findViewById(R.id.line_close);
        line_closeView.setOnClickListener(this);

        mMusicPlayer = findViewById(R.id.video_home);
        // The tag and position identify this player instance to GSY's shared video manager.
        mMusicPlayer.setPlayTag("musicTag");
        mMusicPlayer.setPlayPosition(2);

        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button is shown only while paused, and pausing uploads progress at
                // once; resuming uploads nothing.
                if (musicIsPlaying) {
                    mMusicPlayer.onVideoPause();
                    image3.setImageResource(R.mipmap.icon_home_pause);
                    line_closeView.setVisibility(View.VISIBLE);
                    musicIsPlaying = false;
                    requestAddCurrentCourseLearnRecord();
                } else {
                    mMusicPlayer.onVideoResume();
                    image3.setImageResource(R.mipmap.icon_home_play);
                    line_closeView.setVisibility(View.GONE);
                    musicIsPlaying = true;
                }
            }
        });

        image_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBeforeVideoInfo();
            }
        });

        image_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNextVideoInfo();
            }
        });

        //点击音频播放条跳转播放界面
        line_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full learning page for the course of the current track, setting the
                // from-bottom flag first so that page can tell how it was opened.
                LogUtils.showMessage("进入播放页面:" + videoInfo.getCourseCode());
                CommentValues.isFromHomePageBottom = true;
                CourseLearningActivity.start(getContext(), videoInfo.getCourseCode());
            }
        });

        mMusicPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            //播放音频完成后
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // On completion, the progress of the finished track is uploaded before the list
                // entry is marked complete below.
                mMusicPlayer.onVideoPause();
                image3.setImageResource(R.mipmap.icon_home_pause);
                musicIsPlaying = false;
                requestAddCurrentCourseLearnRecord();
                int nextPosition = -1;

                //确保列表中有这条音频连接  并且获取该位置
                for (int i = 0; i < CourseLearningActivity.mCatalogueLists.size(); i++) {
                    if (!StringUtils.isTrimEmpty(url) && url.equals(CourseLearningActivity.mCatalogueLists.get(i).getVideoPath())) {
                        CourseCatalogueInfoBean courseCatalogueInfoBean = CourseLearningActivity.mCatalogueLists.get(i);
                        courseCatalogueInfoBean.setLastTime(courseCatalogueInfoBean.getTimelength());
                        courseCatalogueInfoBean.setFinishPlay(true);
                        CourseLearningActivity.mCatalogueLists.set(i, courseCatalogueInfoBean);
                        nextPosition = i;
                        break;
                    }
                }

                //判断是否是最后一个
                if (nextPosition == CourseLearningActivity.mCatalogueLists.size() - 1) {
                    LogUtils.showMessage("播放完毕");
                    ToastUtils.showShort(getActivity(), "课时已经全部播放完毕");
                    line_closeView.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.showMessage("播放完成了 自动加载下一个视频");
                    // Advancing also resets the one-shot seek flag and loads the saved resume
                    // point of the next track, so onProgress can seek it once.
                    selectPosition = nextPosition + 1;
                    // The learning page is told the new index so its list highlight follows the
                    // bar.
                    EventBus.getDefault().post(new PostEvent(selectPosition, MessageTag.setSelectPositionAdapter));
                    videoInfo = CourseLearningActivity.mCatalogueLists.get(selectPosition);
                    musicHaveSeekToValues = false;
                    lastTimeNewCurrent = videoInfo.getLastTime();
                    text_tile.setText(videoInfo.getClassName());
                    mMusicPlayer.setUp(videoInfo.getVideoPath(), true, "");
                    mMusicPlayer.startPlayLogic();
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                image3.setImageResource(R.mipmap.icon_home_play);
                line_closeView.setVisibility(View.GONE);
                musicIsPlaying = true;
                // Tells the learning page to switch its own play icon once the audio is actually
                // prepared.
                EventBus.getDefault().post(new PostEvent("", MessageTag.learningPageSetplayIcon));
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                // An error only stops playback and clears the flag; no progress is uploaded here.
                mMusicPlayer.onVideoPause();
                musicIsPlaying = false;
            }
        });
        mMusicPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                // GSY reports positions in milliseconds. lastTimeNewCurrent is in seconds, which
                // is why the seek below multiplies by 1000.
                LogUtils.showMessage("音乐播放总长度：" + duration + "-----当前长度：" + currentPosition + "----seekTo:" + lastTimeNewCurrent);
                musicIsPlaying = true;
                String currentValues = CommentMethods.timeFormatting(currentPosition);   //当前播放的时间
                String duractionValues = CommentMethods.timeFormatting(duration);        //总时长
                text_current.setText(currentValues + "/" + duractionValues);

                // Progress is forwarded as the comma-separated string
                // "formattedCurrent,formattedDuration,currentMs,durationMs" for the learning page
                // to parse.
                EventBus.getDefault().post(new PostEvent(currentValues + "," + duractionValues + "," + currentPosition + "," + duration, MessageTag.homepageSendCurrentPositionToCoursLearning));

                // The resume seek runs at most once per track: the flag is reset whenever a new
                // track is set up, and only a duration above 100 ms counts as loaded.
                if (duration > 100 && !musicHaveSeekToValues) {
                    musicHaveSeekToValues = true;

                    //如果播放进度小于设置进度   开始播放
                    if (lastTimeNewCurrent < videoInfo.getTimelength() && (videoInfo.getTimelength() - lastTimeNewCurrent >= 10)) {
                        // The seek is delayed by 4 seconds and posted on mSeekHandler, so
                        // onDestroy can cancel it; videoInfo is checked again because the bar may
                        // have been closed meanwhile.
                        mSeekHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoInfo == null) {
                                    return;
                                }
                                // Near the end, the resume point is moved back 20 seconds, never
                                // below 0. With a length of 600 and a lastTime of 550, 50 seconds
                                // remain, so it seeks to 530 s, that is 530000 ms.
                                if ((videoInfo.getTimelength() - lastTimeNewCurrent) < 120) {
                                    lastTimeNewCurrent = Math.max(0, lastTimeNewCurrent - 20);
                                }
                                // A resume point of 0 means start from the beginning, so no seek
                                // is needed.
                                if (lastTimeNewCurrent != 0) {
                                    LogUtils.showMessage("音频seek:" + lastTimeNewCurrent);
                                    mMusicPlayer.seekTo(lastTimeNewCurrent * 1000);
                                }
                            }
                        }, 4 * 1000);
                    } else {
                        LogUtils.showMessage("该视频已经看完了， 将最新播放时间设置为全部  不执行seekto");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Closing uploads progress before releasing the player, because the upload reads the
        // position from the live player.
        if (view == line_closeView) {
            line_music.setVisibility(View.GONE);
            requestAddCurrentCourseLearnRecord();
            destroyVideoPlayer();
            // Nothing plays any more: later onPause uploads must not overwrite it with 0.
            videoInfo = null;
        }
    }

    @Override
    protected void initData() {
        // The order of the fragments sets the tab indices 0 to 4 that switchFragment, the
        // navigation listener and onEvent use.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment.newInstance());
        mPagerAdapter.addFragment(CourseSupermarketFragment.newInstance());
        mPagerAdapter.addFragment(CourseJiGouFragment.newInstance());
        mPagerAdapter.addFragment(MyCourseFragment.newInstance());
        mPagerAdapter.addFragment(MineFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);

        // 按启动时传入的 Intent 切换到对应的页面
        onNewIntent(getIntent());
    }

    /**
     * desn: 获取首页的fragment
     */
    public HomeFragment getHomeFragment() {
        // Looks up the tab by class rather than by a fixed index, then casts the adapter item back
        // to HomeFragment.
        int index = mPagerAdapter.getFragmentIndex(HomeFragment.class);
        return ((HomeFragment) mPagerAdapter.getItem(index));
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.loge("onNewIntent ->intent:" + intent);
        super.onNewIntent(intent);
        // Maps the fragment class from the intent to its pager index; switchFragment ignores -1.
        switchFragment(mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected tab so onRestoreInstanceState can select it again after the activity
        // is recreated.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.loge("onRestoreInstanceState ->savedInstanceState:" + savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    @Override
    public void onSuccess(String apiUrl, Object mResultObjc) {
        // Only the learning-record upload is handled, and success is just logged; other URLs are
        // ignored.
        switch (apiUrl){
            case "api/CourseOperation/AddLearningRecord":
                LogUtils.showMessage("首页音频播放进度上传成功");
                break;
        }
    }

    @Override
    public void onFail(String apiUrl, Object mErrorMessage) {
        // Failures go to the interface's default handling.
        IResponseCallBack.super.onFail(apiUrl, mErrorMessage);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int position) {
        if (position == -1) {
            return;
        }
        // Only indices 0 to 4, the five tabs, change the pager and the highlight; any other value
        // is ignored.
        if(position==0|| position==1||position==2||position==3||position==4){
            mViewPager.setCurrentItem(position);
            mNavigationAdapter.setSelectedPosition(position);
        }
    }



    /**
     * {@link NavigationAdapter.OnNavigationListener}
     */

    @Override
    public boolean onNavigationItemSelected(int position) {
        // Returns true only when the pager was actually switched. Tabs 0, 1 and 4 are open to
        // everyone.
        switch (position) {
            case 0:
            case 1:
                mViewPager.setCurrentItem(position);
                return true;
            case 2:
            case 3:
                // 登录成功才能跳转，不成功则不给跳转
                if (!AppSpConfig.getHasLogin()) {
                    // When not logged in, the tab is not switched here; startLogin switches it
                    // from the login success callback.
                    startLogin(position);
                    return false;
                }
                mViewPager.setCurrentItem(position);
                return true;
            case 4:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 跳转到登录页
     *
     */
    private void startLogin(int index) {
        LoginActivity.start(HomeActivity.this, new LoginActivity.OnLoginListener() {
            @Override
            public void onSucceed(int status, String message) {
                // Records the login before switching, so the next tap on tab 2 or 3 passes the
                // check without prompting again.
                AppSpConfig.setHasLogin(true);
                mViewPager.setCurrentItem(index);
                mNavigationAdapter.setSelectedPosition(index);
            }
        });
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows a hint; the app exits only when the helper reports a
        // second, quick press.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }

        // 移动到后台
        moveTaskToBack(false);
        // Moves the task to the background first and finishes every activity 300 ms later.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending resume seek so it cannot run against a released player.
        mSeekHandler.removeCallbacksAndMessages(null);
        destroyVideoPlayer();
        // The player is released: later onPause uploads must not overwrite progress with 0.
        videoInfo = null;
        // Detaches the adapters and the navigation listener so they no longer point back to this
        // activity.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }

    /**
     * 变成黑白色
     */
    private  void  setPagerGary(View v){
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 drops all colour. Set as the paint of a hardware layer, the filter
        // greys everything the view and its children draw.
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        v.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * @desn: 获取默认模式
     */
    private void getViewStyle() {
        // Asks the metadata service for the client theme; the response carries an integer code.
        RequestUrl requestUrl = new RequestUrl(RequestApiManager.BASE_URL_META_DATA+ "api/Platform/GetClientTheme");
        EasyHttp.get(HomeActivity.this)
                .api(requestUrl)
                .request(new HttpCallback<HttpData<Integer>>(HomeActivity.this) {
                    @Override
                    public void onSucceed(HttpData<Integer> result) {
                        super.onSucceed(result);
                        // Code 2 selects the grey look for the whole home background; any other
                        // value keeps the default colours.
                        if (2 == result.getData()) {
                            setPagerGary(home_backgroud);
                        } else {
                            LogUtils.showMessage("默认主题");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Set from the third field of the create-player event and sent with every learning-record
     * upload.
     */
    private String mCourseCode;              //课程编码
    /**
     * Static and shared with other classes. It is null until the first track is set up and after
     * the bar is closed, which makes the learn-record upload a no-op then.
     */
    public static CourseCatalogueInfoBean videoInfo;                    //播放器所需参数信息

    /**
     * @desn: 更新本地播放进度并上传学习记录
     */
    private void requestAddCurrentCourseLearnRecord() {
        // Does nothing while no track is set up, or after the bar has been closed or the activity
        // destroyed.
        if(videoInfo != null){
           for(int i=0;i<CourseLearningActivity.mCatalogueLists.size();i++){
               // Writes the current position into the shared list entry with the same id, so the
               // learning page sees the updated resume point; the cast comes before the integer
               // division, so 95400 ms becomes 95 s.
               if(videoInfo.getId() == CourseLearningActivity.mCatalogueLists.get(i).getId()){
                   videoInfo.setLastTime((int)(mMusicPlayer.getCurrentPlayer().getGSYVideoManager().getCurrentPosition())/1000);
                   CourseLearningActivity.mCatalogueLists.set(i,videoInfo);
               }
           }
           LogUtils.showMessage("更新进度后的本地数据源："+ JSONObject.toJSONString(CourseLearningActivity.mCatalogueLists));
           // The uploaded lasttime is read from the player again in whole seconds, matching the
           // value written into the list.
           CommitBeanValues.DataBean dataBean = new CommitBeanValues.DataBean();
           dataBean.setCourseCode(mCourseCode);
           dataBean.setClassesId(videoInfo.getId());
           dataBean.setLasttime((int)(mMusicPlayer.getCurrentPlayer().getGSYVideoManager().getCurrentPosition())/1000);
           // The server body is an object whose data field is an array holding a single record.
           JSONArray array = new JSONArray();
           array.add(dataBean);

           JSONObject jsonObject = new JSONObject();
           jsonObject.put("data", array);
           LogUtils.showMessage("提交进度："+JSONObject.toJSONString(jsonObject.toJSONString()));


           // Passes this activity as the response callback, so the result arrives in onSuccess or
           // onFail under the same URL key.
           HttpRequest.addLearnRecord(HomeActivity.this, new RequestUrl(RequestApiManager.BASE_URL_RESOURCES + "api/CourseOperation/AddLearningRecord"), JsonUtils.beanToJson(jsonObject),HomeActivity.this,HomeActivity.this, "api/CourseOperation/AddLearningRecord");
       }
    }

    /**
     * Reset to false whenever a new track is set up, so onProgress performs at most one resume
     * seek per track.
     */
    private Boolean musicHaveSeekToValues = false;           //是否已经设置播放时间
    /**
     * Created when the activity is constructed, so its runnables run on that thread's looper.
     */
    private final Handler mSeekHandler = new Handler();
    /**
     * Resume point in seconds, taken from the track's saved lastTime; onProgress may lower it
     * before seeking.
     */
    private int lastTimeNewCurrent = 0;                        //上一次播放时间



    /**
     * Sticky means EventBus also delivers the most recent PostEvent when this subscriber
     * registers, and MAIN runs the handler on the UI thread, which the view updates below need.
     */
    @Subscribe(priority = 5, sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(PostEvent event) {
        if(event.msgTag.equals(MessageTag.haveFreeOrderSuccess)){                       //免费课程绑定成功  切换页面并刷新数据
            // Jumps straight to tab 3 (my courses) without the login check used for manual navigation.
            mViewPager.setCurrentItem(3);
            // Only the highlight is set directly here, since the pager change above does not pass
            // through switchFragment.
            mNavigationAdapter.setSelectedPosition(3);
            EventBus.getDefault().post(new PostEvent("",MessageTag.shouldRefreshPageData));
        }else if(event.msgTag.equals(MessageTag.homepageShouldCreateMusicPlayer)){
            int position = 0;
            // The payload is the string "id,iconUrl,courseCode". Fewer than three fields throws an
            // index error, and a non-numeric id throws NumberFormatException in the loop below.
            String[] broadcastStrings = event.obj.toString().split(",");
            String idValues = broadcastStrings[0];
            String headerIcon = broadcastStrings[1];
             mCourseCode = broadcastStrings[2];
            LogUtils.showMessage("传值id:"+idValues + "   url:"+headerIcon );


            // If no entry has the id, position stays 0 and the first lesson plays; if several
            // match, the last one wins.
            for(int i = 0;i<CourseLearningActivity.mCatalogueLists.size();i++){
                if(Integer.parseInt(idValues) == CourseLearningActivity.mCatalogueLists.get(i).getId()){
                    position = i;                             //设置焦点
                }
            }

            selectPosition = position;
            videoInfo = CourseLearningActivity.mCatalogueLists.get(selectPosition);
            LogUtils.showMessage("打印转换为音频的课程信息："+ JSONObject.toJSONString(videoInfo));
            float height = (getContext().getResources().getDimension(R.dimen.dp_3));
            // Loads the cover through the application context with 4 px rounded corners into the
            // bar's avatar.
            GlideApp.with(getContext().getApplicationContext())
                    .setDefaultRequestOptions(new RequestOptions())
                    .load(headerIcon)
                    .transform(new RoundedCorners((int)(4))).into(image1);



            musicHaveSeekToValues = false;
            lastTimeNewCurrent = videoInfo.getLastTime();

            text_tile.setText(videoInfo.getClassName());
            mMusicPlayer.setUp(videoInfo.getVideoPath(), true, "");
            // The player's own back and start buttons are hidden because the bar's own image
            // buttons control it.
            mMusicPlayer.getBackButton().setVisibility(View.GONE);
            mMusicPlayer.getStartButton().setVisibility(View.GONE);
            mMusicPlayer.startPlayLogic();
            line_music.setVisibility(View.VISIBLE);

        }else if(event.msgTag.equals(MessageTag.homepageMusicPlayerPlay)){                                //音频播放界面 播放
            LogUtils.showMessage("首页播放器开启");
            mMusicPlayer.onVideoResume();
            image3.setImageResource(R.mipmap.icon_home_play);
            line_closeView.setVisibility(View.GONE);
            musicIsPlaying = true;
        }else if(event.msgTag.equals(MessageTag.homepageMusicPlayerPause)){                        //音频播放界面 暂停
            LogUtils.showMessage("首页播放器暂停");
            mMusicPlayer.onVideoPause();
            image3.setImageResource(R.mipmap.icon_home_pause);
            line_closeView.setVisibility(View.VISIBLE);
            musicIsPlaying = false;
            requestAddCurrentCourseLearnRecord();
        }else if(event.msgTag.equals(MessageTag.homePageshouldCommitRecordValues)){
            mMusicPlayer.onVideoPause();
            image3.setImageResource(R.mipmap.icon_home_pause);
            line_closeView.setVisibility(View.VISIBLE);
            musicIsPlaying = false;
            requestAddCurrentCourseLearnRecord();
        }else if(event.msgTag.equals(MessageTag.destoryVideo)){                   //关闭播放区域
            line_music.setVisibility(View.GONE);
        }else if(event.msgTag.equals(MessageTag.destoryMusic)){                   //开启播放区域
            line_music.setVisibility(View.VISIBLE);
        }else if(event.msgTag.equals(MessageTag.videoSpeedValues)){                 //倍速设置
            // The speed arrives as a string such as "1.5" and is applied only when the shared mode
            // flag says audio, not video.
            String values = (String)event.obj;
            LogUtils.showMessage("倍速："+ Float.parseFloat(values));
            if(!CommentValues.isVideo){
                mMusicPlayer.setSpeed(Float.parseFloat(values));
            }else{
                LogUtils.showMessage("视频模式无法倍速");
            }
        }else if(event.msgTag.equals(MessageTag.musicspeedDefaultValues)){
            // Resets playback to normal speed whatever the current mode.
            mMusicPlayer.setSpeed(Float.parseFloat("1"));
        }
    }

    /**
     * 获取下一个信息
     */
    private void getNextVideoInfo(){
        // Uploads the old track's progress before switching, while videoInfo and the player still
        // describe it.
        requestAddCurrentCourseLearnRecord();
        // With 5 lessons and selectPosition 4, this fails and only a toast is shown; otherwise the
        // next entry is set up with its own saved resume point.
        if(selectPosition<CourseLearningActivity.mCatalogueLists.size()-1){
            selectPosition = selectPosition + 1;
            LogUtils.showMessage("获取下一个信息："+selectPosition);
            videoInfo = CourseLearningActivity.mCatalogueLists.get(selectPosition);
            musicHaveSeekToValues = false;
            lastTimeNewCurrent = videoInfo.getLastTime();

            text_tile.setText(videoInfo.getClassName());
            mMusicPlayer.setUp(videoInfo.getVideoPath(), true, "");
            mMusicPlayer.startPlayLogic();
        }else{
            LogUtils.showMessage("无法获取");
            ToastUtils.showShort(getActivity(),"已经是最后一个课时");
        }
    }

    /**
     * 获取上一个信息
     */
    private void getBeforeVideoInfo(){
        // Same order as the next button: upload first, then move back one entry, with index 0 as
        // the lower bound.
        requestAddCurrentCourseLearnRecord();
        if(selectPosition>0){
            selectPosition= selectPosition - 1;
            LogUtils.showMessage("获取前一个信息:"+selectPosition);
            videoInfo = CourseLearningActivity.mCatalogueLists.get(selectPosition);

            musicHaveSeekToValues = false;
            lastTimeNewCurrent = videoInfo.getLastTime();

            text_tile.setText(videoInfo.getClassName());
            mMusicPlayer.setUp(videoInfo.getVideoPath(), true, "");
            mMusicPlayer.startPlayLogic();
        }else{
            ToastUtils.showShort(getActivity(),"已经是第一个课时");
        }
    }

    /**
     * 销毁播放器
     */
    private void destroyVideoPlayer(){
        // Releases this player's instance and then all videos held by GSY's shared manager.
        mMusicPlayer.getCurrentPlayer().release();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uploads progress each time the activity pauses; this does nothing once videoInfo has
        // been cleared by closing the bar or by onDestroy.
        requestAddCurrentCourseLearnRecord();
    }
}
