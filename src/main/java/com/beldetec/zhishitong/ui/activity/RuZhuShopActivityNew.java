/*
 * Shows a merchant entry screen with two parts: a hard-coded, expandable list of service groups,
 * and four membership tiers fetched from the server. Each tier has a title, description, yearly
 * price, service-item list and buy button. initView creates the shared CommentValues lists and
 * this screen's own lists, binds views and adapters, and wires the clicks. initData uses the
 * adapters that initView creates, so initView must run first; it fills the static groups and then
 * requests the tiers. onSucceed sorts the response by tier code into adapters, text views and
 * one-entry shared lists, and the zy buy handler later reads these before opening the payment
 * screen.
 */
package com.beldetec.zhishitong.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.m7.imkfsdk.utils.ToastUtils;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;
import com.beldetec.zhishitong.http.api.EnterShopListBean;
import com.beldetec.zhishitong.http.api.EnterShopMembeanListValueBean;
import com.beldetec.zhishitong.http.exception.ResultException;
import com.beldetec.zhishitong.http.model.HttpData;
import com.beldetec.zhishitong.ui.adapter.JcListItemAdapter;
import com.beldetec.zhishitong.ui.adapter.RuzhuExpandListAdapter;
import com.beldetec.zhishitong.ui.adapter.VipListItemAdapter;
import com.beldetec.zhishitong.ui.adapter.ZyListItemAdapter;
import com.beldetec.zhishitong.utils.CommentValues;
import com.beldetec.zhishitong.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RuZhuShopActivityNew extends AppActivity {

    /**
     * Backing list for the expandable group adapter; initData fills it once with four hard-coded
     * groups.
     */
    private List<EnterShopListBean.DataBean> dataBeanList;
    //会员的集合信息
    private TextView item_text_title,item_text_content,item_text_price,item_text_buy;
    /**
     * The four TextView groups (unsuffixed, _vip, _svip, _zy) are filled in onSucceed from tier
     * codes 1, 2, 3 and 4 respectively: title, description and price; the fourth view of each
     * group is its buy button.
     */
    private TextView item_text_title_vip,item_text_content_vip,item_text_price_vip,item_text_buy_vip;
    private TextView item_text_title_svip,item_text_content_svip,item_text_price_svip,item_text_buy_svip;
    private TextView item_text_title_zy,item_text_content_zy,item_text_price_zy,item_text_buy_zy;


    // ---会员列表展示数据
    private List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> jcListItemValues;
    /**
     * Shows the service items of tier code 1; the list passed in only seeds the adapter, and
     * onSucceed replaces the content with setList.
     */
    private JcListItemAdapter jcListItemAdapter;
    private List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> vipListItemValues;
    private VipListItemAdapter vipListItemAdapter;
    private List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> svipListItemValues;
    /**
     * The svip tier reuses the VipListItemAdapter class, but with its own list and adapter
     * instance, so the two tiers never share rows.
     */
    private VipListItemAdapter svipListItemAdapter;
    private List<EnterShopMembeanListValueBean.DataBean.CustomerMembershipServiceItemsBean> zyListItemValues;
    /**
     * Shows the service items of tier code 4, in the recycler_item view.
     */
    private ZyListItemAdapter zyListItemAdapter;

    /**
     * Hosts the expandable service groups built in initData.
     */
    private RecyclerView recycler_view;

    private TextView text_person,text_jg;
    /**
     * Despite its plain name, this list is bound to the zy tier adapter, not to the jc, vip or
     * svip ones.
     */
    private RecyclerView recycler_item;
    private RecyclerView recycler_item_jc;
    private RecyclerView recycler_item_vip;
    private RecyclerView recycler_item_svip;

    private RuzhuExpandListAdapter ruzhuExpandListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ruzhu_shopnew;
    }

    @Override
    protected void initView() {
        // The shared lists are recreated on every build of this screen because onDestroy sets them
        // to null. Each tier list ends up holding at most one tier entry. The zy buy handler looks
        // up checkItemValuesList entries as decimal strings of service item ids.
        CommentValues.checkItemValuesList = new ArrayList<>();
        CommentValues.zyItemValues = new ArrayList<>();
        CommentValues.jcItemValues = new ArrayList<>();
        CommentValues.vipItemValues = new ArrayList<>();
        CommentValues.svipItemValues = new ArrayList<>();

        // These empty lists only seed the adapters below; the displayed data arrives later through
        // setList.
        dataBeanList = new ArrayList<>();

        jcListItemValues = new ArrayList<>();
        vipListItemValues = new ArrayList<>();
        svipListItemValues = new ArrayList<>();
        zyListItemValues = new ArrayList<>();

        text_person = findViewById(R.id.text_person);
        text_jg = findViewById(R.id.text_jg);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_item = findViewById(R.id.recycler_item);
        recycler_item_jc = findViewById(R.id.recycler_item_jc);
        recycler_item_vip = findViewById(R.id.recycler_item_vip);
        recycler_item_svip = findViewById(R.id.recycler_item_svip);

        item_text_title = findViewById(R.id.item_text_title);
        item_text_content = findViewById(R.id.item_text_content);
        item_text_price = findViewById(R.id.item_text_price);
        item_text_buy = findViewById(R.id.item_text_buy);

        item_text_title_vip = findViewById(R.id.item_text_title_vip);
        item_text_content_vip = findViewById(R.id.item_text_content_vip);
        item_text_price_vip = findViewById(R.id.item_text_price_vip);
        item_text_buy_vip = findViewById(R.id.item_text_buy_vip);

        item_text_title_svip = findViewById(R.id.item_text_title_svip);
        item_text_content_svip = findViewById(R.id.item_text_content_svip);
        item_text_price_svip = findViewById(R.id.item_text_price_svip);
        item_text_buy_svip = findViewById(R.id.item_text_buy_svip);

        item_text_title_zy = findViewById(R.id.item_text_title_zy);
        item_text_content_zy = findViewById(R.id.item_text_content_zy);
        item_text_price_zy = findViewById(R.id.item_text_price_zy);
        item_text_buy_zy = findViewById(R.id.item_text_buy_zy);

        //展开的列表
        ruzhuExpandListAdapter = new RuzhuExpandListAdapter(dataBeanList);
        // Row layout, and expand or collapse on the isOpen flag, are handled inside
        // RuzhuExpandListAdapter.
        recycler_view.setAdapter(ruzhuExpandListAdapter);

        //基础
        jcListItemAdapter = new JcListItemAdapter(jcListItemValues);
        recycler_item_jc.setAdapter(jcListItemAdapter);

        //vip
        vipListItemAdapter = new VipListItemAdapter(vipListItemValues);
        recycler_item_vip.setAdapter(vipListItemAdapter);

        //超级vip
        svipListItemAdapter = new VipListItemAdapter(svipListItemValues);
        recycler_item_svip.setAdapter(svipListItemAdapter);

        //专业版
        zyListItemAdapter = new ZyListItemAdapter(zyListItemValues);
        recycler_item.setAdapter(zyListItemAdapter);

        // The back image closes this screen, which triggers onDestroy and drops the shared lists.
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        text_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the person entry screen; nothing is passed along.
                startActivity(PersonEnterActivity.class);
            }
        });

        text_jg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the institution entry screen; nothing is passed along.
                startActivity(InstitutionEnterActivity.class);
            }
        });

        // Each buy button sends PaymentMemberActivity a "type" extra: "1", "2", "3" or "4",
        // matching the tier code whose views share its suffix.
        item_text_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PaymentMemberActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

        item_text_buy_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PaymentMemberActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

        item_text_buy_svip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PaymentMemberActivity.class);
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });

        item_text_buy_zy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the current selection as JSON before validating it.
                LogUtils.showMessage("list values:"+ JSONObject.toJSONString(CommentValues.checkItemValuesList));
                // With nothing selected, the handler only shows a short toast ("please choose the
                // items to purchase") and does not navigate.
                if(CommentValues.checkItemValuesList.size()>0){
                    // Walks every service item of the single zy tier entry that onSucceed stored.
                    // It reads get(0), so it relies on an entry with tier code 4 having arrived in
                    // an earlier response.
                    for(int i=0;i<CommentValues.zyItemValues.get(0).getCustomerMembershipServiceItems().size();i++){
                        // Example: selection {"12"} with item ids 12 and 15 sets isshow true on 12
                        // and false on 15. The flags are written into the shared beans themselves,
                        // so they stay set in CommentValues.zyItemValues after navigation.
                        if(CommentValues.checkItemValuesList.contains(""+CommentValues.zyItemValues.get(0).getCustomerMembershipServiceItems().get(i).getServiceItemId())){
                            CommentValues.zyItemValues.get(0).getCustomerMembershipServiceItems().get(i).setIsshow(true);
                        }else{
                            CommentValues.zyItemValues.get(0).getCustomerMembershipServiceItems().get(i).setIsshow(false);
                        }
                    }
                    // Only reached after every item's flag is updated, so the flags match the
                    // current selection when the payment screen opens.
                    Intent intent = new Intent(getActivity(), PaymentMemberActivity.class);
                    intent.putExtra("type","4");
                    startActivity(intent);
                }else{
                    ToastUtils.showShort(getActivity(),"请选择需要购买的项目");
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The group content is fixed in code: four groups with 2, 3, 2 and 2 items, each starting
        // collapsed (isOpen false). Items reuse the tierName and tierContent setters for their
        // title and body text.
        ArrayList<EnterShopListBean.DataBean.ItemBean> itemList1=new ArrayList<>();
        EnterShopListBean.DataBean.ItemBean itemBean1=new EnterShopListBean.DataBean.ItemBean();
        itemBean1.setTierName("课程包装服务");
        itemBean1.setTierContent("专业团队协助设计课程海报、宣传文案、详情页，提升课程吸引力");

        EnterShopListBean.DataBean.ItemBean itemBean2=new EnterShopListBean.DataBean.ItemBean();
        itemBean2.setTierName("学习路径规划");
        itemBean2.setTierContent("根据机构目标学员特点,定制课程章节结构、互动环节(如随堂测验、作业提交)");

        itemList1.add(itemBean1);
        itemList1.add(itemBean2);

        EnterShopListBean.DataBean dataBean1=new EnterShopListBean.DataBean();
        dataBean1.setItem(itemList1);
        dataBean1.setIsOpen(false);
        dataBean1.setTierName("课程运营支持");

        ArrayList<EnterShopListBean.DataBean.ItemBean> itemList2=new ArrayList<>();
        EnterShopListBean.DataBean.ItemBean itemBean3=new EnterShopListBean.DataBean.ItemBean();
        itemBean3.setTierName("流量扶持计划");
        itemBean3.setTierContent("为优质课程提供平台内广告位、搜索加权、终端推送等资源");

        EnterShopListBean.DataBean.ItemBean itemBean4=new EnterShopListBean.DataBean.ItemBean();
        itemBean4.setTierName("联合品牌活动");
        itemBean4.setTierContent("与机构共同举办线上讲座、打卡挑战、学员成果展,扩大品牌影响力)");

        EnterShopListBean.DataBean.ItemBean itemBean5=new EnterShopListBean.DataBean.ItemBean();
        itemBean5.setTierName("SEO优化支持");
        itemBean5.setTierContent("提供关键词策略、外链建设指导,提升课程在搜索引擎中的曝光率");
        itemList2.add(itemBean3);
        itemList2.add(itemBean4);
        itemList2.add(itemBean5);

        EnterShopListBean.DataBean dataBean2=new EnterShopListBean.DataBean();
        dataBean2.setItem(itemList2);
        dataBean2.setIsOpen(false);dataBean2.setTierName("营销推广服务");

        ArrayList<EnterShopListBean.DataBean.ItemBean> itemList3=new ArrayList<>();
        EnterShopListBean.DataBean.ItemBean itemBean6=new EnterShopListBean.DataBean.ItemBean();
        itemBean6.setTierName("高可用架构");
        itemBean6.setTierContent("平台采用分布式服务器与CDN加速,确保课程播放流畅无卡顿");

        EnterShopListBean.DataBean.ItemBean itemBean7=new EnterShopListBean.DataBean.ItemBean();
        itemBean7.setTierName("持续功能迭代");
        itemBean7.setTierContent("根据教育机构反馈，定期优化后台功能");
        itemList3.add(itemBean6);
        itemList3.add(itemBean7);
        EnterShopListBean.DataBean dataBean3=new EnterShopListBean.DataBean();
        dataBean3.setItem(itemList3);
        dataBean3.setIsOpen(false);dataBean3.setTierName("技术保障与升级");

        ArrayList<EnterShopListBean.DataBean.ItemBean> itemList4=new ArrayList<>();
        EnterShopListBean.DataBean.ItemBean itemBean8=new EnterShopListBean.DataBean.ItemBean();
        itemBean8.setTierName("新手入驻培训");
        itemBean8.setTierContent("提供平台操作指南、课程上架流程、数据分析解读等线上课程");

        EnterShopListBean.DataBean.ItemBean itemBean9=new EnterShopListBean.DataBean.ItemBean();
        itemBean9.setTierName("行业趋势报告");
        itemBean9.setTierContent("定期分享知识付费市场洞察、用户偏好分析,助力机构调整战略");
        itemList4.add(itemBean8);
        itemList4.add(itemBean9);
        EnterShopListBean.DataBean dataBean5=new EnterShopListBean.DataBean();
        dataBean5.setItem(itemList4);
        dataBean5.setIsOpen(false);dataBean5.setTierName("培训与咨询服务");

        // The insertion order here is the order shown on screen.
        dataBeanList.add(dataBean1);
        dataBeanList.add(dataBean2);
        dataBeanList.add(dataBean3);
        dataBeanList.add(dataBean5);

        // Hands the adapter the same list instance it was constructed with, now filled.
        ruzhuExpandListAdapter.setList(dataBeanList);

        // The tiers are requested only after the static groups are in place; the two parts are
        // independent.
        getMemberListValues();
    }

    /**
     * Posts to the membership list endpoint with no request fields and expects a list of tier
     * entries in the HttpData wrapper. The callback is created with this activity, and its results
     * write straight into this screen's adapters, views and the CommentValues tier lists.
     */
    private void getMemberListValues(){
        EasyHttp.post(this)
                .api(new RequestUrl("https://merchant-api.example/", "api/MerchantMembership/GetCustomerMembershipList"))
                .request(new HttpCallback<HttpData<List<EnterShopMembeanListValueBean.DataBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<EnterShopMembeanListValueBean.DataBean>> data) {
                        super.onSucceed(data);

                        // Dispatches each entry by its tier code. Codes other than 1 to 4 are
                        // skipped, and a missing code leaves that tier's views and shared list as
                        // initView left them.
                        for(int i=0;i<data.getData().size();i++){
                            if(data.getData().get(i).getTierCode() == 1){
                                LogUtils.showMessage("1:"+JSONObject.toJSONString(data.getData().get(i).getCustomerMembershipServiceItems()));

                                // Clearing before adding keeps one entry per tier. If a response
                                // holds two entries with code 1, the later one wins in the shared
                                // list, the adapter and the text views.
                                if(CommentValues.jcItemValues!=null&& CommentValues.jcItemValues.size()>0){
                                    CommentValues.jcItemValues.clear();
                                }
                                CommentValues.jcItemValues.add(data.getData().get(i));
                                jcListItemAdapter.setList(data.getData().get(i).getCustomerMembershipServiceItems());
                                item_text_title.setText(data.getData().get(i).getTierName());
                                item_text_content.setText(data.getData().get(i).getMembershipDesc());
                                // The price is shown in Java string-concatenation form followed by
                                // " 元/年" (yuan per year).
                                item_text_price.setText(data.getData().get(i).getMembershipPrice() +" 元/年");
                            }else if(data.getData().get(i).getTierCode() == 2){
                                LogUtils.showMessage("2:"+JSONObject.toJSONString(data.getData().get(i).getCustomerMembershipServiceItems()));

                                if(CommentValues.vipItemValues!=null&& CommentValues.vipItemValues.size()>0){
                                    CommentValues.vipItemValues.clear();
                                }
                                CommentValues.vipItemValues.add(data.getData().get(i));
                                vipListItemAdapter.setList(data.getData().get(i).getCustomerMembershipServiceItems());
                                item_text_title_vip.setText(data.getData().get(i).getTierName());
                                item_text_content_vip.setText(data.getData().get(i).getMembershipDesc());
                                item_text_price_vip.setText(data.getData().get(i).getMembershipPrice()+" 元/年");
                            }else if(data.getData().get(i).getTierCode() == 3){
                                LogUtils.showMessage("3:"+JSONObject.toJSONString(data.getData().get(i).getCustomerMembershipServiceItems()));

                                if(CommentValues.svipItemValues!=null&& CommentValues.svipItemValues.size()>0){
                                    CommentValues.svipItemValues.clear();
                                }
                                CommentValues.svipItemValues.add(data.getData().get(i));
                                svipListItemAdapter.setList(data.getData().get(i).getCustomerMembershipServiceItems());
                                item_text_title_svip.setText(data.getData().get(i).getTierName());
                                item_text_content_svip.setText(data.getData().get(i).getMembershipDesc());
                                item_text_price_svip.setText(data.getData().get(i).getMembershipPrice() +" 元/年");
                            }else if(data.getData().get(i).getTierCode() == 4){
                                LogUtils.showMessage("4:"+JSONObject.toJSONString(data.getData().get(i).getCustomerMembershipServiceItems()));

                                if(CommentValues.zyItemValues!=null&& CommentValues.zyItemValues.size()>0){
                                    CommentValues.zyItemValues.clear();
                                }
                                CommentValues.zyItemValues.add(data.getData().get(i));
                                zyListItemAdapter.setList(data.getData().get(i).getCustomerMembershipServiceItems());
                                item_text_title_zy.setText(data.getData().get(i).getTierName());
                                item_text_content_zy.setText(data.getData().get(i).getMembershipDesc());
                                item_text_price_zy.setText(data.getData().get(i).getMembershipPrice() +" 元/年");
                            }
                        }

                    }

                    // On failure nothing is added, so the shared tier lists stay empty and the
                    // tier views keep their layout contents.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (e instanceof ResultException) {
                            ((ResultException) e).getHttpData().getErrorMsg();
                        } else { // 其他异常
                            e.getMessage();
                        }
                    }
                });
    }

    /**
     * After super.onDestroy the shared lists are set to null rather than cleared, so any later
     * reader must expect null until initView runs again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommentValues.checkItemValuesList = null;
        CommentValues.zyItemValues = null;
        CommentValues.jcItemValues = null;
        CommentValues.vipItemValues = null;
        CommentValues.svipItemValues = null;
    }

    @Override
    public void onEvent(PostEvent event) {
        // Each event is forwarded to the base class's own event handling first.
        super.onEvent(event);

        event.msgTag.equals(MessageTag.clickItemValuesToPage2);
    }
}
