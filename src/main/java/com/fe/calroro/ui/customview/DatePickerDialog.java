/*
 * Lets the user pick a year, month and, unless dateHidden is set, a day on three WheelViews inside
 * a Dialog. minDate and maxDate hold the allowed range and selectedDate holds the current choice.
 * updateYearWheel, updateMonthWheel and updateDayWheel rebuild the wheel adapters, pull
 * selectedDate back inside the range, and store firstMonth and firstDay, the values at wheel index
 * 0 that every index conversion uses. When a wheel stops scrolling, its value is written into
 * selectedDate and the wheels below it are rebuilt. setDateRange or initialize must run before
 * setSelectedDate, getSelectedDate or a button click, because selectedDate stays null until then.
 */
package com.fe.calroro.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fe.calroro.util.DateUtil;
import com.calroro.mobileapp.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import wheeladapters.TextWheelAdapter;
import kankan.wheel.widget.OnWheelScrollListener;

public class DatePickerDialog {
	private final String tag = getClass().getSimpleName();
	private OnDateChangedListener dateListener;
	private TextView titleView, leftButton, centerButton, rightButton, dateView;
	private ImageView titleUnderline, buttonDivider;
	private WheelView yearWheel, monthWheel, dayWheel;
	private Dialog dialog;
	private TextWheelAdapter yearAdapter, monthAdapter, dayAdapter;
	private Calendar minDate, maxDate, selectedDate;
	/**
	 * firstMonth and firstDay are the values shown at index 0 of the month and day wheels.
	 * currentMonth is 1-based.
	 */
	private int firstMonth = 1, firstDay = 1, currentYear, currentMonth;
	private boolean autoDismiss = true, limitToToday = false, dateHidden;
	/**
	 * minYear is the year at index 0 of the year wheel. Both values stay 0 until updateYearWheel
	 * runs.
	 */
	private int minYear = 0, maxYear = 0, textColor;
	private float pickerTextSize = 20;
	private int textPadding = 0;
	/**
	 * The duration passed to every WheelView.scroll call in this class.
	 */
	int scrollDuration = 500;

	public DatePickerDialog(Context context, int theme) {
		this(context, theme, false);
	}

	public DatePickerDialog(Context context, int theme, boolean dateHidden) {
		this(context, theme, dateHidden, R.layout.dialog_datepicker);
	}

	public DatePickerDialog(Context context, int theme, boolean dateHidden, int layout) {
		this.dateHidden = dateHidden;
		dialog = new Dialog(context, theme);
		// The content view must be set before bindViews looks up views. The wheels have no
		// adapters until setDateRange runs.
		dialog.setContentView(layout);
		bindViews();
		setupWheelListeners();
		configureDialog();
	}

	private void configureDialog() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added here to match the 1-based month labels on the
		// wheel.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentYear = Calendar.getInstance().get(Calendar.YEAR);

