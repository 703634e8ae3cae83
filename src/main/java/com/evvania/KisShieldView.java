/*
 * Draws a shield-shaped gauge with a frame image on top. Under the frame it shows either a state
 * image (info, warning or error) or, once a progress value is set, an overlay image cut at the
 * fill line above a fill image, a fill-top strip and a centered percentage. Public setters change
 * progress and state, updateShield picks and decodes the bitmaps, and loadShieldBitmap starts an
 * alpha cross-fade whenever the image changes. onDraw paints the layers and advances both
 * animations by posting redraw and reset tasks 50 ms apart. A request that arrives while a fill
 * animation or fade is running is kept in pendingAction and run later through applyPendingAction.
 */
package com.evvania;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrarex.components.webfilter.StreamUtilities;
import com.evvania.kmsshared.KMSLog;

import java.io.InputStream;
import java.util.Locale;

import unnamed.ShieldAction;
import unnamed.ShieldSavedState;
import unnamed.ShieldStateAction;
import unnamed.ProgressAction;
import unnamed.ShieldViewRedrawTask;
import unnamed.ShieldViewResetTask;
import unnamed.ShieldStyleables;

public final class KisShieldView extends View {
  public static final String TAG = KisShieldView.class.getSimpleName();

  public enum ShieldState {
    Info, Warning, Error;
  }

  /**
   * Current displayed percentage, or -1 when no progress is shown and the state image is drawn
   * instead; every mode check in this class compares against -1.
   */
  public float progress = -1.0F;
  /**
   * Single slot: a newer request made during an animation or fade replaces any older one.
   */
  public ShieldAction pendingAction;
  /**
   * Shield area in view coordinates, sized by onLayout to keep the frame's aspect ratio; drawing,
   * invalidation and touch hits all use it.
   */
  private final Rect bounds = new Rect();
  private Bitmap shieldBitmap;
  private Bitmap currentBitmap;
  /**
   * Resource id of the image last passed to loadShieldBitmap; a repeat call with the same id
   * decodes nothing.
   */
  private int loadedResId;
  /**
   * Size of the last decoded state or overlay image, used as the source rectangle when slicing it.
   */
  private final Rect fullSrcRect = new Rect();
  private final Rect dstRect = new Rect();
  private final Rect srcRect = new Rect();
  private final Rect textBounds = new Rect();
  private Paint textPaint;
  /**
   * topPx and bottomPx bound the vertical band the fill travels through, derived from the percent
   * attributes in onLayout.
   */
  private int topPx;
  private float topPercent;
  private int bottomPx;
  private float bottomPercent;
  private boolean smoothAnimation;
  private ShieldViewRedrawTask animationRunnable;
  private float progressStep;
  private Handler animationHandler;
  private float scale;
  private int errorResId;
  private int warningResId;
  private int infoResId;
  private ShieldState shieldState;
  private float targetProgress = -1.0F;
  private int fillResId;
  private int fillTopResId;
  private int overlayResId;
  private Bitmap fillBitmap;
  private Bitmap fillTopBitmap;
  private boolean animating;
  /**
   * Alpha of the incoming image during a cross-fade, from 0 up to 255 in steps of 25.
   */
  private int fadeAlpha;
  private Paint fadePaint;
  private boolean fading;
  private Handler fadeHandler;
  private Runnable fadeRunnable;
  /**
   * Image being faded in; currentBitmap is the image faded out, except while transitioning, when
   * previousBitmap (the old fill image) is the source.
   */
  private Bitmap nextBitmap;
  private Bitmap previousBitmap;
  private boolean transitioning;
  /**
   * Height divided by width of the frame image.
   */
  private float aspectRatio;

  public KisShieldView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public KisShieldView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  /**
   * In progress mode only the state is stored, to be shown when progress is cleared; during an
   * animation or fade the change is queued; otherwise the state image is loaded at once. Setting
   * the current state again does nothing.
   */
  public final void setShieldState(ShieldState state) {
    if (shieldState != state) {
      if (progress != -1.0F) {
        KMSLog.a(TAG, "New shield state set: " + state);
        this.shieldState = state;
      } else if (animating || fading) {
        KMSLog.a(TAG, "Set shield action set: " + state);
        pendingAction = new ShieldStateAction(this, state);
      } else {
        KMSLog.a(TAG, "New shield state set: " + state);
        this.shieldState = state;
        // progress is -1 in this branch, so this returns false and updateShield loads the new
        // state image.
        if (!startShieldTransition()) {
          updateShield();
        }
      }
    }
  }

