/*
 * Collects static helpers for the app's screens: empty-text checks, formatting of prices,
 * addresses and labels, spans and HTML for TextViews, view animations, popups and badges, store
 * theme presets, and filtering or sorting of model lists. Most methods stand alone, but some are
 * built from others: sortTemplates relies on compareByChannelOrder, the theme getters feed
 * buildTheme and getAllThemes, getPaymentLabels loops over getPaymentLabel, and
 * createRoundedBackground goes through parseColorSafe. The only shared mutable state is
 * lastClickTime, which only isClickAllowed reads and writes. Methods that touch views, animations
 * or popups follow Android's rule that views are used on the UI thread.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.HomeTemplate;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShip;
import com.fe.calroro.model.MemberShipInfo;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.model.datatype.PayMethod;
import com.fe.calroro.state.UserInfoManager;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mk.app.service.util.ScreenMetrics;

/**
 * Every member is static, and the class keeps no per-instance state.
 */
public class UiHelper {


    /**
     * Scrolls mRecyclerView toward toPosition and picks one of four cases from the visible range.
     * The layout manager must be a LinearLayoutManager, or the cast throws ClassCastException.
     * isAdd moves the target back by scrollHeight in the downward and fallback cases. scrollHeight
     * also decides whether the upward case scrolls at all.
     */
    public static void scrollToItem(boolean isAdd, int scrollHeight, int toPosition, RecyclerView mRecyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        //Calculate the visibale items position
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition  = linearLayoutManager.findLastVisibleItemPosition();

        // Example with first visible 3 and last visible 8: target 2 sets bFirst, target 5 sets
        // only bUp, and target 12 sets bDown. bFirst is tested first because any target that sets
        // it also sets bUp.
        boolean bUp = toPosition <= lastItemPosition? true : false;
        // lastItemPosition is -1 when no item is laid out. Excluding that value here sends such
        // calls to the final else branch.
        boolean bDown = (toPosition > lastItemPosition) && lastItemPosition != -1? true : false;
        boolean bFirst = toPosition <= firstItemPosition? true : false;

        if(bFirst) {
            // A target at or above the first visible row is jumped to by adapter position.
            mRecyclerView.scrollToPosition(toPosition);
        } else if (bUp) {
            // A target that is already on screen is scrolled by pixels instead: scrolling by its
            // top offset moves it to the top edge.
            View mV = linearLayoutManager.findViewByPosition(toPosition);
            View mFV = linearLayoutManager.findViewByPosition(firstItemPosition);

            // Both views must be attached, or nothing scrolls. The scroll is 0 px when
            // scrollHeight is nonzero and the integer quotient of the target's top over the first
            // view's bottom is below scrollHeight. For example, top 300, bottom 200 and
            // scrollHeight 2 give 1 < 2, so there is no scroll.
            if(mV != null && mFV != null)
                mRecyclerView.scrollBy(0, (scrollHeight != 0 && ((mV.getTop() / mFV.getBottom()) < scrollHeight)) ? 0 : mV.getTop());
        } else if (bDown) {
            //Calculate the lastItemPos
            int itemCount = linearLayoutManager.getItemCount();
            // Counts the items from the target to the end of the adapter; 50 items with target 20
            // gives 30.
            int lastItemPos = itemCount - toPosition;
            if(isAdd)
                toPosition -= scrollHeight;

            //Check can change according scroll height
            if(lastItemPos >= lastItemPosition) {
                // When at least as many items remain as the last visible index, the target moves
                // forward by lastItemPosition: target 20, last 8, remaining 30 gives 28. Otherwise
                // it is clamped to the final item, itemCount - 1.
                toPosition += lastItemPosition;
            } else{
                toPosition = itemCount - 1;
            }

            mRecyclerView.scrollToPosition(toPosition);
        } else {
            //移動到指定位置
            if(isAdd)
                toPosition -= scrollHeight;

            // This branch is reached only when no item is visible (last index -1). The target,
            // shifted by scrollHeight when isAdd is set, is jumped to directly.
            mRecyclerView.scrollToPosition(toPosition);
        }
    }

    /**
     * Concatenates the inner lists of every non-empty ApiList, in order, into a new list. An empty
     * outer list gives an empty result; a null outer list throws NullPointerException at isEmpty.
     */
    public static List<HomeTemplate> flattenTemplates(List<ApiList<HomeTemplate>> apiTemplateList) {
        List<HomeTemplate> out = new ArrayList<>();
        if (apiTemplateList.isEmpty() == false) {
            for (ApiList<HomeTemplate> api : apiTemplateList) {
                if (api.isEmpty() == false) {
                    out.addAll(api.getList());
                }
            }
        }
        return out;
    }

    /**
     * Sorts templateList in place by the rank that channelOrderSnapshot gives each template's
     * channel type. A null or empty list returns untouched. Collections.sort is stable, so
     * templates of equal rank, and any unranked templates, keep their relative order.
     */
    public static void sortTemplates(List<HomeTemplate> templateList, final Map<String, Integer> channelOrderSnapshot) {
        if (templateList == null || templateList.isEmpty() == true) {
            return;
        }
        Collections.sort(templateList, new Comparator<HomeTemplate>() {

            @Override
            public int compare(HomeTemplate lhs, HomeTemplate rhs) {
                return compareByChannelOrder(lhs, rhs, channelOrderSnapshot);
            }
        });
    }

