/*
 * Holds the endpoint paths and base URLs that the app's requests are built from, all as
 * compile-time String constants in a class that cannot be instantiated. Paths are relative, with
 * no leading slash, and are grouped by service area in the source comments. Base URLs are full
 * hosts, most of them ending in '/'. Several hosts are assembled from environmentTag, so a single
 * edit switches all of them to another environment. Nothing here joins a path to a host.
 */
package com.beldetec.zhishitong.http;

/**
 * @Description 接口管理类
 */
public final class RequestApiManager {

    //环境标识,拼接在各服务域名中
        public static final String environmentTag="";

	//登录
        public static final String URL_LOGIN = "api/UsersInfo/GetLoginAPP";

        /**
         * Like most paths here it has no leading slash and no query string, so plain concatenation
         * after a base ending in '/' gives exactly one separator. The banner path below is the
         * exception: it carries its own '?count=10', so any further parameter on it must start
         * with '&'.
         */
        public static final String URL_GETVIEWSTYLE = "api/Platform/GetClientTheme";
        /***********************获取基础元数据,传编码****************************/
	//首页模块banner
	public static final String URL_HOME_BANANER = "api/WebServices/GetMobileBanner?count=10";
	/*获取合作商列表  获取老师列表  获取机构列表  获取我的已关注合作商列表*/
        //合作商列表
	public static final String URL_META_DATA_AGENCY_TEACHER = "api/Expert/GetCustomerExpert";
	public static final String URL_META_DATA_TEACHER = "api/Expert/GetExpertById"; //获取老师列表
	public static final String URL_META_DATA_COURSE_CATEGORY = "api/CourseCategory/GetCourseCategory";
	public static final String URL_META_DATA_MY_FOLLOW  = "api/Merchant/GetAttention";//我关注的合作商列表

	public static final String URL_META_DATA_NOTICE = "api/WebServices/GetExpressNews"; //获取表元数据  公告列表
	/**
	 * NOTICE and NOTICE2 share the notice-list comment but name different WebServices actions, so
	 * swapping one for the other changes the server call.
	 */
	public static final String URL_META_DATA_NOTICE2 = "api/WebServices/ListArticle"; //获取表元数据  公告列表

	/*加入机构*/
    public static final String GET_MARCHANTTOKEN = "api/MerchantOperate/TokenRegist";
    /**
     * The join paths come in create, update and read sets, personal first, then enterprise:
     * PersonalJoin, UpdatePersonalJoin and GetPersonalJoin, then EnterpriseJoin,
     * UpdateEnterpriseJoin and GetEnterpriseJoin. Writes go to MerchantOperate and reads go to
     * Merchant.
     */
    public static final String COMMITPERSONSHOPVALUES = "api/MerchantOperate/PersonalJoin";
    public static final String UPDATAERSONSHOPVALUES = "api/MerchantOperate/UpdatePersonalJoin";
    public static final String GET_PERSONSHOPVALUES = "api/Merchant/GetPersonalJoin";
    public static final String INSTITUTIONENTERSHOP = "api/MerchantOperate/EnterpriseJoin";
    public static final String UPDATAERSONJGVALUES = "api/MerchantOperate/UpdateEnterpriseJoin";
    public static final String GET_JGSHOPVALUES = "api/Merchant/GetEnterpriseJoin";
    public static final String GET_MARCHANTREVIEWSTATUS = "api/Merchant/GetMerchantByToken";
    /**
     * Despite its BASE_ prefix, this is a relative 'api/' path, not a host.
     */
    public static final String BASE_RZGETTEACHERTYPE = "api/MerchantOperate/GetTeachingfield";
    public static final String GETINSTITIONTYPE = "api/MerchantOperate/GetOrganizationTypeList";





    //课程列表
    public static final String URL_COLUMNCOURSE_GET = "api/Course/GetColumnCourse";
    public static final String URL_RECOMMENDCOURSE_GET = "api/Course/GetFooterRecommendCourses";
    public static final String URL_COURSE_GET = "api/Course/GetCourse";
    /**
     * The news detail path uses the same WebServices controller as the notice lists above.
     */
    public static final String URL_GETEXPRESSNEWSDETAIL = "api/WebServices/GetExpressNewsDetail";




