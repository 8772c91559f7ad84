/*
 * Binds a header bar whose root is a RelativeLayout with three required children. No inflate
 * method exists here, so bind must receive a view already inflated, for example one included in
 * another layout. Children are searched in a fixed order. The first one missing stops the search
 * and is named in a NullPointerException. The root is exposed both through getRoot and as
 * headerContainer.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class HeaderTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView confirmOption;

  @NonNull
  public final ImageView headerLine;

  /**
   * Same object as the private root. It is filled by a cast in bind, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView headerTitle;

  private HeaderTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView confirmOption, @NonNull ImageView headerLine,
      @NonNull RelativeLayout headerContainer, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.confirmOption = confirmOption;
    this.headerLine = headerLine;
    this.headerContainer = headerContainer;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The given view must be the RelativeLayout root of the header, not some ancestor. The searches
   * look below it, and the cast in the middle of the block requires that type.
   */
  @NonNull
  public static HeaderTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.confirm_option;
      TextView confirmOption = ViewBindings.findChildViewById(rootView, id);
      if (confirmOption == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      // Taken by cast because the root carries this id and the child search skips the root. A root
      // of another type throws ClassCastException here, before header_title is searched.
      RelativeLayout headerContainer = (RelativeLayout) rootView;

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new HeaderTitleBarBinding((RelativeLayout) rootView, btnBack, confirmOption, headerLine,
          headerContainer, headerTitle);
    }
    // Reached only by break, with id left at the lookup that returned null. For example, a header
    // lacking confirm_option reports that name, even though btnBack was already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
