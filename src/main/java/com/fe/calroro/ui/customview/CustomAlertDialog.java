/*
 * Wraps an Android Dialog built from one alert layout. Every section (title, text, image, input
 * field, the lists and three buttons) starts hidden, and each setter fills one section and makes
 * it visible. Button clicks run the caller's listener and then dismiss the dialog while
 * autoDismiss is true. String list items are wrapped in maps under the key "title" so a
 * SimpleAdapter can bind them, and getItemTitle reads that key back. Typing filters the list only
 * if setInputHint has made the input field visible before setListItems is called.
 */
package com.fe.calroro.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.ui.adapter.BaseListAdapter;
import com.calroro.mobileapp.R;

import util.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomAlertDialog {

	/**
	 * Created in the constructor; every view field below is looked up from its content view.
	 */
	private Dialog dialog;

	private ImageView titleUnderline, buttonDivider, contentImage;

	private TextView titleView, leftButton, centerButton, rightButton, contentView;

	private ListView listView;

	private ListView flexibleList;

	private RecyclerView recyclerView;

	private EditText inputField;

	/**
	 * Read when a button is clicked, not when it is set, so changing it later still affects
	 * buttons that already exist.
	 */
	private boolean autoDismiss = true;

	public CustomAlertDialog(Context context, int theme) {
		dialog = new Dialog(context, theme);
		initViews();
	}

	private void initViews() {
		// The layout has to be set first, because findViewById on the dialog only finds views once
		// the content view exists.
		setWindowLayout(R.layout.dialog_alert);

		titleView = dialog.findViewById(R.id.tvTitle);
		titleUnderline = dialog.findViewById(R.id.titleUnderline);
		contentView = dialog.findViewById(R.id.tvContent);
		inputField = dialog.findViewById(R.id.etInput);
		listView = dialog.findViewById(R.id.list);
		flexibleList = dialog.findViewById(R.id.flexible_list);
		recyclerView = dialog.findViewById(R.id.recycler_view);
		buttonDivider = dialog.findViewById(R.id.btnRowline);
		leftButton = dialog.findViewById(R.id.btnLeft);
		centerButton = dialog.findViewById(R.id.btnCenter);
		rightButton = dialog.findViewById(R.id.btnRight);
		contentImage = dialog.findViewById(R.id.imgContent);

		// Hiding everything here means a section appears only after its setter has been called.
		titleView.setVisibility(View.GONE);
		titleUnderline.setVisibility(View.GONE);
		contentImage.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		inputField.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		flexibleList.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		centerButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		// The RecyclerView gets its layout manager once here, so setRecyclerAdapter only has to
		// attach an adapter.
		recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
		recyclerView.setVisibility(View.GONE);
	}

	/**
	 * A null listener is allowed: the click then only dismisses, and only while autoDismiss is
	 * true. The caller's listener always runs before the dismiss.
	 */
	private void setButton(final TextView button, CharSequence text, final View.OnClickListener clickListener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				if (autoDismiss) {
					dialog.dismiss();
				}
			}
		});
		button.setVisibility(View.VISIBLE);
		// The divider above the button row is shown as soon as any button is set.
		buttonDivider.setVisibility(View.VISIBLE);
	}

	private void setWindowLayout(int layout) {
		// For example, a 1080 px wide screen gives a dialog 864 px wide.
		int dialogWidth = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f); // Sets the width of the dialog to 80% of the screen
		// width.
		int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(dialogWidth, dialogHeight); // Sets the dialog width and height.
		dialog.setContentView(layout);
	}

	/**
	 * Each text change passes the whole current text to the adapter's filter, which matches it
	 * against the "title" values bound in setListItems.
	 */
	private void bindFilter(final SimpleAdapter adapter) {
		inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}


	public Dialog getDialog() {
		return dialog;
	}

	public String getInputText() {
		return inputField.getText().toString();
	}

	/**
	 * Only works for items built by setListItems. Any other item type makes the cast throw
	 * ClassCastException.
	 */
	public String getItemTitle(AdapterView parent, int position) {
		return ((HashMap<String, String>) parent.getItemAtPosition(position)).get("title");
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setCenterButton(String text, View.OnClickListener clickListener) {
		setButton(centerButton, text, clickListener);
	}

	public void setContent(CharSequence content, Integer gravity) {
		contentView.setText(content);
		// With a null gravity, the gravity from the layout stays as it is.
		if (gravity != null) {
			contentView.setGravity(gravity);
		}
		contentView.setVisibility(View.VISIBLE);
	}

	public void setImage(int resId) {
		contentImage.setImageResource(resId);
		contentImage.setVisibility(View.VISIBLE);
	}

	public void setInputHint(String hint) {
		inputField.setHint(hint);
		inputField.setVisibility(View.VISIBLE);
	}

	public void setInputMaxLength(int length) {
		// Replaces any filters already on the field with this single length limit.
		inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}

	public void setInputType(int defaultType) {
		inputField.setInputType(defaultType);
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	/**
	 * Only one list view is shown at a time, so both ListViews are hidden here.
	 */
	public void setRecyclerAdapter(BaseListAdapter adapter) {
		recyclerView.setAdapter(adapter);
		listView.setVisibility(View.GONE);
		flexibleList.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	/**
	 * The callback must not be null, or a click throws. Its return value decides the dismiss: true
	 * closes the dialog and false keeps it open. autoDismiss is not consulted here.
	 */
	public void setListItems(String[] items, final OnItemClickCallback callback) {
		List<Map<String, String>> mapList = new ArrayList<>();
		for (String item : items) {
			Map<String, String> map = new HashMap<>();
			map.put("title", item);
			mapList.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(dialog.getContext(), mapList, R.layout.item_dialoglist1, new String[] {
				"title" }, new int[] { R.id.tvTitle });

		listView.setAdapter(adapter);
		// The filter is bound only if the input field is already visible, so setInputHint has to
		// be called first.
		if (inputField.getVisibility() == View.VISIBLE) {
			bindFilter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (callback.onItemSelected(position, getItemTitle(parent, position))) {
					getDialog().dismiss();
				}
			}
		});
		listView.setVisibility(View.VISIBLE);
		flexibleList.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
	}

	public void setRecyclerHeight(int height) {
		// Heights of 280 or more are ignored and the layout's own height stays. Smaller values are
		// in dp, so 200 becomes DimenUtils.dpToPx(200) pixels.
		if (height < 280) {
			ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
			params.height = DimenUtils.dpToPx(height);
			recyclerView.setLayoutParams(params);
		}
	}

	public void setLeftButton(String text, View.OnClickListener clickListener) {
		setButton(leftButton, text, clickListener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Passing null keeps whatever dismiss listener was set before.
		if (listener != null) {
			dialog.setOnDismissListener(listener);
		}
	}

	public void setRightButton(CharSequence text, View.OnClickListener clickListener) {
		setButton(rightButton, text, clickListener);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		titleUnderline.setVisibility(View.VISIBLE);
	}

	public interface OnItemClickCallback {
		boolean onItemSelected(int position, String title);
	}
}