  public final void setProgress(float progress) {
    setProgress(progress, smoothAnimation);
  }

  /**
   * Accepts 0 to 100 inclusive. A value below the current target leaves progress mode: a running
   * fill animation is finished, then the state image is brought back or queued. A higher value
   * sets a new target; with smoothing on both here and in the view, the gauge climbs in 20 equal
   * steps, e.g. from 0 to 60 with a step of 3, one step per redraw.
   */
  public final void setProgress(float progress, boolean smooth) {
    if (progress > 100.0F || progress < 0.0F) throw new IllegalArgumentException();
    if (progress < targetProgress) {
      progressStep = 0.0F;
      scheduleAnimationStep();
      resetProgressAnimation();
    } else if (targetProgress != progress) {
      targetProgress = progress;
      if (smooth && smoothAnimation) {
        // Coming from the state image, the fill animation starts at 0.
        if (!(this.progress != -1.0F)) this.progress = 0.0F;
        progressStep = (targetProgress - this.progress) / 20.0F;
        // Takes the first step now; onDraw takes the rest through scheduleAnimationStep.
        if (!isProgressReached()) {
          this.progress += progressStep;
          animating = true;
        } else {
          this.progress = progress;
          progressStep = 0.0F;
          // With a step of 0 this only finishes an animation already running, snapping to the
          // target and posting one more redraw.
          scheduleAnimationStep();
          animating = false;
        }
      } else {
        this.progress = progress;
        progressStep = 0.0F;
      }
      // The first value after the state image loads the fill and overlay images and starts their
      // cross-fade.
      updateShield();
    }
  }

  /**
   * Queues the return to the state image as a ProgressAction of -1 while anything animates;
   * otherwise leaves progress mode right away.
   */
  public final void resetProgressAnimation() {
    if (animating || fading) {
      KMSLog.a(TAG, "Set progress action set");
      pendingAction = new ProgressAction(this, -1.0F, true);
    } else {
      startShieldTransition();
    }
  }

  /**
   * Action 0 is ACTION_DOWN and 1 is ACTION_UP; a press or release outside the shield bounds
   * returns false, so only touches on the shield reach the normal click handling. All other
   * actions go to the superclass.
   */
  public final boolean onTouchEvent(MotionEvent event) {
    boolean handled;
    switch (event.getAction()) {
      case 0: case 1:
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (!bounds.contains(x, y)) {
          handled = false;
          break;
        }
      default:
        handled = super.onTouchEvent(event);
    }

    return handled;
  }

  /**
   * Leaves progress mode if it is active and returns true. The fill image is kept as
   * previousBitmap, so updateShield does not recycle it and the cross-fade back to the state image
   * uses it as its source.
   */
  private boolean startShieldTransition() {
    boolean changed = true;
    if (progress != -1.0F) {
      transitioning = true;
      previousBitmap = fillBitmap;
      progress = -1.0F;
      targetProgress = -1.0F;
      updateShield();
    } else {
      changed = false;
    }

    return changed;
  }

  /**
   * new Handler() binds to the looper of the calling thread, where the redraw task will then run;
   * turning smoothing off drops both.
   */
  public final void setSmoothAnimation(boolean value) {
    if (value != smoothAnimation) {
      smoothAnimation = value;
      if (value) {
        animationRunnable = new ShieldViewRedrawTask(this);
        animationHandler = new Handler();
      } else {
        animationRunnable = null;
        animationHandler = null;
      }
    }
  }

