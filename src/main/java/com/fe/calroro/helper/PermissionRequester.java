/*
 * Sorts the result of a runtime permission request into granted and denied lists and reports them
 * to a PermissionListener. Rationale state is read from either an Activity or a Fragment,
 * depending on which constructor was used. onRequestPermissionsResult must receive the arrays the
 * platform hands to the host. Both lists are cleared at the start of each call, so they describe
 * only the latest result. When no listener is given, a default listener that only logs is used.
 */
package com.fe.calroro.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.fe.calroro.App;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionRequester {

    private final String TAG = PermissionRequester.class.getSimpleName();
    private final boolean enabled = false;

    private Activity activity;
    private Fragment fragment;

    /**
     * These lists are reused across calls and hold only the latest result's permissions.
     */
    private ArrayList grantedPermissions = new ArrayList();
    private ArrayList deniedPermissions = new ArrayList();

    public interface PermissionListener {
        void onDenied(int requestCode, String[] permission);

        void onGranted(int requestCode, String[] permission);

        void onShowRationale(int requestCode, String[] permission);

        void onNeverAskAgain(int requestCode, String[] permission);
    }

    private PermissionListener listener;
    private boolean checkRationale = true;

    /**
     * Chooses whether rationale checks go to the fragment or the activity. Each constructor sets
     * it once.
     */
    private int requestSource = 0;
    private static final int REQUEST_SOURCE_ACTIVITY = 0;
    private static final int REQUEST_SOURCE_FRAGMENT = 1;

    public PermissionRequester(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.requestSource = REQUEST_SOURCE_ACTIVITY;
    }

    public PermissionRequester(Fragment fragment, PermissionListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.requestSource = REQUEST_SOURCE_FRAGMENT;
    }

    /**
     * Falls back to defaultListener, which only logs, and stores it so later calls reuse it. As an
     * instance field, defaultListener is already built before any method can run.
     */
    private PermissionListener getListener() {
        if (listener == null) {
            listener = defaultListener;
        }
        return listener;
    }

    private final PermissionListener defaultListener = new PermissionListener() {
        @Override
        public void onDenied(int requestCode, String[] permission) {
            App.logDebug(TAG, "Default Listener -> onDenied requestCode: " + requestCode + ", permission: " + Arrays.toString(permission));
        }

        @Override
        public void onGranted(int requestCode, String[] permission) {
            App.logDebug(TAG, "Default Listener -> onGranted requestCode: " + requestCode + ", permission: " + Arrays.toString(permission));
        }

        @Override
        public void onShowRationale(int requestCode, String[] permission) {
            App.logDebug(TAG, "Default Listener -> onShowRationale requestCode: " + requestCode + ", permission: " + Arrays.toString(permission));
        }

        @Override
        public void onNeverAskAgain(int requestCode, String[] permission) {
            App.logDebug(TAG, "Default Listener -> onNeverAskAgain requestCode: " + requestCode + ", permission: " + Arrays.toString(permission));
        }
    };

    private int getRequestSource() {
        return requestSource;
    }

    /**
     * True as soon as any one permission should show a rationale. If the host for the chosen
     * source is null, the result is false.
     */
    private boolean hasRationale(String[] permissions) {
        final int rs = getRequestSource();
        boolean result = false;
        for (String permission : permissions) {
            if (REQUEST_SOURCE_FRAGMENT == rs) {
                if (fragment != null && fragment.shouldShowRequestPermissionRationale(permission)) {
                    result = true;
                    break;
                }
            } else {
                if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The inverse test of hasRationale, applied per permission: true as soon as any one permission
     * has no rationale to show. With several denied permissions that differ, both tests can be
     * true for the same result.
     */
    private boolean isPermanentlyDenied(String[] permissions) {
        final int rs = getRequestSource();
        boolean result = false;
        for (String permission : permissions) {
            if (REQUEST_SOURCE_FRAGMENT == rs) {
                if (fragment != null && !fragment.shouldShowRequestPermissionRationale(permission)) {
                    result = true;
                    break;
                }
            } else {
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * When anything is denied, the callbacks run in this order: onShowRationale if checkRationale
     * is set and any denied permission has a rationale, then onNeverAskAgain if any lacks one,
     * then onGranted for the granted subset if it is not empty, and finally onDenied. For example,
     * CAMERA granted and LOCATION denied with a rationale gives onShowRationale([LOCATION]),
     * onGranted([CAMERA]), onDenied([LOCATION]).
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        grantedPermissions.clear();
        deniedPermissions.clear();

        boolean denied = false;
        // Walks grantResults and reads permissions at the same index, so the two arrays must line
        // up.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
                denied = true;
            } else {
                grantedPermissions.add(permission);
            }
        }
        // Listeners receive these array copies, so the next call's clearing of the lists does not
        // change them.
        String[] grantedArray = (String[]) grantedPermissions.toArray(new String[0]);
        String[] deniedArray = (String[]) deniedPermissions.toArray(new String[0]);
        if (denied) {
            if (checkRationale && hasRationale(deniedArray)) {
                getListener().onShowRationale(requestCode, deniedArray);
            }
            if (isPermanentlyDenied(deniedArray)) {
                getListener().onNeverAskAgain(requestCode, deniedArray);
            }
            if (!grantedPermissions.isEmpty()) {
                getListener().onGranted(requestCode, grantedArray);
            }
            getListener().onDenied(requestCode, deniedArray);
        } else {
            getListener().onGranted(requestCode, grantedArray);
        }
    }
}
