/*
 * Launch screen that decides where the app goes next. On each resume the presenter checks the app
 * version. Events 72 and 73 show an upgrade dialog, and event 74 lets startup continue; the
 * dialog's cancel button also lets startup continue. Continuing waits about a second in two 500 ms
 * steps, runs a one-time rewrite of stored preferences, checks Google Play services, then asks
 * Firebase Dynamic Links for a pending link. The intent from LaunchIntentResolver carries the
 * original extras, the data URI and any link as "urlPayload"; it is started with CLEAR_TOP and
 * this activity finishes.
 */
package com.fe.calroro.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.AppVersionControl;
import com.fe.calroro.presenter.DefaultPresenter;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.BrowserUtils;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class EntryActivity extends BaseActivity {

    /**
     * Kept so a second upgrade dialog is not stacked on one that is showing, and so onDestroy can
     * dismiss it.
     */
    private Dialog upgradeDialog;
    private LaunchIntentResolver launchIntentResolver = new LaunchIntentResolver();
    final String controlCharsPattern = "[\\x00-\\x20]";

    /**
     * Picks the Intro target while SessionPrefs.shouldShowIntro is true, else Home, then copies
     * the launching intent's extras and data URI onto the result.
     */
    class LaunchIntentResolver {
        public Intent resolve (Intent intent) {
            Intent launchIntent = null;

            if (SessionPrefs.shouldShowIntro(EntryActivity.this)) {
                launchIntent = ActivityFactory.a(EntryActivity.this, ActivityFactory.Target.Intro);
            } else {
                launchIntent = ActivityFactory.a(EntryActivity.this, ActivityFactory.Target.Home);
            }

            Uri data = intent.getData();
            if (data != null) {
                // Written into the source intent before its extras are copied below, so the launch
                // intent also gets the data URI as "referrer".
                intent.putExtra("referrer", data.toString());
            }
            if (null != intent.getExtras()) {
                launchIntent.putExtras(intent.getExtras());
            }
            if (data != null) {
                launchIntent.setData(data);
            }

            return launchIntent;
        }
    }

    /**
     * Screen label passed to TrackerHelper.trackScreenLaunch in initViews.
     */
    @Override
    protected String getScreenName() {
        return "歡迎頁";
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entry);
        getWindow().setBackgroundDrawable(null);

        // The presenter must exist before onResume, which casts it to DefaultPresenter to check
        // the app version.
        setPresenter(new DefaultPresenter(this));
        getPresenter().initialize();

        initViews();
        bindViews();
    }

    /**
     * Runs the version check on every resume; the result comes back through onPageEvent.
     */
    @Override
    public void onResume () {
        super.onResume();
        ((DefaultPresenter)getPresenter()).checkAppVersion();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Dismisses a still-open upgrade dialog so it does not outlive the activity window.
        bindStatePanel();
    }

    @Override
    public void onPageEvent (int event, Object data) {
        // 72 and 73 both open the upgrade dialog when the payload is an AppVersionControl, 74
        // continues startup, and any other code goes to the base class.
        switch (event) {
            case 72 :
            case 73 :
                if (data instanceof AppVersionControl) {
                    showUpgradeDialog((AppVersionControl)data);
                }
                break;
            case 74 :
                uploadTrackingList();
                return;

            default :
                super.onPageEvent(event, data);
        }
    }

    @Override
    public void onClick (View view) {
        // Buttons of the upgrade dialog, which gets this activity as its click listener: left
        // declines, logs the cancel and continues startup; right opens the store page and leaves
        // this screen waiting.
        switch (view.getId()) {
            case R.id.btnLeft:
                uploadTrackingList();

                String tag = getContext().getString(R.string.tracking_exception_update, "User Cancel");
                TrackerHelper.trackAbnormalCaseWithScreen(logTag, "select", tag);
                break;
            case R.id.btnRight :
                BrowserUtils.openStorePage(this);
                break;
        }
    }


    /**
     * One-time rewrite of every stored preference entry. Each key is decoded and checked against
     * [\w.]+. Cookie name and value entries go through readPreferenceValue, and me_picture must
     * decode to an http or https URL. Everything else is decoded to a plain token and stored with
     * an inferred type. A failing entry is printed and skipped, and the migrated flag is set after
     * the loop even if some entries failed, so uploadTrackingList does not run the pass again.
     */
    private void onReady () {
        SharedPreferences sp = SessionPrefs.getPreferences(EntryActivity.this);
        Map<String, ?> allEntries = sp.getAll();
        for (String key : allEntries.keySet()) {
            String value = allEntries.get(key).toString();
            try {

                String newKey = readPreferenceMatching(key, "[\\w\\.]+");
                // Matches names such as cookiesname3 or cookiesvalue12; the digits are required,
                // so a bare cookiesname falls to the generic branch.
                if (newKey.matches("cookiesvalue[0-9]+") || newKey.matches("cookiesname[0-9]+")) {
                    SessionPrefs.putString(this, newKey, readPreferenceValue(value));
                } else if (newKey.matches("me_picture")) {
                    SessionPrefs.putString(this, newKey, readPreferenceMatching(value, "http[s]*://.+"));
                } else {
                    // Allowed characters are letters, digits, underscore, dot, hyphen, @ and *; a
                    // value that cannot be decoded into that set comes back as "" through the
                    // fallback.
                    value = readPreferenceMatching(value, "[\\w\\.\\-@*]+");

                    // A null reading drops the original entry instead of rewriting it.
                    if (value == null) {
                        sp.edit().remove(key).apply();
                        continue;
                    }

                    // Kept as a string even when it is all digits, so the user id never becomes an
                    // int.
                    if (newKey.equals("fb_userid")) {
                        SessionPrefs.putString(this, newKey, value);
                    } else if (value.equals("true") || value.equals("false")) {
                        SessionPrefs.putBoolean(this, newKey, Boolean.valueOf(value));
                    } else if (value.matches("[0-9]+")) {
                        try {
                            int obj = Integer.valueOf(value);
                            SessionPrefs.putInt(this, newKey, obj);
                        } catch (NumberFormatException overflow) {
                            SessionPrefs.putString(this, newKey, value);
                        }
                    } else if (value.matches("[0-9]+[.][0-9]+")) {
                        // Only the form digits-dot-digits reaches here, e.g. "3.5"; "3." or ".5"
                        // do not match and stay strings.
                        Float obj = Float.valueOf(value);
                        SessionPrefs.putFloat(this, newKey, obj);
                    } else {
                        SessionPrefs.putString(this, newKey, value);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SessionPrefs.setPreferencesMigrated(this, true);
    }

    /**
     * Tries three decodings of the input (named key) in order: decodeLegacy with true,
     * decodeLegacy with false, then decodeLegacy with true applied to the second result. Each
     * candidate loses every character up to 0x20, which covers controls and space. A candidate
     * holding % is URL-decoded, and decoded text ending in = is re-encoded and returned at once,
     * e.g. "abc%3D" becomes "abc=" and then "abc%3D". Otherwise the first plain-token candidate
     * wins; failing all three, the raw input is returned if it is a token, else "".
     */
    private String readPreferenceValue (String key) throws Exception {
        String obj = SessionPrefs.decodeLegacy(this, key, true).replaceAll("[\\x00-\\x20]", "");
        if (obj.contains("%")) {
            obj = URLDecoder.decode(obj, "UTF-8");
            if (obj.matches(".+=")) {
                obj = URLEncoder.encode(obj, "UTF-8");
                return obj;
            }
        }

        if (obj.matches("[\\w\\.\\-@*]+")) {
            return obj;
        } else {
            obj = SessionPrefs.decodeLegacy(this, key, false).replaceAll("[\\x00-\\x20]", "");
            if (obj.contains("%")) {
                obj = URLDecoder.decode(obj, "UTF-8");
                if (obj.matches(".+=")) {
                    obj = URLEncoder.encode(obj, "UTF-8");
                    return obj;
                }
            }

            if (obj.matches("[\\w\\.\\-@*]+")) {
                return obj;
            } else {
                // Decodes the second result again, not the input, covering text that was encoded
                // twice.
                obj = SessionPrefs.decodeLegacy(this, obj, true).replaceAll("[\\x00-\\x20]", "");
                if (obj.contains("%")) {
                    obj = URLDecoder.decode(obj, "UTF-8");
                    if (obj.matches(".+=")) {
                        obj = URLEncoder.encode(obj, "UTF-8");
                        return obj;
                    }
                }

                if (obj.matches("[\\w\\.\\-@*]+")) {
                    return obj;
                } else if (key.matches("[\\w\\.\\-@*]+")) {
                    return key;
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * Same three-step decoding as readPreferenceValue, but with no URL handling and with the
     * caller's pattern. An empty candidate is returned right away, and when neither a candidate
     * nor the input matches, the result is "".
     */
    private String readPreferenceMatching (String key, String pattern) throws Exception {
        String obj = SessionPrefs.decodeLegacy(this, key, true).replaceAll("[\\x00-\\x20]", "");
        if (obj == null || obj.isEmpty() || obj.matches(pattern)) {
            return obj;
        } else {
            obj = SessionPrefs.decodeLegacy(this, key, false).replaceAll("[\\x00-\\x20]", "");
            if (obj == null || obj.isEmpty() || obj.matches(pattern)) {
                return obj;
            } else {
                obj = SessionPrefs.decodeLegacy(this, obj, true).replaceAll("[\\x00-\\x20]", "");
                if (obj == null || obj.isEmpty() || obj.matches(pattern)) {
                    return obj;
                } else if (key.matches(pattern)) {
                    return key;
                } else
                    return "";
            }
        }
    }



    /**
     * Continues startup after two 500 ms delays on one Handler. The first step runs the preference
     * migration if it has not been done. The second, about a second after the call, goes on to
     * onReset only if the activity is not finishing and Play services are available. Called from
     * event 74 and from the dialog's left button, so each call schedules the chain again.
     */
    private void uploadTrackingList() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run () {
                if (!SessionPrefs.isPreferencesMigrated(EntryActivity.this)) {
                    onReady();
                }

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run () {
                        if (!isFinishing() && checkPlayServices()) {
                            onReset();
                        }
                    }
                }, 500);
            }
        }, 500);
    }


    private void handleContinueProcess(Intent intent) {
        // setFlags replaces any flags already on the intent; finish() removes this screen, so Back
        // from the target does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Looks up a Firebase dynamic link in the launching intent. Both outcomes end in
     * handleContinueProcess, so startup continues whether or not the lookup works. The listeners
     * are bound to this activity, so they are dropped if it stops first.
     */
    private void onReset () {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        String link = null;

                        Intent launchIntent = launchIntentResolver.resolve(getIntent());

                        // With no pending dynamic link, the launch intent's data URI serves as the
                        // link; a dynamic link takes precedence over it.
                        if (pendingDynamicLinkData == null) {
                            Uri data = launchIntent.getData();
                            if (data != null) {
                                link = data.toString();
                            }
                        } else {
                            link = pendingDynamicLinkData.getLink().toString();
                        }

                        // Only a non-empty link is added as "urlPayload"; the data URI stays on
                        // the launch intent either way.
                        if (!TextUtils.isEmpty(link)) {
                            launchIntent.putExtra("urlPayload", link);
                        }

                        handleContinueProcess(launchIntent);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {

                    @Override
                    public void onFailure(Exception e) {
                        Intent launchIntent = launchIntentResolver.resolve(getIntent());
                        handleContinueProcess(launchIntent);
                    }
                });
    }

    private void initViews () {
        TrackerHelper.trackScreenLaunch(getScreenName(), "");

        // The flag is cleared before tracking, so the first-launch event is sent once even if this
        // screen is created again.
        if (SessionPrefs.isFirstLaunch(this)) {
            SessionPrefs.clearFirstLaunch(this);
            TrackerHelper.trackFirstLaunch();
        }
    }

    private void bindViews () {
        // Reports a conversion, with value "0", on every creation of this screen.
        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), getString(R.string.conversion_id), "YOUR_CONVERSION_LABEL", "0", true);
    }

    private void showUpgradeDialog (AppVersionControl appVersionControl) {
        // A new dialog is made only when none exists or the last one is no longer showing, so
        // repeated version events while one is open are ignored; a null AppVersionControl does
        // nothing.
        if (upgradeDialog == null || (upgradeDialog != null && !upgradeDialog.isShowing())) {
            if (appVersionControl != null) {
                upgradeDialog = DialogUtil.showUpgradeDialog(this, appVersionControl.getUpgradeType(), appVersionControl.getVersionName(), appVersionControl.getDescription(), this);
            }
        }
    }

    private void bindStatePanel () {
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For a user-recoverable error it shows the
     * Play services error dialog with request code 9000 and returns false, which leaves startup
     * stopped on this screen.
     */
    private boolean checkPlayServices () {
        boolean serviceAvailable = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            serviceAvailable = true;
        } else {
            serviceAvailable = false;
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            }
        }
        return serviceAvailable;
    }

}
