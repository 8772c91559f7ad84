/*
 * Binds an existing ConstraintLayout hierarchy that holds one ImageView, looked up by
 * R.id.img_setting and exposed as imgSetting. There is no inflate method, so callers pass an
 * already created view to bind, which throws naming the id if the image is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class SettingImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSetting;

  private SettingImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgSetting) {
    this.rootView = rootView;
    this.imgSetting = imgSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingImageBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_setting;
      ImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind must receive the layout's top view.
      return new SettingImageBinding((ConstraintLayout) rootView, imgSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
