/*
 * Shows one membership entry: the title from its plan name, a description chosen by status, and a
 * status label. The constructor looks the views up, and then bindMemberShip fills them. A null
 * membership leaves all three views unchanged.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.MemberShip;
import com.calroro.mobileapp.R;

public class MemberShipViewHolder extends BaseViewHolder {

    private TextView titleText;
    private TextView descriptionText;
    private TextView statusText;

    public MemberShipViewHolder(View itemView) {
        super(itemView);

        initViews();
    }

    public void bindMemberShip(MemberShip memberShip)
    {
        if (memberShip != null) {
            bindDescription(memberShip);
            bindStatus(memberShip);

            // Without a plan the title keeps its previous text.
            if (memberShip.getMemberPlan() != null) {
                titleText.setText(memberShip.getMemberPlan().getName());
            }
        }
    }

    @Override
    protected void initViews() {
        titleText = getView().findViewById(R.id.text_title);
        descriptionText = getView().findViewById(R.id.text_description);
        statusText = getView().findViewById(R.id.text_status);
    }

    /**
     * NotUsed and PartRemaining show the remaining days. Expired and both Disabled states show the
     * start-to-end range, but only when both dates are present. InUse shows nothing. The view is
     * always overwritten, with an empty string when no case produced text.
     */
    private void bindDescription(MemberShip memberShip)
    {
        String description = "";

        if (memberShip != null) {

            switch (memberShip.getStatus()) {
                case NotUsed:
                case PartRemaining:
                    final String remainDays = memberShip.getRemainDays();

                    if (!TextUtils.isEmpty(remainDays)) {
                        description = getFormattedString(R.string.member_ship, remainDays);
                    }
                    break;
                case Expired:
                case DisabledByADM:
                case DisabledByFetnet:
                    final String startTime = memberShip.getStartTime();
                    final String endTime = memberShip.getEndTime();

                    if (!TextUtils.isEmpty(startTime) &&
                        !TextUtils.isEmpty(endTime)) {
                        description = getFormattedString(
                                R.string.member_ship_deadline, startTime, endTime);
                    }
                    break;
                case InUse:
                default:
                    break;
            }
        }

        descriptionText.setText(description);
    }

    /**
     * Only NotUsed gets a label. Every other status overwrites the status text with an empty
     * string.
     */
    private void bindStatus(MemberShip memberShip)
    {
        String status = "";

        if (memberShip != null) {
            switch (memberShip.getStatus()) {
                case NotUsed:
                    status = getString(R.string.member_ship_un_used);
                    break;
                case PartRemaining:
                case DisabledByADM:
                case DisabledByFetnet:
                case InUse:
                case Expired:
                default:
                    break;
            }
        }

        statusText.setText(status);
    }
}
