/*
 * Fails at once when run: it logs, finishes with a false result, then returns the runner's enabled
 * flag.
 */
package com.fe.calroro.state;

import android.content.Context;

import com.fe.calroro.App;

public class InvalidState extends ActionRunner {
	private final String tag = InvalidState.class.getSimpleName();

	public InvalidState(Context context) {
		this.context = context;
	}

	@Override
	protected boolean runAction2() {
		App.logInfo(tag, "run for Invalid");
		finish(false, null);
		return isEnabled();
	}
}