  /**
   * Reads the styleable attributes by index: 0 the frame image, decoded here, 1 to 3 the info,
   * warning and error images, 4 the fill top, 5 the overlay, 6 the fill, and 7 and 8 the top and
   * bottom margins in percent.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, ShieldStyleables.ShieldView);
    for (int index = 0; index < array.getIndexCount(); ++index) {
      switch (array.getIndex(index)) {
        case 0: {
          Resources resources = context.getResources();
          InputStream inputStream = resources.openRawResource(array.getResourceId(index, 0));
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          StreamUtilities.silentClose(inputStream);
          shieldBitmap = bitmap;
          aspectRatio = (float) shieldBitmap.getHeight() / shieldBitmap.getWidth();
          break;
        }
        case 7:
          topPercent = array.getFloat(index, 0.0F);
          break;
        case 8:
          bottomPercent = array.getFloat(index, 0.0F);
          break;
        case 1:
          infoResId = array.getResourceId(index, 0);
          break;
        case 2:
          warningResId = array.getResourceId(index, 0);
          break;
        case 3:
          errorResId = array.getResourceId(index, 0);
          break;
        case 6:
          fillResId = array.getResourceId(index, 0);
          break;
        case 4:
          fillTopResId = array.getResourceId(index, 0);
          break;
        case 5:
          overlayResId = array.getResourceId(index, 0);
      }
    }
    array.recycle();
    // Each of the six image ids must be set, or construction fails with IllegalStateException.
    if (infoResId == 0
        || warningResId == 0
        || errorResId == 0
        || overlayResId == 0
        || fillResId == 0
        || fillTopResId == 0) throw new IllegalStateException("Necessary params are not set");
    textPaint = new Paint();
    // Draws the percentage in white with a one-pixel black shadow, centered on its x position.
    textPaint.setShadowLayer(1.0F, -1F, -1F, Color.BLACK);
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setColor(Color.WHITE);
    // Order matters: shieldState starts null and nothing animates yet, so the info image goes
    // straight into currentBitmap without a fade; smoothing is then turned on, creating its
    // Handler.
    setShieldState(ShieldState.Info);
    setSmoothAnimation(true);
  }

  /**
   * Brings the bitmaps in line with the mode. Without progress it loads the image for the state
   * and releases the fill images; with progress it decodes the fill pair only once and swaps the
   * shown image for the overlay. Ends by invalidating the shield area.
   */
  private void updateShield() {
    KMSLog.a(TAG, "Updating shield with state: " + shieldState);
    Resources resources = getContext().getResources();
    if (!(progress != -1.0F)) {
      int resId;
      switch (shieldState) {
        case Info:
          resId = infoResId;
          break;
        case Warning:
          resId = warningResId;
          break;
        case Error:
          resId = errorResId;
          break;
        default:
          throw new IllegalStateException();
      }
      loadShieldBitmap(resources, resId);
      if (fillBitmap != null) {
        // The fill image is kept while it is the fade source of a transition.
        if (previousBitmap != fillBitmap) fillBitmap.recycle();
        fillBitmap = null;
      }
      if (fillTopBitmap != null) {
        fillTopBitmap.recycle();
        fillTopBitmap = null;
      }
    } else {
      if (fillBitmap == null) {
        InputStream inputStream = resources.openRawResource(fillResId);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        StreamUtilities.silentClose(inputStream);
        fillBitmap = bitmap;
        inputStream = resources.openRawResource(fillTopResId);
        bitmap = BitmapFactory.decodeStream(inputStream);
        StreamUtilities.silentClose(inputStream);
        fillTopBitmap = bitmap;
        // Fades from the state image to the overlay that the fill is drawn under.
        loadShieldBitmap(resources, overlayResId);
      }
    }
    invalidate(bounds);
  }

  /**
   * Decodes the image once per new id. The first image goes straight into currentBitmap; later
   * ones become nextBitmap and start a fade from the current image, and they must match its size
   * because one source rectangle slices both.
   */
  private void loadShieldBitmap(Resources resources, int resId) {
    // A leftover incoming image from an earlier fade is released first, unless it is already the
    // current image.
    if (nextBitmap != null && nextBitmap != currentBitmap) {
      nextBitmap.recycle();
      nextBitmap = null;
    }
    if (loadedResId == resId) return;

    loadedResId = resId;
    InputStream inputStream = resources.openRawResource(resId);
    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
    StreamUtilities.silentClose(inputStream);
    fullSrcRect.left = 0;
    fullSrcRect.top = 0;
    fullSrcRect.right = bitmap.getWidth();
    fullSrcRect.bottom = bitmap.getHeight();
    if (currentBitmap == null) {
      currentBitmap = bitmap;
    } else {
      nextBitmap = bitmap;
      if (nextBitmap.getWidth() != currentBitmap.getWidth()
          || nextBitmap.getHeight() != currentBitmap.getHeight()) throw new IllegalStateException("Bitmaps must have the same size");
      // Start a cross-fade from the current bitmap to the new one
      if (!fading) {
        fading = true;
        fadeAlpha = 0;
        fadeHandler = new Handler();
        fadePaint = new Paint();
        fadeRunnable = new ShieldViewResetTask(this);
      }
    }
  }

  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (changed) {
      // Width follows the height, e.g. height 300 with aspectRatio 1.2 gives 250; in 400 available
      // pixels the offset is 75.
      int width = (int) ((bottom - top) / aspectRatio);
      int available = right - left;
      // Center the shield horizontally when there is spare room
      int offset;
      if (available > width) {
        offset = (available - width) / 2;
      } else {
        offset = 0;
      }
      bounds.set(offset, 0, width + offset, bottom - top);
      // Margins in pixels, e.g. a height of 300 with 10 percent top and 20 percent bottom gives
      // topPx 30 and bottomPx 240.
      topPx = (int) (bounds.top + topPercent * bounds.height() / 100F);
      bottomPx = (int) (bounds.bottom - bottomPercent * bounds.height() / 100F);
      // View pixels per image pixel, e.g. 300 / 600 = 0.5, used to map the fill line back to image
      // rows.
      scale = (float) bounds.height() / shieldBitmap.getHeight();
      dstRect.set(bounds);
    }
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * Called on every smooth redraw: while the target is not reached it adds one step and posts
   * another redraw in 50 ms. Once reached, a running animation is snapped to the exact target and
   * given one final redraw, after which nothing more is posted.
   */
  private void scheduleAnimationStep() {
    if (progress != -1.0F && !isProgressReached()) {
      progress += progressStep;
      animationHandler.postDelayed(animationRunnable, 50L);
    } else {
      if (animating) {
        progress = targetProgress;
        animating = false;
        animationHandler.postDelayed(animationRunnable, 50L);
      }
    }
  }

