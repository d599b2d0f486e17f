/* Stand-in for ShapeView (com.hjq.shape), which no registry here serves: builds a view's
 * background as a GradientDrawable (with selected/pressed variants in a StateListDrawable).
 * Layout XML may set it with attributes read by name from the res-auto namespace (declare them
 * in the app's attrs): shape_radius, shape_topLeftRadius, shape_topRightRadius,
 * shape_bottomLeftRadius, shape_bottomRightRadius, shape_solidColor, shape_solidPressedColor,
 * shape_solidSelectedColor, shape_strokeColor, shape_strokeSelectedColor, shape_strokeWidth. */
package com.hjq.shape.builder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShapeDrawableBuilder {

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private static final Pattern DIMEN = Pattern.compile("(-?[0-9.]+)\\s*(dip|dp|px|sp|pt|in|mm)?");

    private final View mView;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;
    private int mSolidColor = Color.TRANSPARENT;
    private Integer mSolidPressedColor;
    private Integer mSolidSelectedColor;
    private int mStrokeColor = Color.TRANSPARENT;
    private Integer mStrokeSelectedColor;
    private int mStrokeWidth;

    /** Reads the shape_* attributes and, when any is set, puts the shape into the background. */
    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        if (attrs == null) {
            return;
        }
        // Attributes are looked up by name in the res-auto namespace of the raw AttributeSet, so
        // values set only in styles or themes are not seen. ShapeView itself reads them through
        // its declared styleable with obtainStyledAttributes.
        Context context = view.getContext();
        boolean any = false;
        Float radius = readDimension(context, attrs, "shape_radius");
        if (radius != null) {
            setRadius(radius);
            any = true;
        }
        Float value = readDimension(context, attrs, "shape_topLeftRadius");
        if (value != null) {
            mTopLeftRadius = value;
            any = true;
        }
        value = readDimension(context, attrs, "shape_topRightRadius");
        if (value != null) {
            mTopRightRadius = value;
            any = true;
        }
        value = readDimension(context, attrs, "shape_bottomLeftRadius");
        if (value != null) {
            mBottomLeftRadius = value;
            any = true;
        }
        value = readDimension(context, attrs, "shape_bottomRightRadius");
        if (value != null) {
            mBottomRightRadius = value;
            any = true;
        }
        value = readDimension(context, attrs, "shape_strokeWidth");
        if (value != null) {
            mStrokeWidth = Math.round(value);
            any = true;
        }
        Integer color = readColor(context, attrs, "shape_solidColor");
        if (color != null) {
            mSolidColor = color;
            any = true;
        }
        mSolidPressedColor = readColor(context, attrs, "shape_solidPressedColor");
        mSolidSelectedColor = readColor(context, attrs, "shape_solidSelectedColor");
        color = readColor(context, attrs, "shape_strokeColor");
        if (color != null) {
            mStrokeColor = color;
            any = true;
        }
        mStrokeSelectedColor = readColor(context, attrs, "shape_strokeSelectedColor");
        any |= mSolidPressedColor != null || mSolidSelectedColor != null || mStrokeSelectedColor != null;
        if (any) {
            intoBackground();
        }
    }

    /** All four corners. */
    public ShapeDrawableBuilder setRadius(float radius) {
        mTopLeftRadius = radius;
        mTopRightRadius = radius;
        mBottomLeftRadius = radius;
        mBottomRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        mTopRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomRightRadius(float radius) {
        mBottomRightRadius = radius;
        return this;
    }

    /** Puts the shape built from the current settings into the view's background. */
    public void intoBackground() {
        Drawable normal = createShape(mSolidColor, mStrokeColor);
        if (mSolidPressedColor == null && mSolidSelectedColor == null && mStrokeSelectedColor == null) {
            mView.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        if (mSolidPressedColor != null) {
            // Only pressed and selected variants exist here. ShapeView also has colours for other
            // view states, such as disabled and focused.
            states.addState(new int[]{android.R.attr.state_pressed},
                    createShape(mSolidPressedColor, mStrokeColor));
        }
        if (mSolidSelectedColor != null || mStrokeSelectedColor != null) {
            states.addState(new int[]{android.R.attr.state_selected}, createShape(
                    mSolidSelectedColor != null ? mSolidSelectedColor : mSolidColor,
                    mStrokeSelectedColor != null ? mStrokeSelectedColor : mStrokeColor));
        }
        states.addState(new int[]{}, normal);
        mView.setBackground(states);
    }

    private GradientDrawable createShape(int solidColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // This stub always draws a rectangle with only a solid colour, a stroke and corner radii.
        // ShapeView also offers other shape types, gradient colours and shadows.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, strokeColor);
        }
        drawable.setCornerRadii(new float[]{
                mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        return drawable;
    }

    private static Float readDimension(Context context, AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        if (resId != 0) {
            return context.getResources().getDimension(resId);
        }
        String value = attrs.getAttributeValue(NS, name);
        if (value == null) {
            return null;
        }
        Matcher matcher = DIMEN.matcher(value.trim());
        if (!matcher.matches()) {
            return null;
        }
        float number = Float.parseFloat(matcher.group(1));
        String unit = matcher.group(2) == null ? "px" : matcher.group(2);
        int type;
        switch (unit) {
            case "dip":
            case "dp":
                type = TypedValue.COMPLEX_UNIT_DIP;
                break;
            case "sp":
                type = TypedValue.COMPLEX_UNIT_SP;
                break;
            case "pt":
                type = TypedValue.COMPLEX_UNIT_PT;
                break;
            case "in":
                type = TypedValue.COMPLEX_UNIT_IN;
                break;
            case "mm":
                type = TypedValue.COMPLEX_UNIT_MM;
                break;
            default:
                type = TypedValue.COMPLEX_UNIT_PX;
                break;
        }
        return TypedValue.applyDimension(type, number, context.getResources().getDisplayMetrics());
    }

    private static Integer readColor(Context context, AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(NS, name, 0);
        if (resId != 0) {
            return context.getColor(resId);
        }
        String value = attrs.getAttributeValue(NS, name);
        if (value == null || !value.startsWith("#")) {
            return null;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
