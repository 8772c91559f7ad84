/*
 * Static view helpers: creating and updating BadgeView counters on a target view, money and number
 * formatting with DecimalFormat, and icon and string lookups for card and store type codes. Others
 * pick default or matching entries from untyped lists of Credit and CvsInfo, widen a child's touch
 * area through its parent, run slide animations, parse colours and tear down a WebView. The badge
 * updaters return the badge they create or receive, so callers keep it and pass it back. The list
 * helpers cast each element and throw ClassCastException on any other type.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.fe.calroro.api.data.CvsInfo;
import com.fe.calroro.model.Credit;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.DecimalFormat;
import java.util.List;

public abstract class ViewUtils {

    /**
     * Both sizes derive from AndroidDeviceUtils.getScreenHeight() and are read once at class
     * initialisation: a height of 2000 px gives 1800 and 1000.
     */
    public static final int NINETY_PERCENT_WIDTH = AndroidDeviceUtils.getScreenHeight() * 9 / 10;
    public static final int HALF_SCREEN_WIDTH = AndroidDeviceUtils.getScreenHeight() * 5 / 10;

    private static long lastTime = 0L;

    /**
     * With null or empty text, no badge is created: an existing shown badge is hidden and is
     * returned as is, possibly null. Otherwise a default badge at position 1 is created if needed,
     * given the text, and shown if it is not. Keep the returned badge and pass it
     * back on the next call.
     */
    public static BadgeView updateBadgeText(Context context, String text, BadgeView badgeView, View targetView) {
        if (text == null || text.isEmpty()) {
            if (badgeView != null && badgeView.isShown()) {
                badgeView.hide();
            }
            return badgeView;
        }

        if (badgeView == null) {
            badgeView = createDefaultBadge(context, text, targetView, 1);
        }

        if (badgeView != null) {
            badgeView.setText(text);
        }

        if (badgeView != null && !badgeView.isShown()) {
            badgeView.show();
        }

        return badgeView;
    }


    /**
     * Drops only a fractional part of exactly "0": "12.0" becomes "12", while "12.00" and "12.5"
     * are returned unchanged. Null or empty input gives defaultValue.
     */
    public static String stripDecimalZero(String value, String defaultValue) {

        if (!TextUtils.isEmpty(value)) {
            if (value.contains(".")) {
                String[] values = value.split("\\.");
                String decimal = values[1];
                if (decimal.equals("0")) {
                    return values[0];
                }
            }
            return value;
        }

        return defaultValue;

    }

    /**
     * fillAfter false returns the view to its layout position when the animation ends; delay
     * becomes the start offset.
     */
    private static void startSlideAnimation(View v, TranslateAnimation animation, int duration, int delay, Animation.AnimationListener listener) {
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(duration);
        animation.setStartOffset(delay);
        animation.setFillAfter(false);

        animation.setAnimationListener(listener);

        v.startAnimation(animation);
    }

    public static String formatThousands(long number) {
        // Groups by thousands using the default locale's separator, for example 1234567 gives
        // "1,234,567" in an English locale.
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(number);
    }

    public static BadgeView createBadge(Context context, int backgroundRes, int textColorRes, String text, View targetView, int position) {

        // The badge margin is zeroed, text is 11 dp, and both colours are resolved from resource
        // ids through ContextCompat.
        BadgeView badgeView = new BadgeView(context, targetView);
        badgeView.setBadgePosition(position);
        badgeView.setBadgeMargin(0, 0);
        badgeView.setBadgeBackgroundColor(ContextCompat.getColor(context, backgroundRes));
        badgeView.setText(text);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        badgeView.setTextColor(ContextCompat.getColor(context, textColorRes));
        badgeView.toggle();

        return badgeView;

    }

    public static BadgeView createDefaultBadge(Context context, String text, View targetView, int position) {
        // Uses the red_f34f59 background and white_fcfbfa text colour resources.
        return createBadge(context, R.color.red_f34f59, R.color.white_fcfbfa, text, targetView, position);
    }

    public static Spanned addOnLabel(String text) {
        return buildColoredHtml("#db1b1c", "[加購品] ", "#787878", text);
    }

    public static Spanned buildColoredHtml(String prefixColor, String prefixText, String suffixColor, String suffixText) {
        // The texts are concatenated into the markup unescaped, so any HTML tags in them are
        // parsed by Html.fromHtml.
        String build = "<font color='" + prefixColor + "'>" + prefixText + "</font>" +
                "<font color='" + suffixColor + "'>" + suffixText + "</font>";
        return Html.fromHtml(build);
    }

    /**
     * Unknown type codes, including 3, fall back to the generic card icon.
     */
    public static int getCreditCardIcon(int type) {
        switch (type) {
            case 1:
                return R.drawable.ic_svg_visa;
            case 2:
                return R.drawable.ic_svg_master;
            case 4:
                return R.drawable.ic_svg_jcb;
            default:
                return R.drawable.ic_svg_credit_card_default;
        }
    }

    public static int getCvsStoreIcon(int type) {
        switch (type) {
            case 1:
                return R.drawable.svg_ic_711;
            case 2:
                return R.drawable.svg_ic_family;
            default:
                return R.drawable.ic_svg_default_store;
        }
    }

    public static int getCvsStoreName(int type) {
        switch (type) {
            case 1:
                return R.string.cvs_store_7_11_name;
            case 2:
                return R.string.cvs_store_family_name;
            default:
                // -1 is not a valid resource id; callers must check for it before passing the
                // result to getString.
                return -1;
        }
    }

    /**
     * Returns the first non-null Credit flagged as default, or null when none is flagged or the
     * list is null or empty.
     */
    public static Credit getDefaultCredit(List array) {

        if (array != null && !array.isEmpty()) {
            for (Object obj : array) {
                Credit credit = (Credit) obj;
                if (credit != null && credit.isDefault()) {
                    return credit;
                }
            }
        }

        return null;
    }

    public static CvsInfo getDefaultCvs(List array) {

        if (array != null && !array.isEmpty()) {
            for (Object obj : array) {
                CvsInfo cvsInfo = (CvsInfo) obj;
                // Elements are not null-checked here, so a null entry throws NullPointerException.
                if (cvsInfo.isCvsDefault()) {
                    return cvsInfo;
                }
            }
        }

        return null;
    }


    public static void expandTouchArea(final View bigView, final float touchPadding) {
        expandTouchAreaInsets(bigView, touchPadding, touchPadding, touchPadding, touchPadding);
    }

    public static void expandTouchAreaInsets(final View bigView, final float left, final float top, final float right, final float bottom) {
        if (bigView == null) return;

        // getParent() is cast to View, so the parent must be a View.
        final View parentView = (View) bigView.getParent();
        if (parentView == null) return;

        // Only positive insets are applied; when none is positive, the method returns without
        // changes.
        final boolean setLeft = 0 < left ? true : false;
        final boolean setTop = 0 < top ? true : false;
        final boolean setRight = 0 < right ? true : false;
        final boolean setBottom = 0 < bottom ? true : false;

        if (!setLeft && !setTop && !setRight && !setBottom) return;

        // Deferred with post, so the hit rectangle is read later on the UI thread. Each applied
        // inset widens its side by AppUtil.dpToPx of that inset: a hit rect of (100,100,200,150)
        // widened by 20 px per side becomes (80,80,220,170). The parent holds a single
        // TouchDelegate, so expanding another child of the same parent replaces this one.
        parentView.post(new Runnable() {
            @Override
            public void run() {

                int paddingLeft = 0;
                int paddingTop = 0;
                int paddingRight = 0;
                int paddingBottom = 0;

                Context context = bigView.getContext();
                Rect bounds = new Rect();
                bigView.getHitRect(bounds);

                if (setLeft) paddingLeft = AppUtil.dpToPx(context, left);
                if (setTop) paddingTop = AppUtil.dpToPx(context, top);
                if (setRight) paddingRight = AppUtil.dpToPx(context, right);
                if (setBottom) paddingBottom = AppUtil.dpToPx(context, bottom);

                if (setLeft) bounds.left -= paddingLeft;
                if (setTop) bounds.top -= paddingTop;
                if (setRight) bounds.right += paddingRight;
                if (setBottom) bounds.bottom += paddingBottom;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
                parentView.setTouchDelegate(touchDelegate);
            }
        });
    }

    public static boolean containsCreditId(String id, List creditList) {
        if (TextUtils.isEmpty(id) || creditList == null || creditList.isEmpty()) {
            return false;
        }

        for (Object obj : creditList) {
            Credit credit = (Credit) obj;
            // Matches on getExpressCheckoutId; null elements are skipped.
            if (credit != null && id.equals(credit.getExpressCheckoutId())) {
                return true;
            }
        }

        return false;
    }

    public static boolean containsCvsStore(String storeCode, List cvsList) {

        if (TextUtils.isEmpty(storeCode) || cvsList == null || cvsList.isEmpty()) {
            return false;
        }

        for (Object obj : cvsList) {
            CvsInfo cvs = (CvsInfo) obj;
            // Matches on getStoreSeq; null elements are skipped.
            if (cvs != null && storeCode.equals(cvs.getStoreSeq())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNonZero(long num) {
        return 0 != num;
    }

    public static String formatDollarNegated(long number) {
        DecimalFormat formatter = new DecimalFormat("$ #,###;-$ #,###");
        // Positive numbers are negated before formatting, so 1500 and -1500 both give "-$ 1,500",
        // and 0 gives "$ 0".
        return formatter.format(0 < number ? -number : number);
    }

    public static int parseColorSafe(String colorName) {
        // On failure this returns -1, which is also the value of opaque white (#FFFFFFFF), so the
        // two cases cannot be told apart.
        int color = -1;
        try {
            color = Color.parseColor(colorName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;

    }

    public static int parseColorOrFallback(String vt, int fallback) {
        try {
            return Color.parseColor(vt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fallback;
    }

    public static void animateSlide(View view, int direction, Animation.AnimationListener listener) {
        // Direction 0 slides up over 400 ms and 1 slides down over 300 ms, both after a 50 ms
        // delay; any other value starts no animation.
        switch (direction) {
            case 0:
                slideUp(view, 400, 50, listener);
                break;
            case 1:
                slideDown(view, 300, 50, listener);
                break;
        }
    }

    private static void slideDown(View v, int duration, int delay, Animation.AnimationListener listener) {
        // Moves from the layout position down by half the view height; a view not yet laid out has
        // height 0 and does not move.
        int offset = v.getHeight() / 2;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offset);
        startSlideAnimation(v, animation, duration, delay, listener);
    }

    private static void slideUp(View v, int duration, int delay, Animation.AnimationListener listener) {
        int offset = v.getHeight() / 2;
        // Starts half the height below the layout position and ends at it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, offset, 0);
        startSlideAnimation(v, animation, duration, delay, listener);
    }

    /**
     * The height of the product page's bottom sheets: three quarters of the screen.
     */
    public static int getBottomSheetHeight() {
        // Uses the system display metrics; for example, a screen 2400 px tall gives 1800.
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels * 3 / 4;
    }

    public static String formatDollars(long number) {
        DecimalFormat formatter = new DecimalFormat("$ #,###");
        // 1234 gives "$ 1,234"; negative values take the default "-" prefix, for example "-$
        // 1,234".
        return formatter.format(number);
    }

    public static String formatMoneyWithSuffix(String value) {

        if (value == null || value.isEmpty()) {
            return value;
        }

        String number = "";
        String suffix = "";

        try {
            // Collects the leading ASCII digits and keeps the rest, from the first non-digit on,
            // as the suffix: "12000 pcs" gives "$12,000 pcs".
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c >= '0' && c <= '9') {
                    number += c;
                } else {
                    suffix = value.substring(i);
                    break;
                }
            }

            DecimalFormat dollars = new DecimalFormat("$#,###");
            // No leading digit, a leading sign, or digits beyond the long range make parseLong
            // throw; the error is then tracked and the input returned unchanged.
            return dollars.format(Long.parseLong(number)) + suffix;
        } catch (Exception e) {
            e.printStackTrace();

            TrackingEvents.trackAbnormalCase(ViewUtils.class.getSimpleName(), "positiveMoneyFormatWithWord Error value: " + value);
        }

        return value;
    }

    /**
     * Detaches the WebView from its parent, then clears and destroys it.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            try {
                // A null parent throws inside the try and is printed; teardown continues either
                // way.
                ViewGroup viewGroup = ((ViewGroup) webView.getParent());
                viewGroup.removeView(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // clearCache(true) also removes disk files; destroy() runs last, after the view has
            // left the hierarchy.
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl("");

            webView.destroy();
        }
    }

    public static void setVisibilityIfChanged(int visibility, View view) {
        // Skips the call when the visibility already matches.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static BadgeView updateBadgeCount(Context context, int badgeCount, BadgeView badgeView, View targetView) {
        // Follows the same create, set and show flow as updateBadgeText, with the count as text (3
        // gives "3"); a zero or negative count only hides a shown badge.
        if (badgeCount > 0) {
            String text = String.valueOf(badgeCount);
            if (badgeView == null) {
                badgeView = createDefaultBadge(context, text, targetView, 1);
            }

            if (badgeView != null) {
                badgeView.setText(text);
            }

            if (badgeView != null && !badgeView.isShown()) {
                badgeView.show();
            }
        } else {
            if (badgeView != null && badgeView.isShown()) {
                badgeView.hide();
            }
        }

        return badgeView;
    }
}
