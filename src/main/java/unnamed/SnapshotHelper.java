/*
 * Holds an off-screen bitmap and the canvas that draws into it, used to render a view as a still
 * image. ensureSnapshot has to run first, since the other methods use the bitmap or canvas it
 * creates.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

public final class SnapshotHelper {
    public final Paint paint = new Paint(7);
    Canvas canvas;
    public Bitmap snapshot;

    public final void drawViewToSnapshot(View view) {
        if (view == null) {
            throw new IllegalArgumentException("Main view must not be null");
        } else {
            // Clears the whole bitmap to transparent, then shifts by the negative scroll so the
            // view's visible part lands at the bitmap origin; restoreToCount undoes the shift.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            int saveCount = canvas.save();
            canvas.translate((float) (-view.getScrollX()), (float) (-view.getScrollY()));
            view.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public final void scaleSnapshot(int targetWidth, int targetHeight) {
        int width = snapshot.getWidth();
        int height = snapshot.getHeight();
        float scaleX = 1.0F;
        if (targetWidth != 0) {
            // Each factor shrinks by the target amount: a width of 400 with a targetWidth of 100
            // gives 0.75, while a zero target keeps 1.0.
            scaleX = ((float) width - (float) targetWidth) / (float) width;
        }

        float scaleY = 1.0F;
        if (targetHeight != 0) {
            scaleY = ((float) height - (float) targetHeight) / (float) height;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Only canvas moves to the scaled copy; snapshot still refers to the unscaled bitmap.
        canvas = new Canvas(Bitmap.createBitmap(snapshot, 0, 0, width, height, matrix, false));
    }

    /**
     * Keeps the current bitmap only while it is unrecycled and has the same size. Otherwise it
     * allocates a new RGB_565 bitmap and canvas.
     */
    public final void ensureSnapshot(int width, int height) {
        if (snapshot != null && !snapshot.isRecycled()) {
            if (snapshot.getWidth() == width && snapshot.getHeight() == height) {
                return;
            }
        }

        snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        canvas = new Canvas(snapshot);
    }
}
