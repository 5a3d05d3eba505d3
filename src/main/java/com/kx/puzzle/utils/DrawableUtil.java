/*
 * Loads drawables from resource ids with their bounds set to their minimum size, and places one on
 * a chosen side of a TextView. setCompoundDrawables draws only drawables that have bounds, which
 * is why getDrawable sets them. Each helper passes null for the other three sides, which removes
 * anything shown there.
 */
package com.kx.puzzle.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.yc.basis.entrance.MyApplication;

public class DrawableUtil {

    /**
     * 利用id获取Drawable
     */
    public static Drawable getDrawable(int id) {
        Drawable drawable = MyApplication.context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        return drawable;
    }

    /**
     * A drawable passed in directly must already have bounds, for example from getDrawable(int),
     * or it is not shown.
     */
    public static void drawableLeft(TextView textView, Drawable drawable) {
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void drawableLeft(TextView textView, int id) {
        textView.setCompoundDrawables(getDrawable(id), null, null, null);
    }

    public static void drawableTop(TextView textView, Drawable drawable) {
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public static void drawableTop(TextView textView, int id) {
        textView.setCompoundDrawables(null, getDrawable(id), null, null);
    }

    public static void drawableRight(TextView textView, Drawable drawable) {
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void drawableRight(TextView textView, int id) {
        textView.setCompoundDrawables(null, null, getDrawable(id), null);
    }

    public static void drawableBottom(TextView textView, Drawable drawable) {
        textView.setCompoundDrawables(null, null, null, drawable);
    }

    public static void drawableBottom(TextView textView, int id) {
        textView.setCompoundDrawables(null, null, null, getDrawable(id));
    }
}
