/*
 * Runs comma-separated action scripts by linking runners that were registered under action names
 * into a chain and starting its first link. A script such as "Home,WebView?url=x" is split on
 * commas by splitScript, and each part is cut at its first "?" into an action name and parameters.
 * buildChain then looks each name up in the runners map and gives the runner an index, a Bundle
 * from buildBundle, the observer and its successor. ScriptActionBuilder produces such strings from
 * the token names. The one shared instance keeps the map, so runners must be added with addRunner
 * before runScript can find them, and cancelScript or cancelAll unlink and drop them.
 */
package com.fe.calroro.state;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.ui.customview.FullScreenDialog;
import com.fe.calroro.util.UrlUtils;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppScriptDriver {
    private final String tag = AppScriptDriver.class.getSimpleName();

    /**
     * Created lazily by getInstance and shared by every caller, so the runner map is common to all
     * of them.
     */
    private static AppScriptDriver instance;

    /**
     * Separates actions in a script, so a raw comma inside a parameter would split one action into
     * two parts.
     */
    private final String delimiter = ",";
    /**
     * Only the first occurrence separates an action from its parameters; any later question mark
     * stays inside the parameter text.
     */
    private final String queryMarker = "?";

    private Context context;

    /**
     * Maps a key to a BaseRunner; buildChain looks runners up by action name, so a script reaches
     * a runner only when its key equals a token name such as "Home".
     */
    private HashMap runners = new HashMap();

    /**
     * Fallback used by runScript when the caller passes no observer; it shows a blocking loading
     * dialog while an action runs.
     */
    private RequestCallback defaultObserver = new RequestCallback() {
        // One dialog slot is shared by every script that falls back to this observer, so a new
        // loading dialog replaces whichever one is still showing.
        Dialog dialog = null;

        @Override
        public void onWarning(int id, String action) {
            App.logDebug(tag, "ActionObserver.onStart() id:" + id + ", action:" + action);
            // The loading dialog cannot be cancelled by the user, so only onSuccess, onError or
            // onFinish closes it.
            showLoading(context.getResources().getString(R.string.text_loading));
        }

        @Override
        public void onSuccess(int id, String action) {
            App.logDebug(tag, "ActionObserver.onEnd() id:" + id + ", action:" + action);
            dismissDialog();
        }

        @Override
        public void onError(int id, String action, Exception e) {
            App.logDebug(tag, "ActionObserver.onException() id:" + id + ", action:" + action);
            dismissDialog();
        }

        @Override
        public void onFinish() {
            App.logDebug(tag, "ActionObserver.onFinish()");
            dismissDialog();
        }

        private void showLoading(String hint) {
            // Any dialog still showing is dismissed first, so two loading dialogs never stack.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            FullScreenDialog mFullScreenDialog = new FullScreenDialog(context);
            mFullScreenDialog.setMessage(hint);
            dialog = mFullScreenDialog.getDialog();
            dialog.setCancelable(false);
            dialog.show();
        }

        private void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    public enum ScriptActionToken {
        DEFAULT,//Default
        OnetimeSubscription,//單次申購
        Subscription,//定期定額
        QRCode,//QR掃描
        Home,//首頁
        Member,//會員頁
        Classification,//商品分類頁
        AddCart,//加入購物車, PARAM: "pid={{priceId}}&cid={{categoryId}}"
        ShoppingCart,//購物車
        Login,//會員登入
        WebView,//導頁至WebView, PARAM: "url={{webUrl}}"
        CheckWebView,//檢查是否為App WebView, PARAM: "protocol"
        CloseWebview,//關閉WebView
        Invalid;//無效指令

        /**
         * Unlike valueOf, this never throws: an unknown name or null makes valueOf throw, which is
         * caught and turned into Invalid, so buildBundle takes its default case for such names.
         */
        public static ScriptActionToken valuesOf(String val) {
            ScriptActionToken result = Invalid;
            try {
                result = ScriptActionToken.valueOf(val);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Appends each chosen token, with any parameters formatted from string resources, followed by
     * a comma; build drops the last comma, so home().member() yields "Home,Member".
     */
    public static class ScriptActionBuilder {
        private final String separator = ",";
        private final StringBuilder script = new StringBuilder();
        private Context context;

        public ScriptActionBuilder(Context context) {
            this.context = context;
        }

        public ScriptActionBuilder invalid() {
            script.append(ScriptActionToken.Invalid).append(separator);
            return this;
        }

        public ScriptActionBuilder classification() {
            script.append(ScriptActionToken.Classification).append(separator);
            return this;
        }

        public ScriptActionBuilder addCart(String articlePriceNo, String artiNo, String categoryId,
                                           String channel, String extremeGroupBuyingType) {
            // ScriptActionHelper passes the link's "pid" in as channel, so channel fills pid=.
            String tmp = context.getResources().getString(R.string.script_action_add_cart,
                    channel, categoryId);
            script.append(ScriptActionToken.AddCart).append(tmp).append(separator);
            return this;
        }

        public ScriptActionBuilder shoppingCart() {
            script.append(ScriptActionToken.ShoppingCart).append(separator);
            return this;
        }

        public ScriptActionBuilder member() {
            script.append(ScriptActionToken.Member).append(separator);
            return this;
        }

        public ScriptActionBuilder login() {
            script.append(ScriptActionToken.Login).append(separator);
            return this;
        }

        public ScriptActionBuilder checkWebView(String protocol) {
            script.append(ScriptActionToken.CheckWebView);
            if (!TextUtils.isEmpty(protocol)) {
                String tmp = context.getResources().getString(R.string.script_action_check_webview,
                        protocol);
                script.append(tmp);
            }
            script.append(separator);
            return this;
        }

        public ScriptActionBuilder webView(String url, String titleArg) {
            script.append(ScriptActionToken.WebView);
            // A null title becomes empty so the resource format does not insert the text "null".
            String title = titleArg != null ? titleArg : "";
            // Without a URL only the bare token is appended, with no parameters.
            if (!TextUtils.isEmpty(url)) {
                String tmp = context.getResources().getString(R.string.script_action_webview,
                        url, title);
                script.append(tmp);
            }
            script.append(separator);
            return this;
        }

        public ScriptActionBuilder closeWebview() {
            script.append(ScriptActionToken.CloseWebview).append(separator);
            return this;
        }

        public ScriptActionBuilder qrCode() {
            script.append(ScriptActionToken.QRCode).append(separator);
            return this;
        }

        public ScriptActionBuilder home() {
            script.append(ScriptActionToken.Home).append(separator);
            return this;
        }

        public String build() {
            String result = script.toString();
            // Only one trailing comma is removed; an empty builder returns an empty string, which
            // runScript turns into Invalid.
            if (!TextUtils.isEmpty(result) && result.endsWith(separator)) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        }
    }

    private AppScriptDriver(Context context) {
        this.context = context;
    }

    /**
     * The context from the latest call with a non-null context is kept by the instance.
     */
    public static final AppScriptDriver getInstance(Context context) {
        // The first call creates the instance with whatever context it gets, null included; later
        // calls replace the context only when it is non-null.
        if (instance == null) {
            instance = new AppScriptDriver(context);
        } else if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Returns true only when the first action resolves to a registered runner, which is then
     * started; false means nothing ran. Actions without a runner are logged and skipped, and the
     * runners found are still linked to each other.
     */
    public boolean runScript(String script, RequestCallback observer) {
        App.logDebug(tag, "runScript(), script: " + script);

        /* Check Default Observer */
        if (observer == null) {
            observer = defaultObserver;
        }

        /* Validate Script */
        if (TextUtils.isEmpty(script)) {
            // An empty script becomes "Invalid", so splitScript and buildChain always get at least
            // one action name.
            script = ScriptActionToken.Invalid.toString();
        }

        /* Validate Action */
        boolean result = false;
        String[] tmpArray = splitScript(script);
        BaseRunner runner = buildChain(tmpArray, observer);
        if (runner != null) {
            runner.run();
            result = true;
        }

        return result;
    }

    /**
     * Returns true for any non-empty key, whether or not a runner was registered under it; the key
     * is removed from the map either way.
     */
    public boolean cancelScript(String keyToCancel) {
        if (!TextUtils.isEmpty(keyToCancel)) {
            BaseRunner runner = findRunner(keyToCancel);
            if (runner != null) {
                // The link and the listener are cleared before notifyOutcome, so the outcome is
                // reported with no successor and no listener attached; the listener is only told
                // that the script has finished, which closes its loading dialog.
                RequestCallback listener = runner.getListener();
                runner.setNextRunner(null);//clear next link
                runner.setListener(null);//clear listener
                runner.notifyOutcome(false, null);
                if (listener != null) listener.onFinish();
            }

            removeRunner(keyToCancel);

            return true;
        }

        return false;
    }

    public boolean addRunner(String key, BaseRunner runner) {
        boolean added = false;
        if (!TextUtils.isEmpty(key) && runner != null) {
            registerRunner(key, runner);
            added = true;
        }

        return added;
    }

    public boolean cancelAll() {
        // Keys are copied first because cancelScript removes entries from the map, which would
        // break iteration over its live key set.
        ArrayList tmp = new ArrayList();
        tmp.addAll(runners.keySet());

        for (Object element : tmp) {
            String key = (String) element;
            cancelScript(key);
        }

        // Reports whether the map is empty after every copied key was cancelled.
        return runners.isEmpty();
    }

    private void registerRunner(String key, BaseRunner runner) {
        runners.put(key, runner);
    }

    private BaseRunner findRunner(String key) {
        return (BaseRunner) runners.get(key);
    }

    private void removeRunner(String key) {
        runners.remove(key);
    }

    /**
     * Turns the text after "?" into a Bundle for the two tokens that carry parameters; every other
     * token gets an empty Bundle.
     */
    private Bundle buildBundle(String script, String param) {
        Bundle bundle = new Bundle();
        String[] paramArray = param.split("&");
        switch (ScriptActionToken.valuesOf(script)) {
            case AddCart:
                // AddCart needs both parts: "pid=12&cid=7" gives pid "12" and cid "7", while a
                // single part throws ArrayIndexOutOfBoundsException.
                String pid = paramArray[0].replace("pid=", "");
                String cid = paramArray[1].replace("cid=", "");
                bundle.putString("pid", pid);
                bundle.putString("cid", cid);
                break;
            case WebView:
                // The split on "&" happens before the first part is passed to UrlUtils.decodeUrl;
                // "url=x&title=Hi" gives url "x" and title "Hi".
                String url = UrlUtils.decodeUrl(paramArray[0]).replace("url=", "");
                bundle.putString("url", url);
                if (1 < paramArray.length) {
                    // Every "title" and every "=" in the part is removed, so "title=A=B" yields
                    // the title "AB".
                    String title = paramArray[1].replace("title", "").replace("=", "");
                    bundle.putString("title", title);
                }
                break;
            default:
                break;
        }

        return bundle;
    }

    /**
     * Links the registered runners named by the given actions into a chain.
     *
     * @param scripts  :actions, each optionally followed by "?" and its parameters
     * @param observer :listener set on every runner of the chain
     * @return the first runner of the chain, or null if the first action has no runner
     */
    private BaseRunner buildChain(String[] scripts, RequestCallback observer) {
        BaseRunner firstRunnber = null;
        BaseRunner previous = null;

        for (int i = 0; i < scripts.length; i++) {
            String script = scripts[i];
            String param = "";

            /* Parse Param */
            Bundle bundle = null;
            // Parts without "?" get a null bundle rather than an empty one.
            if (script.contains(queryMarker)) {
                int index = script.indexOf(queryMarker);
                param = script.substring(index + 1);
                /* Split Action */
                script = script.substring(0, index);

                bundle = buildBundle(script, param);
            }

            // The lookup uses the bare action name, after the parameters have been cut off.
            BaseRunner runner = findRunner(script);
            if (runner == null) {
                App.logError(tag, "Can Not Find Runner for [" + script + "]");
            } else {
                runner.setAction(i, script);
                runner.setBundle(bundle);
                runner.setListener(observer);
                // The successor is cleared first so a runner reused from an earlier run does not
                // keep its old link; it is set again only if a later action resolves.
                runner.setNextRunner(null);

                //Build: create a link between two chains
                if (previous != null) {
                    previous.setNextRunner(runner);
                }

                // Only the runner for the first action becomes the head; if that action has no
                // runner the method returns null, even when later actions were linked.
                if (i == 0) {
                    firstRunnber = runner;
                    previous = firstRunnber;
                } else {
                    previous = runner;
                }
            }
        }

        return firstRunnber;
    }

    private String[] splitScript(String script) {
        // runScript only calls this with a non-empty script; an empty one would leave a single
        // null entry.
        String[] result = new String[1];

        if (!TextUtils.isEmpty(script)) {
            //actions are separated by the delimiter
            result = script.split(delimiter);
        }

        return result;
    }
}
