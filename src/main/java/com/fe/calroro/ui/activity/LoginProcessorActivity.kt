/*
 * Runs the member login page of a cached Flutter engine and turns its answers into a stored
 * session and an activity result. onCreate makes sure the engine exists, then touches the lazy
 * method channel, which installs the call handler, sends the start message and attaches a
 * FlutterFragment on that engine. Module calls arrive in onMethodCall. A login result goes through
 * the view model, which saves the token and then fetches the member. A social sign-in request
 * parks its MethodChannel.Result in socialResult until the provider's activity result or listener
 * callback reaches answerSocial, which answers it at most once.
 */
package com.fe.calroro.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.binding.FlutterViewContainerBinding
import com.fe.calroro.App
import com.fe.calroro.api.ApiException
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityInput
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityOutput
import com.fe.calroro.model.FlutterModuleExceptionLog
import com.fe.calroro.model.LoginProcessorResp
import com.fe.calroro.model.LoginStart
import com.fe.calroro.model.datatype.LoginActionType
import com.fe.calroro.provider.FacebookLoginHelper
import com.fe.calroro.provider.LineLoginHelper
import com.fe.calroro.provider.callback.ProviderListener
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.viewmodel.LoginProcessorViewModel
import com.calroro.mobileapp.R
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.gson.Gson
import com.linecorp.linesdk.LineApiResponseCode
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The login page of the Flutter module (the reason the login intent goes through
 * [InstallIncompleteActivity.resolveIntent]). The module gets [LoginStart] and logs the member in;
 * it hands back a [LoginProcessorResp], whose token and member cookies are stored here before the
 * caller gets [LoginProcessorActivityOutput] under "output". Facebook, Google and LINE sign-in run
 * here when the module asks for them, answering the provider's token.
 */
class LoginProcessorActivity : AppCompatActivity(), ProviderListener {

    private lateinit var binding: FlutterViewContainerBinding
    private val gson: Gson by lazy { Gson() }
    /**
     * Read from the "input" extra in onCreate; when the caller passed none it stays null, the
     * start message carries a null siteId and no same-member check is made.
     */
    private var input: LoginProcessorActivityInput? = null

    /**
     * The member logged in when this screen opened, compared when the caller asks for the same
     * member.
     */
    private var previousMemberId: String? = null

    /** The module's social sign-in request waiting for the provider. */
    private var socialResult: MethodChannel.Result? = null

    /**
     * A factory is needed because the view model's constructor takes a UserInfoHelper;
     * ViewModelProvider keeps the same instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory {
            initializer { LoginProcessorViewModel(UserInfoHelper.getOrCreate(applicationContext)) }
        })[LoginProcessorViewModel::class.java]
    }

    /**
     * Null when no engine is cached under FLUTTER_ENGINE_NAME; every invokeMethod through it is
     * then skipped by the safe call and no handler is installed. The handler is set only on first
     * access, which onCreate makes after App.getFlutterEngine.
     */
    private val methodChannel: MethodChannel? by lazy {
        FlutterEngineCache.getInstance().get(FLUTTER_ENGINE_NAME)?.dartExecutor?.let {
            MethodChannel(it.binaryMessenger, METHOD_CHANNEL_NAME).apply {
                setMethodCallHandler { call, result -> onMethodCall(call, result) }
            }
        }
    }

    /**
     * Creating the helper also registers this activity as its listener, so Facebook results come
     * back through onFinish and onFail; onDestroy removes the listener again.
     */
    private val facebookLogin by lazy { FacebookLoginHelper(this).also { it.addListener(this) } }

    private val googleSignInClient by lazy {
        GoogleSignIn.getClient(this, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
    }

    /**
     * Activity result launchers must be registered before the activity reaches STARTED, so they
     * are created as property initializers rather than when the module asks for a sign-in.
     */
    private val googleLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onGoogleLoginResult(it)
    }

    private val lineLoginHelper by lazy { LineLoginHelper(this) }

