/*
 * Runs a form for adding a credit card. It loads the user's existing cards through
 * CreditCardProvider, then the user picks a bank name, types the number in four four-digit fields,
 * chooses an expiry month and ticks an agreement. The form is then validated and submitted with
 * the provider's login call. Provider results arrive on providerCallback, which turns them into
 * numeric page events handled by onPageEvent; that method also drives the loading indicator, the
 * no-network toast and finishing with a result code. onCreate registers the callback before
 * setupFields calls loadCreditCards, and onDestroy removes it.
 */
package com.fe.calroro.ui;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BankData;
import com.fe.calroro.model.Credit;
import com.fe.calroro.provider.CreditCardProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.BankNameUtil;
import com.fe.calroro.util.MaskedCharSequence;
import com.fe.calroro.util.MaxLengthTextWatcher;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CreditCardMngAddActivity extends BaseActivity {
	private Button backButton,expiryButton;
	private TextView nameLabel, bankNameButton, deleteLabel, agreeCheck;
	private EditText cardNumberField1, cardNumberField2, cardNumberField3, cardNumberField4, holderNameField;
	private Button clearButton, saveButton;
	/**
	 * Built lazily on the first tap of the expiry button and reused on later taps, so the user's
	 * last selection is kept.
	 */
	private DatePickerDialog datePicker = null;
	/**
	 * Stays null unless the launching intent carried the bank list extra; while null, the bank
	 * picker shows a warning toast and the bank code check after saving is skipped.
	 */
	private ApiList<BankData> bankList = null;
	private CreditCardProvider cardProvider;
	/**
	 * Only its size is used, to number the default card caption.
	 */
	private List<Credit> credits = new ArrayList<Credit>();
	private SimpleDateFormat dateFormat;
	/**
	 * Has the launch source appended in readExtras and is returned as the screen name.
	 */
	private String captionPrefix = "新增信用卡_";
	private String source = "";

	/**
	 * Attached only to the second and third number groups; it swaps the transformation each time
	 * focus enters or leaves.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				((EditText) v).setTransformationMethod(maskedTransformation);
			}else{
				((EditText) v).setTransformationMethod(hiddenTransformation);
			}
		}
	};

	/**
	 * Transformations change only the displayed text, so getTextOf still reads the real digits the
	 * user typed.
	 */
	private PasswordTransformationMethod maskedTransformation = new PasswordTransformationMethod() {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			return new MaskedCharSequence(source);
		}
	};

	private PasswordTransformationMethod hiddenTransformation = new PasswordTransformationMethod() {
		@Override
		public CharSequence getTransformation(CharSequence source, View view) {
			return new MaskedCharSequence(source);
		}
	};

	@Override
	public void onPageEvent(int id, Object data) {
		// Events 51 and 52 toggle loading, 450 stores the card list, 1212 finishes with a result
		// code, 2000 shows the no-network toast, and any other id goes to the base class.
		switch(id){
			case 51:
				// Calls the superclass directly because this class's own showLoadingIfNetwork
				// sends event 51 back here, and calling it would recurse without end; the same
				// holds for hideLoading and event 52.
				super.showLoadingIfNetwork();
				break;
			case 52:
				super.hideLoading();
				break;
			case 450:
				credits.clear();
				// Replaces rather than appends, so a repeated card list load never duplicates
				// entries; credits.size() feeds the default caption in defaultCardCaption.
				List<Credit> result = (List<Credit>)data;
				credits.addAll(result);
				break;
			case 1212:
				// Used when data is not an Integer. providerCallback sends 1223 after a successful
				// save, 1221 when the card list fails to load and 1222 when the save fails.
				int reCode = 1223;
				if(data instanceof Integer) {
					reCode = ((Integer)data).intValue();
				}
				// The result is set before finish so the calling activity receives the code.
				setResult(reCode, new Intent());
				this.finish();
				break;
			case 2000:
				showToast(getString(R.string.no_network));
				break;
			default:
				super.onPageEvent(id, data);
		}
	}

	@Override
	public void showLoadingIfNetwork() {
		// Loading is shown only when a network is connected; otherwise checkNetworkConnected has already
		// raised the no-network toast.
		if(checkNetworkConnected()){
			onPageEvent(51, null);
		}
	}

	@Override
	public void hideLoading() {
		// Routes through event 52, which reaches the superclass's hideLoading.
		onPageEvent(52, null);
	}

	@Override
	protected String getScreenName() {
		return captionPrefix;
	}

	@Override
	public void onBackPressed() {
		// Set before the dialog, so when the confirm button finishes the activity the caller sees
		// a cancel; the cancel button gets no listener.
		setResult(Activity.RESULT_CANCELED);
		this.showTwoButtonDialog("信用卡資訊尚未儲存, 確定要返回嗎?",
				getString(R.string.dialog_alert_button_confirm),
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		},
				getString(R.string.dialog_alert_btn_cancel),
				null
				);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this, provider results that arrive after the activity is destroyed would still
		// be delivered to providerCallback.
		cardProvider.removeListener(providerCallback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditcard_mng_add);
		cardProvider = new CreditCardProvider(getContext());
		cardProvider.addLoginListener(providerCallback);
		// readExtras must run before setupFields, because the screen name and bank list it
		// sets are used later; findViews must precede the setup that touches the views.
		readExtras();
		findViews();
		setListeners();
		setupFields();
	}

	private void readExtras(){
		try {
			// The cast is unchecked; any exception while reading the extra is recorded, and
			// bankList stays null.
			if(this.getIntent().hasExtra("com.fe.calroro.data")){
				bankList = (ApiList<BankData>) this.getIntent().getSerializableExtra("com.fe.calroro.data");
			}
		} catch (Exception e) {
			App.recordException(e);
		}

		Intent mIntent = getIntent();
		if (mIntent.hasExtra("WhereAreYouFrom")) {
			source = mIntent.getStringExtra("WhereAreYouFrom");
			// For example, a source of "home" makes the screen name "新增信用卡_home".
			captionPrefix += source;
		}
	}

	private void setupFields(){
		nameLabel.setVisibility(View.GONE);
		deleteLabel.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		// The expiry button shows dates in this format, and the save handler splits that text back
		// into a year and a month.
		dateFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());

		// Only the middle two groups are masked; the first and last groups are shown as typed.
		cardNumberField2.setTransformationMethod(hiddenTransformation);
		cardNumberField3.setTransformationMethod(hiddenTransformation);
		cardNumberField2.setOnFocusChangeListener(focusListener);
		cardNumberField3.setOnFocusChangeListener(focusListener);

		// The list request is sent even when there is no network; loading is hidden again when the
		// provider reports success or failure for it.
		showLoadingIfNetwork();
		cardProvider.loadCreditCards();
	}

	private String defaultCardCaption(){
		// The number is one past the count of loaded cards, so with two existing cards the caption
		// argument is "3".
		return getString(R.string.caption_credit_card, String.valueOf(credits.size() + 1));
	}

	private void findViews(){
		backButton = (Button)findView(R.id.btnBack);
		bankNameButton = (TextView)findView(R.id.btnName);
		nameLabel = (TextView)findView(R.id.tvName);
		deleteLabel = (TextView)findView(R.id.tvSelectDelete);
		cardNumberField1 = (EditText)findView(R.id.etNumber1);
		cardNumberField2 = (EditText)findView(R.id.etNumber2);
		cardNumberField3 = (EditText)findView(R.id.etNumber3);
		cardNumberField4 = (EditText)findView(R.id.etNumber4);
		expiryButton = (Button)findView(R.id.btnTimeLimit);
		holderNameField = (EditText)findView(R.id.etHolderName);
		clearButton = (Button)findView(R.id.btnClear);
		agreeCheck = (TextView)findView(R.id.tvAgreeCheck1);
		saveButton = (Button)findView(R.id.btnSave);
	}

	private void setListeners(){
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		bankNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] values = null;

				// Without a bank list, the warning is shown and the picker offers only names built
				// from a null list.
				if(bankList == null){
					showToast(getString(R.string.text_standardalert));
					values = BankNameUtil.getBankNames(null, "不顯示銀行名稱");
				}
				else
				{
					values = BankNameUtil.getBankNames(bankList.getList(), "不顯示銀行名稱");
				}

				AlertDialog2 dialog = new AlertDialog2(getContext(), R.style.AppDialog);

				dialog.showList(values, new AlertDialog2.ItemSelectListener() {
					@Override
					public boolean onItemSelected(int which, String text) {
						// Choosing index 0 writes the numbered default caption instead of the
						// item's own text.
						if (which == 0) {
							bankNameButton.setText(defaultCardCaption());
						} else {
							bankNameButton.setText(text);
						}
						return true;
					}
				});
				dialog.setTitle("請選擇銀行名稱");
				dialog.getDialog().show();
			}
		});


		expiryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selectable range runs from now to the number of years given by the
				// creditcard_limityear resource.
				if(datePicker == null) {
					Calendar calendar = Calendar.getInstance();
					Calendar maxDate = Calendar.getInstance();
					maxDate.add(Calendar.YEAR, getResources().getInteger(R.integer.creditcard_limityear));
					datePicker = new DatePickerDialog(getContext(), R.style.DatePicker, true);
					datePicker.initialize(calendar, maxDate, false);
					datePicker.setTitle(getString(R.string.please_select));
					datePicker.setCenterButton(getString(android.R.string.ok), new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A date in May 2027, for example, is written as "2027/05".
							expiryButton.setText(dateFormat.format(datePicker.getSelectedDate().getTime()));
						}
					});
					datePicker.getDialog().show();
					// The selection is reset to the current date after the first show.
					datePicker.setSelectedDate(Calendar.getInstance());
				} else {
					if(!datePicker.getDialog().isShowing()){
						datePicker.getDialog().show();
					}
				}
			}
		});

		agreeCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text view acts as a checkbox through its selected state; saving requires it,
				// and the state is sent as isRegisterFullCardNumber.
				v.setSelected(!v.isSelected());
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, and only the first failure raises an alert. A group with a
				// non-digit, for example "12a4" in the second field, is cleared so the user can
				// retype it.
				if(UiHelper.isTextEmpty(bankNameButton)){
					showAlert("請選擇銀行");
				}else if(UiHelper.hasEmptyText(cardNumberField1, cardNumberField2, cardNumberField3, cardNumberField4)) {
					showAlert("請輸入信用卡卡號");
				}else if(!TextUtils.isDigitsOnly(getTextOf(cardNumberField1))){
					cardNumberField1.setText("");
					showAlert("信用卡卡號只接受數字, 請重新輸入");
				}else if(!TextUtils.isDigitsOnly(getTextOf(cardNumberField2))){
					cardNumberField2.setText("");
					showAlert("信用卡卡號只接受數字, 請重新輸入");
				}else if(!TextUtils.isDigitsOnly(getTextOf(cardNumberField3))){
					cardNumberField3.setText("");
					showAlert("信用卡卡號只接受數字, 請重新輸入");
				}else if(!TextUtils.isDigitsOnly(getTextOf(cardNumberField4))){
					cardNumberField4.setText("");
					showAlert("信用卡卡號只接受數字, 請重新輸入");
				}else if(!((getTextOf(cardNumberField1).length()==4) && (getTextOf(cardNumberField2).length()==4)
						&& (getTextOf(cardNumberField3).length()==4) && (getTextOf(cardNumberField4).length()==4))){
					// Digit-only groups of the wrong length stop here; for example, "123" in any
					// group fails because each group must have exactly four digits, 16 in total.
					showAlert("信用卡卡號每組為四個數字, 共16個數字, 請完整輸入");
				}else if(UiHelper.isTextEmpty(expiryButton)) {
					showAlert("請選擇有效年月");

				}else if(UiHelper.isTextEmpty(holderNameField)){
					showAlert(getString(R.string.warning_empty_holder_name));
				}
				else if(agreeCheck.isSelected() == false){
					showAlert("尚未勾選同意條款");
				}
				else{
					String cardNumber1 = getTextOf(cardNumberField1);
					String cardNumber2 = getTextOf(cardNumberField2);
					String cardNumber3 = getTextOf(cardNumberField3);
					String cardNumber4 = getTextOf(cardNumberField4);

					String bankName = getTextOf(bankNameButton);
					String holderName = getTextOf(holderNameField).trim();
					// expiry text is in "yyyy/MM" form
					String creditYear = getTextOf(expiryButton).split("[^0-9]")[0];
					String creditMonth = getTextOf(expiryButton).split("[^0-9]")[1];
					// Always true at this point, because the branch above already rejected an
					// unselected agreeCheck.
					boolean isRegisterFullCardNumber = agreeCheck.isSelected();
					showLoadingIfNetwork();

					cardProvider.login(cardNumber1, cardNumber2, cardNumber3, cardNumber4,
							bankName, holderName, creditYear, creditMonth, isRegisterFullCardNumber);

					// This runs right after login is started, so the toast can appear while the
					// save request is still in flight; bankList is only set when the intent
					// carried the "com.fe.calroro.data" extra.
					if(bankList != null && !cardProvider.isValidBankCode(cardNumber1, cardNumber2, cardNumber3, cardNumber4, bankList.getList() )){
						showToast(getString(R.string.alert_credit_card_not_match_supported_bank_set));
					}
				}
			}
		});

		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once the last group holds four characters while it has focus, the soft keyboard
				// is hidden, since there is no next number field.
				if (cardNumberField4.isFocused() && cardNumberField4.getText().toString().length()==4) {
					View view = getCurrentFocus();
					IBinder binder = view.getWindowToken();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		};

		// Each of the first three groups gets the following field and a length of 4; the last
		// group uses textWatcher instead.
		MaxLengthTextWatcher field1Watcher = new MaxLengthTextWatcher(cardNumberField1, cardNumberField2, 4);
		MaxLengthTextWatcher field2Watcher = new MaxLengthTextWatcher(cardNumberField2, cardNumberField3, 4);
		MaxLengthTextWatcher field3Watcher = new MaxLengthTextWatcher(cardNumberField3, cardNumberField4, 4);

		cardNumberField1.addTextChangedListener(field1Watcher);
		cardNumberField2.addTextChangedListener(field2Watcher);
		cardNumberField3.addTextChangedListener(field3Watcher);
		cardNumberField4.addTextChangedListener(textWatcher);
	}

	private boolean checkNetworkConnected(){
		// When the device is offline, raises event 2000 so the no-network toast appears, then
		// reports false.
		boolean b = NetworkUtils.isNetworkConnected(getContext());
		if(!b){
			onPageEvent(2000, null);
		}
		return b;
	}

	private final ProviderListener providerCallback = new ProviderListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(int id, Object data) {
			// 1130 carries the loaded card list and 1131 signals a successful save; other ids are
			// ignored.
			switch(id) {

				case 1130:
					onPageEvent(450, data);
					// The list is stored before loading is hidden, so defaultCardCaption sees the
					// full count once the screen becomes usable.
					onPageEvent(52, null);
					break;
				case 1131:
					onPageEvent(52, null);
					onPageEvent(1212, Integer.valueOf(1223));
					break;
			}
		}

		@Override
		public void onFail(int id, ApiException e) {
			// Either failure closes the screen: 1221 means the card list failed to load and 1222
			// means the save failed.
			switch (id) {
				case 1130:
					onPageEvent(52, null);
					onPageEvent(1212, Integer.valueOf(1221));
					break;
				case 1131:
					onPageEvent(52, null);
					onPageEvent(1212, Integer.valueOf(1222));
					break;
			}
		}
	};
}
