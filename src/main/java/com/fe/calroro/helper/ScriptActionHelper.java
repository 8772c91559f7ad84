/*
 * Turns a comma-separated action string into a list of script action tokens, then uses that list
 * twice. createActionScript feeds each token to a ScriptActionBuilder to produce the script text,
 * and setupActionRunners registers a state runner per token on an AppScriptDriver. Some tokens
 * expand into several steps during parsing, and values such as the url or product ids come from a
 * Bundle. The lists are raw ArrayLists whose elements are cast to ScriptActionToken.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.state.AppScriptDriver;
import com.fe.calroro.state.BaseRunner;
import com.fe.calroro.state.CloseWebViewTask;
import com.fe.calroro.state.InvalidStateTask;
import com.fe.calroro.state.LoginStateTask;
import com.fe.calroro.state.UrlCheckState;
import com.fe.calroro.state.WebViewActionTask;
import com.fe.calroro.util.UrlUtils;

import java.util.ArrayList;

public class ScriptActionHelper {
    private final String tag = ScriptActionHelper.class.getSimpleName();
    private Context context;

    public ScriptActionHelper(Context context) {
        this.context = context;
    }

    /**
     * Appends one builder step per token in list order and returns what build produces after all
     * steps. Elements that are not ScriptActionToken values fail the cast with a
     * ClassCastException.
     */
    public String createActionScript(Bundle args, ArrayList actions) {
        AppScriptDriver.ScriptActionBuilder builder = new AppScriptDriver.ScriptActionBuilder(context);
        for (AppScriptDriver.ScriptActionToken a : (ArrayList<AppScriptDriver.ScriptActionToken>) actions) {
            switch (a) {
                case QRCode:
                    builder.qrCode();
                    break;
                case Home:
                    builder.home();
                    break;
                case Member:
                    builder.member();
                    break;
                case Classification:
                    builder.classification();
                    break;
                case Login:
                    builder.login();
                    break;
                case WebView:
                    // With null args the WebView, CheckWebView and AddCart steps are skipped
                    // entirely rather than built with empty values.
                    if (args != null) {
                        String url = args.getString("url");
                        String title = args.getString("title");
                        // Only the url is passed through UrlUtils.encodeUrl; the title goes in as
                        // given.
                        builder.webView(UrlUtils.encodeUrl(url), title);
                    }
                    break;
                case CheckWebView:
                    if (args != null) {
                        String url = args.getString("url");
                        builder.checkWebView(UrlUtils.encodeUrl(url));
                    }
                    break;
                case CloseWebview:
                    builder.closeWebview();
                    break;
                case AddCart:
                    if (args != null) {
                        String mId = args.getString("mid");
                        String sId = args.getString("sid");
                        String cId = args.getString("cid");
                        String pId = args.getString("pid");
                        String specId = args.getString("specId");
                        builder.addCart(mId, sId, cId, pId, specId);
                    }
                    break;
                case ShoppingCart:
                    builder.shoppingCart();
                    break;
                // Tokens without a builder step, such as Subscription or Invalid, add an invalid
                // step.
                default:
                    App.logDebug(tag, "createActionScript -> Invalid Case!");
                    builder.invalid();
                    break;
            }

        }
        return builder.build();
    }

    public ArrayList parseActionTokens(String str) {
        ArrayList actions = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            // Quotes are stripped, and anything from a '?' onward in each part is dropped before
            // lookup, so "Home?x=1",Member yields Home and Member.
            str = str.replace("\"", "");
            String[] parts = str.split(",");
            if (null != parts && parts.length > 0) {
                for (int i = 0; i < parts.length; i++) {
                    String name = parts[i];
                    int idx = name.indexOf("?");
                    if ((-1) < idx)
                        name = name.substring(0, idx);
                    AppScriptDriver.ScriptActionToken token = AppScriptDriver.ScriptActionToken.valuesOf(name);
                    switch (token) {
                        // DEFAULT and OnetimeSubscription both expand to AddCart followed by
                        // ShoppingCart and are not added themselves.
                        case DEFAULT:
                        case OnetimeSubscription:
                            actions.add(AppScriptDriver.ScriptActionToken.AddCart);
                            actions.add(AppScriptDriver.ScriptActionToken.ShoppingCart);
                            break;
                        case Subscription:
                            // Without a break, Subscription falls through to default, so it
                            // expands to CheckWebView, Login, WebView and then Subscription
                            // itself.
                            actions.add(AppScriptDriver.ScriptActionToken.CheckWebView); // A
                            actions.add(AppScriptDriver.ScriptActionToken.Login);        // B
                            actions.add(AppScriptDriver.ScriptActionToken.WebView);      // C
                        default:
                            actions.add(token);
                    }

                }
            }
        }
        // A null or empty string yields a single Invalid token, so callers never get an empty
        // list.
        if (actions.isEmpty()) {
            actions.add(AppScriptDriver.ScriptActionToken.Invalid);
        }
        return actions;
    }

    /**
     * Does nothing when either argument is null. Each runner is registered under the token's
     * toString value.
     */
    public void setupActionRunners(final ArrayList actions, AppScriptDriver actionDispatcher) {
        if (null != actions && null != actionDispatcher) {
            for (AppScriptDriver.ScriptActionToken a : (ArrayList<AppScriptDriver.ScriptActionToken>) actions) {
                BaseRunner runner = null;
                switch (a) {
                    case CheckWebView:
                        runner = new UrlCheckState(context);
                        break;
                    case Login:
                        runner = new LoginStateTask(context);
                        break;
                    case WebView:
                        runner = new WebViewActionTask(context);
                        break;
                    case CloseWebview:
                        runner = new CloseWebViewTask(context);
                        break;
                    // QRCode, Home, Member and Classification get no runner; every token not
                    // listed here, including AddCart and ShoppingCart, gets an InvalidStateTask.
                    case QRCode:
                        break;
                    case Home:
                        break;
                    case Member:
                        break;
                    case Classification:
                        break;
                    default:
                        App.logDebug(tag, "setupActionRunner -> Invalid Case!");
                        runner = new InvalidStateTask(context);
                        break;
                }
                if (null != runner) {
                    actionDispatcher.addRunner(a.toString(), runner);
                }
            }
        }
    }

}
