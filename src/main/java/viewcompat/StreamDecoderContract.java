package viewcompat;

import android.graphics.Matrix;
import android.view.View;

/**
 * The view's matrix calls that transitions use.
 */
public final class StreamDecoderContract {
    private StreamDecoderContract() {
    }

    public static void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    /** Turns the matrix from window coordinates into the view's local coordinates. */
    public static void setInverseMatrix(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    /** Turns the matrix from the view's local coordinates into window coordinates. */
    public static void setOffsetMatrix(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }
}
