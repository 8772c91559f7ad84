/*
 * Shifts a dragged or swiped list item by translation and, on Lollipop and later, lifts the active
 * item above its siblings. onDraw saves the view's own elevation in a view tag the first time it
 * runs for an active item, then raises the view to one above the highest sibling. clearView puts
 * the saved elevation back, empties the tag and zeroes the translation. The tag is the only state
 * shared between the two calls, so clearView must follow onDraw for the item to drop back.
 * onSelected and onDrawOver do nothing.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.os.Build;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

class ItemTouchUIUtilImpl implements ItemTouchUIUtil {
   static final ItemTouchUIUtil INSTANCE = new ItemTouchUIUtilImpl();

   @Override
   public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float translationX, float translationY, int state, boolean active) {
      // The empty-tag check saves the elevation once per gesture; repeated frames skip it.
      // Otherwise a later frame would save the raised value as the original and lift the view
      // again. For example, with siblings at 2 and 4, the item goes to 5.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && active && view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation) == null) {
         Float previousElevation = Float.valueOf(ViewCompat.getElevation(view));
         ViewCompat.setElevation(view, 1.0F + findMaxElevation(recyclerView, view));
         view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, previousElevation);
      }

      view.setTranslationX(translationX);
      view.setTranslationY(translationY);
   }

   // highest elevation among the other children of the list
   private static float findMaxElevation(RecyclerView recyclerView, View excluded) {
      // The result starts from 0, so an empty list, or siblings that are all at or below 0, give 0
      // and the item ends at 1.
      int count = recyclerView.getChildCount();
      float maxElevation = 0.0F;

      for(int i = 0; i < count; ++i) {
         View child = recyclerView.getChildAt(i);
         if(child != excluded) {
            float elevation = ViewCompat.getElevation(child);
            if(elevation > maxElevation) {
               maxElevation = elevation;
            }
         }
      }

      return maxElevation;
   }

   @Override
   public void clearView(View view) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         Object tag = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
         // Only a Float tag is restored. The tag is emptied in every case, so the next onDraw
         // saves a fresh elevation.
         if(tag != null && tag instanceof Float) {
            ViewCompat.setElevation(view, ((Float)tag).floatValue());
         }

         view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, null);
      }

      view.setTranslationX(0.0F);
      view.setTranslationY(0.0F);
   }

   @Override
   public void onSelected(View view) {
   }

   @Override
   public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float translationX, float translationY, int state, boolean active) {
   }
}
