package com.calroro.mobileapp;

/**
 * Attribute arrays the custom views read by index through obtainStyledAttributes. Each array lists
 * the attributes in index order; attrs.xml declares them in the same order so the ids ascend.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class StatePanelStyleable {

        private StatePanelStyleable() {
        }

        public static final int[] AmountTextView = {
                R.attr.amountTextSize,
                R.attr.amountTextColor,
                R.attr.amountName,
                R.attr.amountDefault
        };

        public static final int[] ArcView = {
                R.attr.arcHeight,
                R.attr.arcColor,
                R.attr.arcReserved,
                R.attr.arcDirection
        };

        public static final int[] CheckBoxView = {
                R.attr.checkBoxDescription,
                R.attr.checkBoxContent,
                R.attr.checkBoxButtonMode,
                R.attr.checkBoxContentVisible,
                R.attr.checkBoxDescriptionVisible
        };

        public static final int[] CircleProgressBar = {
                R.attr.circleProgressMax,
                R.attr.circleProgressMin,
                R.attr.circleProgressValue,
                R.attr.circleProgressStrokeWidth,
                R.attr.circleProgressColor
        };

        public static final int[] MeasureScrollView = {
                R.attr.measureFixedHeight
        };
    }
}
