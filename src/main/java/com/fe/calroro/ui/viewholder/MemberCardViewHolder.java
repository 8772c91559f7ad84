/*
 * Fills a member card view from a Bundle that holds a serialized Member under "member", a
 * MemberShip under "memberShip" and an int under "memberStatus". The constructor looks up every
 * child view through initViews, so bindBundle works on ready views. Member data sets the name,
 * company, photo and card style. Membership data sets the expiry date, remaining days and usage
 * description, and it is bound even when the bundle has no member.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShip;
import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public class MemberCardViewHolder extends BaseViewHolder {

    private static final String TAG = MemberCardViewHolder.class.getSimpleName();

    private ImageView cardBackground;
    // 用戶頭像
    private ImageView memberPhoto;
    // 用戶名稱
    private TextView memberName;
    private TextView companyName;
    private TextView expirationDate;
    private TextView cardDescription;
    private TextView expirationDay;
    private TextView cardTitle;
    private ImageView goldArrow;

    public MemberCardViewHolder(View itemView) {

        super(itemView);

        initViews();
    }

    public void bindBundle(Bundle bundle) {

        // A null bundle returns without touching any view, so whatever was shown before stays.
        if (bundle != null) {
            final Member member = (Member) bundle.getSerializable("member");
            final MemberShip memberShip = (MemberShip) bundle.getSerializable("memberShip");
            // A missing key yields 0, which updateCardStyle maps to the default card with an empty
            // title.
            final int status = bundle.getInt("memberStatus", 0);

            if (member != null) {
                final String name = member.getName();
                // An empty or null name leaves the previous text in place rather than clearing it.
                if(!TextUtils.isEmpty(name)) {
                    memberName.setText(name);
                }

                final String company = member.getCompanyName();
                if(!TextUtils.isEmpty(company)) {
                    companyName.setText(company);
                }

                final String imageUrl = member.getProfilePic();
                ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.default_profile_img, memberPhoto);

                // The card style is only refreshed when a member is present. A bundle with a
                // status but no member keeps the old style.
                updateCardStyle(status);
            }

            // Membership binding is outside the member check, so it runs with or without a member.
            bindShip(memberShip);
            bindShipStatus(memberShip);
        }
    }

    public void setArrowVisibility(int visibility) {
        // findViewById returns null when the layout lacks this id, so the arrow may be absent.
        if (goldArrow != null) {
            goldArrow.setVisibility(visibility);
        }
    }

    @Override
    protected void initViews() {
        cardBackground = getView().findViewById(R.id.img_member_card_background);
        memberPhoto = getView().findViewById(R.id.img_member);
        memberName = getView().findViewById(R.id.text_member_name);
        companyName = getView().findViewById(R.id.text_member_company_name);
        expirationDate = getView().findViewById(R.id.text_member_card_expiration_date);
        cardDescription = getView().findViewById(R.id.text_card_description);
        expirationDay = getView().findViewById(R.id.text_member_card_expiration_day);
        cardTitle = getView().findViewById(R.id.text_member_gold_card_page_title);
        goldArrow = getView().findViewById(R.id.img_member_gold_card_page_arrow);
    }

    /**
     * Maps status codes to a background and title. 1 and 5 give the gold card, 3 and 9 give the
     * corporate gold card, and any other code, such as 2 or 4, gives the default card with an
     * empty title.
     */
    private void updateCardStyle(int status) {
        int cardBgResId = R.drawable.bg_member_default_card;
        String title = "";
        switch (status) {
            case 1:
            case 5:
                cardBgResId = R.drawable.bg_member_gold_card;
                title = getString(R.string.member_golden);
                break;
            case 3:
            case 9:
                cardBgResId = R.drawable.bg_member_corporation_gold_card;
                title = getString(R.string.member_company_golden);
                break;
        }

        cardBackground.setBackgroundResource(cardBgResId);
        cardTitle.setText(title);
    }

    private void bindShip(MemberShip memberShip)
    {
        if (memberShip != null) {
            final String endDate = memberShip.getEndTime();
            setExpirationDate(endDate);

            final String remainDays = memberShip.getRemainDays();
            setRemainDays(remainDays);
        }
    }

    private void bindShipStatus(MemberShip memberShip)
    {
        if (memberShip != null) {
            // Only InUse writes a description. The other statuses are listed explicitly but leave
            // the text unchanged.
            final MemberShip.Status status = memberShip.getStatus();

            switch (status) {
                case InUse:
                    cardDescription.setText(getString(R.string.member_used));
                    break;
                case Expired:
                case NotUsed:
                case PartRemaining:
                case DisabledByADM:
                case DisabledByFetnet:
                default:
                    break;
            }
        }
    }

    private void setExpirationDate(String expiration) {
        // Empty expiry or remaining-day strings keep whatever text the view already had.
        if (!TextUtils.isEmpty(expiration)) {
            expirationDate.setText(getFormattedString(R.string.member_expiration_date, expiration));
        }
    }

    private void setRemainDays(String remainDays) {
        if (!TextUtils.isEmpty(remainDays)) {
            expirationDay.setText(getFormattedString(R.string.member_ship, remainDays));
        }
    }
}
