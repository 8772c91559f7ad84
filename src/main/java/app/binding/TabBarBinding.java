/*
 * Binds an existing tab bar's six TextView labels and six FrameLayout containers to typed fields.
 * There is no inflate method, so the view tree must already exist before bind is called. bind
 * looks up the six labels, takes the root itself as tabBarLayout, then looks up the six
 * containers, and fails with the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class TabBarBinding implements ViewBinding {
  /**
   * rootView and tabBarLayout are the same LinearLayout object, because bind passes tabBarLayout
   * for both constructor arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the ids. tab1Text is found under tvTab1 and tab1Container under
   * viewTab1, and the same pattern holds up to tab 6.
   */
  @NonNull
  public final TextView tab1Text;

  @NonNull
  public final TextView tab2Text;

  @NonNull
  public final TextView tab3Text;

  @NonNull
  public final TextView tab4Text;

  @NonNull
  public final TextView tab5Text;

  @NonNull
  public final TextView tab6Text;

  @NonNull
  public final LinearLayout tabBarLayout;

  @NonNull
  public final FrameLayout tab1Container;

  @NonNull
  public final FrameLayout tab2Container;

  @NonNull
  public final FrameLayout tab3Container;

  @NonNull
  public final FrameLayout tab4Container;

  @NonNull
  public final FrameLayout tab5Container;

  @NonNull
  public final FrameLayout tab6Container;

  private TabBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tab1Text,
      @NonNull TextView tab2Text, @NonNull TextView tab3Text, @NonNull TextView tab4Text,
      @NonNull TextView tab5Text, @NonNull TextView tab6Text, @NonNull LinearLayout tabBarLayout,
      @NonNull FrameLayout tab1Container, @NonNull FrameLayout tab2Container,
      @NonNull FrameLayout tab3Container, @NonNull FrameLayout tab4Container,
      @NonNull FrameLayout tab5Container, @NonNull FrameLayout tab6Container) {
    this.rootView = rootView;
    this.tab1Text = tab1Text;
    this.tab2Text = tab2Text;
    this.tab3Text = tab3Text;
    this.tab4Text = tab4Text;
    this.tab5Text = tab5Text;
    this.tab6Text = tab6Text;
    this.tabBarLayout = tabBarLayout;
    this.tab1Container = tab1Container;
    this.tab2Container = tab2Container;
    this.tab3Container = tab3Container;
    this.tab4Container = tab4Container;
    this.tab5Container = tab5Container;
    this.tab6Container = tab6Container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tvTab1;
      TextView tab1Text = ViewBindings.findChildViewById(rootView, id);
      if (tab1Text == null) {
        break missingId;
      }

      id = R.id.tvTab2;
      TextView tab2Text = ViewBindings.findChildViewById(rootView, id);
      if (tab2Text == null) {
        break missingId;
      }

      id = R.id.tvTab3;
      TextView tab3Text = ViewBindings.findChildViewById(rootView, id);
      if (tab3Text == null) {
        break missingId;
      }

      id = R.id.tvTab4;
      TextView tab4Text = ViewBindings.findChildViewById(rootView, id);
      if (tab4Text == null) {
        break missingId;
      }

      id = R.id.tvTab5;
      TextView tab5Text = ViewBindings.findChildViewById(rootView, id);
      if (tab5Text == null) {
        break missingId;
      }

      id = R.id.tvTab6;
      TextView tab6Text = ViewBindings.findChildViewById(rootView, id);
      if (tab6Text == null) {
        break missingId;
      }

      // The root layout is also exposed as a field of its own.
      LinearLayout tabBarLayout = (LinearLayout) rootView;

      // The root cast just above runs only after all six labels were found. A root that is not a
      // LinearLayout but lacks tvTab2, for example, is reported as a missing id, not as a
      // ClassCastException.
      id = R.id.viewTab1;
      FrameLayout tab1Container = ViewBindings.findChildViewById(rootView, id);
      if (tab1Container == null) {
        break missingId;
      }

      id = R.id.viewTab2;
      FrameLayout tab2Container = ViewBindings.findChildViewById(rootView, id);
      if (tab2Container == null) {
        break missingId;
      }

      id = R.id.viewTab3;
      FrameLayout tab3Container = ViewBindings.findChildViewById(rootView, id);
      if (tab3Container == null) {
        break missingId;
      }

      id = R.id.viewTab4;
      FrameLayout tab4Container = ViewBindings.findChildViewById(rootView, id);
      if (tab4Container == null) {
        break missingId;
      }

      id = R.id.viewTab5;
      FrameLayout tab5Container = ViewBindings.findChildViewById(rootView, id);
      if (tab5Container == null) {
        break missingId;
      }

      id = R.id.viewTab6;
      FrameLayout tab6Container = ViewBindings.findChildViewById(rootView, id);
      if (tab6Container == null) {
        break missingId;
      }

      // tabBarLayout is passed twice, once as the root and once as its own field. The cast was
      // already done above, so the return needs no further cast.
      return new TabBarBinding(tabBarLayout, tab1Text, tab2Text, tab3Text, tab4Text, tab5Text,
          tab6Text, tabBarLayout, tab1Container, tab2Container, tab3Container, tab4Container,
          tab5Container, tab6Container);
    }
    // For a missing viewTab3, the message ends in the package:id/viewTab3 form that
    // getResourceName produces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
