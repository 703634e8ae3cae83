/*
 * Supplies the outline for a ShapeableImageView from its ShapeAppearanceModel, so outline-based
 * drawing follows the view's shape inside its padding.
 */
package app.ui2;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   public final Rect outlineRect = new Rect();
   public final ShapeableImageView view;
   /**
    * Built from the model seen on the first getOutline call that has a non-null model. After that
    * it is reused and only given new bounds.
    */
   public MaterialShapeDrawable shadowDrawable;

   public ShapeOutlineProvider(ShapeableImageView view) {
      this.view = view;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      ShapeableImageView imageView = this.view;
      ShapeAppearanceModel model = imageView.getShapeAppearanceModel();
      // With no shape model, the outline is left untouched.
      if (model != null) {
         if (this.shadowDrawable == null) {
            this.shadowDrawable = new MaterialShapeDrawable(model);
         }

         // The content area inside the padding, as the image is drawn there.
         this.outlineRect.set(imageView.getPaddingLeft(), imageView.getPaddingTop(),
                 imageView.getWidth() - imageView.getPaddingRight(), imageView.getHeight() - imageView.getPaddingBottom());
         this.shadowDrawable.setBounds(this.outlineRect);
         this.shadowDrawable.getOutline(outline);
      }
   }
}
