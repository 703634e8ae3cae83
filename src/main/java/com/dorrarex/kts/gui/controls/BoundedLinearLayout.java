package com.dorrarex.kts.gui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A LinearLayout that never measures wider or taller than the bounds set on it. */
public class BoundedLinearLayout extends LinearLayout {

    /** Which of the two bounds take effect. */
    public enum ApplyType {
        ApplyWidthOnly,
        ApplyHeightOnly,
        ApplyBoth
    }

    private int maxWidth = -1;
    private int maxHeight = -1;
    private ApplyType applyType = ApplyType.ApplyBoth;

    public BoundedLinearLayout(Context context) {
        super(context);
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the largest width and height in pixels; a negative value means no bound. */
    public void setBounds(int maxWidth, int maxHeight, ApplyType applyType) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.applyType = applyType;
        requestLayout();
    }

    private static int bound(int measureSpec, int max) {
        if (max < 0) {
            return measureSpec;
        }
        int size = View.MeasureSpec.getSize(measureSpec);
        int mode = View.MeasureSpec.getMode(measureSpec);
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        }
        return size > max ? View.MeasureSpec.makeMeasureSpec(max, mode) : measureSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (applyType != ApplyType.ApplyHeightOnly) {
            widthMeasureSpec = bound(widthMeasureSpec, maxWidth);
        }
        if (applyType != ApplyType.ApplyWidthOnly) {
            heightMeasureSpec = bound(heightMeasureSpec, maxHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
