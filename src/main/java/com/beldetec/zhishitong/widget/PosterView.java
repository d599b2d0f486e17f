/*
 * A custom view that inflates a course share-poster layout into itself, fills it from a PosterBean
 * and renders the whole view into a Bitmap. Child views are looked up once during construction,
 * and each of the three constructors runs init, so they exist before setData or getBitmap uses
 * them. setData stores the bean and immediately writes its image, prices, name, teacher and QR
 * code into the children. Calling getBitmap afterwards captures that content through ImageUtils.
 * Each setData call replaces mCourseInfo, so the last bean wins.
 */
package com.beldetec.zhishitong.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldetec.zhishitong.R;
import com.beldetec.zhishitong.utils.DecimalUtils;
import com.beldetec.zhishitong.utils.ImageUtils;
import com.beldetec.zhishitong.utils.LogUtils;

public class PosterView extends ConstraintLayout {
    private LinearLayoutCompat mRootView;
    private ImageView mIvCourseImg;
    private TextView mTvCourseNowPrice;
    private TextView mTvCoursePrice;
    private TextView mTvCourseName;
    private TextView mTvCourseTeacher;
    private ImageView mIvQrcode;

    private PosterBean mCourseInfo;
    private Context mContext;
    private Bitmap mQrcode;

    public PosterView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PosterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the parent attaches the layout's children directly under this
        // ConstraintLayout, which lets findViewById in initView find them.
        View.inflate(context, R.layout.share_poster, this);
        initView();
    }

    private void initView() {
        mRootView = findViewById(R.id.cl_share_root);
        // The remaining children are looked up under mRootView, so they must sit inside the
        // cl_share_root view of the layout.
        mIvCourseImg = mRootView.findViewById(R.id.iv_share_course_img);
        mTvCourseNowPrice = mRootView.findViewById(R.id.iv_share_course_price);
        mTvCoursePrice = mRootView.findViewById(R.id.iv_share_course_price_yj);
        mTvCourseName = mRootView.findViewById(R.id.tv_share_course_name);
        mTvCourseTeacher = mRootView.findViewById(R.id.iv_share_course_author);
        mIvQrcode = mRootView.findViewById(R.id.iv_share_course_qrcode);
    }

    private void initData() {
        // Without a bean, nothing is written and only an error is logged, so the views stay as the
        // layout defines them.
        if (mCourseInfo == null) {
            LogUtils.loge("创建海报失败");
            return;
        }
        if(mCourseInfo.getCourseBitmap() != null){
            mIvCourseImg.setImageBitmap(mCourseInfo.getCourseBitmap());
        }else {
            // When no course bitmap was supplied, a bundled banner image is shown instead.
            mIvCourseImg.setImageResource(R.mipmap.banner1);
        }

        double courseNowPrice = mCourseInfo.getCourseNowPrice();
        double coursePrice = mCourseInfo.getCoursePrice();


        String str1 = String.format("￥%s元", DecimalUtils.getDecimalTwoPlaces(courseNowPrice));
        String str2 = String.format("￥%s元", DecimalUtils.getDecimalTwoPlaces(coursePrice));
        // A non-positive current price, or one equal to the list price, means there is no discount
        // to show. In that case only the list price is shown and the second line is blanked. For
        // example, now 0 and list 99 show 99 alone, while now 49 and list 99 show 49 and then 99.
        if(courseNowPrice <= 0 || coursePrice == courseNowPrice){
            str1 = String.format("￥%s元", DecimalUtils.getDecimalTwoPlaces(coursePrice));
            str2 = "";
        }
        mTvCourseNowPrice.setText(str1);
        mTvCoursePrice.setText(str2);

        mTvCourseName.setText(mCourseInfo.getCourseName());
        mTvCourseTeacher.setText(mCourseInfo.getCourseTeacher());
        if(mCourseInfo.getQrcode() != null){
            mIvQrcode.setImageBitmap(mCourseInfo.getQrcode());
        }else {
            // Without a QR bitmap, an opaque white drawable (0xffffffff is ARGB white) is shown,
            // replacing whatever image the view held before.
            mIvQrcode.setImageDrawable(new ColorDrawable(0xffffffff));
        }
    }

    public int getRootWidth(){
        // The measured width is 0 until the view has gone through a measure pass.
        return mRootView.getMeasuredWidth();
    }

    public Bitmap getBitmap() {
        // The cast requires this view to have been created with an Activity context; any other
        // Context throws ClassCastException.
        Bitmap bitmap = getBitmap((Activity) mContext);
        return bitmap;
    }

    public Bitmap getBitmap(Activity activity){
       return ImageUtils.createBitmapForView(activity,this);
    }

    public void setData(PosterBean bean) {
        mCourseInfo = bean;
        initData();
    }

    /**
     * A mutable holder passed to setData. The prices default to 0 when unset, which initData
     * treats as having no current price, so only the list price is shown.
     */
    public static class PosterBean {
        private String courseImg;

        private double courseNowPrice;
        private double coursePrice;

        private String courseName;
        private String courseTeacher;
        private Bitmap qrcode;
        private Bitmap courseBitmap;

        public Bitmap getCourseBitmap() {
            return courseBitmap;
        }

        public void setCourseBitmap(Bitmap courseBitmap) {
            this.courseBitmap = courseBitmap;
        }

        public String getCourseImg() {
            return courseImg;
        }

        public void setCourseImg(String courseImg) {
            this.courseImg = courseImg;
        }

        public double getCourseNowPrice() {
            return courseNowPrice;
        }

        public void setCourseNowPrice(double courseNowPrice) {
            this.courseNowPrice = courseNowPrice;
        }

        public double getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(double coursePrice) {
            this.coursePrice = coursePrice;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseTeacher() {
            return courseTeacher;
        }

        public void setCourseTeacher(String courseTeacher) {
            this.courseTeacher = courseTeacher;
        }

        public Bitmap getQrcode() {
            return qrcode;
        }

        public void setQrcode(Bitmap qrcode) {
            this.qrcode = qrcode;
        }
    }
}
