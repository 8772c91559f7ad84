/*
 * Connects MemberCheckCalroRoPasswordActivity's annotated fields to views found under a given root
 * view and makes four of them forward clicks to onViewClicked. The constructor fills every field
 * and keeps the four clickable views so unbind can later detach their listeners. unbind clears all
 * of it and may run only once; a second call throws.
 */
package com.fe.calroro.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calroro.mobileapp.R;

/**
 * Binds views for MemberCheckCalroRoPasswordActivity and routes the four clickable views to
 * onViewClicked.
 */
public class MemberCheckCalroRoPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as already cleared.
   */
  private MemberCheckCalroRoPasswordActivity target;

  /**
   * This field and the three after it are kept only so unbind can remove the click listeners it
   * set.
   */
  private View btnCloseView;

  private View btnBackView;

  private View backButtonView;

  private View confirmButtonView;

  public MemberCheckCalroRoPasswordActivity_ViewBinding(final MemberCheckCalroRoPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with a message naming the quoted field when the id is missing
    // from source, so the layout must contain every bound id.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself on
    // the main thread. A fast double tap on confirm therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mbtnClose' and method 'onViewClicked'");
    target.mbtnClose = Utils.castView(view, R.id.btn_close, "field 'mbtnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields are plain views with no listeners, so they are not kept for unbind.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mAccountText = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'mAccountText'", TextView.class);
    target.oldTextTitle = Utils.findRequiredViewAsType(source, R.id.old_text_title, "field 'oldTextTitle'", TextView.class);
    target.oldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.old_password_edit, "field 'oldPasswordEdit'", EditText.class);
    target.confirmTitleText = Utils.findRequiredViewAsType(source, R.id.confirm_title_text, "field 'confirmTitleText'", TextView.class);
    target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'confirmPasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onViewClicked'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'onViewClicked'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be nulled first. Any later unbind then hits the null
    // check and throws.
    MemberCheckCalroRoPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mbtnClose = null;
    target.title = null;
    target.mAccountText = null;
    target.oldTextTitle = null;
    target.oldPasswordEdit = null;
    target.confirmTitleText = null;
    target.confirmPasswordEdit = null;
    target.backButton = null;
    target.confirmButton = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners once unbound.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
