/*
 * Makes the service-terms and privacy-policy texts open their legal pages. Both texts share one
 * click handler, which picks a title resource and a fixed address by view id. openLegalPage then
 * launches WebviewActivity, passing the resolved title as both of its title arguments.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.ui.WebviewActivity;
import com.calroro.mobileapp.R;

public class TermsViewHolder extends BaseViewHolder implements View.OnClickListener {

    public TermsViewHolder(View view) {
        super(view);

        initViews();
    }

    @Override
    protected void initViews() {
        TextView serviceTermsText = getView().findViewById(R.id.text_service_terms);
        TextView privacyPolicyText = getView().findViewById(R.id.text_privacy_policy);

        serviceTermsText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_service_terms:
                openLegalPage(R.string.official_service_terms, "https://member.store.example/sso/web/signup/terms");
                break;
            case R.id.text_privacy_policy:
                openLegalPage(R.string.official_privacy_policy, "https://member.store.example/sso/web/signup/rule");
                break;
        }
    }

    /**
     * Public, so other code can open any page with a title taken from a string resource in the
     * same way.
     */
    public void openLegalPage(int resId, String url) {

        String title = getString(resId);

        WebviewActivity.startWebviewWithScreen(getContext(), url, title, title);
    }
}