    private val lineLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onLineLoginResult(it)
    }

    /**
     * The order matters: the engine is requested first, then the channel is opened and the start
     * message sent, and only then is the fragment attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FlutterViewContainerBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        @Suppress("DEPRECATION")
        input = intent.getParcelableExtra("input")
        previousMemberId = UserSessionManager.getInstance().memberId

        App.getFlutterEngine("login", FLUTTER_ENGINE_NAME)
        // The start message is JSON of LoginStart with ENVIRONMENT and the caller's siteId; it is
        // sent again on every recreation of the activity.
        methodChannel?.invokeMethod(METHOD_CALL_LOGIN_PAGE, gson.toJson(LoginStart(ENVIRONMENT, input?.siteId)))
        // On recreation the fragment manager restores the existing FlutterFragment, so adding it
        // again would stack a second one on the same engine.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.flutterViewContainer.id, FlutterFragment.withCachedEngine(FLUTTER_ENGINE_NAME).build())
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        facebookLogin.removeListener(this)
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "ExceptionLog" -> (call.arguments as? String)
                ?.let { runCatching { gson.fromJson(it, FlutterModuleExceptionLog::class.java) }.getOrNull() }
                ?.let { TrackingEvents.trackAbnormalCornerCase(it.page, "flutter_module", it.toLog()) }
            "loginResult" -> {
                // resp is null when the argument is not a String or fails to parse; onLoginResult
                // still runs, and the view model receives the null.
                val resp = (call.arguments as? String)?.let { runCatching { gson.fromJson(it, LoginProcessorResp::class.java) }.getOrNull() }
                onLoginResult(resp, result)
            }
            LoginActionType.FACEBOOK.type -> {
                // The pending result is kept so the provider's asynchronous callback can answer
                // the module later through answerSocial.
                socialResult = result
                facebookLogin.getSession()
            }
            LoginActionType.GOOGLE.type -> {
                socialResult = result
                googleLoginLauncher.launch(googleSignInClient.signInIntent)
            }
            "LINE" -> {
                socialResult = result
                lineLoginLauncher.launch(lineLoginHelper.createLoginIntent())
            }
            "closeWindow" -> finish()
        }
    }

    /**
     * The module's answer: with a token the member is signed in and the caller answered; without
     * one nothing is stored and the module is told so.
     */
    private fun onLoginResult(resp: LoginProcessorResp?, result: MethodChannel.Result) {
        // The callback gets the saved token, or null when nothing was stored; a null token answers
        // the module with the NOT_SIGNED_IN error code.
        viewModel.saveLoginResult(resp) { token ->
            if (token == null) {
                result.error(NOT_SIGNED_IN, getString(R.string.text_pleaselogin), null)
                return@saveLoginResult
            }
            // The module is answered as soon as the token exists; the caller's result is set only
            // after the member detail has been fetched.
            result.success(null)
            viewModel.fetchMemberDetailWithToken(token) { memberId ->
                val isSameMember = if (input?.isCheckSameMember == true) memberId == previousMemberId else null
                viewModel.refreshMyTrackingList()
                viewModel.syncFcmToken()
                setResult(RESULT_OK, Intent().putExtra("output", LoginProcessorActivityOutput(token, isSameMember)))
                finish()
            }
        }
    }

    /**
     * Facebook's login activity answers here; its helper reports a token through [onFinish], and
     * a cancelled login leaves the member signed out.
     */
    @Deprecated("The Facebook SDK answers through onActivityResult.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only Facebook's request codes are handled here. On RESULT_OK the helper reports through
        // onFinish; any other result code answers the module with no token.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            facebookLogin.handleActivityResult(requestCode, resultCode, data)
            if (resultCode != RESULT_OK) answerSocial(null)
        }
    }

    private fun onGoogleLoginResult(result: ActivityResult) {
        // The Task's result getter throws when sign-in failed, so runCatching turns a failed or
        // cancelled sign-in into a null account. The ID token is preferred, the server auth code
        // is the fallback, and both null answer with no token.
        val account = runCatching { GoogleSignIn.getSignedInAccountFromIntent(result.data).result }.getOrNull()
        answerSocial(account?.idToken ?: account?.serverAuthCode)
    }

    private fun onLineLoginResult(result: ActivityResult) {
        val lineResult = lineLoginHelper.parseLoginResult(result.data)
        // The subject of the LINE ID token is passed only when the response code is SUCCESS; a
        // cancel or error, or a missing token, answers null.
        answerSocial(lineResult.lineIdToken?.subject?.takeIf { lineResult.responseCode == LineApiResponseCode.SUCCESS })
    }

    /**
     * Facebook (request 1115) hands back its access token.
     */
    override fun onFinish(requestCode: Int, data: Any?) {
        // Any data that is not a String becomes null and so an error for the module.
        answerSocial(data as? String)
    }

    override fun onFail(requestCode: Int, ex: ApiException?) {
        answerSocial(null)
    }

    /**
     * Gives the module the provider's token; without one the member stays signed out and is told
     * to log in.
     */
    private fun answerSocial(token: String?) {
        // socialResult is taken and cleared first, so a later callback for the same sign-in, or
        // one with no request pending, does nothing.
        val result = socialResult ?: return
        socialResult = null
        if (token != null) {
            result.success(token)
        } else {
            result.error(NOT_SIGNED_IN, getString(R.string.text_pleaselogin), null)
            showMessage(getString(R.string.text_pleaselogin))
        }
    }

    private fun showMessage(message: String) {
        // A dialog shown on a finishing activity cannot attach to its window, so the message is
        // skipped then.
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_alert_button_confirm, null)
            .show()
    }

    companion object {
        /**
         * The engine and channel names must match those used on the Flutter module's side; the
         * engine name is also the key into FlutterEngineCache.
         */
        private const val FLUTTER_ENGINE_NAME = "tw.friday.shopping.login"
        private const val METHOD_CHANNEL_NAME = "com.friday.shopping.login.MethodChannel"
        private const val METHOD_CALL_LOGIN_PAGE = "loginPage"
        private const val ENVIRONMENT = "production"
        private const val NOT_SIGNED_IN = "NOT_SIGNED_IN"
    }
}
