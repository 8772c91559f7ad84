package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Holds typed references to the views of the activity_login_processor layout.
 */
public final class LoginProcessorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final Button btnFacebook;

  @NonNull
  public final Button btnGoogle;

  @NonNull
  public final Button btnLine;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText editAccount;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textAlertAccount;

  @NonNull
  public final TextView textAlertPassword;

  @NonNull
  public final TextView tvPageTitle;

  private LoginProcessorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnBack,
      @NonNull Button btnFacebook, @NonNull Button btnGoogle, @NonNull Button btnLine,
      @NonNull Button btnLogin, @NonNull EditText editAccount, @NonNull EditText editPassword,
      @NonNull LinearLayout mainView, @NonNull ProgressBar progress,
      @NonNull TextView textAlertAccount, @NonNull TextView textAlertPassword,
      @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnLine = btnLine;
    this.btnLogin = btnLogin;
    this.editAccount = editAccount;
    this.editPassword = editPassword;
    this.mainView = mainView;
    this.progress = progress;
    this.textAlertAccount = textAlertAccount;
    this.textAlertPassword = textAlertPassword;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginProcessorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginProcessorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_processor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginProcessorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFacebook;
      Button btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      Button btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnLine;
      Button btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.editAccount;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      LinearLayout mainView = (LinearLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textAlertAccount;
      TextView textAlertAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAlertAccount == null) {
        break missingId;
      }

      id = R.id.textAlertPassword;
      TextView textAlertPassword = ViewBindings.findChildViewById(rootView, id);
      if (textAlertPassword == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      return new LoginProcessorBinding((LinearLayout) rootView, btnBack, btnFacebook, btnGoogle,
          btnLine, btnLogin, editAccount, editPassword, mainView, progress, textAlertAccount,
          textAlertPassword, tvPageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
