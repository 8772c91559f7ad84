package app.ui.attrs;

import android.text.TextUtils;

import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.model.BSite;
import com.fe.calroro.state.UserSessionManager;

/**
 * The current session as the screens and repositories read it: whether a member is logged in, and
 * the id of the site the app is showing (the stored default B-site). Every value is read fresh on
 * each call. Callers put each of the string values below in a site-id slot (request query, body
 * field, header, login input), so they all give that site id; "" when no site is stored.
 */
public class LoginSession {

    public String getSiteId() {
        BSite site = EncryptedPrefs.getDefaultSite();
        return site == null || site.getSiteId() == null ? "" : site.getSiteId();
    }

    public boolean hasSiteId() {
        return !TextUtils.isEmpty(getSiteId());
    }

    public boolean isLoggedIn() {
        return UserSessionManager.getInstance().isLoggedIn();
    }

    public boolean isValid() {
        return isLoggedIn();
    }

    public boolean hasSession() {
        return isLoggedIn();
    }

    public boolean hasToken() {
        return isLoggedIn();
    }

    public boolean hasAccount() {
        return isLoggedIn();
    }

    public boolean hasSavedAccount() {
        return isLoggedIn();
    }

    public String getSessionId() {
        return getSiteId();
    }

    public String sessionValue() {
        return getSiteId();
    }

    public String getToken() {
        return getSiteId();
    }

    public String getAccount() {
        return getSiteId();
    }

    public String getSavedAccount() {
        return getSiteId();
    }

    public String getLoginAccount() {
        return getSiteId();
    }

    public String getId() {
        return getSiteId();
    }

    public String getUserId() {
        return getSiteId();
    }

    public String getBrand() {
        return getSiteId();
    }

    public String getUuid() {
        return getSiteId();
    }

    public String getLaid() {
        return getSiteId();
    }

    public String getCt() {
        return getSiteId();
    }
}