    public static final String URL_MY_HISTORY = "api/Course/GetBrowseFootstepsByUserId";
    /**
     * 奖 榜单
     */
    public static final String URL_COURSE_PROMOTION = "api/Promotion/GetPromotion";
    public static final String URL_COURSE_RANKING = "api/Promotion/GetRankingList";
    //秒杀
    public static final String URL_COURSE_SEC_KILL = "api/Promotion/GetSeckill";
    public static final String URL_COURSE_SEC_KILL_TYPE = "api/Promotion/GetSeckillType";
    //课程评价
    public static final String URL_USER_ADDEVALUATE = "api/CourseOperation/Evaluate";
    /**
     * Writes for evaluations go to CourseOperation and reads go to Course. The same split holds
     * below for collections (Collection and ClearCollection against GetCollection) and for notes
     * and learning records.
     */
    public static final String URL_USER_EVALUATE = "api/Course/GetEvaluate";
	//评论聊天
	public static final String Add_Comment = "api/Platform/AddAppComment";

        /***********************课程模块****************************/
        public static final String URL_SEND_SMS_CODE = "api/UserAccount/GetVerificationCode";
        /**
         * Two SMS-code paths on different controllers, UserAccount and SendMobile; they are
         * separate calls, not two names for one call.
         */
        public static final String URL_SEND_SMS_CODE_ylxue = "api/SendMobile/SendMobileCode";
        public static final String URL_COURSE_COLLECTION = "api/CourseOperation/Collection";
        public static final String URL_COURSE_COLLECTION_CANCEL = "api/CourseOperation/ClearCollection";
        /**
         * Follow and unfollow form a pair of MerchantOperate actions, Attention and
         * ClearAttention, mirroring the Collection and ClearCollection pair above.
         */
        public static final String URL_COURSE_AGENCY_FOLLOW = "api/MerchantOperate/Attention";
        public static final String URL_COURSE_AGENCY_UNFOLLOW = "api/MerchantOperate/ClearAttention";
        //我的收藏
        public static final String URL_MY_COLLECTION = "api/Course/GetCollection";

        //课程详情 课程目录
        public static final String URL_COURSE_INFO = "api/Course/GetCourseByCode";
        /**
         * The course info is fetched by code, while the catalogue path names classes; both are
         * read actions on Course.
         */
        public static final String URL_COURSE_CATALOGUE = "api/Course/GetClasses";
        //机构详情
        public static final String URL_COURSE_AGENCY_INFO = "api/Merchant/GetCustomer";
        //猜你喜欢  精品推荐
        public static final String URL_COURSE_GUESS_LIKE = "api/Course/GetLikeCourse";
        public static final String URL_COURSE_HOT_RECOMMEND = "api/Course/GetRecommendCourse";
        //精品课程
	public static final String URL_COURSE_EXCELLENT_COURSE = "Tag_ExcellentCourse";



        //课程订单  订单详情
        public static final String URL_TRANSACTION_MY_ORDERS = "api/Order/GetOrders";


        /***********************合作商模块****************************/
        public static final String URL_AGENCY_LIST = "api/Merchant/QueryCustomer";
        /**
         * Both partner paths use the Merchant controller, the same one that serves the join reads
         * above.
         */
        public static final String URL_AGENCY_DETAILS_INFO = "api/Merchant/GetCustomerCompleteInfo";


