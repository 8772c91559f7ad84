/*
 * Collects the eleven named views of the activity_happygo_use_input screen layout into one holder,
 * among them the EditText etInputHappygoPoint, the btnSubmit TextView and an included header.
 * Either inflate overload builds the tree and calls bind. bind looks each view up in a fixed
 * order, turns the header's root into a HeaderTitleBarBinding, and passes everything to the
 * private constructor. A single missing view aborts the whole bind with an exception that names
 * it, so no partly filled holder is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class HappygoUseInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView HappygoPointExchangeRate;

    @NonNull
    public final TextView HappygoPointUseLowerLimit;

    @NonNull
    public final TextView HappygoPointUseUpperLimit;

    @NonNull
    public final TextView UseHappygoPointTotal;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText etInputHappygoPoint;

    /**
     * Holds a nested binding built from the included header's root View, not the View itself.
     */
    @NonNull
    public final HeaderTitleBarBinding headerBar;

    @NonNull
    public final RelativeLayout mainView;

    @NonNull
    public final View navBarBg;

    @NonNull
    public final View statusBarBg;

    @NonNull
    public final TextView tvUseHappygoPointDesc;

    /**
     * The twelve parameters are positional and six of them are TextViews, so the argument order in
     * bind must match this list exactly or fields silently point at the wrong views.
     */
    private HappygoUseInputBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final TextView HappygoPointExchangeRate,
        @NonNull final TextView HappygoPointUseLowerLimit,
        @NonNull final TextView HappygoPointUseUpperLimit,
        @NonNull final TextView UseHappygoPointTotal,
        @NonNull final TextView btnSubmit,
        @NonNull final EditText etInputHappygoPoint,
        @NonNull final HeaderTitleBarBinding headerBar,
        @NonNull final RelativeLayout mainView,
        @NonNull final View navBarBg,
        @NonNull final View statusBarBg,
        @NonNull final TextView tvUseHappygoPointDesc) {
      this.rootView = rootView;
      this.HappygoPointExchangeRate = HappygoPointExchangeRate;
      this.HappygoPointUseLowerLimit = HappygoPointUseLowerLimit;
      this.HappygoPointUseUpperLimit = HappygoPointUseUpperLimit;
      this.UseHappygoPointTotal = UseHappygoPointTotal;
      this.btnSubmit = btnSubmit;
      this.etInputHappygoPoint = etInputHappygoPoint;
      this.headerBar = headerBar;
      this.mainView = mainView;
      this.navBarBg = navBarBg;
      this.statusBarBg = statusBarBg;
      this.tvUseHappygoPointDesc = tvUseHappygoPointDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static HappygoUseInputBinding inflate(@NonNull final LayoutInflater inflater) {
      // Passes no parent and no attachment, so the inflated root carries no parent-derived layout
      // params and is returned unattached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static HappygoUseInputBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
      // attachToParent is never forwarded to the inflater. Inflating detached keeps the returned
      // View the layout root that bind requires, and the addView below performs any attachment,
      // which needs a non-null parent.
      final View root = inflater.inflate(R.layout.activity_happygo_use_input, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static HappygoUseInputBinding bind(@NonNull final View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      missingId: {
        // Worked case: if only mainView is missing, the first seven lookups and the header bind
        // succeed, id is then set to R.id.mainView, the break skips the return, and the message
        // names mainView.
        id = R.id.HappygoPointExchangeRate;
        final TextView HappygoPointExchangeRate = ViewBindings.findChildViewById(rootView, id);
        if (HappygoPointExchangeRate == null) {
          break missingId;
        }

        id = R.id.HappygoPointUseLowerLimit;
        final TextView HappygoPointUseLowerLimit = ViewBindings.findChildViewById(rootView, id);
        if (HappygoPointUseLowerLimit == null) {
          break missingId;
        }

        id = R.id.HappygoPointUseUpperLimit;
        final TextView HappygoPointUseUpperLimit = ViewBindings.findChildViewById(rootView, id);
        if (HappygoPointUseUpperLimit == null) {
          break missingId;
        }

        id = R.id.UseHappygoPointTotal;
        final TextView UseHappygoPointTotal = ViewBindings.findChildViewById(rootView, id);
        if (UseHappygoPointTotal == null) {
          break missingId;
        }

        id = R.id.btnSubmit;
        final TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
        if (btnSubmit == null) {
          break missingId;
        }

        id = R.id.etInputHappygoPoint;
        final EditText etInputHappygoPoint = ViewBindings.findChildViewById(rootView, id);
        if (etInputHappygoPoint == null) {
          break missingId;
        }

        id = R.id.headerBar;
        // The header is found as a plain View and then handed to HeaderTitleBarBinding.bind. Any
        // exception from that call is not caught here, so it propagates before the remaining
        // lookups run.
        final View headerBar = ViewBindings.findChildViewById(rootView, id);
        if (headerBar == null) {
          break missingId;
        }
        final HeaderTitleBarBinding binding_headerBar = HeaderTitleBarBinding.bind(headerBar);

        id = R.id.mainView;
        final RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
        if (mainView == null) {
          break missingId;
        }

        id = R.id.navBarBg;
        final View navBarBg = ViewBindings.findChildViewById(rootView, id);
        if (navBarBg == null) {
          break missingId;
        }

        id = R.id.statusBarBg;
        final View statusBarBg = ViewBindings.findChildViewById(rootView, id);
        if (statusBarBg == null) {
          break missingId;
        }

        id = R.id.tvUseHappygoPointDesc;
        final TextView tvUseHappygoPointDesc = ViewBindings.findChildViewById(rootView, id);
        if (tvUseHappygoPointDesc == null) {
          break missingId;
        }

        // The unchecked cast requires the layout root to be a ConstraintLayout; otherwise a
        // ClassCastException follows the eleven successful lookups.
        return new HappygoUseInputBinding((ConstraintLayout) rootView, HappygoPointExchangeRate,
            HappygoPointUseLowerLimit, HappygoPointUseUpperLimit, UseHappygoPointTotal, btnSubmit,
            etInputHappygoPoint, binding_headerBar, mainView, navBarBg, statusBarBg,
            tvUseHappygoPointDesc);
      }
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
