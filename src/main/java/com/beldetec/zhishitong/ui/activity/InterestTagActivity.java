/*
 * Lets the user pick course interest tags, either at first setup or when editing the profile, and
 * sends them to the server with the rest of the profile. initData seeds the selection from a
 * user-info JSON extra, or fetches the user from the server when that extra yields no bean. It
 * also requests the category tree on every start. The two responses can arrive in either order, so
 * each one marks saved tags as selected on whatever category data already exists. Tag taps rebuild
 * the selection from the adapter's select states. The commit button saves the selection locally
 * and posts an update, and in modify mode the update's success closes the page.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.HttpRequest;
import com.beldetec.zhishitong.http.IResponseCallBack;
import com.beldetec.zhishitong.http.api.CourseCategoryAllInfoBean;
import com.beldetec.zhishitong.http.api.UserInfoBean;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.InterestTagAdapter;
import com.beldetec.zhishitong.ui.adapter.InterestTagFlowAdapter;
import com.beldetec.zhishitong.utils.AppFirstConfig;
import com.beldetec.zhishitong.utils.AppSpConfig;
import com.beldetec.zhishitong.utils.JsonUtils;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InterestTagActivity extends AppActivity implements InterestTagFlowAdapter.OnFlowItemClickListener, IResponseCallBack {

    public static final HashMap<String, Object> mSelectMap = new HashMap<>();
    /**
     * Tags currently chosen. It is seeded from the saved interests, then rebuilt from scratch on
     * every tag tap, and it is sent as the Interests field of the update request.
     */
    List<CourseCategoryAllInfoBean.CategoriesBean> mSelectLists = new ArrayList<>();

    /**
     * Count shown on the commit button. It is recounted from the adapter on each tap, and it is
     * set to the saved interests' size when those are loaded.
     */
    int mInterestTagSelectNum = 0;

    /**
     * 跳转来源
     */
    private static final String INTENT_KEY_IN_PAGE_TAG = "page_tag";

    /**
     * 首次设置兴趣标签
     */
    public static final String INTENT_KEY_IN_PAGE_TAG_SET = "page_tag_set";
    /**
     * 修改用户兴趣标签
     */
    public static final String INTENT_KEY_IN_PAGE_TAG_MODIFY = "page_tag_modify";

    /**
     * 来源页面
     */
    private String mPageTag;


    /**
     * Interests already saved for the user, taken from the intent extra or from the GetUser
     * response; null when none were returned.
     */
    private List<CourseCategoryAllInfoBean.CategoriesBean> mInterests;

    /**
     * 从别的页面跳转过来的
     */
    public static final String INTENT_KEY_IN_USER_INFO = "userInfo";

    public static void start(Context context, String pageTag) {
        start(context, pageTag, null);
    }

    /**
     * Serializes the optional user bean to JSON so it travels as a string extra, while the page
     * tag chooses first-setup or modify mode. FLAG_ACTIVITY_NEW_TASK is added when the context is
     * not an Activity, as Android requires when starting an activity from such a context.
     */
    public static void start(Context context, String pageTag, UserInfoBean userInfoBean) {
        Intent intent = new Intent(context, InterestTagActivity.class);
        intent.putExtra(INTENT_KEY_IN_PAGE_TAG, pageTag);
        intent.putExtra(INTENT_KEY_IN_USER_INFO, JsonUtils.beanToJson(userInfoBean));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private RecyclerView mRv;
    /**
     * 加载出来的兴趣标签数据
     */
    private List<CourseCategoryAllInfoBean> mRvList;

    private Button mBtnCommit;
    /**
     * Mode-specific label; changeCommitBtn appends the selected count to it.
     */
    private String mBtnCommitText;

    private InterestTagAdapter mAdapterTag;

    /*修改请求服务端需要的参数*/
    private String mNickName;
    private String mHeadPic;
    private String mBirthday;
    private int mSex;
    /**
     * 首次设置标签，提交后进入首页
     */
    private boolean hasFirstSelectTag;
    private String headerPicUrl;
    /**
     * User returned by the GetUser request, which is only made when the intent extra yielded no
     * bean.
     */
    private UserInfoBean mUserInfoData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interest_tag;
    }

    @Override
    protected void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv_interest_tag);
        mBtnCommit = (Button) findViewById(R.id.btn_interest_tag_commit);
    }

    @Override
    protected void initData() {

        // Any tag other than the first-setup one, including a missing tag, selects modify mode.
        mPageTag = getString(INTENT_KEY_IN_PAGE_TAG);
        if (INTENT_KEY_IN_PAGE_TAG_SET.equals(mPageTag)) {
            //首次设置兴趣标签
            mBtnCommitText = "开启首页";
            hasFirstSelectTag = true;
        } else {
            mBtnCommitText = "确认修改";
            hasFirstSelectTag = false;
        }

        //来源页面数据缓存
        String jsonData = getString(INTENT_KEY_IN_USER_INFO);
        // When this yields null, the user is fetched from the server below instead of being read
        // from the extra.
        UserInfoBean userInfoBean = JsonUtils.jsonToBean(jsonData, UserInfoBean.class);
        LogUtils.showMessage("缓存信息：" + JSONObject.toJSONString(userInfoBean));

        AppFirstConfig.getInterestTag();

        if (userInfoBean != null) {
            /*修改请求服务端需要的参数*/
            mNickName = userInfoBean.getNickName();
            mHeadPic = userInfoBean.getHeadPic();
            mBirthday = userInfoBean.getBirthday();
            mSex = userInfoBean.getSex();
            mInterests = userInfoBean.getInterests();
            LogUtils.showMessage("用户已经选择的标签：" + JSONObject.toJSONString(mInterests));
            // Saved tags pre-fill the selection, so the category response can mark them and a
            // commit without changes resends them.
            if (mInterests != null) {
                mSelectLists.addAll(mInterests);
                mInterestTagSelectNum = mInterests.size();
            }
        } else {
            LogUtils.showMessage("缓存信息null 需要重新获取服务端数据");
            requestUserInfo();
        }

        // The adapter starts empty and is filled when the category response arrives.
        mRvList = new ArrayList<>();
        mAdapterTag = new InterestTagAdapter(mRvList, this);
        mRv.setAdapter(mAdapterTag);

        requestCategoryData();


        // Hidden until changeCommitBtn runs, after the categories load or after a tag is tapped.
        mBtnCommit.setVisibility(View.INVISIBLE);

        setOnClickListener(mBtnCommit);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnCommit) {
            //将选择的标签存储到本地
            LogUtils.loge("将选择的标签存储到本地-mSelectData：" + mSelectLists.toString() + "\nmSelectData:" + mSelectLists.size());
            // The selection is written locally only when non-empty, so an empty selection leaves
            // the stored tags unchanged.
            if (mSelectLists.size() > 0) {
                AppFirstConfig.setInterestTag(mSelectLists.toString());
            }
            // First setup goes straight to the home page without waiting for the update response.
            // Modify mode stays open until the update's success callback closes it, and it sends
            // nothing when no tag is selected.
            if (hasFirstSelectTag) {
                requestUpdateUserInfo();
                HomeActivity.start(getContext());
                finish();
            } else {
                if (!(mSelectLists.size() < 1)) {
                    requestUpdateUserInfo();
                }
            }
        }
    }

    /**
     * 选择标签的点击回调
     */
    @Override
    public void onFlowItemClick(BaseQuickAdapter<?, ?> adapter, int parentAdapterPosition, int flowAdapterPosition) {
        // Instead of toggling one entry, recounts every item in every group whose select state is
        // 1, so the selection matches what the adapter shows. For example, two marked tags in one
        // group and one in another give a count of 3. Each group's category list must be non-null.
        if (adapter == mAdapterTag) {
            List<CourseCategoryAllInfoBean> parentAdapterData = mAdapterTag.getData();
            LogUtils.loge("parentAdapterData:" + parentAdapterData, true);
            mInterestTagSelectNum = 0;
            mSelectLists.clear();
            for (int i = 0; i < parentAdapterData.size(); i++) {
                List<CourseCategoryAllInfoBean.CategoriesBean> twoLists = parentAdapterData.get(i).getCategories();
                for (int j = 0; j < twoLists.size(); j++) {

                    if (twoLists.get(j).getSelectState() == 1) { //选中
                        mInterestTagSelectNum++;
                        mSelectLists.add(twoLists.get(j));
                    }
                }
            }
            LogUtils.loge("选择的标签个数-selectNum：" + mInterestTagSelectNum + "\nmSelectMap:" + mSelectMap.size());
            changeCommitBtn();
            LogUtils.loge("选择的标签-mSelectData：" + mSelectLists.toString() + "\nmSelectData:" + mSelectLists.size());
        }
    }

    /**
     * 刷新commit button
     */
    private void changeCommitBtn() {
        // The button is disabled when nothing is selected. For example, three selections in
        // first-setup mode read 开启首页（已选3个）.
        mBtnCommit.setEnabled(mInterestTagSelectNum > 0);
        mBtnCommit.setText(mBtnCommitText + "（已选" + mInterestTagSelectNum + "个）");
        mBtnCommit.setVisibility(View.VISIBLE);
    }


    private void requestCategoryData() {
        // The response comes back through onSuccess or onFail, keyed by the URL string passed as
        // the last argument.
        HttpRequest.getCourseCategory(this, "0", this, this, "api/CourseCategory/GetCourseCategory");
    }

    public void requestUserInfo() {

        AppSpConfig.getString("client_id");
        AppSpConfig.getString("token");
        AppSpConfig.getClintIp();
        HttpRequest.getUserInfo(this, this, this, "api/UserAccount/GetUser");
    }

    private void requestUpdateUserInfo() {
        // No request is sent with an empty selection, so the server's saved interests are never
        // cleared from this page.
        if (!(mSelectLists.size() < 1)) {
            Map<String, Object> params = new HashMap<>();
            params.put("NickName", mNickName);
            params.put("HeadPic", mHeadPic);
            params.put("Birthday", mBirthday);
            params.put("Sex", mSex);
            // The whole profile is sent with the new interests, using the values from the intent
            // extra or from the GetUser response.
            params.put("Interests", mSelectLists);
            String jsonParams = JsonUtils.mapToJson(params);
            LogUtils.showMessage("更新兴趣标签 - jsonParams:" + jsonParams);
            HttpRequest.updateUserAll(this, jsonParams, this, this, "api/UserAccount/UpdateUser");
        }
    }

    @Override
    public void onSuccess(String key, Object result) {
        switch (key) {
            case "api/CourseCategory/GetCourseCategory": {
                HttpData<List<CourseCategoryAllInfoBean>> httpData = (HttpData<List<CourseCategoryAllInfoBean>>) result;
                LogUtils.showMessage("分类数据：" + JSONObject.toJSONString(httpData));
                if (httpData == null) {
                    return;
                }
                List<CourseCategoryAllInfoBean> list = httpData.getData();
                if (list == null) {
                    return;
                }
                //分类的数据源
                mRvList.clear();
                // Flattens each top-level group into its own category list: first a copied entry
                // for the group itself, then its second-level items, then copies of their
                // third-level children. For example, a group with two second-level items holding 3
                // and 2 children ends with 1 + 2 + 5 = 8 entries. The group's list is extended in
                // place, and every second-level item must have a non-null child list.
                for (int i = 0; i < list.size(); i++) {
                    CourseCategoryAllInfoBean data = list.get(i);
                    //获取第一级目录
                    CourseCategoryAllInfoBean.CategoriesBean bean = new CourseCategoryAllInfoBean.CategoriesBean();
                    bean.setCategoryId(data.getCategoryId());
                    bean.setCategoryName(data.getCategoryName());
                    List<CourseCategoryAllInfoBean.CategoriesBean> firstCategories = new ArrayList<>();
                    firstCategories.add(bean);

                    List<CourseCategoryAllInfoBean.CategoriesBean> secondCategories = data.getCategories();
                    //获取第三级目录
                    List<CourseCategoryAllInfoBean.CategoriesBean> thirdCategories = new ArrayList<>();
                    for (int j = 0; j < secondCategories.size(); j++) {
                        CourseCategoryAllInfoBean.CategoriesBean twoBean = secondCategories.get(j);
                        for (int k = 0; k < twoBean.getCategories().size(); k++) {
                            CourseCategoryAllInfoBean.CategoriesBean bean1 = new CourseCategoryAllInfoBean.CategoriesBean();
                            bean1.setCategoryId(twoBean.getCategories().get(k).getCategoryId());
                            bean1.setCategoryName(twoBean.getCategories().get(k).getCategoryName());
                            thirdCategories.add(bean1);
                        }
                    }
                    // Third-level copies carry only the id and the name, and they are appended
                    // after all second-level items.
                    for (int j = 0; j < thirdCategories.size(); j++) {
                        secondCategories.add(thirdCategories.get(j));
                    }
                    LogUtils.showMessage("加入三级目录后的二级目录数组：" + JSONObject.toJSONString(secondCategories));

                    for (int j = 0; j < firstCategories.size(); j++) {
                        // Inserting at index 0 puts the top-level entry ahead of its children.
                        secondCategories.add(0, firstCategories.get(j));
                    }
                    LogUtils.showMessage("加入一级目录后的二级目录数组：" + JSONObject.toJSONString(secondCategories));

                    // Marks entries whose id matches a selected tag. When user data arrived first,
                    // this restores the saved picks; otherwise the GetUser branch marks them.
                    for (int j = 0; j < secondCategories.size(); j++) {
                        CourseCategoryAllInfoBean.CategoriesBean twoBean = secondCategories.get(j);
                        if (mSelectLists != null) {
                            for (CourseCategoryAllInfoBean.CategoriesBean matchBean : mSelectLists) {
                                if (matchBean.getCategoryId() == twoBean.getCategoryId()) {
                                    twoBean.setSelectState(1);
                                }
                            }
                        }
                    }
                    mRvList.add(data);

                }
                mAdapterTag.setList(mRvList);
                // Shows the button with the count of saved interests even before any tap.
                changeCommitBtn();
                break;
            }
            case "api/UserAccount/GetUser":/*获取用户信息*/ {
                // These fields fill the profile values that the update request sends back to the
                // server.
                mUserInfoData = ((HttpData<UserInfoBean>) result).getData();

                /*修改请求服务端需要的参数*/
                mNickName = mUserInfoData.getNickName();
                mBirthday = mUserInfoData.getBirthday();
                mSex = mUserInfoData.getSex();
                mHeadPic = mUserInfoData.getHeadPic();

                AppSpConfig.setString("mobile", mUserInfoData.getMobile());

                mInterests = mUserInfoData.getInterests();

                LogUtils.showMessage("用户已经选择的标签：" + JSONObject.toJSONString(mInterests));
                if (mInterests != null) {
                    mSelectLists.addAll(mInterests);
                    mInterestTagSelectNum = mInterests.size();
                    // Categories may already be shown; mark the saved tags on them too.
                    if (mRvList != null && !mRvList.isEmpty()) {
                        for (CourseCategoryAllInfoBean group : mRvList) {
                            for (CourseCategoryAllInfoBean.CategoriesBean item : group.getCategories()) {
                                for (CourseCategoryAllInfoBean.CategoriesBean matchBean : mInterests) {
                                    if (matchBean.getCategoryId() == item.getCategoryId()) {
                                        item.setSelectState(1);
                                    }
                                }
                            }
                        }
                        mAdapterTag.notifyDataSetChanged();
                        changeCommitBtn();
                    }
                }
                break;
            }
            // Posts the refresh event and closes the page; onDestroy then posts the same event
            // again.
            case "api/UserAccount/UpdateUser": {
                toast("修改成功");
                EventBus.getDefault().post(new PostEvent("", MessageTag.minePageShouldRefresh));
                finish();
            }
        }
    }

    @Override
    public void onFail(String key, Object result) {
        // GetUser failures fall through without handling, so the profile fields stay unset.
        switch (key) {
            case "api/CourseCategory/GetCourseCategory":/*获取分类失败关闭页面*/
                toast(result);
                finish();
                break;
            case "api/UserAccount/UpdateUser":/*提交修改失败吐司提示*/
                toast(result);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //不管哪里进来都发送一条修改消息给刷新界面
        //我的页面刷新
        EventBus.getDefault().post(new PostEvent("", MessageTag.minePageShouldRefresh));
    }
}