        /***********************订单模块****************************/
        public static final String URL_TRANSACTION_COURSE_BUY = "api/Order/IsCourseBuy";
        /**
         * Purchase checks, token, order, refund and invoice calls use the Order controller, while
         * the three my-course lists (user, learning and current orders) come from Performance.
         */
        public static final String URL_TRANSACTION_LEARN_COURSE_BUY = "api/Order/IsLearningCourseBuy";
        public static final String URL_TRANSACTION_GET_TIMESTAMP = "api/Order/GetTimestamp";
        public static final String URL_TRANSACTION_MY_COURSE = "api/Performance/GetUserOrders";
        public static final String URL_TRANSACTION_MY_COURSE_LEARN = "api/Performance/GetUserLearningOrders";
        public static final String URL_TRANSACTION_MY_COURSE_LAST = "api/Performance/GetCurrentUserOrders";
        public static final String URL_TRANSACTION_TOKEN = "api/Order/GetToken";
        public static final String URL_TRANSACTION_ADD_ORDER = "api/Order/AddOrder";
        public static final String URL_TRANSACTION_ALI_PAY = "";
        public static final String URL_TRANSACTION_WECHAT_PAY = "";
        public static final String URL_TRANSACTION_REFUND = "api/Order/Refund";
        /**
         * Refund and CancelRefund are opposite actions on the same controller; the invoice pair
         * below follows the same add-and-get naming.
         */
        public static final String URL_TRANSACTION_CANCEL_REFUND = "api/Order/CancelRefund";
        public static final String URL_TRANSACTION_ADD_INVOICE = "api/Order/AddInvoice";
        public static final String URL_TRANSACTION_INVOICE_DETAIL = "api/Order/GetInvoice";
        /***********************用户账户模块****************************/
        //登录模块
        public static final String URL_USER_UPDATE_PWD = "api/UserAccount/V2/UpdatePassword";
        public static final String URL_GET_PAY_INFO = "api/OnlinePay/PayDo";
        /**
         * The two payment paths sit on different controllers, OnlinePay/PayDo and Order/Pay; in
         * code only the NEW suffix tells them apart.
         */
        public static final String URL_GET_PAY_INFONEW = "api/Order/Pay";
        /**
         * A 'V2' segment appears only in the password-login, password-update and mobile-update
         * paths; the other UserAccount paths have no version segment.
         */
        public static final String URL_USER_LOGIN_PWD = "api/UserAccount/V2/UserAccountLogin";
        public static final String URL_USER_LOGIN_SMS = "api/UserAccount/UserMoblieLogin";
        public static final String URL_USER_LOGIN_THIRD = "api/UserAccount/IsBindingLogin";
        public static final String URL_USER_LOGIN_THIRD_UNBIND = "api/UserAccount/UnbindingThirdPartyLogin";
        public static final String URL_USER_LOGIN_THIRD_BIND = "api/UserAccount/ThirdPartyLogin";
        /**
         * CHANGE_BIND points at UnbindingLogin and UNBIND at UnbindingThirdPartyLogin, so both are
         * unbinding actions; choose by the path, not by the constant name.
         */
        public static final String URL_USER_LOGIN_THIRD_CHANGE_BIND = "api/UserAccount/UnbindingLogin";
        public static final String URL_USER_UPDATE_USER_FIELD = "api/UserAccount/UpdateUserByField";
        public static final String URL_USER_VERIFY_IDENTITY = "api/UserAccount/VerifyIdentity";
        public static final String URL_USER_LOGIN_OFF = "api/UserAccount/LogOffUser";//注销

        /**
         * UpdateUser and UpdateUserByField are distinct actions: one is named for a single field,
         * the other for the whole user.
         */
        public static final String URL_USER_UPDATE_USER_ALL = "api/UserAccount/UpdateUser";
        public static final String URL_USER_UPDATE_PHONE = "api/UserAccount/V2/UpdateMobile";
        public static final String URL_USER_GET_USER_INFO = "api/UserAccount/GetUser";
        //课程学习模块
        public static final String URL_GET_LEARN_NOTE = "api/Course/GetClassesNote";
        public static final String URL_ADD_LEARN_NOTE = "api/CourseOperation/AddLearningNotes";
        public static final String URL_UPDATE_LEARN_NOTE = "api/CourseOperation/UpdateLearningNotes";
        public static final String URL_DELETE_LEARN_NOTE = "api/CourseOperation/DeleteLearningNotes";
        public static final String URL_ADD_LEARN_RECORD = "api/CourseOperation/AddLearningRecord";

    //获取签名
        public static final String URL_TRANSACTION_GET_SIGN = "api/Order/GetOrdeSign";
        /**
         * The membership paths mirror the course orders: a list, a sign request, an order add, an
         * order list and a cancel, spread over the MerchantMembership and MembershipOrder
         * controllers.
         */
        public static final String MEMBERSHIPLISTVALUES = "api/MerchantMembership/GetCustomerMembershipList";
        public static final String MEMBERORDERSIGN = "api/MembershipOrder/GetMembershipOrderSign";
        public static final String MEMBERCREATEPAYORDER = "api/MembershipOrder/AddMembershipOrder";
        public static final String MEMBERLISTORDERVALUES = "api/membershipOrder/GetMembershipOrders";
        /**
         * Cancels course orders on Order; membership orders use their own cancel path on the next
         * line.
         */
        public static final String ORDER_CANCLE = "api/Order/CancelOrder";
        public static final String memeberOrderCancle="api/MembershipOrder/CancelMembershipOrder";
        public static final String searchValuesKey = "api/Course/GetDirectSearchCoursesByKeywords";
        public static final String registerListvalues = "api/UserCoupon/GetUserInviteRegisterList";
        public static final String discountListvalues = "api/UserCoupon/GetUserCouponList";
        /**
         * These two start with 'oss/' instead of 'api/', so they follow a different path scheme
         * from the controller paths.
         */
        public static final String ACTION_ALI_INFO_AUTH = "oss/auth/info";
        public static final String ACTION_ALI_INFO_UPLOAD_HEAD = "oss/uploadHead";
        /**
         * Despite its BASE_ prefix, this is a relative 'api/' path, not a host.
         */
        public static final String BASE_URL_ALI_INFO = "api/Platform/GetAliInfo";







