/*
 * Checks a member's birthday as one deal item. A missing member or blank birthday is reported as
 * empty content, a birthday the validator rejects as invalid format, and any other birthday as
 * ready. Only the ready path returns true.
 */
package com.fe.calroro.state;

import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Member;
import com.fe.calroro.util.AccountValidator;

public class MemberBirthdayState extends MemberDealChain {
	@Override
	protected boolean checkMember(IDealListener listener, Member member) {

		boolean last = false;
		if (member == null) {
			listener.onItemFailed(IDealListener.DealItem.MemberBirthday, IDealListener.FailReason.EmptyContent, "");
		} else {
			// check member birthday
			String useral = member.getBirthday();
			// TextUtils.isEmpty treats both null and "" as empty, so either one reports
			// EmptyContent.
			if (TextUtils.isEmpty(useral)) {
				listener.onItemFailed(IDealListener.DealItem.MemberBirthday, IDealListener.FailReason.EmptyContent, "");
			} else {
				if (!AccountValidator.isBirthdayValid(useral)) {
					listener.onItemFailed(IDealListener.DealItem.MemberBirthday, IDealListener.FailReason.InvalidFormat, "");
				} else {
					last = true;
					listener.onItemReady(IDealListener.DealItem.MemberBirthday);
				}
			}
		}
		return last;
	}
}
