/*
 * Binds the activity_more layout: the root ConstraintLayout, many directly typed child views such
 * as table rows, text views and a radio group with two buttons, and two nested bindings. Those
 * nested bindings, ExtraFeatureBinding and NaviBarBinding, are built from the children with IDs
 * view_extra_feature and view_navi_bar. inflate creates the view tree and passes its root to bind,
 * or bind can be applied to a root inflated elsewhere. bind looks up every required ID in a fixed
 * order and returns a binding only if all are found; otherwise it throws naming the first missing
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * Instances come only from bind, since the constructor is private; both inflate overloads end by
 * calling bind.
 */
public final class MoreBinding implements ViewBinding {

    /**
     * Top view of the inflated layout and the value getRoot returns; settingsRoot holds the same
     * object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Original ID: app_version
     */
    @NonNull
    public final TableRow appVersion;

    /**
     * Original ID: beta_feature_layout
     */
    @NonNull
    public final TableRow betaFeatureLayout;

    /**
     * Original ID: betaTitle
     */
    @NonNull
    public final TextView betaTitle;

    /**
     * Original ID: btnBack
     */
    @NonNull
    public final TextView btnBack;

    /**
     * Original ID: headerRow
     */
    @NonNull
    public final RelativeLayout headerRow;

    /**
     * Original ID: mainView
     */
    @NonNull
    public final ConstraintLayout mainView;

    /**
     * Original ID: navBarBg
     */
    @NonNull
    public final View navBarBg;

    /**
     * Original ID: new_version
     */
    @NonNull
    public final TextView newVersion;

    /**
     * Original ID: radioButton2
     */
    @NonNull
    public final RadioButton radioButton2;

    /**
     * Original ID: radioButton3
     */
    @NonNull
    public final RadioButton radioButton3;

    /**
     * Original ID: rgSpanSize
     */
    @NonNull
    public final RadioGroup rgSpanSize;

    /**
     * Unlike mainView, which is a child found by its own ID, settingsRoot is the root cast to
     * ConstraintLayout, so it equals rootView.
     */
    @NonNull
    public final ConstraintLayout settingsRoot;

    /**
     * Original ID: statusBarBg
     */
    @NonNull
    public final View statusBarBg;

    /**
     * Original ID: text_service_terms
     */
    @NonNull
    public final TextView textServiceTerms;

    /**
     * Original ID: tvLog
     */
    @NonNull
    public final TextView tvLog;

    /**
     * Original ID: tvNewVersion
     */
    @NonNull
    public final TextView tvNewVersion;

    /**
     * Original ID: tvNewVersionTab
     */
    @NonNull
    public final TableRow tvNewVersionTab;

    /**
     * Original ID: tvPrivacyRule
     */
    @NonNull
    public final TextView tvPrivacyRule;

    /**
     * Original ID: tvPseudoId
     */
    @NonNull
    public final TextView tvPseudoId;

    /**
     * Original ID: tvShoppingRule
     */
    @NonNull
    public final TextView tvShoppingRule;

    /**
     * Original ID: tv_span_size
     */
    @NonNull
    public final TextView tvSpanSize;

    /**
     * Original ID: tvTitle
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Original ID: tvTitleLog
     */
    @NonNull
    public final TableRow tvTitleLog;

    /**
     * Original ID: tvTitlePseudoId
     */
    @NonNull
    public final TableRow tvTitlePseudoId;

    /**
     * Original ID: tvVersion
     */
    @NonNull
    public final TextView tvVersion;

    /**
     * Original ID: vectorSetting
     */
    @NonNull
    public final ConstraintLayout vectorSetting;

    /**
     * Original ID: view_base_line
     */
    @NonNull
    public final View viewBaseLine;

    /**
     * Original ID: view_extra_feature
     */
    @NonNull
    public final ExtraFeatureBinding viewExtraFeature;

    /**
     * Original ID: view_navi_bar
     */
    @NonNull
    public final NaviBarBinding viewNaviBar;