        //版本升级用的接口
         public static final String USER_UPDATAVERSION ="APPVersions/GetListByWhere";
         /**
          * The version host already ends in 'api/', so joining it with USER_UPDATAVERSION gives
          * 'api/APPVersions/GetListByWhere', the same tail that URL_VERSION supplies when joined
          * to a root host.
          */
         public static final String URL_VERSION = "api/APPVersions/GetListByWhere";

    /**
     * This merchant host has no environmentTag, so it stays the same when the environment changes,
     * unlike BASE_URL_MERCHANT below.
     */
    public static final String BASE_URL_MERCHANRAPI = "https://merchantapi.learnhub.example/";
    /**
     * environmentTag sits between the service name and the shared domain. Every part is a
     * compile-time constant, so Java folds the whole string and inlines it into the classes that
     * read it; those classes must be recompiled after the tag changes.
     */
    public static final String BASE_URL_USER_ACCOUNT = "https://useraccountapi" + environmentTag + ".learnhub.example/";
    public static final String BASE_URL_PROMOTION = "https://promotionapi" + environmentTag + ".learnhub.example/";
    public static final String BASE_URL_META_DATA = "https://metadataapi" + environmentTag + ".learnhub.example/";
    public static final String BASE_URL_RESOURCES = "https://resourcesapi" + environmentTag + ".learnhub.example/";
    public static final String BASE_URL_MERCHANT = "https://merchantapi" + environmentTag + ".learnhub.example/";
    public static final String BASE_URL_TRANSACTION = "https://transactionapi" + environmentTag + ".learnhub.example/";
    /**
     * The pay, root and version hosts use no tag, so they stay fixed across environments.
     */
    public static final String BASE_URL_PAY = "https://payapi.learnhub.example/";
    public static final String BASE_URL = "https://www.learnhub.example/";
    public static final String BASE_URL_USER_UPDATAVERSION = "https://newapi.studyportal.example/api/";
    /**
     * The H5 hosts have no trailing slash. The three sub-path hosts repeat the host text instead
     * of building on BASE_URL_H5, so changing BASE_URL_H5 alone leaves them unchanged.
     */
    public static final String BASE_URL_H5 = "https://m.learnhub-mobile.example";
    public static final String BASE_URL_H5_TEACHER = "https://m.learnhub-mobile.example/teacher";
    public static final String BASE_URL_H5_AGENCY = "https://m.learnhub-mobile.example/agency";
    public static final String BASE_URL_H5_COURSE = "https://m.learnhub-mobile.example/course";

    /**
     * All five image bases hold the same text, so each kind can later be moved to another host
     * without touching the others or their callers.
     */
    public static final String BASE_URL_IMG_HEAD = "https://bucket.learnhub.example/";
    public static final String BASE_URL_IMG_AGENCY = "https://bucket.learnhub.example/";
    public static final String BASE_URL_IMG_COURSE = "https://bucket.learnhub.example/";
    public static final String BASE_URL_IMG_TEACHER = "https://bucket.learnhub.example/";
    public static final String BASE_URL_IMG_AGENCY2 = "https://bucket.learnhub.example/";

    /**
     * Like the H5 hosts, the share base has no trailing slash, so a path appended to it needs its
     * own leading '/'.
     */
    public static final String BASE_URL_SHARE = "https://m.learnhub.example/subPackage";



    /**
     * Always throws, so this class is reached only through its static fields; being public does
     * not make an instance possible.
     */
    public RequestApiManager() {
        throw new IllegalStateException("API常量类不可进行实例化");
    }

}