  /**
   * Draws the state or overlay image into dstRect; during a fade the old image is drawn at 255 -
   * fadeAlpha and the new one at fadeAlpha. Each drawn frame raises the alpha by 25, so a fade
   * shows 0, 25 up to 250 over eleven frames, and the last one sets 255, clears fading and posts
   * the reset task once more.
   */
  private void drawFade(Canvas canvas) {
    if (fading) {
      Bitmap fromBitmap = transitioning ? previousBitmap : currentBitmap;
      fadePaint.setAlpha(0xFF - fadeAlpha);
      canvas.drawBitmap(fromBitmap, srcRect, dstRect, fadePaint);
      fadePaint.setAlpha(fadeAlpha);
      canvas.drawBitmap(nextBitmap, srcRect, dstRect, fadePaint);
      if (fadeAlpha + 25 < 0xFF) {
        fadeAlpha += 25;
        fadeHandler.postDelayed(fadeRunnable, 50L);
      } else {
        fadeAlpha = 0xFF;
        fading = false;
        fadeHandler.postDelayed(fadeRunnable, 50L);
      }
    } else {
      canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);
    }
  }

  private boolean isProgressReached() {
    // True when there is no step, or the remaining distance is under one step, e.g. target 60,
    // progress 58.5 and step 3.
    return (progressStep == 0.0F) || (Math.abs(targetProgress - progress) < Math.abs(progressStep));
  }

  /**
   * Layers from bottom to top: the state image, or in progress mode the overlay above the fill
   * line plus the fill, fill top and percentage below it; then the frame image over the whole
   * bounds.
   */
  protected final void onDraw(Canvas canvas) {
    if (!(progress != -1.0F)) {
      srcRect.set(fullSrcRect);
      dstRect.set(bounds);
      drawFade(canvas);
    } else {
      int height = bottomPx - topPx;
      // Works out to progress / 100; e.g. with topPx 30 and bottomPx 240 the band is 210, and 50
      // percent raises the fill line by 105 to y 135.
      float percent = 1.0F - (100.0F - progress) / 100.0F;
      int top = (int) (percent * height);
      dstRect.top = bounds.top;
      dstRect.bottom = bottomPx - top;
      srcRect.set(fullSrcRect);
      srcRect.top = 0;
      // Maps the fill line to image rows, e.g. 135 / 0.5 = 270, so the overlay and the fill split
      // at the same row.
      srcRect.bottom = Math.round(dstRect.bottom / scale);
      drawFade(canvas);
      dstRect.top = dstRect.bottom;
      dstRect.bottom = bounds.height();
      srcRect.top = srcRect.bottom;
      srcRect.bottom = fullSrcRect.height();
      // Fill image from that row down to the bottom of the shield.
      canvas.drawBitmap(fillBitmap, srcRect, dstRect, null);
      // At 100 percent no fill edge is drawn; otherwise the fill-top strip sits just below the
      // fill line at its scaled height.
      if (progress != 100.0F) {
        dstRect.bottom = dstRect.top + Math.round(fillTopBitmap.getHeight() * scale);
        srcRect.top = 0;
        srcRect.bottom = fillTopBitmap.getHeight();
        canvas.drawBitmap(fillTopBitmap, srcRect, dstRect, null);
      }
      String progressStr = String.format(Locale.getDefault(), "%d%%", (int) progress);
      // Text size follows the shield width, e.g. width 250 gives 0.5 + 50 = 50.5, times an aspect
      // ratio of 1.2 gives 60.6.
      float textSize = 0.5F + (bounds.width() / 5);
      textSize *= aspectRatio;
      textPaint.setTextSize(textSize);
      textPaint.getTextBounds(progressStr, 0, progressStr.length(), textBounds);
      // Centers the text in the band below topPx, e.g. a band of 210 and text 44 tall give (210 +
      // 22) / 2 + 30 = 146 as the baseline.
      canvas.drawText(progressStr, (float) (bounds.left + bounds.width() / 2), (height + textBounds.height() / 2) / 2.0F + topPx, textPaint);
    }
    // Drawing is what advances the fill animation.
    if (smoothAnimation) scheduleAnimationStep();
    srcRect.set(0, 0, shieldBitmap.getWidth(), shieldBitmap.getHeight());
    canvas.drawBitmap(shieldBitmap, srcRect, bounds, null);
    super.onDraw(canvas);
  }

  /**
   * Wraps the superclass state with the current progress and shield state.
   */
  public final Parcelable onSaveInstanceState() {
    super.onSaveInstanceState();
    Parcelable state = super.onSaveInstanceState();
    ShieldSavedState savedState = new ShieldSavedState(state);
    ShieldSavedState.setProgress(savedState, progress);
    ShieldSavedState.setShieldState(savedState, shieldState);
    return savedState;
  }

  /**
   * Expects the object built by onSaveInstanceState. The state is applied first; a saved progress
   * of -1 means the state image was showing and is not reapplied, any other value is set without
   * animation.
   */
  public final void onRestoreInstanceState(Parcelable state) {
    ShieldSavedState savedState = (ShieldSavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    setShieldState(ShieldSavedState.getShieldState(savedState));
    if(ShieldSavedState.getProgress(savedState) != -1.0F) setProgress(ShieldSavedState.getProgress(savedState), false);
  }

  // Accessors for the redraw, reset and progress tasks, which run outside this class.

  public static boolean isAnimating(KisShieldView view) {
    return view.animating;
  }

  public static boolean isFading(KisShieldView view) {
    return view.fading;
  }

  public static boolean isTransitioning(KisShieldView view) {
    return view.transitioning;
  }

  public static Rect getBounds(KisShieldView view) {
    return view.bounds;
  }

  public static Bitmap getCurrentBitmap(KisShieldView view) {
    return view.currentBitmap;
  }

  public static void setCurrentBitmap(KisShieldView view, Bitmap bitmap) {
    view.currentBitmap = bitmap;
  }

  public static Bitmap getNextBitmap(KisShieldView view) {
    return view.nextBitmap;
  }

  public static void clearNextBitmap(KisShieldView view, Bitmap bitmap) {
    view.nextBitmap = bitmap;
  }

  public static Bitmap getPreviousBitmap(KisShieldView view) {
    return view.previousBitmap;
  }

  public static void clearPreviousBitmap(KisShieldView view, Bitmap bitmap) {
    view.previousBitmap = bitmap;
  }

  public static void clearFillBitmap(KisShieldView view, Bitmap bitmap) {
    view.fillBitmap = bitmap;
  }

  public static void clearFadeHandler(KisShieldView view, Handler handler) {
    view.fadeHandler = handler;
  }

  public static void clearFadePaint(KisShieldView view, Paint paint) {
    view.fadePaint = paint;
  }

  public static void clearFadeRunnable(KisShieldView view, Runnable runnable) {
    view.fadeRunnable = runnable;
  }

  public static void resetFadeAlpha(KisShieldView view, int alpha) {
    view.fadeAlpha = alpha;
  }

  public static void clearTransitioning(KisShieldView view, boolean transitioning) {
    view.transitioning = transitioning;
  }

  public static void clearProgress(KisShieldView view, float progress) {
    view.progress = progress;
  }

  public static void resetTargetProgress(KisShieldView view, float targetProgress) {
    view.targetProgress = targetProgress;
  }

  /** Runs the action queued while an animation or fade was running, if there is one. */
  public static void applyPendingAction(KisShieldView view) {
    ShieldAction action = view.pendingAction;
    if (action != null) {
      action.execute();
    }
  }

  /**
   * Not a pure query: it leaves progress mode when active, exactly as startShieldTransition does.
   */
  public static boolean isShieldTransitionStarted(KisShieldView view) {
    return view.startShieldTransition();
  }
}