    /**
     * Builds HTML with boldText in bold and colored colorText, followed by normalText colored
     * colorText2, and parses it into a Spanned. The texts are concatenated without escaping, so
     * any markup characters inside them are parsed as HTML.
     */
    public static Spanned buildColoredHtml(String colorText, String boldText, String colorText2, String normalText) {
        return Html.fromHtml("<b><font color='" + colorText + "'>" + boldText + "</font></b>" + "<font color='" + colorText2 + "'>" + normalText + "</font>");
    }

    /**
     * Prefixes bodyText with a fixed bracketed tag in bold black and renders the body in dark gray
     * #4a4a4a.
     */
    public static Spanned buildAddOnTag(String bodyText) {
        return buildColoredHtml("#000000", "[加購品] ", "#4a4a4a", bodyText);
    }

    /**
     * Unlike isTextEmpty, a whitespace-only string counts as non-empty here.
     */
    public static boolean isNullOrEmpty(String input) {
        return input == null || input.equals("");
    }

    /**
     * With defaultIsNull set, only null or "" are blank. Otherwise the regex [ ]* must match the
     * whole string, so "   " is blank but a tab or newline is not.
     */
    public static boolean isBlankText(String input, boolean defaultIsNull) {
        return input == null || (defaultIsNull ? input.equals("") : input.matches("[ ]*"));
    }

    /**
     * A null view, empty text, or text that trims to nothing counts as empty. trim() strips every
     * leading and trailing char up to U+0020, so tabs and newlines count as blank here.
     */
    public static boolean isTextEmpty(TextView text) {
        return text == null || TextUtils.isEmpty(text.getText()) || TextUtils.isEmpty(text.getText().toString().trim());
    }

    /**
     * Returns true if any view is empty by isTextEmpty. The short-circuit OR stops calling
     * isTextEmpty after the first hit, though the loop itself runs to the end. Calling it with no
     * arguments returns false.
     */
    public static boolean hasEmptyText(TextView... text) {
        boolean result = false;
        for (TextView textTemp : text) {
            result = result || UiHelper.isTextEmpty(textTemp);
        }
        return result;
    }

    /**
     * The code uses beforeMonth as the year and afterMonth as a 1-based month. It returns true
     * when the first day of that month, at midnight, is earlier than the first day of the current
     * month. In March of a given year, passing that year with 2 gives true and with 4 gives false.
     */
    public static boolean isBeforeMonth(int beforeMonth, int afterMonth) {
        Calendar calendarFirstDay = Calendar.getInstance();
        // Day 1 with hour, minute and second at zero gives the start of the current month for the
        // comparison.
        calendarFirstDay.set(Calendar.DATE, 1);
        calendarFirstDay.set(Calendar.HOUR_OF_DAY, 0);
        calendarFirstDay.set(Calendar.MINUTE, 0);
        calendarFirstDay.set(Calendar.SECOND, 0);
        Calendar calendarInput = Calendar.getInstance();
        // Calendar months are 0-based, hence afterMonth - 1.
        calendarInput.set(beforeMonth, afterMonth - 1, 1, 0, 0, 0);
        return calendarFirstDay.after(calendarInput);
    }

