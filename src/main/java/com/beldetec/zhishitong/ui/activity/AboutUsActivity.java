/*
 * Shows a fixed block of introductory text in one TextView and closes when the title bar's left
 * button is tapped. The static start methods launch it from any Context.
 */
package com.beldetec.zhishitong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.aop.CheckNet;
import com.beldetec.zhishitong.app.AppActivity;

public final class AboutUsActivity extends AppActivity {

    private TextView text;

    @CheckNet
    public static void start(Context context, String id) {
        // Delegates with a null extra, so both overloads share the same checks.
        start(context, id, null);
    }

    @CheckNet
    public static void start(Context context, String id, String extra) {
        // A null or empty id returns without launching anything.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        Intent intent = new Intent(context, AboutUsActivity.class);
        // A non-Activity context such as an Application or Service has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initView() {
        text = (TextView) findViewById(R.id.text);
        // Leading spaces indent each paragraph, and each paragraph ends with three newlines,
        // leaving two blank lines before the next.
        text.setText("     随着社会的不断进步与发展，为适应快速变化的社会环境，终身学习已成为我们日常生活中不可或缺的一部分。知视通学习平台紧跟时代步伐，专注于为广大学习者打造更加便捷、高效的在线学习体验，全方位满足其多样化的学习需求。\n" +
                "\n" +
                "\n" +
                "     知视通在线学习平台，通过课程直播与录播的灵活结合，汇聚了海量的优质教育资源，力求全面覆盖并满足各类学习者多元化、个性化的学习诉求。该平台不仅是知识的海洋，更是各领域顶尖师资的闪耀舞台。它为众多杰出教师提供了一个在线直播授课与课程推广的绝佳平台，使他们的智慧与才华得以广泛传播，照亮每一位求知者的探索之路。\n" +
                "\n" +
                "\n" +
                "     如果您渴望通过线上学习的便捷方式拓宽知识视野，知视通无疑是一个值得信赖的优质选择。对于教育领域独树一帜的精英，或深耕细作的教育机构，入驻知视通不仅让您的精品课程广泛传播，销量与品牌影响力齐升，更筑就您教育事业腾飞雄起。现知视通盛邀教学名师与教育机构，同绘蓝图，共创未来。");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        // Closing the activity returns to whatever screen started it.
        finish();
    }
}
