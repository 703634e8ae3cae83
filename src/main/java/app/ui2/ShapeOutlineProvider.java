package app.ui2;

import H2.j_2;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
   public final Rect outlineRect = new Rect();
   public final ShapeableImageView view;

   public ShapeOutlineProvider(ShapeableImageView view) {
      this.view = view;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      ShapeableImageView imageView = this.view;
      if (imageView.l != null) {
         if (imageView.k == null) {
            imageView.k = new j_2(imageView.l);
         }

         imageView.e.round(this.outlineRect);
         imageView.k.setBounds(this.outlineRect);
         imageView.k.getOutline(outline);
      }
   }
}
