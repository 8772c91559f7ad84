/*
 * Shows one point-binding page of a Flutter module inside a cached engine; the subclass picks the
 * page through pageMethod. onCreate makes sure the engine exists, then opens the method channel
 * and sends pageMethod with the environment and the stored token as JSON. Only on first creation
 * does it attach a FlutterFragment bound to that engine. The module answers on the same channel:
 * exception logs go to tracking, and closeWindow ends the page with RESULT_OK.
 */
package com.fe.calroro.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.binding.FlutterViewContainerBinding
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.FlutterModuleExceptionLog
import com.fe.calroro.model.PointBindingData
import com.fe.calroro.util.TrackingEvents
import com.calroro.mobileapp.R
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The point binding page of the Flutter module, opened for one kind of points: the member's token
 * goes across as [PointBindingData], and the page closes when the module says "closeWindow".
 */
abstract class PointBindingFlutterActivity : AppCompatActivity() {

    /**
     * The method the module is asked to show, one per kind of points.
     */
    protected abstract val pageMethod: String

    private val gson: Gson by lazy { Gson() }
    private lateinit var binding: FlutterViewContainerBinding

    /**
     * Null when no engine is cached under FLUTTER_ENGINE_NAME, in which case nothing is sent and
     * no handler is installed; first access sets the handler.
     */
    private val methodChannel: MethodChannel? by lazy {
        FlutterEngineCache.getInstance().get(FLUTTER_ENGINE_NAME)?.dartExecutor?.let {
            MethodChannel(it.binaryMessenger, METHOD_CHANNEL_NAME).apply {
                setMethodCallHandler { call, result -> onMethodCall(call, result) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FlutterViewContainerBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        App.getFlutterEngine("pointBinding", FLUTTER_ENGINE_NAME)

        // Sent on every creation, including after a configuration change, with whatever token
        // EncryptedPrefs holds at that moment.
        methodChannel?.invokeMethod(pageMethod,
            gson.toJson(PointBindingData(ENVIRONMENT, EncryptedPrefs.getToken(App.appContext))))
        // A restored activity already has its FlutterFragment back from the fragment manager, so
        // it is added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.flutterViewContainer.id, FlutterFragment.withCachedEngine(FLUTTER_ENGINE_NAME).build())
                .commit()
        }
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Methods other than these two are ignored; a malformed ExceptionLog argument is dropped
        // by runCatching.
        when (call.method) {
            "ExceptionLog" -> (call.arguments as? String)
                ?.let { runCatching { gson.fromJson(it, FlutterModuleExceptionLog::class.java) }.getOrNull() }
                ?.let { TrackingEvents.trackAbnormalCornerCase(it.page, "flutter_module", it.toLog()) }
            "closeWindow" -> {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        private const val FLUTTER_ENGINE_NAME = "tw.friday.shopping.point_binding"
        private const val METHOD_CHANNEL_NAME = "com.friday.shopping.point_binding.MethodChannel"
        private const val ENVIRONMENT = "production"
    }
}
