/*
 * Wraps the layout_ai_instant_event layout, whose root must be a ConstraintLayout, and exposes its
 * single ViewPager2 child as vpItem. inflate builds the view tree and hands its root to bind,
 * which looks up that child and either returns the holder or throws an exception that names the
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;

public final class AiInstantEventBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 vpItem;

    private AiInstantEventBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final ViewPager2 vpItem) {
      this.rootView = rootView;
      this.vpItem = vpItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static AiInstantEventBinding bind(@NonNull final View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      // Breaking out of this labeled block skips the return and leaves id set to the view that was
      // not found.
      missingId: {
        id = R.id.vpItem;
        final ViewPager2 vpItem = ViewBindings.findChildViewById(rootView, id);
        if (vpItem == null) {
          break missingId;
        }

        return new AiInstantEventBinding((ConstraintLayout) rootView, vpItem);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AiInstantEventBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
      // Inflating with attachToParent false lets parent supply layout params while the call still
      // returns the layout root that bind expects; any attachment is done by hand below, and it
      // needs a non-null parent.
      final View root = inflater.inflate(R.layout.layout_ai_instant_event, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
}