    /**
     * Stores each argument unchanged. The two nested bindings arrive already built, so this object
     * keeps bindings for the view_extra_feature and view_navi_bar subtrees rather than the raw
     * views.
     */
    private MoreBinding(@NonNull ConstraintLayout rootView, @NonNull TableRow appVersion,
            @NonNull TableRow betaFeatureLayout, @NonNull TextView betaTitle,
            @NonNull TextView btnBack, @NonNull RelativeLayout headerRow,
            @NonNull ConstraintLayout mainView, @NonNull View navBarBg,
            @NonNull TextView newVersion, @NonNull RadioButton radioButton2,
            @NonNull RadioButton radioButton3, @NonNull RadioGroup rgSpanSize,
            @NonNull ConstraintLayout settingsRoot, @NonNull View statusBarBg,
            @NonNull TextView textServiceTerms, @NonNull TextView tvLog,
            @NonNull TextView tvNewVersion, @NonNull TableRow tvNewVersionTab,
            @NonNull TextView tvPrivacyRule, @NonNull TextView tvPseudoId,
            @NonNull TextView tvShoppingRule, @NonNull TextView tvSpanSize,
            @NonNull TextView tvTitle, @NonNull TableRow tvTitleLog,
            @NonNull TableRow tvTitlePseudoId, @NonNull TextView tvVersion,
            @NonNull ConstraintLayout vectorSetting, @NonNull View viewBaseLine,
            @NonNull ExtraFeatureBinding viewExtraFeature, @NonNull NaviBarBinding viewNaviBar) {
        this.rootView = rootView;
        this.appVersion = appVersion;
        this.betaFeatureLayout = betaFeatureLayout;
        this.betaTitle = betaTitle;
        this.btnBack = btnBack;
        this.headerRow = headerRow;
        this.mainView = mainView;
        this.navBarBg = navBarBg;
        this.newVersion = newVersion;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.rgSpanSize = rgSpanSize;
        this.settingsRoot = settingsRoot;
        this.statusBarBg = statusBarBg;
        this.textServiceTerms = textServiceTerms;
        this.tvLog = tvLog;
        this.tvNewVersion = tvNewVersion;
        this.tvNewVersionTab = tvNewVersionTab;
        this.tvPrivacyRule = tvPrivacyRule;
        this.tvPseudoId = tvPseudoId;
        this.tvShoppingRule = tvShoppingRule;
        this.tvSpanSize = tvSpanSize;
        this.tvTitle = tvTitle;
        this.tvTitleLog = tvTitleLog;
        this.tvTitlePseudoId = tvTitlePseudoId;
        this.tvVersion = tvVersion;
        this.vectorSetting = vectorSetting;
        this.viewBaseLine = viewBaseLine;
        this.viewExtraFeature = viewExtraFeature;
        this.viewNaviBar = viewNaviBar;
    }

    /**
     * Narrows the ViewBinding return type so callers get the ConstraintLayout root without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent: the root gets no layout params from a parent and is
     * not attached anywhere.
     */
    @NonNull
    public static MoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout root itself; parent, when given,
        // only supplies matching layout params.
        View root = inflater.inflate(R.layout.activity_more, parent, false);
        // Attaching after inflation needs a non-null parent; the view added is the same one then
        // passed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a ConstraintLayout root. findChildViewById searches only below the root, which is why
     * settingsRoot comes from a cast instead of a lookup.
     */
    @NonNull
    public static MoreBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; a missing one breaks out with its ID.
        int id;
        // break leaves this block with id still set to the ID just looked up, so the code after
        // the block reports exactly the first missing view. The return inside is reached only when
        // none is missing.
        missingId: {
            // A root that is not a ViewGroup has no children, so this first lookup already fails
            // and the exception names app_version.
            id = R.id.app_version;
            TableRow appVersion = ViewBindings.findChildViewById(rootView, id);
            if (appVersion == null) {
                break missingId;
            }

            id = R.id.beta_feature_layout;
            TableRow betaFeatureLayout = ViewBindings.findChildViewById(rootView, id);
            if (betaFeatureLayout == null) {
                break missingId;
            }

            id = R.id.betaTitle;
            TextView betaTitle = ViewBindings.findChildViewById(rootView, id);
            if (betaTitle == null) {
                break missingId;
            }

            id = R.id.btnBack;
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.headerRow;
            RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
            if (headerRow == null) {
                break missingId;
            }

            // Here mainView is an ordinary descendant found by ID like the others, so it is not
            // the root view.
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

            id = R.id.new_version;
            TextView newVersion = ViewBindings.findChildViewById(rootView, id);
            if (newVersion == null) {
                break missingId;
            }

            id = R.id.radioButton2;
            RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton2 == null) {
                break missingId;
            }

