/*
 * Holds app-wide mutable state as public static fields that any class may read or overwrite, with
 * no synchronization. Values last only as long as the process. The lists and the agency data stay
 * null until assigned, and the audio strings start null.
 */
package com.beldetec.zhishitong.utils;

import com.beldetec.zhishitong.http.api.AgencyDetailsInfoBean;
import com.beldetec.zhishitong.http.api.EnterShopMembeanListValueBean;

import java.util.List;

public class CommentValues {
    public static String CUSTOMERNO = "zhishitongApp";
    public static String IWX_APPID = "YOUR_WX_APP_ID";
    public static String audioCurrentTime;
    public static String audioDurationTime;
    public static String audioCurrentPosition;
    public static String audioDuration;
    public static Boolean isHave = false;
    public static Boolean isHaveBuy = false;
    public static String orderValues = "";
    public static int minutesCount = 2;//默认2分钟
    public static Boolean isShowViewLike = true;
    // 0 没申请入驻 1 待审核 2 被拒绝 3 审核通过
    public static int isHaveRuzhu = 0;
    public static String merchantTokenValues = "";
    public static String phoneNumber = "";
    public static int accountId = 0;//代理人ID
    /**
     * The default 100000 matches none of the listed codes 0 to 2 until a status is assigned.
     */
    public static int merchantReviewStatus = 100000; //商户启用状态 //0 入驻申请中  1 审核通过  2 入驻申请失败
    public static int merchantShopType = 0; //默认为付费店铺 1-免费店铺 2-付费店铺
    public static String reasonValues = ""; //拒绝原因
    public static Boolean isShowCheckBox = true;//默认开启复选框
    public static String inviteCode = "";//邀请码
    public static Boolean isSelectConpous = false;//订单提交转状态值
    public static String conpousId = "";
    /**
     * Null until assigned, so readers must check before iterating.
     */
    public static List<String> checkItemValuesList;//报名需求
    public static List<EnterShopMembeanListValueBean.DataBean> vipItemValues;//vip课程
    public static List<EnterShopMembeanListValueBean.DataBean> svipItemValues;//svip课程
    public static List<EnterShopMembeanListValueBean.DataBean> jcItemValues;//竞赛课程
    public static List<EnterShopMembeanListValueBean.DataBean> zyItemValues;//trade课程
    public static int appWidth =0;//屏幕宽度
    public static AgencyDetailsInfoBean mAgencyData;//机构信息
    public static Boolean isVideo = true;//是否加载视频
    public static Boolean isFromHomePageBottom = false;//底部tab栏
    public static String newCourseCode = "";//课程代码

}