    /**
     * A null or empty value hides the whole container with GONE, which also frees its layout
     * space. Otherwise the container is shown and the text is set. When the container is hidden,
     * contentView keeps whatever text it had before.
     */
    public static void bindOptionalText(View contentContainer, TextView contentView, String textValue) {
        if (UiHelper.isNullOrEmpty(textValue)) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            contentView.setText(textValue);
        }
    }

    /**
     * contains checks key literally, but String.replaceAll treats key as a regular expression and
     * replaceTo as a replacement string, where $ and backslash are special. Null or empty input is
     * returned as is.
     */
    public static String replaceAllPattern(String input, String key, String replaceTo) {
        if (!TextUtils.isEmpty(input) && input.contains(key))
            return input.replaceAll(key, replaceTo);
        return input;
    }

    /**
     * Builds up to three lines: the receiver name, the phone line, then city, county and street
     * text joined with no separator. Phones become "A / B" when both are non-blank. If only one is
     * non-blank, that one is used. If both are blank, the phone line is empty.
     */
    @Deprecated
    public static String buildAddressBlock(String receiverName, String phoneNumber, String secondPhoneNumber, Address address) {
        String phone = "";
        if (!isBlankText(phoneNumber, false)) {
            phone = phoneNumber;
            if (!isBlankText(secondPhoneNumber, false)) {
                phone = (phone + " / " + secondPhoneNumber);
            }
        } else {
            if (!isBlankText(secondPhoneNumber, false)) {
                phone = secondPhoneNumber;
            }
        }
        String output = receiverName + "\n" + phone;
        if (address != null) {
            // The third line's newline is added when any of the three parts is non-null, so an
            // empty-string part still adds it.
            output += (address.getCityName() == null && address.getCountyName() == null && address.getText() == null) ? "" : "\n";
            output += address.getCityName() == null ? "" : address.getCityName();
            output += address.getCountyName() == null ? "" : address.getCountyName();
            output += address.getText() == null ? "" : address.getText();
        }
        return output;
    }

    /**
     * Uses a dollar prefix, thousands grouping and no decimals, so 1234567 gives "$ 1,234,567". A
     * negative value takes DecimalFormat's default negative form, a minus before the prefix, as in
     * "-$ 1,234".
     */
    public static String formatPrice(long price) {
        DecimalFormat priceFormat = new DecimalFormat("$ #,###");
        return priceFormat.format(price);
    }

    /**
     * Makes the value non-positive before formatting, so any nonzero amount uses the explicit
     * negative subpattern: 500 and -500 both give "-$ 500". Zero stays zero and uses the positive
     * subpattern.
     */
    public static String formatNegativePrice(long price) {
        if (price > 0) {
            price = -price;
        }
        DecimalFormat priceFormat = new DecimalFormat("$ #,###;-$ #,###");
        return priceFormat.format(price);
    }

    /**
     * Drops the decimal part only when it is exactly "0": "120.0" becomes "120", while "120.00"
     * and "120.5" stay as they are. Null or empty input returns defaultValue unchanged.
     */
    public static String stripZeroDecimal(String priceDecimal, String defaultValue) {
        String processedPrice = "";
        if (!TextUtils.isEmpty(priceDecimal)) {
            processedPrice = priceDecimal;
            if (processedPrice.contains(".") && processedPrice.split("\\.")[1].equals("0")) {
                processedPrice = processedPrice.split("\\.")[0];
            }
        } else {
            processedPrice = defaultValue;
        }
        return processedPrice;
    }

    /**
     * Subtracts the on-screen y of relativeToView from that of targetView, so the result is
     * positive when targetView is lower. Screen y values 540 and 200 give 340.
     */
    public static int getVerticalOffset(View targetView, View relativeToView) {
        int[] location = new int[2];
        int[] relativeLocation = new int[2];
        relativeToView.getLocationOnScreen(relativeLocation);
        targetView.getLocationOnScreen(location);
        return location[1] - relativeLocation[1];
    }

    /**
     * Maps a store tag to its logo drawable. "NONE" and any unlisted tag give -1, the sentinel
     * that isValidId rejects. A null tag throws NullPointerException, because a switch on a String
     * calls hashCode.
     */
    public static int getStoreLogoRes(String mStoreTag) {
        switch (mStoreTag) {
            case "SOGO":
                return R.drawable.ic_svg_sogo_logo;
            case "FED":
                return R.drawable.ic_svg_fed_logo;
            case "AMART":
                return R.drawable.ic_svg_amart_logo;
            case "CITY":
                return R.drawable.ic_svg_citysuper_logo;
            case "SUPER_STORE":
                return R.drawable.ic_svg_store_logo;
            case "NONE":
                return -1;
        }
        return -1;
    }

    /**
     * Only -1 is invalid, matching the sentinel from getStoreLogoRes, getSortLabelRes and
     * findStoreIndex. Zero and other negative values pass.
     */
    public static boolean isValidId(int id) {
        return -1 != id;
    }

    /**
     * Makes the first occurrence of clickableText clickable and colors it with the color resource
     * linkColor. LinkMovementMethod is installed because without it the span gets no taps.
     * clickableText must occur in text, or indexOf gives -1 and setSpan throws on the range. For
     * "Read the terms", "terms" spans indexes 9 to 14.
     */
    public static void setClickableSpan(Context context, int linkColor, String text, String clickableText, TextView tv, final View.OnClickListener onClickListener) {
        int start = text.indexOf(clickableText);
        int end = start + clickableText.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickListener.onClick(widget);
            }
        };

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(text);
        // EXCLUSIVE_INCLUSIVE means text inserted right at the span end joins the link. This only
        // matters if the text is edited later.
        spanBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(UiHelper.createColorSpan(context.getResources().getColor(linkColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(spanBuilder);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Works like setClickableSpan, but also colors the first occurrence of clickableText2. Only
     * the first phrase gets the click span, so the second phrase is colored but does not react to
     * taps. Both phrases must occur in text for setSpan to accept their ranges.
     */
    public static void setTwoClickableSpans(Context context, int linkColor,
                                            String text,
                                            String clickableText, String clickableText2,
                                            TextView tv,
                                            final View.OnClickListener onClickListener) {
        int start = text.indexOf(clickableText);
        int end = start + clickableText.length();
        int start2 = text.indexOf(clickableText2);
        int end2 = start2 + clickableText2.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickListener.onClick(widget);
            }
        };

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(text);
        spanBuilder.setSpan(UiHelper.createColorSpan(context.getResources().getColor(linkColor)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(UiHelper.createColorSpan(context.getResources().getColor(linkColor)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv.setText(spanBuilder);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Takes a resolved color int, not a resource id, which is why callers resolve linkColor before
     * calling.
     */
    private static ForegroundColorSpan createColorSpan(int targetRes) {
        return new ForegroundColorSpan(targetRes);
    }

    /**
     * The literals 0 and 8 are View.VISIBLE and View.GONE. A positive value such as 300 shows "-$
     * 300". Zero or a negative value hides both views, though the formatted text is still set.
     */
    public static void bindPrice(ViewGroup priceContainer, TextView priceContent, long priceNumber) {
        int escapedPrice = isPositive(priceNumber) ? 0 : 8;
        priceContainer.setVisibility(escapedPrice);
        priceContent.setText(UiHelper.formatNegativePrice(priceNumber));
        priceContent.setVisibility(escapedPrice);
    }

    public static boolean isPositive(long priceNumber) {
        return 0 < priceNumber;
    }

    /**
     * 0 runs slideDownIn for 400 ms and 1 runs slideUpOut for 300 ms, each after a 50 ms delay.
     * Any other value starts nothing, so the listener is never called.
     */
    public static void playSlideAnimation(View view, int public_slide_down, Animation.AnimationListener animationListenerCartLayout) {
        switch (public_slide_down) {
            case 0: // slide down
                slideDownIn(view, 400, 50, animationListenerCartLayout);
                break;
            case 1: // slide up
                slideUpOut(view, 300, 50, animationListenerCartLayout);
                break;
        }
    }

    /**
     * Fades from full opacity to 10% over one second. Fill-after is not set, so the view returns
     * to full opacity when the animation ends; the listener's end callback is where that moment
     * can be handled.
     */
    public static void fadeOutAndNotify(View targetView, Animation.AnimationListener animationListener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(animationListener);
        targetView.startAnimation(alphaAnimation);
    }

    /**
     * Starts the view half its current height below its laid-out place and moves it up into place.
     * getHeight() is 0 before layout, which makes the move zero distance.
     */
    private static void slideDownIn(View targetView, int duration, int offset, Animation.AnimationListener animationListener) {
        int distance = targetView.getHeight() / 2;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, distance, 0);
        startTranslate(targetView, translateAnimation, duration, offset, animationListener);
    }

    /**
     * Moves the view from its laid-out place down by half its height; the y values go from 0 to
     * +distance.
     */
    private static void slideUpOut(View targetView, int duration, int offset, Animation.AnimationListener animationListener) {
        int distance = targetView.getHeight() / 2;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, distance);
        startTranslate(targetView, translateAnimation, duration, offset, animationListener);
    }

    /**
     * Shared setup for both slides: accelerating interpolator, duration and start delay in
     * milliseconds, and fill-after off. With fill-after off the view jumps back to its layout
     * position when the animation ends. Layout and visibility are never changed here.
     */
    private static void startTranslate(View targetView, TranslateAnimation translateAnimation, int duration, int offset, Animation.AnimationListener animationListener) {
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(duration);
        translateAnimation.setStartOffset(offset);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(animationListener);
        targetView.startAnimation(translateAnimation);
    }

    /**
     * Runs a 200 ms alpha animation only. Visibility is not touched, so a GONE or INVISIBLE view
     * stays that way.
     */
    public static void fadeIn(View v) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(animation);
    }

    /**
     * The view is opaque again once the 200 ms end, because fill-after is off. Keeping it hidden
     * needs a separate visibility change.
     */
    public static void fadeOut(View v) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        v.startAnimation(animation);
    }

    /**
     * Detaches the WebView from its parent, then clears its cache and history, loads an empty URL
     * and destroys it. A view with no parent makes the cast or removeView throw; that exception is
     * caught and printed, and the teardown continues. Null input does nothing.
     */
    public static void destroyWebView(WebView targetViews) {
        if (targetViews != null) {
            try {
                ((ViewGroup) targetViews.getParent()).removeView(targetViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
            targetViews.clearCache(true);
            targetViews.clearHistory();
            targetViews.loadUrl("");
            targetViews.destroy();
        }
    }

    /**
     * Values below 10 get one leading zero, so 5 gives "05". Values of 10 and above are returned
     * unchanged, including three-digit ones such as 120.
     */
    public static String padTwoDigits(long timeNumber) {
        String timeText;
        if (timeNumber < 10) {
            timeText = "0" + timeNumber;
        } else {
            timeText = String.valueOf(timeNumber);
        }
        return timeText;
    }

    /**
     * Orders templates by the integer rank mapped to their channel type: ranked before unranked,
     * lower rank first, and two unranked templates equal. A null template sorts after a non-null
     * one. With ranks {A:2, B:1}, a B template comes before an A one, and an unmapped type C comes
     * after both.
     */
    private static int compareByChannelOrder(HomeTemplate lhs, HomeTemplate rhs, Map<String, Integer> channelOrderSnapshot) {
        if (lhs == null || rhs == null) {
            return lhs != null ? -1 : 1;
        }
        String channelTypeA = lhs.getChannelType();
        String channelTypeB = rhs.getChannelType();

        boolean hasA = channelOrderSnapshot.containsKey(channelTypeA);
        boolean hasB = channelOrderSnapshot.containsKey(channelTypeB);
        if(hasA && hasB) {
            Integer resultA = channelOrderSnapshot.get(channelTypeA);
            Integer resultB = channelOrderSnapshot.get(channelTypeB);

            // The < comparison unboxes the values. Equality uses equals because == on Integer
            // compares identity, which matches values only for cached small numbers.
            if (resultA < resultB) {
                return -1;
            } else if (resultA.equals(resultB)) {
                return 0;
            } else {
                return 1;
            }
        } else if(hasA) {
            return -1;
        } else if(hasB) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Puts the strings, through a one-line dropdown ArrayAdapter, into a new ListView with a white
     * background and passes it to createPopupWindow. The listener gets the tapped position, which
     * indexes into source.
     */
    public static PopupWindow createDropdownPopup(Context context, ArrayList<String> source, AdapterView.OnItemClickListener onItemClickListener, float widthRatio) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, source);
        ListView listView = new ListView(context);
        listView.setBackground(context.getResources().getDrawable(R.color.white));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);

        return createPopupWindow(context, listView, widthRatio);
    }

    /**
     * Width is widthRatio times the display width in pixels, truncated: 0.33 on a 1080-pixel
     * screen gives 356. Height wraps the content. Focusable lets the popup take focus from the
     * window below it. The popup is only built; the caller must show it.
     */
    public static PopupWindow createPopupWindow(Context context, ListView listView, float widthRatio) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(true);

        int pixel = ScreenMetrics.getDisplayMetrics(context).widthPixels;
        popupWindow.setWidth((int) (pixel * widthRatio));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.opacity55_darker_gray));
        return popupWindow;
    }

    /**
     * Checks only the first product: true when the list is non-empty and that product's pid is
     * zero or negative. An empty list gives false, and later entries are ignored.
     */
    public static boolean hasInvalidPid(List<Products> list) {
        return !list.isEmpty() && list.get(0).getPid() <= 0;
    }

    /**
     * Starts as purchasable, which also covers null input. A sold-out product is never
     * purchasable. With no measure selected, the product is purchasable only if some measure has a
     * positive max quantity. A selected measure's own stock is not checked here.
     */
    public static boolean isPurchasable(ProductDetail productInfo) {
        boolean isEnable = true;
        if (null != productInfo) {
            Measure mSelectedMeasure = productInfo.getSelectedMeasure();
            if (productInfo.isSoldOut()) {
                isEnable = false;
            } else if (null == mSelectedMeasure && hasNoStock(productInfo)) {
                // no measure selected and no measure has stock left
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Returns false at the first measure with a positive max quantity; an empty measure list
     * counts as out of stock.
     */
    private static boolean hasNoStock(ProductDetail productDetail) {
        for (Measure measureTemp : productDetail.getMeasure()) {
            if (measureTemp.getMaxQuantity() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a non-null product with exactly one measure. The measure list itself must be
     * non-null, since size() is called on it.
     */
    public static boolean hasSingleMeasure(Products mProduct) {
        return null != mProduct && 1 == mProduct.getMeasure().size();
    }

    /**
     * First looks for the store whose sid equals storeIdKey and returns its index. If none
     * matches, returns the index of the first store marked default, otherwise -1. With sids [10,
     * 20, 30] and the second store as default, key 30 gives 2 and key 99 gives 1.
     */
    public static int findStoreIndex(List<StoresData.Stores> rawStoreList, long storeIdKey) {
        int dataIndex = -1;
        if (rawStoreList == null || rawStoreList.isEmpty()) {
            return dataIndex;
        }

        int storeListCount = rawStoreList.size();
        dataIndex = -1;
        for (int i = 0; i < storeListCount; i++) {
            StoresData.Stores storeTemp = rawStoreList.get(i);
            if (storeTemp.getSid() == storeIdKey) {
                dataIndex = i;
                break;
            }
        }

        if (-1 == dataIndex) {
            for (int i = 0; i < storeListCount; i++) {
                StoresData.Stores storeTemp = rawStoreList.get(i);
                if (storeTemp.isDefault()) {
                    return i;
                }
            }
        }

        return dataIndex;
    }

    /**
     * Maps a sort key to its label string resource and returns -1 for unknown keys. The key names
     * the end the list starts from, and the label names the direction, so PRICE_LOW pairs with
     * price_to_high. A null key throws at equals.
     */
    public static int getSortLabelRes(String sortFilter) {
        int resId = -1;
        if (sortFilter.equals("NEW_ARRIVAL")) {
            resId = R.string.search_filter_new_arrival;
        } else if (sortFilter.equals("PRICE_LOW")) {
            resId = R.string.search_filter_price_to_high;
        } else if (sortFilter.equals("PRICE_HIGH")) {
            resId = R.string.search_filter_price_to_low;
        } else if (sortFilter.equals("COMPLEX_DISCOUNT")) {
            resId = R.string.search_filter_complex_discount;
        }
        return resId;
    }

    /**
     * Maps card type codes to background drawables. Unlisted codes keep the default card. Code 4
     * gets its own card only while a user is logged in; otherwise it also keeps the default. Some
     * codes share a drawable: 2 with 8, 3 with 9, and 1 with 5.
     */
    public static int getMemberCardRes(int cardType) {
        int resId = R.drawable.bg_member_default_card;

        switch (cardType) {
            case 16:
                resId = R.drawable.bg_member_corporation_card;
                break;
            case 2:
            case 8:
                resId = R.drawable.bg_member_corporation_employee_card;
                break;
            case 3:
            case 9:
                resId = R.drawable.bg_member_corporation_gold_card;
                break;
            case 4:
                if (UserInfoManager.getInstance().isLoggedIn()) {
                    resId = R.drawable.bg_member_general_card;
                }
                break;
            case 1:
            case 5:
                resId = R.drawable.bg_member_gold_card;
                break;
            case 0:
                resId = R.drawable.bg_member_error_card;
                break;
        }

        return resId;
    }

    /**
     * Returns -1 when parsing throws, for example on a malformed string. As an ARGB int, -1 equals
     * #ffffffff, opaque white, so a failed parse draws as white.
     */
    public static int parseColorSafe(String colorRaw) {
        int result = -1;
        try {
            result = Color.parseColor(colorRaw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks for a newline or one of the literal tags <br>, </br>, <pre>, </pre>. Matching is exact
     * and case-sensitive, so <BR> or <br/> are not found.
     */
    public static boolean hasLineBreak(String content) {
        return !TextUtils.isEmpty(content) && (content.contains("\n") || content.contains("<br>") || content.contains("</br>") || content.contains("<pre>") || content.contains("</pre>"));
    }

    /**
     * Uptime in milliseconds of the last accepted click, shared by every caller of isClickAllowed.
     * Its starting value 0 lets the first call through once the device has been up for more than a
     * second.
     */
    private static long lastClickTime = 0l;

    /**
     * Rejects any call within 1000 ms of the last accepted one and records the time of each
     * accepted call. Rejected calls do not extend the window: after an accept at 5000, calls at
     * 5600 and 5999 are rejected and a call at 6000 is accepted.
     */
    public static boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return false;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
    }

    public static boolean isNonZero(long priceNumber) {
        return 0 != priceNumber;
    }

    /**
     * Returns "[s]" for non-empty s and "" for null or empty, so callers can append the result
     * without checking.
     */
    public static String wrapInBrackets(String s) {
        StringBuilder mSB = new StringBuilder();

        if (!TextUtils.isEmpty(s)) {
            mSB.append("[");
            mSB.append(s);
            mSB.append("]");
        }

        return mSB.toString();
    }

    /**
     * Resolves the color resource and formats all 32 bits as eight lowercase hex digits in ARGB
     * order after a #, so opaque red gives "#ffff0000". An exception, such as an unknown resource,
     * is caught and gives an empty string.
     */
    public static String getColorHex(Context context, int theme) {
        String result = "";
        try {
            result = String.format("#%08x", (0xffffffff & ContextCompat.getColor(context, theme)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds a leading $ unless the text is empty or already has a $ anywhere in it: "100" becomes
     * "$100", while "-$100" and "" come back unchanged.
     */
    public static String prefixDollar(String original) {
        return !TextUtils.isEmpty(original) && !original.contains("$") ? "$" + original : original;
    }

    /**
     * Returns the text before the first match of splitKey, which String.split treats as a regex,
     * so "12:30" split on ":" gives "12". Content without the key is returned whole. Null or empty
     * content, or content made only of separators, gives null.
     */
    public static String splitFirst(String content, String splitKey) {
        String output = null;
        if (!TextUtils.isEmpty(content)) {
            String[] splitedResult = content.split(splitKey);
            if (splitedResult != null && splitedResult.length > 0) {
                output = splitedResult[0];
            }
        }
        return output;
    }

    /**
     * Takes the segment between the first and second regex matches of firstSplitKey, then cuts it
     * at secondSplitKey if that occurs literally. "a=1&b=2" with "=" and "&" splits into [a, 1&b,
     * 2], then "1&b" becomes "1". Empty source or no firstSplitKey match gives null.
     */
    public static String extractBetween(String source, String firstSplitKey, String secondSplitKey) {
        String output = null;
        if (!TextUtils.isEmpty(source)) {
            String[] splitedResult = source.split(firstSplitKey);
            if (splitedResult != null && 1 < splitedResult.length) {
                output = splitedResult[1];
                if (!TextUtils.isEmpty(output) && output.contains(secondSplitKey)) {
                    String[] secondSplited = output.split(secondSplitKey);
                    output = secondSplited[0];
                }
            }
        }
        return output;
    }

    /**
     * The token is added only when both blocks are non-empty, so a missing block leaves no
     * dangling separator. ("A", "", ", ") gives "A", and ("A", "B", ", ") gives "A, B".
     */
    public static String joinNonEmpty(String firstBlock, String secondBlock, String joinToken) {
        StringBuilder mSB = new StringBuilder();
        if (!TextUtils.isEmpty(firstBlock)) {
            mSB.append(firstBlock);
        }
        if (!TextUtils.isEmpty(firstBlock) && !TextUtils.isEmpty(secondBlock)) {
            mSB.append(joinToken);
        }
        if (!TextUtils.isEmpty(secondBlock)) {
            mSB.append(secondBlock);
        }

        return mSB.toString();
    }

    /**
     * Returns the localized female or male label, or null for any other value, including null and
     * InValid.
     */
    public static String getGenderLabel(Context context, Member.Gender gender) {
        String result = null;
        if (Member.Gender.FeMale == gender) {
            result = context.getString(R.string.common_gender_female);
        } else if (Member.Gender.Male == gender) {
            result = context.getString(R.string.common_gender_male);
        }

        return result;
    }

    /**
     * Concatenates city, county and street text with no separators and skips null or empty parts;
     * a null address gives "". Unlike buildAddressBlock, it adds no name, phone or line breaks.
     */
    public static String joinAddress(Address address) {
        StringBuilder mSB = new StringBuilder();
        if (null != address) {
            String mCityName = address.getCityName();
            String mCountyName = address.getCountyName();
            String mText = address.getText();

            if (!TextUtils.isEmpty(mCityName)) {
                mSB.append(mCityName);
            }

            if (!TextUtils.isEmpty(mCountyName)) {
                mSB.append(mCountyName);
            }

            if (!TextUtils.isEmpty(mText)) {
                mSB.append(mText);
            }
        }

        return mSB.toString();
    }

    /**
     * Maps the item's pay type to a short localized label. Every installment variant in the three
     * card families shares one installment label. Unlisted types, and a null item, give "". A null
     * pay type throws NullPointerException at the enum switch.
     */
    public static String getPaymentLabel(Context context, PaymentInfoItem paymentInfoItem) {
        String result = "";
        if (paymentInfoItem != null) {
            PaymentInfoItem.PaymentType mType = paymentInfoItem.getPayType();
            switch (mType) {
                case PAYTYPE_DONE_0:
                    result = context.getString(R.string.ptransport_zero_payment);
                    break;
                case PAYTYPE_CARD_1:
                    result = context.getString(R.string.ptransport_card1);
                    break;
                case PAYTYPE_CARD_3:
                case PAYTYPE_CARD_6:
                case PAYTYPE_CARD_12:
                case PAYTYPE_CARD_18:
                case PAYTYPE_CARD_24:
                case PAYTYPE_CARD_30:
                case PAYTYPE_CARD_36:
                    result = context.getString(R.string.ptransport_card_installment);
                    break;
                case PAYTYPE_CARDI_3:
                case PAYTYPE_CARDI_6:
                case PAYTYPE_CARDI_12:
                case PAYTYPE_CARDI_18:
                case PAYTYPE_CARDI_24:
                case PAYTYPE_CARDI_30:
                case PAYTYPE_CARDI_36:
                    result = context.getString(R.string.ptransport_card_installment);
                    break;
                case PAYTYPE_CARDC_1:
                    result = context.getString(R.string.ptransport_cardc1_simple);
                    break;
                case PAYTYPE_CARDPE_3:
                case PAYTYPE_CARDPE_6:
                case PAYTYPE_CARDPE_12:
                case PAYTYPE_CARDPE_18:
                case PAYTYPE_CARDPE_24:
                case PAYTYPE_CARDPE_30:
                case PAYTYPE_CARDPE_36:
                    result = context.getString(R.string.ptransport_card_installment);
                    break;
                case PAYTYPE_STOR_1:
                    result = context.getString(R.string.ptransport_storepay);
                    break;
                case PAYTYPE_LINE_PAY:
                    result = context.getString(R.string.ptransport_line_pay_simple);
                    break;
                case PAYTYPE_MATM_1:
                    result = context.getString(R.string.ptransport_atm);
                    break;
            }
        }

        return result;
    }

    /**
     * Matches gender exactly against the current locale's female and male labels, which makes it
     * the inverse of getGenderLabel. Anything else, including null, gives InValid.
     */
    public static Member.Gender parseGender(Context context, String gender) {
        Member.Gender result = Member.Gender.InValid;
        String genderFemale = context.getString(R.string.common_gender_female);
        String genderMale = context.getString(R.string.common_gender_male);

        if(genderFemale.equals(gender)) {
            result = Member.Gender.FeMale;
        } else if(genderMale.equals(gender)) {
            result = Member.Gender.Male;
        }

        return result;
    }

    /**
     * Main preset with sid -999, which differs from the presets' store sids 699, 167, 146 and 145.
     * The theme color comes from getColorHex, so a color resource it cannot resolve leaves an
     * empty color string.
     */
    public static ThemeVO getMainTheme(Context context) {
        return buildTheme(
                -999,
                R.drawable.ic_svg_selector_friday_logo, getColorHex(context, R.color.friday_theme), "Demo Mall", "Demo Mall",
                "https://www.retail.example",
                "https://www.retail.example/static/images/selector/demomall/2x.png",
                "https://www.retail.example/static/images/scrolled/demomall/2x.png",
                "https://www.retail.example/static/images/home/demomall/2x.png"
        );
    }

    /**
     * Preset for sid 699. Like the other presets, it passes its display name as both store title
     * and name.
     */
    public static ThemeVO getStore699Theme(Context context) {
        return buildTheme(
                699,
                R.drawable.ic_svg_selector_amart_logo, getColorHex(context, R.color.amart_theme), "Sample Market Online", "Sample Market Online",
                "https://www.retail.example/mobileweb/page/sid/699",
                "https://www.retail.example/static/images/selector/samplemarket/2x.png",
                "https://www.retail.example/static/images/scrolled/samplemarket/2x.png",
                "https://www.retail.example/static/images/home/samplemarket/2x.png"
        );
    }

    /**
     * Preset for sid 167. Its circle drawable and theme color come from that store's own
     * resources.
     */
    public static ThemeVO getStore167Theme(Context context) {
        return buildTheme(
                167,
                R.drawable.ic_svg_selector_city_super_logo, getColorHex(context, R.color.city_super_theme), "Urban Deli", "Urban Deli",
                "https://www.retail.example/mobileweb/page/sid/167",
                "https://www.retail.example/static/images/selector/urbandeli/2x.png",
                "https://www.retail.example/static/images/scrolled/urbandeli/2x.png",
                "https://www.retail.example/static/images/selector/urbandeli/2x.png"
        );
    }

    /**
     * Preset for sid 146. Each call builds a new ThemeVO, so changing one result leaves the others
     * untouched.
     */
    public static ThemeVO getStore146Theme(Context context) {
        return buildTheme(
                146,
                R.drawable.ic_svg_selector_sogo_logo, getColorHex(context, R.color.sogo_theme), "Plaza One", "Plaza One",
                "https://www.retail.example/mobileweb/page/sid/146",
                "https://www.retail.example/static/images/selector/plazaone/2x.png",
                "https://www.retail.example/static/images/scrolled/plazaone/2x.png",
                "https://www.retail.example/static/images/home/plazaone/2x.png"
        );
    }

    /**
     * Preset for sid 145, the first entry in the list built by getAllThemes.
     */
    public static ThemeVO getStore145Theme(Context context) {
        return buildTheme(
                145,
                R.drawable.ic_svg_selector_fart_eastern_logo, getColorHex(context, R.color.far_eastern_theme), "Harbor Department Store", "Harbor Department Store",
                "https://www.retail.example/mobileweb/page/sid/145",
                "https://www.retail.example/static/images/selector/harbor/2x.png",
                "https://www.retail.example/static/images/scrolled/harbor/2x.png",
                "https://www.retail.example/static/images/home/harbor/2x.png"
        );
    }

    /**
     * Returns the first membership, in list order, whose status is InUse, and skips null entries.
     * Null info, a null or empty list, or no match gives null.
     */
    public static MemberShip findActiveMemberShip(MemberShipInfo memberShipInfo) {
        List<MemberShip> memberShipList = null;
        if (memberShipInfo != null) {
            memberShipList = memberShipInfo.getMemberShipList();
            if (memberShipList != null && memberShipList.isEmpty() == false) {
                for (MemberShip mTemp : memberShipList) {
                    if (mTemp != null && MemberShip.Status.InUse == mTemp.getStatus()) {
                        return mTemp;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A positive count is shown on the badge; a zero or negative count hides it. The badge is
     * created on the first positive count. The caller must keep the returned badge and pass it
     * back next time, otherwise each positive call attaches a new one.
     */
    public static BadgeView updateBadge(Context context, int device, BadgeView badge, View catCartMenuBtn) {
        if(device > 0) {
            String badType = String.valueOf(device);
            if(badge == null) {
                badge = createBadge(context, badType, catCartMenuBtn);
            }
            if(badge != null){
                badge.setText(badType);
            }
            // The isShown checks skip show or hide when the badge is already in that state.
            if(badge != null && !badge.isShown())
                badge.show();
        } else {
            if(badge != null && badge.isShown())
                badge.hide();
        }
        return badge;
    }

    /**
     * Attaches a new BadgeView to the target view at position constant 2 with zero margins, a red
     * background and 11 dip light text. toggle then makes it appear right away.
     */
    public static BadgeView createBadge(Context context, String badType, View catCartMenuBtn) {
        BadgeView badge = new BadgeView(context, catCartMenuBtn);
        badge.setBadgePosition(2);
        badge.setBadgeMargin(0, 0);
        badge.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.red_f34f59));
        badge.setText(badType);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        badge.setTextColor(ContextCompat.getColor(context, R.color.white_fcfbfa));
        badge.toggle();

        return badge;
    }

    /**
     * Builds a rectangle with the same radius on every corner (two values per corner, eight in
     * all) plus a stroke. A non-empty color string replaces its resource default but goes through
     * parseColorSafe, so an unparseable string becomes opaque white, not the default. Both default
     * resources are resolved even when unused.
     */
    public static GradientDrawable createRoundedBackground(Context context, int strokeSize, int cornerSize, int defBorder, int defFill, String borderColor, String fillColor) {
        boolean hasBorder = !TextUtils.isEmpty(borderColor);
        boolean hasFill = !TextUtils.isEmpty(fillColor);

        int border = ContextCompat.getColor(context, defBorder);
        int fill = ContextCompat.getColor(context, defFill);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadii(new float[]{cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize});

        int realBorder = hasBorder ? UiHelper.parseColorSafe(borderColor) : border;
        int realFill = hasFill ? UiHelper.parseColorSafe(fillColor) : fill;

        background.setStroke(strokeSize, realBorder);
        background.setColor(realFill);

        return background;
    }

    /**
     * Runs each item through getPaymentLabel and keeps each distinct label once, in first-seen
     * order. For example, 3-, 6- and 12-month card installments collapse into one installment
     * label. The empty label from unlisted types is also kept once.
     */
    public static List<String> getPaymentLabels(Context context, List<PaymentInfoItem> paymentInfoItems) {
        List<String> labelList = new ArrayList<>();
        for (PaymentInfoItem itemTemp : paymentInfoItems) {
            String labelTemp = getPaymentLabel(context, itemTemp);
            if (!labelList.contains(labelTemp)) {
                labelList.add(labelTemp);
            }
        }
        return labelList;
    }

    /**
     * Builds the five presets fresh, in a fixed order with the main theme third; callers receive
     * them in exactly this order.
     */
    public static List<ThemeVO> getAllThemes(Context context) {
        List<ThemeVO> result = new ArrayList<>();
        result.add(getStore145Theme(context));
        result.add(getStore146Theme(context));
        result.add(getMainTheme(context));
        result.add(getStore699Theme(context));
        result.add(getStore167Theme(context));
        return result;
    }


    /**
     * Keeps, in order, the products whose pay method list contains CASH. Null entries and products
     * with a null or empty list are dropped, and null or empty input gives an empty list.
     */
    public static List<Products> filterCashProducts(List<Products> productList) {
        List<Products> result = new ArrayList<>();
        if (productList != null && productList.isEmpty() == false) {
            for (Products productTemp : productList) {
                boolean contains = false;
                if (productTemp != null) {
                    List<PayMethod> payMethodList = productTemp.getPayMethodList();
                    if (payMethodList != null && payMethodList.isEmpty() != true) {
                        contains = payMethodList.contains(PayMethod.CASH);
                    }
                }
                if (contains == true) {
                    result.add(productTemp);
                }
            }
        }
        return result;
    }

    /**
     * Copies each argument into a new ThemeVO: drawable becomes the circle drawable resource, and
     * color becomes the theme color string.
     */
    private static ThemeVO buildTheme(int sid,int drawable, String color, String storeTitle, String name, String url, String circleIconUrl, String squareIconUrl, String logoIconUrl) {

        ThemeVO mThemeVO = new ThemeVO();
        mThemeVO.setSid(sid);
        mThemeVO.setStoreTitle(storeTitle);
        mThemeVO.setName(name);
        mThemeVO.setUrl(url);
        mThemeVO.setThemeColor(color);
        mThemeVO.setCircleDrawable(drawable);
        mThemeVO.setCircleIconUrl(circleIconUrl);
        mThemeVO.setSquareIconUrl(squareIconUrl);
        mThemeVO.setLogoIconUrl(logoIconUrl);
        return mThemeVO;
    }

    /**
     * Crops the bitmap to a centered square whose side is min(width, height), then wraps it in a
     * circular RoundedBitmapDrawable. imageView only supplies the Resources, from which the
     * drawable takes its target density.
     */
    public static Drawable toCircularDrawable(Bitmap bImage, ImageView imageView) {
        int width = bImage.getWidth();
        int height = bImage.getHeight();
        int diameter = Math.min(width, height);
        Bitmap mScaledBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mScaledBitmap);
        // The negative integer offset centers the crop: 300x200 gives a 200 square drawn at x =
        // -50, which trims 50 pixels from each side.
        canvas.drawBitmap(bImage, (diameter - width) / 2, (diameter - height) / 2, null);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), mScaledBitmap);
        roundedBitmapDrawable.setGravity(Gravity.CENTER);
        roundedBitmapDrawable.setCircular(true);
        return roundedBitmapDrawable;
    }

}
