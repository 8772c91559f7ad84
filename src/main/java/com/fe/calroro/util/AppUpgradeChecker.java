/*
 * Asks the cloud API for the latest app version and saves the returned revision and version name
 * through SessionPrefs. It then either hands the upgrade type to a listener or, with no listener,
 * shows an upgrade dialog for a forced upgrade that is newer than the installed build. check()
 * stores the listener before requestLatestVersion(), and the answer comes back through apiCallback
 * into processResult(). The field versionControl stays null until a usable response arrives, so
 * isUpgradeAvailable() and getVersionControl() fall back to the saved revision or a new empty
 * object. An API error or an empty payload calls the listener's onEmpty() and sends an
 * AbnormalCornerCase tracking event.
 */
package com.fe.calroro.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.Constant;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.AppVersionControl;
import com.fe.calroro.model.AppVersionData;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.Lookup;
import com.fe.calroro.provider.TrackingManager;
import com.calroro.mobileapp.R;

public class AppUpgradeChecker implements Lookup<AppVersionControl.UpgradeType, AppVersionControl> {
    private static final String TAG = AppUpgradeChecker.class.getSimpleName();

    private Context context;
    private Listener<AppVersionControl.UpgradeType> callback;
    private Dialog dialog;
    private AppVersionControl versionControl;

