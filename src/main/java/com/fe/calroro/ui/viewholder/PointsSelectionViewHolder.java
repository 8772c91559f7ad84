/*
 * Holds the points-selection panel: an optional rule banner and two point sections, one for
 * HappyGo and one for welfare points. Both sections are hidden when the holder is created. Callers
 * show or hide them, set their values and rule texts, and toggle whether HappyGo is usable. Some
 * views are public so callers can reach them directly. bindRule takes its data from a Bundle.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class PointsSelectionViewHolder extends BaseViewHolder {

    private View ruleLayout;
    private TextView ruleDescriptionText;
    public TextView ruleLinkText;

    public ViewGroup happyGoPointsLayout;
    public ImageView happyGoPointsIcon;
    private ImageView happyGoErrorIcon;
    private TextView happyGoDescriptionText;
    private TextView happyGoRuleText;
    private TextView welfareRuleText;

    private TextView happyGoErrorText;
    private TextView happyGoPointsValue;

    public ViewGroup welfarePointsLayout;
    public ImageView welfarePointsIcon;

    private TextView welfarePointsValue;

    public PointsSelectionViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        // Views are looked up through the rootView field provided by the base class.
        ruleLayout = rootView.findViewById(R.id.selection_rule_layout);
        ruleDescriptionText = rootView.findViewById(R.id.selection_rule_description);
        ruleLinkText = rootView.findViewById(R.id.selection_rule_description_link);

        happyGoPointsLayout =
                rootView.findViewById(R.id.select_happy_go_points_layout);
        happyGoPointsIcon = rootView.findViewById(R.id.select_happy_go_points);
        happyGoErrorIcon =
                rootView.findViewById(R.id.select_happy_go_points_error_icon);
        happyGoDescriptionText =
                rootView.findViewById(R.id.select_happy_go_points_description);
        happyGoRuleText = rootView.findViewById(R.id.select_happy_go_points_rule);
        welfareRuleText = rootView.findViewById(R.id.select_welfare_points_rule);
        happyGoErrorText =
                rootView.findViewById(R.id.select_happy_go_points_data_error);
        happyGoPointsValue = rootView.findViewById(R.id.happy_go_points_value);

        welfarePointsLayout = rootView.findViewById(R.id.select_welfare_points_layout);
        welfarePointsIcon = rootView.findViewById(R.id.select_welfare_points);
        welfarePointsValue = rootView.findViewById(R.id.welfare_points_value);

        // Both sections start hidden, so one appears only after the caller calls its show method.
        hideHappyGoPoints();
        hideWelfarePoints();
    }

    public void showHappyGoPoints() {
        happyGoPointsLayout.setVisibility(View.VISIBLE);
    }

    public void hideHappyGoPoints() {
        happyGoPointsLayout.setVisibility(View.GONE);
    }

    /**
     * The enabled flag goes to the description and icon. Disabling swaps the HappyGo rule text for
     * the error text and error icon; enabling swaps them back.
     */
    public void setHappyGoEnabled(boolean enabled) {
        happyGoDescriptionText.setEnabled(enabled);
        happyGoPointsIcon.setEnabled(enabled);

        if (enabled) {
            happyGoErrorText.setVisibility(View.GONE);
            happyGoErrorIcon.setVisibility(View.GONE);
            happyGoRuleText.setVisibility(View.VISIBLE);
        } else {
            happyGoErrorText.setVisibility(View.VISIBLE);
            happyGoErrorIcon.setVisibility(View.VISIBLE);
            happyGoRuleText.setVisibility(View.GONE);
        }
    }

    public void showWelfarePoints() {
        welfarePointsLayout.setVisibility(View.VISIBLE);
    }

    public void hideWelfarePoints() {
        welfarePointsLayout.setVisibility(View.GONE);
    }

    public void bindRule(Bundle bundle) {
        // Expects a non-null bundle with the keys "rule_description" and
        // "happy_go_exclusive_usage"; the exclusive flag defaults to false when absent.
        String rule = bundle.getString("rule_description");
        boolean hasEvent = !TextUtils.isEmpty(rule);
        boolean exclusiveUsage = bundle.getBoolean("happy_go_exclusive_usage", false);
        int visibility = hasEvent ? View.VISIBLE : View.GONE;

        // The rule text and the link are set only when there is a rule; the link text is a string
        // resource parsed as HTML.
        if (hasEvent) {
            ruleDescriptionText.setText(rule);

            String linkText = getString(R.string.discount_selection_rule_link);
            Spanned spanned = Html.fromHtml(linkText);
            ruleLinkText.setText(spanned);
        }

        // The activated state and the text color are applied even when there is no rule and the
        // banner is hidden.
        ruleLayout.setActivated(exclusiveUsage);
        ruleLayout.setVisibility(visibility);

        // Example: exclusive usage gives an activated banner with white text; otherwise the banner
        // is not activated and the text is gray.
        int ruleTextColor = exclusiveUsage ? R.color.white : R.color.gray2;
        ruleDescriptionText.setTextColor(ContextCompat.getColor(getContext(), ruleTextColor));
    }

    public void setHappyGoPointsValue(String value) {
        happyGoPointsValue.setText(value);
    }

    public void setWelfarePointsValue(String value) {
        welfarePointsValue.setText(value);
    }

    /**
     * A null or empty rule is ignored and the earlier text stays; setWelfareRule works the same
     * way.
     */
    public void setHappyGoRule(String rule) {
        if (!TextUtils.isEmpty(rule)) {
            happyGoRuleText.setText(rule);
        }
    }

    public void setWelfareRule(String rule) {
        if (!TextUtils.isEmpty(rule)) {
            welfareRuleText.setText(rule);
        }
    }

}
