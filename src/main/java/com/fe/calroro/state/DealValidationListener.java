/*
 * Receives per-item validation results: valid items, or invalid items with a reason.
 */
package com.fe.calroro.state;

import com.ec.essential.state.IDealListener;

public interface DealValidationListener {
	void onItemValid(IDealListener.DealItem item);

	void onItemInvalid(IDealListener.DealItem item, IDealListener.FailReason reason);
}
