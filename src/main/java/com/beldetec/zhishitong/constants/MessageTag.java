/*
 * Defines the string tags that label events for playback control, payment results, follow state,
 * permission dialogs and page refreshes. Each tag is a public static String that is not final, so
 * an assignment anywhere changes what every later reader sees. All values are distinct. Every
 * value except follow's spells its field name exactly; follow's value starts with a capital
 * letter, so code that holds the literal must use that spelling.
 */
package com.beldetec.zhishitong.constants;

/**
 * @Description 消息标签
 */
public class MessageTag {

    /**
     * A tag is only its text: renaming a field leaves the tag unchanged, while editing the string
     * changes it for every reader of the field, but not for any code that keeps its own copy of
     * the literal.
     */
    public static String loginInSuccess = "loginInSuccess";
    /**
     * This and shouldRefreshPageData are separate tags with different text, so sending one never
     * matches a check for the other.
     */
    public static String minePageShouldRefresh = "minePageShouldRefresh";
    //首页暂停音频
    public static String homepageMusicPlayerPause = "homepageMusicPlayerPause";
    //首页开始播放音频
    public static String homepageMusicPlayerPlay = "homepageMusicPlayerPlay";
    //首页选择了购买商品类型相应的值
    public static String haveSelectItemValues = "haveSelectItemValues";
    //首页创建音频播放器
    public static String homepageShouldCreateMusicPlayer = "homepageShouldCreateMusicPlayer";
    //首页向课程学习页发送当前位置
    public static String homepageSendCurrentPositionToCoursLearning = "homepageSendCurrentPositionToCoursLearning";
    //创建视频播放器
    public static String shouldCreateVideoPlayer = "shouldCreateVideoPlayer";
    //学习页设置播放图标
    public static String learningPageSetplayIcon = "learningPageSetplayIcon";
    //设置默认倍速
    public static String musicspeedDefaultValues = "musicspeedDefaultValues";
    //设置Video默认倍速
    public static String videospeedDefaultValues = "videospeedDefaultValues";
    //音频进度跳转
    public static String musicProgressSeekToValues = "musicProgressSeekToValues";
    //进度条停止拖动
    public static String seekBarStopTouch = "seekBarStopTouch";
    //设置Video倍速
    public static String videoSpeedValues = "videoSpeedValues";
    //首页提交学习记录
    public static String homePageshouldCommitRecordValues = "homePageshouldCommitRecordValues";
    //home tab 点击秒杀
    public static String homeSeckKillTabValues = "homeSeckKillTabValues";
    //购买学习页支付宝支付完成
    public static String aliPaySuccess = "aliPaySuccess";
    //购买学习页微信支付完成 wxPaySuccess
    public static String wxPaySuccess = "wxPaySuccess";
    //刷新页面数据
    public static String shouldRefreshPageData = "shouldRefreshPageData";
    //音频文件页面销毁
    public static String destoryMusic = "destoryMusic";
    //视频文件页面销毁
    public static String destoryVideo = "destoryVideo";
    //音频文件页面暂停播放
    public static String musicShouldPause = "musicShouldPause";
    //音频文件页面继续播放
    public static String musicShouldOnResume = "musicShouldOnResume";
    //视频文件页面暂停播放
    public static String videoShouldPause = "videoShouldPause";
    //进入音频播放模式
    public static String modleStyleMusice = "modleStyleMusice";
    //进入视频播放模式
    public static String modleStyleVideo = "modleStyleVideo";
    //0元购提示成功
    public static String haveFreeOrderSuccess = "haveFreeOrderSuccess";
    //关注
    public static String follow = "Follow";
    //取消关注
    public static String unFollow = "unFollow";
    //显示读储存卡权限弹窗设置订单页
    public static String showDialogValuesReadStorePermisson = "showDialogValuesReadStorePermisson";
    //关闭读储存权限设置订单页
    public static String dismissDialogValuesReadStorePermisson = "dismissDialogValuesReadStorePermisson";
    //首页点击课程进入详情页
    public static String itemClickCourse = "itemClickCourse";
    //搜索页切换后点击课程进入详情页
    public static String clickItemValuesToPage = "clickItemValuesToPage";
    //搜索页切换后点击课程进入详情页
    public static String clickItemValuesToPage2 = "clickItemValuesToPage2";
    //更新选择模式
    public static String setSelectPositionAdapter = "setSelectPositionAdapter";
    //发起微信支付
    public static String shouldWxpay = "shouldWxpay";
    //显示拍照权限弹窗
    public static String showDialogPhoto = "showDialogPhoto";
    /**
     * Its text differs from showDialogPhoto's, so a check for either tag never matches the other,
     * even though the text of one begins with the text of the other.
     */
    public static String showDialogPhotoAboutUse = "showDialogPhotoAboutUse";
    //关闭弹窗
    public static String shouldDialogClose = "shouldDialogClose";
    //课程订单倒计时结束取消订单
    public static String itemCancleOrder = "itemCancleOrder";
    //显示读储存卡权限弹窗设置订单页 先打开相片上传弹窗
    public static String showDialogValuesReadStoreCameraPermisson = "showDialogValuesReadStoreCameraPermisson";
    //显示通知权限弹窗
    public static String showDialogValuesReadStorePostNotiFicationsPermisson = "showDialogValuesReadStorePostNotiFicationsPermisson";
    //课程购买页显示读储存卡权限弹窗
    public static String showDialogValuesReadStorePermissonFromCoursePurchaseActivity = "showDialogValuesReadStorePermissonFromCoursePurchaseActivity";
}
