/*
 * Validates a member's buyer address in three ordered steps: city, then county, then the free-text
 * address, reporting each outcome to an IDealListener. checkMember stops at the first failing
 * step, so later items get neither a ready nor a failed callback, and it returns true only when
 * all three pass. The strict flag, set through setStrict, lets an empty field pass when the fields
 * it depends on are also empty; non-strict mode fails any empty field.
 */
package com.fe.calroro.state;

import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.Member;
import com.fe.calroro.util.AccountValidator;
import com.fe.calroro.util.UiHelper;

public class BuyerAddressState extends MemberDealChain {
	private boolean strict = false;

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	@Override
	protected boolean checkMember(IDealListener listener, Member member) {
		boolean last = false;
		// A missing member or missing address is reported once, against BuyerAddress rather than
		// the city or county items.
		if (member == null) {
			listener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.EmptyContent, "");
		} else {
			Address address = member.getAddress();
			if (address == null) {
				listener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.EmptyContent, "");
			} else {
				if (checkCity(strict, address, listener)) {
					listener.onItemReady(IDealListener.DealItem.BuyerCity);
					if (checkCounty(strict, address, listener)) {
						listener.onItemReady(IDealListener.DealItem.BuyerCounty);
						if (checkAddressText(strict, address, listener)) {
							listener.onItemReady(IDealListener.DealItem.BuyerAddress);
							last = true;
						}
					}
				}
			}
		}
		return last;
	}

	private boolean checkCity(boolean strict, Address address
			, IDealListener listener) {
		boolean last = true;

		String text = address.getText();
		String city = address.getCityName();
		boolean isTextEmpty = TextUtils.isEmpty(text);
		// An empty city fails unless strict mode is on and the text is also empty; with strict on
		// and city and text both "", the step passes.
		if (TextUtils.isEmpty(city)
				&& !(strict && isTextEmpty)) {
			last = false;
			listener.onItemFailed(IDealListener.DealItem.BuyerCity, IDealListener.FailReason.EmptyContent, "");
		}
		return last;
	}

	private boolean checkCounty(boolean strict, Address address
			, IDealListener listener) {
		boolean last = true;

		String text = address.getText();
		String city = address.getCityName();
		String county = address.getCountyName();
		boolean isTextEmpty = TextUtils.isEmpty(text);
		boolean hasCity = !TextUtils.isEmpty(city);
		// An empty county passes only in strict mode when both city and text are empty, so a
		// filled city makes the county required.
		if (TextUtils.isEmpty(county)
				&& !(strict && !hasCity && isTextEmpty)) {
			last = false;
			listener.onItemFailed(IDealListener.DealItem.BuyerCounty, IDealListener.FailReason.EmptyContent, "");
		}
		return last;
	}

	private boolean checkAddressText(boolean strict, Address address
			, IDealListener listener) {
		boolean last = true;

		String text = address.getText();
		// The three text checks do not return early, so one address can cause several onItemFailed
		// calls, and any single failure makes the result false.
		if (!TextUtils.isEmpty(text)) {
			if (UiHelper.hasLineBreak(text)) {
				last = false;
				listener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.InvalidFormat, "");
			}
			if (!AccountValidator.isFormatValid(text)) {
				last = false;
				listener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.InvalidFormat, "");
			}
			if (!AccountValidator.isValueValid(text)) {
				last = false;
				listener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.InvalidValue, "");
			}
		} else {
			String city = address.getCityName();
			String county = address.getCountyName();
			boolean hasCity = !TextUtils.isEmpty(city);
			boolean hasCounty = !TextUtils.isEmpty(county);
			// Empty text passes only in strict mode with no city and no county, so in strict mode
			// an address whose fields are all empty passes every step.
			if (!(strict && !hasCity && !hasCounty)) {
				last = false;
				listener.onItemFailed(IDealListener.DealItem.BuyerAddress, IDealListener.FailReason.EmptyContent, "");
			}
		}
		return last;
	}
}
