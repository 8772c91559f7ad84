/*
 * Wraps a card-management screen layout: header row with back button and title, action texts for
 * add, edit, delete and finish, a RecyclerView list, an empty view, a state panel and a bottom
 * drawer container. The one-argument inflate builds the layout with no parent, while the
 * three-argument form can attach it to one. Both end in bind, which checks sixteen required
 * children in a fixed order. It returns a binding exposing each of them as a final field, or
 * throws on the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fe.calroro.ui.customview.EmptyView;
import com.fe.calroro.ui.customview.StatePanel;
import com.calroro.mobileapp.R;

public final class CreditCardManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout bottomDrawerContainer;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ConstraintLayout headerRow;

  /**
   * A ConstraintLayout found by id beneath the root, so it is a separate object from the value
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * StatePanel and EmptyView are custom view classes; a view with these ids that is of another
   * class fails the implicit cast in bind.
   */
  @NonNull
  public final StatePanel statePanel;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView textAdd;

  @NonNull
  public final TextView textAddCard;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textEdit;

  @NonNull
  public final TextView textFinish;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final EmptyView viewEmpty;

  /**
   * Private; instances come only from bind, which passes a non-null value for every parameter.
   */
  private CreditCardManageBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout bottomDrawerContainer, @NonNull TextView btnBack,
      @NonNull ImageView headerLine, @NonNull ConstraintLayout headerRow,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg, @NonNull RecyclerView recycleView,
      @NonNull StatePanel statePanel, @NonNull View statusBarBg, @NonNull TextView textAdd,
      @NonNull TextView textAddCard, @NonNull TextView textDelete, @NonNull TextView textEdit,
      @NonNull TextView textFinish, @NonNull TextView textTitle, @NonNull EmptyView viewEmpty) {
    this.root = root;
    this.bottomDrawerContainer = bottomDrawerContainer;
    this.btnBack = btnBack;
    this.headerLine = headerLine;
    this.headerRow = headerRow;
    this.mainView = mainView;
    this.navBarBg = navBarBg;
    this.recycleView = recycleView;
    this.statePanel = statePanel;
    this.statusBarBg = statusBarBg;
    this.textAdd = textAdd;
    this.textAddCard = textAddCard;
    this.textDelete = textDelete;
    this.textEdit = textEdit;
    this.textFinish = textFinish;
    this.textTitle = textTitle;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Uses no parent and never attaches, so the root gets no parent-derived layout params and the
   * caller must place it itself.
   */
  @NonNull
  public static CreditCardManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCardManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout root; attaching, if
    // asked for, happens separately below.
    View root = inflater.inflate(R.layout.activity_credit_card_manage, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardManageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Sixteen lookups follow, each setting id first; if btn_back and view_empty were both
      // absent, the error would name btn_back because it is checked earlier.
      id = R.id.bottom_drawer_container;
      // findChildViewById returns a generic type, so the assignment inserts a cast; a view with
      // this id that is not a FrameLayout throws ClassCastException rather than taking the
      // missing-view path.
      FrameLayout bottomDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawerContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.headerLine;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
        break missingId;
      }

      id = R.id.header_row;
      ConstraintLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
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

      // Field names are the ids in camel case, so the id recycle_view backs the field recycleView
      // and header_row backs headerRow.
      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.statePanel;
      StatePanel statePanel = ViewBindings.findChildViewById(rootView, id);
      if (statePanel == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.text_add;
      TextView textAdd = ViewBindings.findChildViewById(rootView, id);
      if (textAdd == null) {
        break missingId;
      }

      id = R.id.text_add_card;
      TextView textAddCard = ViewBindings.findChildViewById(rootView, id);
      if (textAddCard == null) {
        break missingId;
      }

      id = R.id.text_delete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.text_edit;
      TextView textEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEdit == null) {
        break missingId;
      }

      id = R.id.text_finish;
      TextView textFinish = ViewBindings.findChildViewById(rootView, id);
      if (textFinish == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_empty;
      EmptyView viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // Arguments are positional and seven of them are TextViews, so their order must match the
      // constructor exactly; a swap would compile but wire the wrong views.
      return new CreditCardManageBinding((ConstraintLayout) rootView, bottomDrawerContainer,
          btnBack, headerLine, headerRow, mainView, navBarBg, recycleView, statePanel, statusBarBg,
          textAdd, textAddCard, textDelete, textEdit, textFinish, textTitle, viewEmpty);
    }
    // A missing view is reported as a NullPointerException that carries the full resource name of
    // its id, such as "com.calroro.mobileapp:id/btn_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
