/*
 * Routes a deep-link value object through one of three ordered chains of handlers. Each handler
 * either consumes the link by calling the DeepLinkDispatcher or declines, so the next handler is
 * tried. The primary chain tries an auto-script step, a type page, a product page and then a
 * fallback; the secondary chain tries the auto-script step, a web view and then the fallback; the
 * tertiary chain tries a payment URI and then an external browser. Handlers are inner classes that
 * read the shared context and listener, so most of them dispatch nothing until setListener has
 * been called. Primary and secondary dispatch also store tracking codes after routing.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.model2.DeepLinkVO;
import com.fe.calroro.state.AppScriptDriver;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.BrowserUtils;
import com.fe.calroro.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkHandler {

    private final String tag = DeepLinkHandler.class.getSimpleName();

    /**
     * Returning true stops the chain; returning false passes the link to the next handler in the
     * list.
     */
    public interface LinkHandler<DLK> {
        boolean handle(DLK deepLinkVO);
    }

    private Context context;
    /**
     * May be null; every handler that uses it checks for null, and some still report the link as
     * handled when it is missing.
     */
    private DeepLinkDispatcher listener;

    private List<LinkHandler<DeepLinkVO>> primaryHandlers = new ArrayList<>();
    private List<LinkHandler<DeepLinkVO>> secondaryHandlers = new ArrayList<>();
    private List<LinkHandler<DeepLinkVO>> tertiaryHandlers = new ArrayList<>();

    public DeepLinkHandler(Context ctx) {
        this.context = ctx;
        registerHandlers();
    }

    public void setListener(DeepLinkDispatcher listener) {
        this.listener = listener;
    }

    /**
     * Tracking codes and their life span are stored after the chain has run, whichever handler
     * took the link.
     */
    public void dispatchPrimary(DeepLinkVO deepLinkVO) {
        this.dispatchToHandlers(deepLinkVO, this.primaryHandlers);
        // tracking analytics 2
        TrackingParams.setTrackingAnalytics(context, deepLinkVO.getTrackingCodes(), deepLinkVO.getTrackingLifeSpan());
    }

    public void dispatchSecondary(DeepLinkVO deepLinkVO) {
        this.dispatchToHandlers(deepLinkVO, this.secondaryHandlers);
        // tracking analytics 2
        TrackingParams.setTrackingAnalytics(context, deepLinkVO.getTrackingCodes(), deepLinkVO.getTrackingLifeSpan());
    }

    /**
     * Unlike the other two entry points, this one stores no tracking codes.
     */
    public void dispatchTertiary(DeepLinkVO deepLinkVO) {
        this.dispatchToHandlers(deepLinkVO, this.tertiaryHandlers);
    }

    /**
     * Sends the raw URL as a local URL without running any chain; nothing happens when no listener
     * is set.
     */
    public void openUrl(DeepLinkVO deepLinkVO) {
        if (listener != null) {
            listener.dispatchLocalUrl(deepLinkVO.getUrl());
        }
    }

    /**
     * Reports through dispatchFailure and does not read the value object at all.
     */
    public void openHomePage(DeepLinkVO deepLinkVO) {
        if (listener != null) {
            listener.dispatchFailure();
        }
    }

    /**
     * Runs once from the constructor, so the chains are fixed for each instance and every chain
     * gets its own handler objects. List order is try order, and FallbackHandler returns true
     * unconditionally, so it has to stay last: anything placed after it would never be tried.
     */
    private void registerHandlers() {
        primaryHandlers.add(new AutoScriptHandler());
        primaryHandlers.add(new TypeHandler());
        primaryHandlers.add(new ProductHandler());
        primaryHandlers.add(new FallbackHandler());

        secondaryHandlers.add(new AutoScriptHandler());
        secondaryHandlers.add(new PageHandler());
        secondaryHandlers.add(new FallbackHandler());

        tertiaryHandlers.add(new UriHandler());
        tertiaryHandlers.add(new WebUrlHandler());
        tertiaryHandlers.add(new FallbackHandler());
    }

    // Handlers are tried in order until one reports the link as handled
    private void dispatchToHandlers(DeepLinkVO deepLinkVO, List<LinkHandler<DeepLinkVO>> handlers) {
        // Stops at the first handler that returns true; if none does, nothing is logged.
        for (LinkHandler<DeepLinkVO> handler : handlers) {
            if (handler.handle(deepLinkVO)) {
                App.logInfo(tag, "handled by " + handler.getClass().getSimpleName());
                break;
            }
        }
    }

    /**
     * Returns true even when there is no listener, so it ends every chain it belongs to.
     */
    private class FallbackHandler implements LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO deepLinkVO) {
            App.logDebug(tag, "DeepLink No Dispatch!");
            App.logInfo(tag, deepLinkVO.getExpression());

            if (listener != null) {
                listener.dispatchLocalUrl(deepLinkVO.getUrl());
            }

            return true;
        }
    }

    private class UriHandler implements LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO deepLinkVO) {
            boolean handled = false;
            Uri deepLinkUri = Uri.parse(deepLinkVO.getUrl());

            // Claims the link only when the dispatcher recognises the parsed URI as a payment
            // link; otherwise the chain moves on.
            if (listener != null && listener.isPaymentDeepLink(context, deepLinkUri)) {
                listener.dispatchAsLinePay(deepLinkVO);
                handled = true;
            }

            return handled;
        }
    }

    /**
     * Opens the URL in a browser and claims the link unconditionally, without consulting the
     * listener.
     */
    private class WebUrlHandler implements LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO deepLinkVO) {
            String deepLinkUrl = deepLinkVO.getUrl();

            BrowserUtils.openInBrowser(context, deepLinkUrl);

            return true;
        }
    }

    private class ProductHandler implements LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO deepLinkVO) {
            boolean handled = false;
            // Both sid and cid must be non-empty; mid and pid are copied as they are, even when
            // empty or null.
            boolean queryValid = !TextUtils.isEmpty(deepLinkVO.getSid()) && !TextUtils.isEmpty(deepLinkVO.getCid());

            if (queryValid) {

                Bundle extra = deepLinkVO.getExtra();

                Bundle dispatchBundle = new Bundle();
                dispatchBundle.putString("mid", deepLinkVO.getMid());
                dispatchBundle.putString("sid", deepLinkVO.getSid());
                dispatchBundle.putString("cid", deepLinkVO.getCid());
                dispatchBundle.putString("pid", deepLinkVO.getPid());
                // A missing tier becomes -1; a value such as " 2 " gives 2 after trimming, and
                // non-numeric text also gives -1 through parseTier.
                dispatchBundle.putInt("categoryLayer", TextUtils.isEmpty(deepLinkVO.getCTier()) ? -1 : parseTier(deepLinkVO.getCTier()));

                // Only the title is carried over from the incoming extras; no other extra key is
                // copied into the new bundle.
                if (extra != null && extra.containsKey("title")) {
                    dispatchBundle.putString("title", extra.getString("title"));
                }

                // The value object is updated before dispatch, so the dispatcher reads these keys
                // from it.
                deepLinkVO.putExtra(dispatchBundle);

                // Without a listener the handler returns false and the link goes on down the
                // chain, still carrying the extras written above.
                if (listener != null) {
                    listener.dispatchAsProduct(deepLinkVO);
                    handled = true;
                }
            }
            return handled;
        }
    }

    /**
     * Trims before parsing, so " 3" gives 3, while "3a" or an empty string hit the catch, are
     * logged and give -1.
     */
    private int parseTier(String tier) {
        try {
            return Integer.parseInt(tier.trim());
        } catch (NumberFormatException e) {
            App.logError(tag, "invalid category tier: " + tier);
            return -1;
        }
    }

    private class PageHandler implements LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO deepLinkVO) {
            boolean handled = false;
            // Claims every link whenever a listener exists, so in the secondary chain the fallback
            // only runs when the listener is null.
            if (listener != null) {
                listener.dispatchAsWebView(deepLinkVO);
                handled = true;
            }
            return handled;
        }
    }

    private class TypeHandler implements LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO deepLinkVO) {
            boolean handled = false;

            // Any non-empty type sends the link to the type page; the type's value is not checked
            // here.
            if (!TextUtils.isEmpty(deepLinkVO.getType())) {
                if (listener != null) {
                    listener.dispatchAsTypePage(deepLinkVO);
                    handled = true;
                }
            }
            return handled;
        }
    }

    /**
     * Claims a link when it already carries an action script, when its URL contains an
     * ActionScript query parameter, or when it needs login, the user is logged out and a script
     * can be built for its action. A built script is stored on the value object and also appended
     * to its URL before dispatch.
     */
    private class AutoScriptHandler implements LinkHandler<DeepLinkVO> {
        @Override
        public boolean handle(DeepLinkVO deepLinkVO) {
            // Starts out true; each branch that cannot produce a script clears it.
            boolean handled = true;
            String deepLinkUrl = deepLinkVO.getUrl();
            String type = deepLinkVO.getType();
            String autoScriptContext = deepLinkVO.getAutoScript();

            // A link without a URL is rejected first, so the contains checks below never see null.
            if (TextUtils.isEmpty(deepLinkUrl)) return false;
            if (!TextUtils.isEmpty(type) && "88".equals(type)) {
            }

            boolean requestLogin = deepLinkVO.isAuthenticationRequest();

            // Order of precedence: a script already on the object, then one read from the URL
            // query, then one built for login or registration.
            if (!TextUtils.isEmpty(autoScriptContext)) {
                // the link already carries its script
            } else if (deepLinkUrl.contains("ActionScript")) {
                // The contains check matches the text anywhere in the URL; if getQueryParam finds
                // no such parameter it returns the empty default, and the link still counts as
                // handled.
                autoScriptContext = UrlUtil.getQueryParam(deepLinkUrl, "ActionScript", "");
            } else if (requestLogin && !isLoggedIn()) {
                // Action 1 builds a login script and action 2 a register script; any other value
                // is logged and leaves the script empty, which makes handled false.
                switch (deepLinkVO.getAction()) {
                    case 1:
                        autoScriptContext = buildLoginScript(context);
                        break;
                    case 2:
                        autoScriptContext = buildRegisterScript(context);
                        break;
                    default:
                        App.logError(tag, "AutoScript do not support the action: " + deepLinkVO.getAction());
                        break;
                }
                if (!TextUtils.isEmpty(autoScriptContext)) {
                    deepLinkVO.setAutoScript(autoScriptContext);
                    deepLinkUrl = appendScriptParam(deepLinkUrl, autoScriptContext);
                    deepLinkVO.setUrl(deepLinkUrl);
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }

            // With a null listener a handled link still returns true, so the chain stops without
            // any dispatch.
            if (handled && listener != null) {
                App.logInfo(tag, "auto scriptContext: " + autoScriptContext + ", url: " + deepLinkUrl);
                listener.dispatchLocal(deepLinkVO);
            }
            return handled;
        }

        /**
         * Chains a login step and then a web-view step with empty arguments before building the
         * script string.
         */
        private String buildLoginScript(Context ctx) {
            AppScriptDriver.ScriptActionBuilder builder = new AppScriptDriver.ScriptActionBuilder(ctx);
            // The script actions have no deep-link step: after login the link opens in the web view.
            builder.login().webView("", "");
            return builder.build();
        }

        private String buildRegisterScript(Context ctx) {
            AppScriptDriver.ScriptActionBuilder builder = new AppScriptDriver.ScriptActionBuilder(ctx);
            builder.login().webView("", "");
            return builder.build();
        }

        /**
         * Picks the separator from whether the URL already has a query: "page" becomes
         * "page?ActionScript=s" and "page?a=1" becomes "page?a=1&ActionScript=s"; the script text
         * is appended without encoding.
         */
        private String appendScriptParam(String deepLinkUrl, String autoScriptParams) {
            String glue = deepLinkUrl.contains("?") ? "&" : "?";
            return deepLinkUrl + glue + "ActionScript=" + autoScriptParams;
        }

        /**
         * Reads the shared login state at the moment the link is handled.
         */
        private boolean isLoggedIn() {
            return UserInfoManager.getInstance().isLoggedIn();
        }
    }

}
