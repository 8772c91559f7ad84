/*
 * Gives typed access to the layout_personal_bsite_list tree: logoIcon, a titleView row with two
 * text views, the ViewPager2 vpBSite inside vpLayout, and a LinearLayout with id view_indicator.
 * inflate builds the tree, and bind resolves all seven children by id, throwing on the first
 * missing one. Only after that does the private constructor store them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.mobileapp.R;

public final class LayoutPersonalBsiteListBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView logoIcon;

  public final ConstraintLayout titleView;

  public final TextView tvBSiteTitle;

  public final TextView tvLookMore;

  /**
   * Found by the id view_indicator; the field name is its camel-case form, so search the layout
   * for the underscore spelling when renaming either one.
   */
  public final LinearLayout viewIndicator;

  public final ViewPager2 vpBSite;

  public final ConstraintLayout vpLayout;

  private LayoutPersonalBsiteListBinding(ConstraintLayout rootView,
      ImageView logoIcon, ConstraintLayout titleView,
      TextView tvBSiteTitle, TextView tvLookMore,
      LinearLayout viewIndicator, ViewPager2 vpBSite,
      ConstraintLayout vpLayout) {
    this.rootView = rootView;
    this.logoIcon = logoIcon;
    this.titleView = titleView;
    this.tvBSiteTitle = tvBSiteTitle;
    this.tvLookMore = tvLookMore;
    this.viewIndicator = viewIndicator;
    this.vpBSite = vpBSite;
    this.vpLayout = vpLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true; the root is added to it only after
   * inflation, never by the inflater.
   */
  public static LayoutPersonalBsiteListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_personal_bsite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only if all seven children exist under rootView and rootView is a ConstraintLayout.
   * The first failing lookup in declaration order, starting at logoIcon, decides the error
   * message.
   */
  public static LayoutPersonalBsiteListBinding bind(View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.logoIcon;
      ImageView logoIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.titleView;
      ConstraintLayout titleView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvBSiteTitle;
      TextView tvBSiteTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvBSiteTitle == null) {
        break missingId;
      }

      id = R.id.tvLookMore;
      TextView tvLookMore = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvLookMore == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      LinearLayout viewIndicator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewIndicator == null) {
        break missingId;
      }

      id = R.id.vpBSite;
      ViewPager2 vpBSite = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vpBSite == null) {
        break missingId;
      }

      id = R.id.vpLayout;
      ConstraintLayout vpLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (vpLayout == null) {
        break missingId;
      }

      return new LayoutPersonalBsiteListBinding((ConstraintLayout) rootView, logoIcon, titleView,
          tvBSiteTitle, tvLookMore, viewIndicator, vpBSite, vpLayout);
    }
    // For example, if the first four children exist but view_indicator does not, id was last set
    // to R.id.view_indicator and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
