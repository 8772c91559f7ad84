/*
 * Exposes the activity_message_center tree through typed fields: a fragment container, a hint area
 * with title and content text, a main layout, two background Views and a toolbar. The toolbar is
 * wrapped in its own ToolbarHeaderBinding. The one-argument inflate delegates to the
 * three-argument one, which inflates unattached, optionally attaches, and calls bind. bind
 * resolves eight children in a fixed order and either constructs the binding or throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class MessageCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is filled from the view whose id is fragmentContainerView, not an id matching the
   * field name.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout hintNotificationView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final View statusBarBg;

  /**
   * This binding wraps the view whose id is toolBarWithoutSearch; its own fields come from
   * ToolbarHeaderBinding.bind.
   */
  @NonNull
  public final ToolbarHeaderBinding toolBar;

  @NonNull
  public final TextView tvHintContent;

  @NonNull
  public final TextView tvHintTitle;

  private MessageCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull ConstraintLayout hintNotificationView, @NonNull ConstraintLayout mainView,
      @NonNull View navBarBg, @NonNull View statusBarBg, @NonNull ToolbarHeaderBinding toolBar,
      @NonNull TextView tvHintContent, @NonNull TextView tvHintTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.hintNotificationView = hintNotificationView;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.tvHintContent = tvHintContent;
    this.tvHintTitle = tvHintTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attachment, the root gets no layout params from a parent, and the
   * caller is left to place it, for example as an activity's content view.
   */
  @NonNull
  public static MessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attaching happens separately below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so the exception names the first absent view. For example,
    // if navBarBg is missing, the first three views are found and navBarBg is the id reported,
    // even if later views are missing too.
    missingId: {
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hint_notification_view;
      ConstraintLayout hintNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (hintNotificationView == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBarWithoutSearch;
      // The toolbar is fetched as a plain View because only the nested binding needs its exact
      // type.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Any exception from ToolbarHeaderBinding.bind propagates from here, before tv_hint_content
      // and tv_hint_title are checked.
      ToolbarHeaderBinding binding_toolBar = ToolbarHeaderBinding.bind(toolBar);

      id = R.id.tv_hint_content;
      TextView tvHintContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHintContent == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      // The root is cast only after all eight children resolve, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new MessageCenterBinding((ConstraintLayout) rootView, fragmentContainer,
          hintNotificationView, mainView, navBarBg, statusBarBg, binding_toolBar, tvHintContent,
          tvHintTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the last assigned id into its full package:id/entry name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
