/*
 * Binds the views of the activity_cvs_manage layout to typed fields, so callers can use them
 * without repeated id lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind can also be called directly on a tree inflated elsewhere. bind resolves sixteen child
 * ids in a fixed order and calls the private constructor only when every one is found, so each
 * field of an instance is non-null. A missing child stops the lookups and throws a
 * NullPointerException that names the first absent id.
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

public final class CvsManageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, the one method the ViewBinding interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomDrawerContainer;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ConstraintLayout headerRow;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final View navBarBg;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * StatePanel and EmptyView are custom views, so the views under these ids must be of those
   * classes as well as present.
   */
  @NonNull
  public final StatePanel statePanel;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView textAdd;

  @NonNull
  public final TextView textAddCvs;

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
   * Private, so bind is the only way to get an instance, and bind passes every view only after its
   * null check.
   */
  private CvsManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomDrawerContainer, @NonNull TextView btnBack,
      @NonNull ImageView headerLine, @NonNull ConstraintLayout headerRow,
      @NonNull ConstraintLayout mainView, @NonNull View navBarBg,
      @NonNull RecyclerView recycleView, @NonNull StatePanel statePanel,
      @NonNull View statusBarBg, @NonNull TextView textAdd, @NonNull TextView textAddCvs,
      @NonNull TextView textDelete, @NonNull TextView textEdit, @NonNull TextView textFinish,
      @NonNull TextView textTitle, @NonNull EmptyView viewEmpty) {
    this.rootView = rootView;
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
    this.textAddCvs = textAddCvs;
    this.textDelete = textDelete;
    this.textEdit = textEdit;
    this.textFinish = textFinish;
    this.textTitle = textTitle;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a view with no parent: the inflater gets no parent to build the root's layout
   * params from, and nothing is attached.
   */
  @NonNull
  public static CvsManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvsManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps root as the layout's own root.
    // With true, LayoutInflater would return the parent instead, and bind would search the wrong
    // tree and cast the wrong view. Passing parent still lets the inflater build the root's layout
    // params from it.
    View root = inflater.inflate(R.layout.activity_cvs_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvsManageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets every failed check jump to the shared error path, with id still
    // holding the id that was just looked up.
    missingId: {
      id = R.id.bottom_drawer_container;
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

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.statePanel;
      // The lookup result is cast to StatePanel at this assignment. A view of another type under
      // this id therefore throws ClassCastException rather than the missing-view error.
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

      id = R.id.text_add_cvs;
      TextView textAddCvs = ViewBindings.findChildViewById(rootView, id);
      if (textAddCvs == null) {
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

      // Reached only when all sixteen lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout, so a root of any other type throws ClassCastException here.
      return new CvsManageBinding((ConstraintLayout) rootView, bottomDrawerContainer, btnBack,
          headerLine, headerRow, mainView, navBarBg, recycleView, statePanel, statusBarBg, textAdd,
          textAddCvs, textDelete, textEdit, textFinish, textTitle, viewEmpty);
    }
    // getResourceName turns the numeric id into a readable name in package:type/entry form. For
    // example, if only text_delete is absent, the first eleven lookups succeed, id is left at
    // R.id.text_delete, and the message ends with id/text_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
