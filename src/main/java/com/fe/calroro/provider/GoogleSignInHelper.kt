/*
 * Wraps Google Sign-In for a FragmentActivity. The constructor keeps the context only when it is a
 * FragmentActivity and builds an auto-managed GoogleApiClient and a GoogleSignInClient from the
 * same options. Without an activity, each method that needs one returns without doing anything.
 * startSignIn and getSession launch the account picker. The hosting activity must pass the result
 * back to handleActivityResult, which reports to the ProviderListener, or to handleSignInResult,
 * which reports to the TokenCallback. The stored account is loaded from the last signed-in
 * account, replaced by each result and cleared on sign-out.
 */
package com.fe.calroro.provider

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.fe.calroro.App
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.fe.calroro.api.ApiException
import com.fe.calroro.provider.callback.ProviderListener
import com.fe.calroro.util.DialogHelper

class GoogleSignInHelper(context: Context?) : GoogleApiClient.OnConnectionFailedListener {
    private val tag = GoogleSignInHelper::class.java.simpleName

    private var activity : FragmentActivity? = null
    private var apiClient : GoogleApiClient? = null

    private var account : GoogleSignInAccount? = null
    private var signInClient : GoogleSignInClient? = null

    private var callback : TokenCallback? = null
    private var listener : ProviderListener? = null

    /** Receives the token of a finished Google sign-in. */
    interface TokenCallback {
        fun onToken(token: String?)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?) = GoogleSignInHelper(context)
    }

    /**
     * activity must be assigned before initGoogleSignIn, because that method returns early without
     * one.
     */
    init {
        if (context is FragmentActivity) {
            activity = context
        }

        initGoogleSignIn()
    }

    //
    // H e l p e r
    //
    private fun initGoogleSignIn() {
        val signInBuilder = GoogleSignInOptions.DEFAULT_SIGN_IN
        val signInOpts = GoogleSignInOptions.Builder(signInBuilder)
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .requestServerAuthCode("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        // Without an activity nothing is built, so apiClient stays null and initClient will call
        // this method again.
        activity ?: return

        // enableAutoManage ties the client's connection to the activity lifecycle and sends
        // connection failures to onConnectionFailed.
        apiClient = GoogleApiClient.Builder(activity!!)
            .enableAutoManage(activity!!, this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, signInOpts)
            .build()

        signInClient = GoogleSignIn.getClient(activity!!, signInOpts)
        account = GoogleSignIn.getLastSignedInAccount(activity!!)
    }

    private fun onSignOutComplete(helper: GoogleSignInHelper, task: Task<Void>) {
        App.logDebug(helper.tag, "SignOut complete")
        // The client is kept so that a later sign-in can reuse it; only the account is cleared.
        helper.account = null
    }

    fun signOut() {
        if (null == signInClient) {
            App.logVerbose(tag, "GoogleSignInClient not init")
            return
        }

        activity ?: return

        val helper = this
        // The listener is scoped to the activity, so it is dropped if the activity stops before
        // sign-out completes.
        signInClient!!.signOut().addOnCompleteListener(activity!!) { task: Task<Void> ->
            onSignOutComplete(helper, task)
        }
    }

    fun setCallback(callback: TokenCallback?) {
        this.callback = callback
    }

    fun setListener(listener: ProviderListener?) {
        this.listener = listener
    }

    fun removeListener(listener: ProviderListener?) {
        // The listener is cleared only when the caller passes the same instance, so an older
        // caller cannot remove a newer listener.
        if (this.listener === listener) this.listener = null
    }

    /** Builds the clients unless the constructor already did. */
    fun initClient() {
        if (apiClient == null) initGoogleSignIn()
    }

    fun loadLastSignedInAccount() {
        activity ?: return
        account = GoogleSignIn.getLastSignedInAccount(activity!!)
    }

    /** Opens Google's account picker; the result comes back to the activity under request 1003. */
    fun startSignIn() {
        activity?.startActivityForResult(signInClient?.signInIntent ?: return, 1003)
    }

    /** Opens Google's account picker; the result comes back to the activity under request 65. */
    fun getSession() {
        activity?.startActivityForResult(signInClient?.signInIntent ?: return, 65)
    }

    fun handleSignInResult(result: GoogleSignInResult) {
        account = result.signInAccount
        // The ID token is preferred, with the server auth code as the fallback. The token is null
        // when there is no account or neither value is set.
        callback?.onToken(account?.idToken ?: account?.serverAuthCode)
    }

    /** Tells the listener the token of a finished sign-in (1114), or the failure. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode and resultCode are not consulted, so the outcome comes only from the Intent.
        // A null Intent and an unsuccessful result both reach onFail, whose message may be null.
        val result = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
        if (result != null && result.isSuccess) {
            account = result.signInAccount
            listener?.onFinish(1114, account?.idToken ?: account?.serverAuthCode)
        } else {
            listener?.onFail(1114, ApiException(0, result?.status?.statusMessage))
        }
    }

    //
    // GoogleApiClient.OnConnectionFailedListener Delegate
    //
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        activity ?: return
        DialogHelper.showMessageDialog(activity!!, false, false, connectionResult.errorMessage)
    }

}
