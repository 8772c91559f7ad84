/*
 * Validates a member's buyer name in stages. The first failure is reported to the listener as
 * BuyerName and false is returned; if every stage passes, ready is reported and true is returned.
 * A null member or empty name is EmptyContent, a length outside the limit for its script is
 * InvalidLength, and a name that fails the general format check is InvalidFormat.
 */
package com.fe.calroro.state;

import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Member;
import com.fe.calroro.util.AccountValidator;

public class BuyerNameChecker extends MemberDealChain {

    public BuyerNameChecker() {

    }

    @Override
    protected boolean checkMember(IDealListener listener, Member member) {

        boolean isValid = false;

        if (null == member) {
            listener.onItemFailed(IDealListener.DealItem.BuyerName,
                                IDealListener.FailReason.EmptyContent, "");
        } else {

            String name = member.getName();

            if (TextUtils.isEmpty(name)) {
                listener.onItemFailed(IDealListener.DealItem.BuyerName,
                                    IDealListener.FailReason.EmptyContent, "");
            } else {

                // Length rules depend on the script: a name counted as Chinese is held to the
                // Chinese limit and one counted as English to the English limit. A name matching
                // both tests must pass both, and a name matching neither goes straight to the
                // format check.
                if (AccountValidator.isChinese(name)) {
                    if (!AccountValidator.isValidChineseLength(name)) {
                        listener.onItemFailed(IDealListener.DealItem.BuyerName,
                                IDealListener.FailReason.InvalidLength, "");
                        return false;
                    }
                }

                if (AccountValidator.isEnglish(name)) {
                    if (!AccountValidator.isValidEnglishLength(name)) {
                        listener.onItemFailed(IDealListener.DealItem.BuyerName,
                                IDealListener.FailReason.InvalidLength, "");
                        return false;
                    }
                }

                if (!AccountValidator.isValidNameFormat(name)) {
                    listener.onItemFailed(IDealListener.DealItem.BuyerName,
                            IDealListener.FailReason.InvalidFormat, "");
                } else {
                    listener.onItemReady(IDealListener.DealItem.BuyerName);
                    isValid = true;
                }
            }
        }

        return isValid;
    }
}
