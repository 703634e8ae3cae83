/*
 * Draws a web view with a one-pixel border on its left, bottom and right edges. In
 * hardware-accelerated windows before Lollipop, its first four draws go through an empty clip
 * without the border. These draws are counted in drawCount, which AgreementsListView reads through
 * needsSoftwareWorkaround.
 */
package com.dorrarex.kts.gui.wizard.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with a border around it. It includes a workaround for drawing in hardware accelerated
 * windows on Android < 5.0.
 */
public class AgreementWebView extends WebView {
    private final Paint borderPaint = new Paint();
    private int drawCount;

    public AgreementWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(0xFFD2D2D2);
    }

    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public final boolean needsSoftwareWorkaround() {
        // drawCount rises only in onDraw's workaround branch, so this turns false after four such
        // passes.
        return isPreLollipop() && isHardwareAccelerated() && drawCount < 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isPreLollipop() && canvas.isHardwareAccelerated() && needsSoftwareWorkaround()) {
            canvas.clipRect(0, 0, 0, 0);
            super.onDraw(canvas);
            drawCount++;
        }
        else {
            super.onDraw(canvas);
            // draw borders
            int w = getMeasuredWidth() - 1;
            // Subtracting one keeps the lines inside the view: a height of 100 puts the bottom
            // edge at y = 99, and w works the same way for the right edge.
            int h = getMeasuredHeight() - 1;
            canvas.drawLine(0, 0, 0, h, borderPaint);
            canvas.drawLine(0, h, w, h, borderPaint);
            canvas.drawLine(w, 0, w, h, borderPaint);
        }
    }
}