		int dialogWidth = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f); // Sets the width of the dialog to 80% of the screen
		// width.
		int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(dialogWidth, dialogHeight); // Sets the dialog width and height.
		titleView.setVisibility(View.GONE);
		titleUnderline.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		centerButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);

		if (dateHidden) {
			dateView.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
		}
		// These styles are applied to every adapter built later, so they must be loaded before any
		// update*Wheel call.
		pickerTextSize = dialog.getContext().getResources().getDimension(R.dimen.pickertext);
		textColor = ContextCompat.getColor(dialog.getContext(), R.color.orange);
		textPadding = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.pickertextpadding);

		int dialogEdge = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
		yearWheel.setShadowHeight(dialogEdge / 2);
		monthWheel.setShadowHeight(dialogEdge / 2);
		dayWheel.setShadowHeight(dialogEdge / 2);
	}

	// onClickListener to set any click events the user defines to set the desired date.
	private void setButton(final TextView button, String text, final View.OnClickListener clickListener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The date listener gets the range-clamped date before the caller's click listener
				// runs, so that listener can already rely on the new value.
				fireDateChanged();
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				if (autoDismiss) {
					dialog.dismiss();
				}
			}
		});
		button.setVisibility(View.VISIBLE);
		buttonDivider.setVisibility(View.VISIBLE);
	}

	private boolean isLimitedToToday() {
		// The today limit only applies while the selected year is the current year. Other years
		// keep their full month and day ranges.
		return limitToToday && selectedDate.get(Calendar.YEAR) == currentYear;
	}

	private void fireDateChanged() {
		if (dateListener != null) {
			dateListener.onDateChanged(getSelectedDate());
		}
	}

	private void setDay(int day) {
		if (selectedDate != null) {
			// No clamping happens here: this relies on the day wheel only offering days that are
			// valid for the range.
			selectedDate.set(Calendar.DAY_OF_MONTH, day);
		}
	}

	private int getDayIndex(Calendar date) {
		// For example, with firstDay 10, day 12 gives index 2.
		return dayToIndex(date.get(Calendar.DAY_OF_MONTH));
	}

	private void setMonth(int index) {
		// For example, with firstMonth 3, index 2 gives month 5, which is stored as Calendar value
		// 4.
		setKeepingDay(Calendar.MONTH, indexToMonth(index) - 1);
	}

	private void setKeepingDay(int field, int value) {
		if (selectedDate != null) {
			int day = selectedDate.get(Calendar.DAY_OF_MONTH);
			selectedDate.set(Calendar.DAY_OF_MONTH, 1);
			selectedDate.set(field, value);
			// The day is reset to 1 before the month or year changes, so the lenient Calendar
			// cannot roll over. For example, Jan 31 set to month 2 would become Feb 31 and
			// normalise into March. The old day is then restored, capped by
			// DateUtil.getDaysInMonth for the new month.
			selectedDate.set(Calendar.DAY_OF_MONTH, Math.min(day, DateUtil.getLastDayOfMonth(selectedDate)));
		}
	}

	private int toMonthIndex(Calendar date) {
		return monthToIndex(date.get(Calendar.MONTH) + 1);
	}

	private void setYear(int year) {
		setKeepingDay(Calendar.YEAR, year);
	}

	private int getYearIndex(Calendar date) {
		return toYearIndex(date.get(Calendar.YEAR));
	}

	private int indexToYear(int index) {
		// Index 0 is minYear, so with minYear Y, index 5 maps to Y + 5.
		return minYear + index;
	}

	private int toYearIndex(int year) {
		// A year before minYear maps to index 0 instead of a negative index.
		return year >= minYear ? year - minYear : 0;
	}

	private String[] createNumberLabels(int from, int to) {
		// For example, from 3 to 5 gives the labels "3", "4" and "5".
		int length = Math.abs(to - from) + 1;
		String[] values = new String[length];
		for (int i = 0; i < length; i++) {
			values[i] = "" + (from + i);
		}
		return values;
	}

	private void setupWheelListeners() {
		yearWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The month and day wheels are rebuilt in that order because the day range depends
				// on the month after it has been clamped. Positioning without animation keeps the
				// wheels in line with selectedDate. clampWheelItem then scrolls any wheel whose
				// current index lies past the end of its new adapter.
				int selectedYear = indexToYear(wheel.getCurrentItem());
				setYear(selectedYear);
				updateMonthWheel();
				monthWheel.setCurrentItem(toMonthIndex(selectedDate), false);
				updateDayWheel(DateUtil.getLastDayOfMonth(selectedDate));
				dayWheel.setCurrentItem(getDayIndex(selectedDate), false);
				clampWheelItem(monthAdapter, monthWheel);
				clampWheelItem(dayAdapter, dayWheel);
			}
		});
		monthWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The month wheel is rebuilt because the new month can change the range and the
				// clamped month. The day wheel is rebuilt because month lengths differ.
				setMonth(wheel.getCurrentItem());
				updateMonthWheel();
				updateDayWheel(DateUtil.getLastDayOfMonth(selectedDate));
				clampWheelItem(dayAdapter, dayWheel);
			}
		});
		dayWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The index is shifted by firstDay, so a range that starts on the 10th maps index
				// 0 to day 10.
				int selectedDay = indexToDay(wheel.getCurrentItem());
				setDay(selectedDay);
			}
		});
	}

	private void clampWheelItem(TextWheelAdapter adapter, WheelView wheel) {
		if (wheel.getCurrentItem() >= adapter.getItemsCount()) {
			wheel.scroll(adapter.getItemsCount(), scrollDuration);
		}
	}

	private int monthToIndex(int month) {
		return month - firstMonth;
	}

	private int indexToDay(int index) {
		return firstDay + index;
	}

	private int dayToIndex(int day) {
		return day - firstDay;
	}

	private void updateDayWheel(int numDays) {
		// If a selected date is set, use its values to restrict the day values in the wheel
		int firstDay = 1;
		if (selectedDate != null) {
			if (isLimitedToToday() && selectedDate.get(Calendar.MONTH) + 1 == currentMonth) {
				// When limited to today and the current month is selected, the list ends at
				// today's day of month and ignores the numDays passed in.
				numDays = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			}
			int year = selectedDate.get(Calendar.YEAR);
			int month = selectedDate.get(Calendar.MONTH);
			// If year and month match minDate, take the minDay value for restricted days.
			if (minDate != null && year == minDate.get(Calendar.YEAR) && month == minDate.get(Calendar.MONTH)) {
				firstDay = minDate.get(Calendar.DAY_OF_MONTH);
			}
			// If year and month match maxDate, take the day value for restricted days.
			if (maxDate != null && year == maxDate.get(Calendar.YEAR) && month == maxDate.get(Calendar.MONTH)) {
				// For example, if maxDate is in the selected month on the 20th and the month has
				// 31 days, the list runs to 20.
				numDays = Math.min(numDays, maxDate.get(Calendar.DAY_OF_MONTH));
			}
			int selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
			// The day is clamped into the range firstDay..numDays. With firstDay 10 and numDays
			// 20, day 5 becomes 10 and day 25 becomes 20.
			int validDay = Math.max(firstDay, Math.min(numDays, selectedDay));
			if (validDay != selectedDay) {
				selectedDate.set(Calendar.DAY_OF_MONTH, validDay);
			}
		}
		this.firstDay = firstDay;
		dayAdapter = new TextWheelAdapter(dialog.getContext(), createNumberLabels(firstDay, numDays));
		dayAdapter.setTextSize(pickerTextSize);
		dayAdapter.setTextColor(textColor);
		dayAdapter.setTextPadding(textPadding);
		dayWheel.setViewAdapter(dayAdapter);
	}

	private int indexToMonth(int index) {
		return firstMonth + index;
	}

	private void updateMonthWheel() {
		int firstMonth = 1;
		// lastMonth keeps currentMonth only while selectedDate is null. Otherwise it is set to
		// currentMonth or 12 just below.
		int lastMonth = currentMonth;
		if (selectedDate != null) {
			if (isLimitedToToday()) {
				lastMonth = currentMonth;
			} else {
				lastMonth = 12;
			}
			int year = selectedDate.get(Calendar.YEAR);
			if (minDate != null && year == minDate.get(Calendar.YEAR)) {
				firstMonth = minDate.get(Calendar.MONTH) + 1;
			}
			if (maxDate != null && year == maxDate.get(Calendar.YEAR)) {
				// For example, with the today limit in force, currentMonth 6 and maxDate in April
				// of that year, lastMonth becomes 4 and a selected month 5 is pulled back to 4.
				lastMonth = Math.min(lastMonth, maxDate.get(Calendar.MONTH) + 1);
			}
			int selectedMonth = selectedDate.get(Calendar.MONTH) + 1;
			int validMonth = Math.max(firstMonth, Math.min(lastMonth, selectedMonth));
			if (validMonth != selectedMonth) {
				selectedDate.set(Calendar.MONTH, validMonth - 1);
			}
		}
		this.firstMonth = firstMonth;
		monthAdapter = new TextWheelAdapter(dialog.getContext(), createNumberLabels(firstMonth, lastMonth));
		monthAdapter.setTextSize(pickerTextSize);
		monthAdapter.setTextColor(textColor);
		monthAdapter.setTextPadding(textPadding);
		monthWheel.setViewAdapter(monthAdapter);
	}

	private void updateYearWheel(Calendar min, Calendar max) {
		// Bounds given in the wrong order are swapped, so min is never after max when both are
		// present.
		if (min != null && max != null) {
			if (min.after(max)) {
				Calendar temp = max;
				max = min;
				min = temp;
			}
		}
		minDate = min;
		maxDate = max;
		// A missing bound falls back to 100 years before or after the current year.
		minYear = minDate != null ? minDate.get(Calendar.YEAR) : currentYear - 100;
		maxYear = maxDate != null ? maxDate.get(Calendar.YEAR) : currentYear + 100;
		yearAdapter = new TextWheelAdapter(dialog.getContext(), createNumberLabels(minYear, maxYear));
		yearAdapter.setTextSize(pickerTextSize);
		yearAdapter.setTextColor(textColor);
		yearAdapter.setTextPadding(textPadding);
		yearWheel.setViewAdapter(yearAdapter);
	}

	private void bindViews() {
		titleView = dialog.findViewById(R.id.tvTitle);
		titleUnderline = dialog.findViewById(R.id.titleUnderline);
		dateView = dialog.findViewById(R.id.tvDate);
		yearWheel = dialog.findViewById(R.id.listYear);
		monthWheel = dialog.findViewById(R.id.listMonth);
		dayWheel = dialog.findViewById(R.id.listDay);
		buttonDivider = dialog.findViewById(R.id.btnRowline);
		leftButton = dialog.findViewById(R.id.btnLeft);
		centerButton = dialog.findViewById(R.id.btnCenter);
		rightButton = dialog.findViewById(R.id.btnRight);
	}

	public interface OnDateChangedListener {

		void onDateChanged(Calendar date);
	}

	public Calendar getSelectedDate() {
		// Returns a copy clamped to the range, so callers can change it without touching the
		// dialog. This throws if no range has been set yet.
		Calendar validDate = (Calendar) selectedDate.clone();
		if (minDate != null) {
			if (validDate.before(minDate)) {
				validDate = (Calendar) minDate.clone();
			}
		}
		if (maxDate != null) {
			if (validDate.after(maxDate)) {
				validDate = (Calendar) maxDate.clone();
			}
		}
		return validDate;
	}

	public void setSelectedDate(Calendar date) {
		if (date != null) {
			Calendar clonedDate = (Calendar) date.clone();
			// A date outside the range widens the range to include it, rather than being clamped.
			if (maxDate != null) {
				if (clonedDate.after(maxDate)) {
					maxDate = (Calendar) clonedDate.clone();
					updateYearWheel(minDate, maxDate);
				}
			}
			if (minDate != null) {
				if (clonedDate.before(minDate)) {
					minDate = (Calendar) clonedDate.clone();
					updateYearWheel(minDate, maxDate);
				}
			}
			selectedDate = clonedDate;
			// The year wheel is rebuilt only when the range widens. The month and day wheels are
			// always rebuilt for the new date.
			updateMonthWheel();
			updateDayWheel(DateUtil.getLastDayOfMonth(selectedDate));
			// Scroll the wheels to the selected date after a short delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 200 ms later on a Handler bound to the calling thread's Looper, so this
					// method must be called on a thread that has one.
					yearWheel.scroll(getYearIndex(selectedDate), scrollDuration);
					monthWheel.scroll(toMonthIndex(selectedDate), scrollDuration);
					dayWheel.scroll(getDayIndex(selectedDate), scrollDuration);
				}
			}, 200);
		}
	}

	public DatePickerDialog setCenterButton(String text, View.OnClickListener clickListener) {
		setButton(centerButton, text, clickListener);
		return this;
	}

	public void setLeftButton(final String mLeftButtonTitle, View.OnClickListener onClickListener) {
		setButton(leftButton, mLeftButtonTitle, onClickListener);
	}

	public void setDateListener(OnDateChangedListener dateListener) {
		this.dateListener = dateListener;
	}

	public void setRightButton(final String mRightButtonTitle, View.OnClickListener onClickListener) {
		setButton(rightButton, mRightButtonTitle, onClickListener);
	}

	public DatePickerDialog setDateRange(Calendar min, Calendar max, Boolean limit) {
		// Passing null for limit throws when it is unboxed. The starting selection is min,
		// otherwise max, otherwise the current date and time.
		limitToToday = limit;
		Calendar initial = min != null ? min : max != null ? max : Calendar.getInstance();
		selectedDate = (Calendar) initial.clone();
		updateYearWheel(min, max);
		updateMonthWheel();
		updateDayWheel(DateUtil.getLastDayOfMonth(selectedDate));
		return this;
	}

	/**
	 * The range runs from the earlier of the two dates to the later one, in either order.
	 */
	public DatePickerDialog initialize(Calendar first, Calendar second, boolean limit) {
		// Neither argument may be null. Equal dates are passed in the order given.
		return first.after(second) ? setDateRange(second, first, limit) : setDateRange(first, second, limit);
	}

	public DatePickerDialog setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		titleUnderline.setVisibility(View.VISIBLE);
		return this;
	}

	public Dialog getDialog() {
		return dialog;
	}

}
