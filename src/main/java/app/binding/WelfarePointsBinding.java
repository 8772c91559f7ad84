/*
 * Gathers the sixteen named views of the activity_welfare_points screen layout into one holder
 * with final, non-null fields, including a Toolbar, title and confirm TextViews, the EditText
 * input_points, two LinearLayouts and the btnSubmit TextView. Either inflate overload builds the
 * tree and passes its root to bind. bind resolves every view in a fixed order and calls the
 * private constructor only when all sixteen are present. Most field names are camelCase forms of
 * snake_case IDs, such as balanceOfPoints from balance_of_points, while IDs like btnSubmit are
 * used as they stand.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class WelfarePointsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView balanceOfPoints;

    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final Toolbar headerToolbar;

    @NonNull
    public final EditText inputPoints;

    @NonNull
    public final RelativeLayout mainView;

    @NonNull
    public final View navBarBg;

    @NonNull
    public final TextView reductionMaxDescribe;

    @NonNull
    public final TextView reductionMaxDiscount;

    @NonNull
    public final TextView reductionRate;

    @NonNull
    public final View statusBarBg;

    @NonNull
    public final LinearLayout table;

    @NonNull
    public final LinearLayout tableLimitEvent;

    @NonNull
    public final TextView toolbarConfirm;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView tvReductionRateDescribe;

    /**
     * Uses the ID name tvUseHappygoPointDesc, which HappygoUseInputBinding also uses. R.id values
     * are app-wide, but each bind searches only its own root, so the two do not collide.
     */
    @NonNull
    public final TextView tvUseHappygoPointDesc;

    /**
     * The seventeen parameters are positional and nine of them are TextViews, so a swapped pair of
     * same-typed arguments in bind would compile and silently misbind.
     */
    private WelfarePointsBinding(
        @NonNull final ConstraintLayout rootView,
        @NonNull final TextView balanceOfPoints,
        @NonNull final TextView btnSubmit,
        @NonNull final Toolbar headerToolbar,
        @NonNull final EditText inputPoints,
        @NonNull final RelativeLayout mainView,
        @NonNull final View navBarBg,
        @NonNull final TextView reductionMaxDescribe,
        @NonNull final TextView reductionMaxDiscount,
        @NonNull final TextView reductionRate,
        @NonNull final View statusBarBg,
        @NonNull final LinearLayout table,
        @NonNull final LinearLayout tableLimitEvent,
        @NonNull final TextView toolbarConfirm,
        @NonNull final TextView toolbarTitle,
        @NonNull final TextView tvReductionRateDescribe,
        @NonNull final TextView tvUseHappygoPointDesc) {
      this.rootView = rootView;
      this.balanceOfPoints = balanceOfPoints;
      this.btnSubmit = btnSubmit;
      this.headerToolbar = headerToolbar;
      this.inputPoints = inputPoints;
      this.mainView = mainView;
      this.navBarBg = navBarBg;
      this.reductionMaxDescribe = reductionMaxDescribe;
      this.reductionMaxDiscount = reductionMaxDiscount;
      this.reductionRate = reductionRate;
      this.statusBarBg = statusBarBg;
      this.table = table;
      this.tableLimitEvent = tableLimitEvent;
      this.toolbarConfirm = toolbarConfirm;
      this.toolbarTitle = toolbarTitle;
      this.tvReductionRateDescribe = tvReductionRateDescribe;
      this.tvUseHappygoPointDesc = tvUseHappygoPointDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static WelfarePointsBinding inflate(@NonNull final LayoutInflater inflater) {
      // Delegates with a null parent and no attachment, so the root gets no parent layout params
      // and is returned unattached.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static WelfarePointsBinding inflate(@NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent, final boolean attachToParent) {
      // The inflater is always told not to attach, which keeps the returned View the layout root.
      // Attachment is done by addView below, which needs a non-null parent when attachToParent is
      // true.
      final View root = inflater.inflate(R.layout.activity_welfare_points, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static WelfarePointsBinding bind(@NonNull final View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      // Lookups run in declaration order, and at the first miss the break skips the return with id
      // still set. Example: if table_limit_event is absent, eleven lookups succeed, id becomes
      // R.id.table_limit_event, and the message names that entry.
      missingId: {
        id = R.id.balance_of_points;
        // findChildViewById returns a generic type, so the cast to the declared type happens at
        // this assignment. An ID that sits on a view of another type throws ClassCastException
        // here.
        final TextView balanceOfPoints = ViewBindings.findChildViewById(rootView, id);
        if (balanceOfPoints == null) {
          break missingId;
        }

        id = R.id.btnSubmit;
        final TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
        if (btnSubmit == null) {
          break missingId;
        }

        id = R.id.header_toolbar;
        // The Toolbar is bound directly as a view, unlike the included header of
        // HappygoUseInputBinding, which is wrapped in a nested binding.
        final Toolbar headerToolbar = ViewBindings.findChildViewById(rootView, id);
        if (headerToolbar == null) {
          break missingId;
        }

        id = R.id.input_points;
        final EditText inputPoints = ViewBindings.findChildViewById(rootView, id);
        if (inputPoints == null) {
          break missingId;
        }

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

        id = R.id.reduction_max_describe;
        final TextView reductionMaxDescribe = ViewBindings.findChildViewById(rootView, id);
        if (reductionMaxDescribe == null) {
          break missingId;
        }

        id = R.id.reduction_max_discount;
        final TextView reductionMaxDiscount = ViewBindings.findChildViewById(rootView, id);
        if (reductionMaxDiscount == null) {
          break missingId;
        }

        id = R.id.reduction_rate;
        final TextView reductionRate = ViewBindings.findChildViewById(rootView, id);
        if (reductionRate == null) {
          break missingId;
        }

        id = R.id.statusBarBg;
        final View statusBarBg = ViewBindings.findChildViewById(rootView, id);
        if (statusBarBg == null) {
          break missingId;
        }

        id = R.id.table;
        final LinearLayout table = ViewBindings.findChildViewById(rootView, id);
        if (table == null) {
          break missingId;
        }

        id = R.id.table_limit_event;
        final LinearLayout tableLimitEvent = ViewBindings.findChildViewById(rootView, id);
        if (tableLimitEvent == null) {
          break missingId;
        }

        id = R.id.toolbar_confirm;
        final TextView toolbarConfirm = ViewBindings.findChildViewById(rootView, id);
        if (toolbarConfirm == null) {
          break missingId;
        }

        id = R.id.toolbar_title;
        final TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
        if (toolbarTitle == null) {
          break missingId;
        }

        id = R.id.tv_reduction_rate_describe;
        final TextView tvReductionRateDescribe = ViewBindings.findChildViewById(rootView, id);
        if (tvReductionRateDescribe == null) {
          break missingId;
        }

        id = R.id.tvUseHappygoPointDesc;
        final TextView tvUseHappygoPointDesc = ViewBindings.findChildViewById(rootView, id);
        if (tvUseHappygoPointDesc == null) {
          break missingId;
        }

        // The unchecked cast requires a ConstraintLayout root; any other root type throws
        // ClassCastException after all sixteen lookups succeed.
        return new WelfarePointsBinding((ConstraintLayout) rootView, balanceOfPoints, btnSubmit,
            headerToolbar, inputPoints, mainView, navBarBg, reductionMaxDescribe,
            reductionMaxDiscount, reductionRate, statusBarBg, table, tableLimitEvent,
            toolbarConfirm, toolbarTitle, tvReductionRateDescribe, tvUseHappygoPointDesc);
      }
      // getResourceName converts the stored integer ID into a name of the form package:id/entry,
      // which is appended to the fixed message.
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
