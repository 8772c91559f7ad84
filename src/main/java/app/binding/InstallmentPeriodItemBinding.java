/*
 * Gives typed access to the views of the item_installment_period layout. inflate creates the tree,
 * attaches it to a parent if asked, and calls bind. bind resolves three required children by id
 * and stores them with the root. A missing child stops bind with a NullPointerException that names
 * that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstallmentPeriodItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout iconContainer;

  @NonNull
  public final TextView textInstallmentSubtitle;

  @NonNull
  public final TextView textInstallmentTitle;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null once one
   * exists.
   */
  private InstallmentPeriodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout iconContainer, @NonNull TextView textInstallmentSubtitle,
      @NonNull TextView textInstallmentTitle) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.textInstallmentSubtitle = textInstallmentSubtitle;
    this.textInstallmentTitle = textInstallmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallmentPeriodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. attachToRoot stays false so the returned
    // view is the layout's own root, and it is added by hand when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_installment_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallmentPeriodItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was not found.
    int id;
    missingId: {
      id = R.id.iconContainer;
      ConstraintLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      // tvInstallmentSubtitle is checked before tvInstallmentTitle, so if both are missing the
      // message names the subtitle id.
      id = R.id.tvInstallmentSubtitle;
      TextView textInstallmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textInstallmentSubtitle == null) {
        break missingId;
      }

      id = R.id.tvInstallmentTitle;
      TextView textInstallmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInstallmentTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after the three lookups, so a root of
      // another type fails with ClassCastException instead of the missing-view message.
      return new InstallmentPeriodItemBinding((ConstraintLayout) rootView, iconContainer,
          textInstallmentSubtitle, textInstallmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
