/*
 * Draws a horizontal row of step dots, with the dot for the current step drawn from a different
 * bitmap than the rest. The constructor picks small or big bitmaps from the display's width and
 * orientation, and it fixes the view's height and the width of each dot slot. Callers set the
 * count before the current step, because setCurrentStep rejects steps above the count and only
 * setCurrentStep triggers a redraw. onDraw then centers the row.
 */
package com.dorrarex.kts.gui.wizard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evvania.R;

import unnamed.DeviceCapabilities;

public class StepsCounterControl extends View
{
  private int stepsCount;

  /**
   * One-based: dot currentStep - 1 is drawn active, so 0 leaves every dot inactive.
   */
  private int currentStep;

  private final BitmapDrawable activeDot;

  private final BitmapDrawable inactiveDot;

  private final int dotWidth;

  private int dotHeight;

  public StepsCounterControl(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // In the layout editor no bitmaps are loaded, and a null activeDot makes onDraw draw nothing;
    // dotHeight stays 0.
    if (isInEditMode())
    {
      activeDot = null;
      inactiveDot = null;
      dotWidth = 0;
      return;
    }
    Resources resources = context.getResources();
    DeviceCapabilities.isLegacy();

    // small dots for portrait screens up to 599 px wide and landscape
    // screens up to 1023 px wide
    int screenType;
    Display display = ((WindowManager) getContext()
        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    int width = display.getWidth();
    // Width below height counts as portrait. For example, 480x800 gives type 0 and small dots, and
    // 1280x800 gives type 3 and big dots.
    if (width < display.getHeight())
    {
      screenType = width <= 599 ? 0 : 2;
    }
    else
    {
      screenType = width <= 1023 ? 1 : 3;
    }
    if (screenType == 1 || screenType == 0)
    {
      activeDot = (BitmapDrawable) resources
          .getDrawable(R.drawable.dot_grey_small);
      inactiveDot = (BitmapDrawable) resources
          .getDrawable(R.drawable.dot_grey_tr_small);
    }
    else
    {
      activeDot = (BitmapDrawable) resources
          .getDrawable(R.drawable.dot_grey_big);
      inactiveDot = (BitmapDrawable) resources
          .getDrawable(R.drawable.dot_grey_tr_big);
    }

    dotHeight = activeDot.getIntrinsicHeight() + getPaddingTop()
        + getPaddingBottom();

    // The 10 dp gap is converted to pixels (for example 20 px at density 2) and added to each
    // dot's slot.
    int horizontalMargin = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
    dotWidth = activeDot.getIntrinsicWidth() + horizontalMargin;
  }

  public void setStepsCount(int count)
  {
    if (count >= 0)
    {
      stepsCount = count;
    }
  }

  public void setCurrentStep(int step)
  {
    if ((step >= 0) && (step <= stepsCount))
    {
      currentStep = step;
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, dotHeight);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    if (activeDot != null)
    {
      // Example: width 300, slot 30 and 5 steps give a left bound of (300 - 150) / 2 = 75. A row
      // wider than the view is clamped to start at 0 and runs off the right edge.
      int stepLeftBound = (getMeasuredWidth() - dotWidth * stepsCount) / 2;
      if (stepLeftBound <= 0)
      {
        stepLeftBound = 0;
      }

      for (int i = 0; i < stepsCount; i++)
      {
        canvas.drawBitmap(i == currentStep - 1 ? activeDot.getBitmap()
            : inactiveDot.getBitmap(), dotWidth * i + stepLeftBound,
            getPaddingTop(), null);
      }
    }
  }
}
