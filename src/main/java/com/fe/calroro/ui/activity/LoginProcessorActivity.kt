package com.fe.calroro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.binding.LoginProcessorBinding
import com.fe.calroro.api.ApiException
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityInput
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityOutput
import com.fe.calroro.model.LoginProcessorResp
import com.fe.calroro.model.datatype.LoginActionType
import com.fe.calroro.provider.FacebookLoginHelper
import com.fe.calroro.provider.LineLoginHelper
import com.fe.calroro.provider.callback.ProviderListener
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.viewmodel.LoginProcessorViewModel
import com.calroro.mobileapp.R
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.linecorp.linesdk.LineApiResponseCode
import util.setSystemBarColors

/**
 * The login screen the "login required" paths open. It logs in with the account (an id or an
 * e-mail) and password, or with Facebook, LINE or Google, stores the token and answers the
 * caller with [LoginProcessorActivityOutput] under "output".
 */
class LoginProcessorActivity : AppCompatActivity(), ProviderListener {

    private lateinit var vb: LoginProcessorBinding
    private var input: LoginProcessorActivityInput? = null

    /**
     * The member logged in when this screen opened, compared when the caller asks for the same
     * member.
     */
    private var previousMemberId: String? = null

    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory {
            initializer { LoginProcessorViewModel(UserInfoHelper.getOrCreate(applicationContext)) }
        })[LoginProcessorViewModel::class.java]
    }

    private val facebookLogin by lazy { FacebookLoginHelper(this).also { it.addListener(this) } }

    private val googleSignInClient by lazy {
        GoogleSignIn.getClient(this, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
    }

    private val googleLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onGoogleLoginResult(it)
    }

    private val lineLoginHelper by lazy { LineLoginHelper(this) }

    private val lineLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onLineLoginResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = LoginProcessorBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setSystemBarColors(null, null, vb.mainView, true)

        input = intent.getParcelableExtra("input")
        previousMemberId = UserSessionManager.getInstance().memberId

        vb.btnBack.setOnClickListener { finish() }
        vb.btnLogin.setOnClickListener { onLoginClick() }
        vb.btnFacebook.setOnClickListener { facebookLogin.getSession() }
        vb.btnGoogle.setOnClickListener { googleLoginLauncher.launch(googleSignInClient.signInIntent) }
        vb.btnLine.setOnClickListener { lineLoginLauncher.launch(lineLoginHelper.createLoginIntent()) }
    }

    override fun onDestroy() {
        super.onDestroy()
        facebookLogin.removeListener(this)
    }

    /**
     * Facebook's login activity answers here; its helper reports a token through [onFinish], and
     * a cancelled login leaves the member signed out.
     */
    @Deprecated("The Facebook SDK answers through onActivityResult.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            facebookLogin.handleActivityResult(requestCode, resultCode, data)
            if (resultCode != RESULT_OK) showMessage(getString(R.string.text_pleaselogin))
        }
    }

    private fun onGoogleLoginResult(result: ActivityResult) {
        val account = runCatching { GoogleSignIn.getSignedInAccountFromIntent(result.data).result }.getOrNull()
        val token = account?.idToken ?: account?.serverAuthCode
        if (token != null) {
            login(LoginActionType.GOOGLE.type, account?.email, token)
        } else {
            showMessage(getString(R.string.text_pleaselogin))
        }
    }

    private fun onLoginClick() {
        val account = vb.editAccount.text.toString().trim()
        val password = vb.editPassword.text.toString()
        val accountValid = isValidAccount(account)
        vb.textAlertAccount.text = if (accountValid) "" else getString(R.string.register_check_account_error)
        vb.textAlertPassword.text = if (password.isNotEmpty()) "" else getString(R.string.register_check_password_error)
        if (!accountValid || password.isEmpty()) return

        val type = if (account.contains("@")) LoginActionType.EMAIL else LoginActionType.ID
        login(type.type, account, password)
    }

    private fun login(type: String, account: String?, secret: String) {
        vb.progress.visibility = View.VISIBLE
        viewModel.login(type, account, secret, input?.siteId) { resp, message -> onLoginResult(resp, message) }
    }

    private fun onLoginResult(resp: LoginProcessorResp?, message: String?) {
        val token = resp?.token
        if (token == null) {
            vb.progress.visibility = View.GONE
            showMessage(message ?: getString(R.string.response_error))
            return
        }
        viewModel.fetchMemberDetailWithToken(token) { memberId ->
            val isSameMember = if (input?.isCheckSameMember == true) memberId == previousMemberId else null
            viewModel.refreshMyTrackingList()
            viewModel.syncFcmToken()
            setResult(RESULT_OK, Intent().putExtra("output", LoginProcessorActivityOutput(token, isSameMember)))
            finish()
        }
    }

    private fun onLineLoginResult(result: ActivityResult) {
        val lineResult = lineLoginHelper.parseLoginResult(result.data)
        val lineId = lineResult.lineIdToken?.subject
        if (lineResult.responseCode == LineApiResponseCode.SUCCESS && lineId != null) {
            login("LINE", null, lineId)
        } else {
            showMessage(getString(R.string.text_pleaselogin))
        }
    }

    /**
     * Facebook (request 1115) hands back its access token.
     */
    override fun onFinish(requestCode: Int, data: Any?) {
        val token = data as? String ?: return
        login(LoginActionType.FACEBOOK.type, null, token)
    }

    override fun onFail(requestCode: Int, ex: ApiException?) {
        showMessage(ex?.message ?: getString(R.string.text_pleaselogin))
    }

    private fun showMessage(message: String) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_alert_button_confirm, null)
            .show()
    }

    companion object {
        /**
         * An account is an id, or an e-mail address when it holds an "@".
         */
        fun isValidAccount(account: String): Boolean {
            if (account.isBlank()) return false
            return !account.contains("@") || Patterns.EMAIL_ADDRESS.matcher(account).matches()
        }
    }
}
