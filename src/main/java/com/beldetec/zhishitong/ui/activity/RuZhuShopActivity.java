/*
 * Lets the user choose between individual and institution onboarding using two tabs, then opens
 * the matching entry screen. Each tab click resets both tabs to the unselected style, highlights
 * the clicked tab, and swaps the image, title and description. ruzhuType records the current
 * choice. The start button reads ruzhuType to open either PersonEnterActivity or
 * InstitutionEnterActivity, finishing this screen first so it does not stay in the back stack.
 */
package com.beldetec.zhishitong.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.app.AppActivity;
import com.beldetec.zhishitong.constants.MessageTag;
import com.beldetec.zhishitong.constants.PostEvent;

public class RuZhuShopActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ruzhu_shop;
    }

    private TextView ruzhu_tableft,ruzhu_tabright,start_enter,ruzhu_title,ruzhu_destion;
    private ImageView image_person;
    /**
     * Starts at 1 to match the left tab highlighted in initView. The start button treats any value
     * other than 1 as the institution choice.
     */
    private int ruzhuType=1;//1个人入驻  2机构入驻

    @Override
    protected void initView() {
        ruzhu_tableft = findViewById(R.id.ruzhu_tableft);
        ruzhu_tabright = findViewById(R.id.ruzhu_tabright);
        start_enter = findViewById(R.id.start_enter);
        image_person = findViewById(R.id.image_person);
        ruzhu_title = findViewById(R.id.ruzhu_title);
        ruzhu_destion = findViewById(R.id.ruzhu_destion);
        ruzhu_title.setText("个人入驻");
        ruzhu_destion.setText("适用于个人老师\n需提交实名信息与个人资质证明");
        // The initial state is built the same way as a left-tab click: reset both tabs, then
        // highlight the left one.
        setDeaultTabColor();
        ruzhu_tableft.setBackground(getDrawable(R.drawable.bg_rzshop_tabselect1));
        ruzhu_tableft.setTextColor(getColor(R.color.white));

        ruzhu_tableft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset must come before the highlight; in the other order it would wipe the
                // styling just applied to this tab.
                setDeaultTabColor();
                ruzhuType = 1;
                ruzhu_tableft.setBackground(getDrawable(R.drawable.bg_rzshop_tabselect1));
                ruzhu_tableft.setTextColor(getColor(R.color.white));
                image_person.setImageResource(R.mipmap.image_person);
                ruzhu_title.setText("个人入驻");
                ruzhu_destion.setText("适用于个人老师\n需提交实名信息与个人资质证明");
            }
        });
        ruzhu_tabright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruzhuType = 2;
                setDeaultTabColor();
                ruzhu_tabright.setBackground(getDrawable(R.drawable.bg_rzshop_tabselect2));
                ruzhu_tabright.setTextColor(getColor(R.color.white));
                image_person.setImageResource(R.mipmap.image_jigou);
                ruzhu_title.setText("机构入驻");
                ruzhu_destion.setText("适用于教育机构\n需提交营业执照与机构资质证明");
            }
        });
        start_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the value 1 opens the individual entry screen; the else branch covers the
                // institution case.
                if (ruzhuType==1){
                    finish();
                    startActivity(PersonEnterActivity.class);
                }else {
                    finish();
                    startActivity(InstitutionEnterActivity.class);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("入驻合作");
    }
    @Override
    public void onEvent(PostEvent event) {
        super.onEvent(event);
        if (event.msgTag.equals(MessageTag.clickItemValuesToPage2)){
        }
    }

    /**
     * Clears both tab backgrounds and sets both text colors to the unselected blue. Callers must
     * apply the selected style to one tab afterwards, or neither tab appears chosen.
     */
    private void setDeaultTabColor(){
        ruzhu_tableft.setBackground(null);
        ruzhu_tabright.setBackground(null);
        ruzhu_tableft.setTextColor(getColor(R.color.bule_ruzhu));
        ruzhu_tabright.setTextColor(getColor(R.color.bule_ruzhu));
    }
}
