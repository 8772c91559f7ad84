/*
 * Checks whether the app needs upgrading and turns the outcome into page events. checkUpgrade
 * hands upgradeListener to the AppUpgradeChecker built in the constructor. Its callback posts 72
 * or 73 with the checker's version data for forced or recommended upgrades, and 74 with no data
 * when no upgrade is needed.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.App;
import com.fe.calroro.model.AppVersionControl;
import com.fe.calroro.provider.Lookup;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.AppUpgradeChecker;

public class AppUpgradePresenter extends BasePresenter implements Lookup<AppVersionControl.UpgradeType, AppVersionControl>{

	private final String tag = AppUpgradePresenter.class.getSimpleName();

	private AppUpgradeChecker upgradeChecker;

	private Lookup.Listener<AppVersionControl.UpgradeType> upgradeListener = new Lookup.Listener<AppVersionControl.UpgradeType>() {
		@Override
		public void onResult(AppVersionControl.UpgradeType upgradeType) {
			switch (upgradeType) {
				case FORCE_UPGRADE:
					sendEventWithData(72, getVersionControl());
					break;
				case RECOMMEND_UPGRADE:
					sendEventWithData(73, getVersionControl());
					break;
				case NO_NEED_TO_UPGRADE:
					sendEvent(74);
					break;
				default:
					break;
			}
		}

		@Override
		public void onEmpty() {
			App.logError(tag, "Check Upgrade fail.");
			sendEvent(74);
		}
	};

	public AppUpgradePresenter(PageHost host) {
		super(host);

		upgradeChecker = new AppUpgradeChecker(getPageContext());
	}

	@Override
	public void initialize() {
	}

	public void checkUpgrade() {
		upgradeChecker.check(upgradeListener);
	}

	public AppVersionControl getVersionControl() {
		return upgradeChecker.getVersionControl();
	}

}