            id = R.id.radioButton3;
            RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton3 == null) {
                break missingId;
            }

            id = R.id.rgSpanSize;
            RadioGroup rgSpanSize = ViewBindings.findChildViewById(rootView, id);
            if (rgSpanSize == null) {
                break missingId;
            }

            // The cast sits after eleven lookups. A root that is a ViewGroup but not a
            // ConstraintLayout passes them and then fails here with ClassCastException, not the
            // missing-view message.
            ConstraintLayout settingsRoot = (ConstraintLayout) rootView;

            id = R.id.statusBarBg;
            View statusBarBg = ViewBindings.findChildViewById(rootView, id);
            if (statusBarBg == null) {
                break missingId;
            }

            id = R.id.text_service_terms;
            TextView textServiceTerms = ViewBindings.findChildViewById(rootView, id);
            if (textServiceTerms == null) {
                break missingId;
            }

            id = R.id.tvLog;
            TextView tvLog = ViewBindings.findChildViewById(rootView, id);
            if (tvLog == null) {
                break missingId;
            }

            id = R.id.tvNewVersion;
            TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvNewVersion == null) {
                break missingId;
            }

            id = R.id.tvNewVersionTab;
            TableRow tvNewVersionTab = ViewBindings.findChildViewById(rootView, id);
            if (tvNewVersionTab == null) {
                break missingId;
            }

            id = R.id.tvPrivacyRule;
            TextView tvPrivacyRule = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyRule == null) {
                break missingId;
            }

            id = R.id.tvPseudoId;
            TextView tvPseudoId = ViewBindings.findChildViewById(rootView, id);
            if (tvPseudoId == null) {
                break missingId;
            }

            id = R.id.tvShoppingRule;
            TextView tvShoppingRule = ViewBindings.findChildViewById(rootView, id);
            if (tvShoppingRule == null) {
                break missingId;
            }

            id = R.id.tv_span_size;
            TextView tvSpanSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSpanSize == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvTitleLog;
            TableRow tvTitleLog = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleLog == null) {
                break missingId;
            }

            id = R.id.tvTitlePseudoId;
            TableRow tvTitlePseudoId = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePseudoId == null) {
                break missingId;
            }

            id = R.id.tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.vectorSetting;
            ConstraintLayout vectorSetting = ViewBindings.findChildViewById(rootView, id);
            if (vectorSetting == null) {
                break missingId;
            }

            id = R.id.view_base_line;
            View viewBaseLine = ViewBindings.findChildViewById(rootView, id);
            if (viewBaseLine == null) {
                break missingId;
            }

            // Fetched without a specific type because only its subtree matters; it is passed to
            // ExtraFeatureBinding.bind, and the resulting binding, not the view, is what this
            // class stores.
            id = R.id.view_extra_feature;
            View viewExtraFeature = ViewBindings.findChildViewById(rootView, id);
            if (viewExtraFeature == null) {
                break missingId;
            }

            // This nested bind runs before view_navi_bar is looked up, so it has already run even
            // when the navi bar is then reported missing.
            ExtraFeatureBinding binding_viewExtraFeature = ExtraFeatureBinding.bind(viewExtraFeature);

            id = R.id.view_navi_bar;
            View viewNaviBar = ViewBindings.findChildViewById(rootView, id);
            if (viewNaviBar == null) {
                break missingId;
            }

            // The nested binding, not the raw viewNaviBar view, is what goes into the stored
            // field.
            NaviBarBinding binding_viewNaviBar = NaviBarBinding.bind(viewNaviBar);

            // Reached only after every lookup above succeeded and both nested bindings were built;
            // the first argument and settingsRoot are the same cast root.
            return new MoreBinding((ConstraintLayout) rootView, appVersion, betaFeatureLayout,
                    betaTitle, btnBack, headerRow, mainView, navBarBg, newVersion, radioButton2,
                    radioButton3, rgSpanSize, settingsRoot, statusBarBg, textServiceTerms, tvLog,
                    tvNewVersion, tvNewVersionTab, tvPrivacyRule, tvPseudoId, tvShoppingRule,
                    tvSpanSize, tvTitle, tvTitleLog, tvTitlePseudoId, tvVersion, vectorSetting,
                    viewBaseLine, binding_viewExtraFeature, binding_viewNaviBar);
        }
        // Example: if every view through tvVersion exists but vectorSetting does not, id is
        // R.id.vectorSetting here and the message ends with the resource name for
        // id/vectorSetting.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull promise on bind, so callers never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
