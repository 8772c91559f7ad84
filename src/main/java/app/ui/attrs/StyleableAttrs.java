package app.ui.attrs;

import com.calroro.mobileapp.R;

/**
 * Attribute arrays the custom views read by index through obtainStyledAttributes. Each array lists
 * the attributes in index order; attrs.xml declares them in the same order so the ids ascend.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final int[] emptyViewAttrs = {
            R.attr.emptyViewButtonText,
            R.attr.emptyViewIcon,
            R.attr.emptyViewText,
            R.attr.emptyViewButtonVisible
    };

    public static final int[] flowLayoutAttrs = {
            R.attr.flowHorizontalSpacing,
            R.attr.flowReserved1,
            R.attr.flowReserved2,
            R.attr.flowVerticalSpacing
    };

    public static final int[] flowLayoutParamsAttrs = {
            R.attr.layout_flowLineBreak,
            R.attr.layout_flowTrailingSpace
    };

    public static final int[] statePanelAttrs = {
            R.attr.statePanelEmptyIcon,
            R.attr.statePanelEmptyMessage,
            R.attr.statePanelTextColor,
            R.attr.statePanelShowToolbar,
            R.attr.statePanelShowPaddingBar,
            R.attr.statePanelShowRefresh,
            R.attr.statePanelBackground
    };

    public static final int[] underlinedTextView = {
            R.attr.underlinePosition,
            R.attr.underlineColor,
            R.attr.underlineHeight,
            R.attr.underlineTopOffset
    };
}