    /**
     * Only the button with id btnRight opens the upgrade page; a click on any other view is
     * tracked as a user cancel, with this class's name as the screen.
     */
    private final View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnRight:
                    BrowserUtils.openUpgradePage(context);
                    break;
                default:
                    TrackerHelper.trackAbnormalCaseWithScreen(TAG, "select", context.getString(R.string.tracking_exception_update, "User Cancel"));
                    break;
            }
        }
    };

    /**
     * Casts the response object to AppVersionData, so the request made in requestLatestVersion()
     * must deliver that type. On failure the listener is told first, then the error message is
     * tracked.
     */
    private final BaseCallback apiCallback = new BaseCallback() {
        @Override
        public void onSuccess(int apiResponseIndex, Object object) {
            AppVersionData data = (AppVersionData) object;
            processResult(data);
        }

        @Override
        public void onFailed(int apiResponseIndex, int error, ApiException exception) {
            super.onFailed(apiResponseIndex, error, exception);

            notifyFailure();

            String message = exception.getErrorMessage();
            reportError(message);
        }
    };

    public AppUpgradeChecker(Context context) {
        this.context = context;
    }

    public void dismiss() {
        dismissDialog();
    }

    /**
     * The listener is stored before the request so that processResult() finds it and notifies it
     * instead of showing the dialog. It stays set, so later calls to requestLatestVersion() also
     * notify it.
     */
    public void check(Listener<AppVersionControl.UpgradeType> callback) {
        this.callback = callback;

        requestLatestVersion();
    }

    /**
     * Sends the installed version code with request id 1040; when called alone, without check(), a
     * result takes the dialog path in processResult().
     */
    public void requestLatestVersion() {
        int versionCode = AppUtil.getVersionCode(context);

        CloudServiceManager.getInstance().callApi(1040, versionCode, apiCallback);
    }

    public boolean isUpgradeAvailable() {
        int versionCode = AppUtil.getVersionCode(context);

        // Prefers the revision from this instance's last response and falls back to the one saved
        // by an earlier run; e.g. installed 120 and saved 125 gives true, and saved 120 gives
        // false.
        int latestVersionCode = null == versionControl ? SessionPrefs.getUpgradeVersionCode(context) : versionControl.getRevision();

        return latestVersionCode > versionCode;
    }

    public AppVersionControl getVersionControl() {
        // Never returns null; the empty fallback is not stored, so each call made before a
        // response builds a new one.
        return null == versionControl ? new AppVersionControl() : versionControl;
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("com.fe.calroro.tabActivityReceiver");
        intent.putExtra(Constant.BROADCAST_RECEIVER.ACTION_REFRESH_NEW_VERSION.name(), true);
        context.sendBroadcast(intent);
    }

    private void saveVersion(Context context, AppVersionControl versionControl) {
        int upgradeVersionCode = versionControl.getRevision();
        String upgradeVersionName = versionControl.getVersionName();

        SessionPrefs.setUpgradeVersionCode(context, upgradeVersionCode);
        SessionPrefs.setUpgradeVersionName(context, upgradeVersionName);
    }

    private void processResult(AppVersionData data) {
        // An empty payload is handled like an API failure: the listener gets onEmpty() and the
        // error is tracked with "Empty Result".
        if (null == data || null == data.getAppVersionControl()) {
            App.logError(TAG, "AppVersionData is Null, ignore");
            notifyFailure();

            reportError("Empty Result");
            return;
        }

        // The field is set before saving and logging so that isUpgradeAvailable() and
        // describeVersion() below read the new revision.
        versionControl = data.getAppVersionControl();

        saveVersion(context, versionControl);

        App.logInfo(TAG, "process(): " + describeVersion(versionControl));

        boolean needNotify = hasCallback();
        // Example: FORCE_UPGRADE with revision 130 and installed 130 gives false, so no dialog is
        // shown; revision 131 gives true.
        boolean needShowDialog = isForceUpgrade(versionControl.getUpgradeType()) && isUpgradeAvailable();

        // A listener takes precedence: it receives the type whether or not the revision is newer,
        // and then no dialog or broadcast happens here.
        if (needNotify) {
            notifyUpgradeType(versionControl.getUpgradeType());

        } else if (needShowDialog) {
            showUpgradeDialog();
            sendRefreshBroadcast();
        }
    }

    private void showUpgradeDialog() {
        // Keeps a second dialog from stacking on one that is still visible; the reference is kept
        // after dismissal, so isShowing() turns false and a new dialog can be built.
        if (null != dialog && dialog.isShowing()) {
            return;
        }

        if (null == versionControl) {
            return;
        }

        AppVersionControl.UpgradeType upgradeType = versionControl.getUpgradeType();
        // NO_NEED_TO_UPGRADE
        boolean show = AppVersionControl.UpgradeType.NO_NEED_TO_UPGRADE != upgradeType;

        // Any type but NO_NEED_TO_UPGRADE is shown; processResult() reaches this only with
        // FORCE_UPGRADE.
        if (show) {
            String versionName = versionControl.getVersionName();
            String promptList = versionControl.getDescription();

            dialog = DialogUtil.showUpgradeDialog(context, upgradeType, versionName, promptList, dialogClickListener);
        }
    }

    private void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    private void reportError(String message) {
        // The content becomes "Get mobileapi/api/appversion/latest API Error: " followed by the
        // message.
        Bundle bundle = TrackerHelper.buildApiErrorBundle("mobileapi/api/appversion/latest", message);

        // The error is reported through track with an empty label and a value of 0.
        TrackingManager.getInstance().track(BaseTracker.Event.AbnormalCornerCase.toString(), bundle, "", 0L);
    }

    private void notifyUpgradeType(AppVersionControl.UpgradeType upgradeType) {
        if (null != callback) {
            callback.onResult(upgradeType);
        }
    }

    private void notifyFailure() {
        if (null != callback) {
            callback.onEmpty();
        }
    }

    private boolean isForceUpgrade(AppVersionControl.UpgradeType upgradeType) {
        return AppVersionControl.UpgradeType.FORCE_UPGRADE == upgradeType;
    }

    private boolean hasCallback() {
        return null != callback;
    }

    /**
     * Appends "Upgradable:" directly after the expression, with no separator, then true when the
     * revision exceeds the installed code; e.g. 131 over 130 gives "Upgradable:true" and a
     * newline.
     */
    public String describeVersion(AppVersionControl versionControl) {
        StringBuilder builder = new StringBuilder();
        int current = AppUtil.getVersionCode(context);
        int upgrade = versionControl.getRevision();

        builder.append(versionControl.getExpression());
        builder.append("Upgradable:").append(upgrade > current).append("\n");
        return builder.toString();
    }
}
