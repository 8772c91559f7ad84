package appconfig

import app.ui.attrs.LoginSession

/**
 * The values the device registration sends: the site the app shows and the Google Cloud project
 * that Play Integrity tokens are issued for.
 */
class AppConfigSource {

    /**
     * No Cloud project is configured for this build, so Play Integrity gives no token and the
     * registration reports failure.
     */
    fun getCloudProjectNumber(): Long = 0L

    fun getSiteId(): String = LoginSession().getSiteId()
}
