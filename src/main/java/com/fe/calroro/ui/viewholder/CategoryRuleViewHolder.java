/*
 * Shows a category's rule text for one cart detail: a rule attached to the detail is shown as
 * HTML, otherwise RuleMessageHelper builds a message, including when the detail is null.
 */
package com.fe.calroro.ui.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.helper.RuleMessageHelper;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryRule;
import com.calroro.mobileapp.R;

public class CategoryRuleViewHolder extends BaseViewHolder {

	private final RuleMessageHelper ruleHelper = new RuleMessageHelper();

	private CartDetail cartDetail;

	private TextView ruleText;

	public CategoryRuleViewHolder(View itemView) {
		super(itemView);
		initViews();
	}

	@Override
	protected void initViews() {
		ruleText = getView().findViewById(R.id.tv_category_rule);
	}

	public void bindDetail(CartDetail detail) {
		cartDetail = detail;

		showRule(cartDetail);
	}

	private void showRule(CartDetail cartDetail) {
		String ruleMessage;
		boolean html = false;

		// Only the rule's own message is parsed as HTML; a built message is set as plain text, so
		// any markup in it would show literally.
		if (cartDetail != null) {
			CategoryRule rule = cartDetail.getRule();

			if (rule != null) {
				html = true;
				ruleMessage = rule.getMessage();
			} else {
				ruleMessage = ruleHelper.buildRuleMessage(getContext(), cartDetail);
			}
		} else {
			ruleMessage = ruleHelper.buildRuleMessage(getContext(), cartDetail);
		}
		if (html) {
			ruleText.setText(Html.fromHtml(ruleMessage));
		} else {
			ruleText.setText(ruleMessage);
		}
	}
}
