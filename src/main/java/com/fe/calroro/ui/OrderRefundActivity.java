/*
 * Runs the return-request screen for one order: it prefills a pickup address from the order's
 * consignee, collects a reason, address and contact, and for ATM or store payments a refund bank,
 * branch, account holder and account number, then sends a two-step refund request. The form
 * accumulates into one OrderCancel object: dialogs and listeners write reason, city and county ids
 * as they are picked, and submitRefund copies the text fields in just before sending. Each network
 * request raises page event 51 first and page event 52 once its answer arrives. Presenter answers
 * come back through onValue, onData and onPageEvent codes 145 to 148.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.OrderRefundStep1Task;
import com.fe.calroro.api.StepTwoTask;
import com.fe.calroro.contract.SimpleCallbacks;
import com.fe.calroro.contract.StringCallbacks;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.AddressBook;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.County;
import com.fe.calroro.model.OrderCancel;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.OrderRefundDetail;
import com.fe.calroro.model.Phone;
import com.fe.calroro.model.Reasons;
import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.model.StepTwoInfo;
import com.fe.calroro.model.ValueMap;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.OrderQueryPresenter;
import com.fe.calroro.presenter.OrderRefundPresenter;
import com.fe.calroro.presenter.ReasonsPresenter;
import com.fe.calroro.provider.StatusListener;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.BankInfoListener;
import com.fe.calroro.ui.adapter.RefundBankAdapter;
import com.fe.calroro.ui.adapter.RefundBankAdapter2;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.OrderProductViewHolder;
import com.fe.calroro.ui.viewholder.RefundComponentHolder;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderRefundActivity extends BaseActivity implements View.OnClickListener, StringCallbacks.ObjectCallback<OrderRefundDetail>,
		SimpleCallbacks.DataItemCallback, StatusListener {

	/**
	 * Returns the superclass tracker cast to OrderQueryPresenter, so it only works after onCreate
	 * has stored one with setPresenter.
	 */
	protected OrderQueryPresenter getPresenter() {
		final BasePresenter presenter = (BasePresenter) super.getTracker();
		return (OrderQueryPresenter) presenter;
	}

	/**
	 * Calls super.getTracker through getPresenter, not this override, so there is no recursion,
	 * and callers of getTracker get the same object typed as the query presenter.
	 */
	@Override
	protected BasePresenter getTracker() {
		return getPresenter();
	}

	/**
	 * The extra keys written here must match the ones readExtras reads; the payment type travels
	 * as its string form and is parsed back with PaymentType.transfer.
	 */
	public static void launch(Activity activity, int requestCode, OrdersData data, OrderDetail.PaymentType refundType,
							  boolean isO2oDeal) {
		Intent intent = new Intent(activity, OrderRefundActivity.class);
		intent.putExtra("com.fe.calroro.data", data);
		intent.putExtra("refundType", refundType.toString());
		intent.putExtra("o2oDeal", isO2oDeal);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected String getScreenName() {
		return "退貨";
	}

	/**
	 * The order matters: the presenter must exist before readExtras and findViews run, and
	 * initPaymentType needs orderData, the views and both holders before it binds and starts
	 * loading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_orderrefund);
		getWindow().setBackgroundDrawable(null);

		this.setPresenter(new OrderQueryPresenter(this));
		getPresenter().initialize();

		readExtras();
		findViews();
		setListeners();

		initPaymentType();

		// The result stays cancelled unless step two of the submission succeeds and sets
		// RESULT_OK.
		this.setResult(RESULT_CANCELED);
	}

	/**
	 * Closes the bank and branch dialogs the holder may still show, unhooks the length watcher and
	 * stops the presenter.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		refundHolder.dismissAccountDialog();
		refundHolder.dismissBranchDialog();

		try {
			etCancelDetail.removeTextChangedListener(cancelDetailWatcher);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		getPresenter().onStop();
	}

    /**
     * Receives the reason list requested by loadReasons; the cast throws if any other type
     * arrives.
     */
    @Override
    public void onData(Object object) {
        showReasons((Reasons) object);
    }

	/**
	 * On the first pick bankId is null, so the branch is always cleared; picking a different bank
	 * id (say 5 after 3) clears the branch name and branchId, while re-picking the same bank keeps
	 * them, yet branches are reloaded either way.
	 */
	private final BankInfoListener bankSelectListener = new BankInfoListener() {
		@Override
		public void onBankSelected(RefundBankData.BankResult.BankInfo bankinfo) {
			final String id = String.valueOf(bankinfo.getId());
			if (!id.equals(bankId)) {
				refundHolder.clearBranch();
				branchId = null;
			}

			bankId = id;
			refundHolder.setBankName(bankinfo.getName());
			refundHolder.dismissAccountDialog();

			loadBranches(bankId);
		}
	};

	/**
	 * Stores the picked branch id and name and closes the branch dialog; the bank id is left as it
	 * is.
	 */
	private final BankInfoListener branchSelectListener = new BankInfoListener() {
		@Override
		public void onBankSelected(RefundBankData.BankResult.BankInfo bankinfo) {
			branchId = String.valueOf(bankinfo.getId());

			refundHolder.setBranchName(bankinfo.getName());
			refundHolder.dismissBranchDialog();

		}
	};

	/**
	 * The dialog lists names in reasonList order, so index maps straight back into reasonList; its
	 * value must parse as an integer or Integer.valueOf throws.
	 */
	private final AlertDialog2.ItemSelectListener reasonSelectListener = new AlertDialog2.ItemSelectListener() {
		@Override
		public boolean onItemSelected(int index, String text) {
			btnCancelType.setText(text);
			orderCancel.setReason(Integer.valueOf(reasonList.get(index).getValue()));
			return true;
		}
	};

	/**
	 * Set by initPaymentType for ATM and store payments; it decides whether banks are loaded, the
	 * branch row is shown and bank fields are checked and sent.
	 */
	private boolean needBankInfo = false;
	private boolean isO2oDeal = false;
	private OrdersData orderData;
	private List<ValueMap> reasonList;
	private AlertDialog2 reasonDialog;
	private OrderRefundDetail refundDetail;
	private Button btnBack;
	private Button btnSend;
	private LinearLayout useMemberDataArea;
	private TextView tvUseMemberData;
	private Button btnCity;
	private Button btnArea;
	private EditText etAddress;
	private EditText etName;
	private EditText etMobile;
	private Button btnCancelType;
	private EditText etCancelDetail;
    private View transferBox;

	/**
	 * The request being built; the city, county and reason ids in it are set by pickers before
	 * submission, the rest by submitRefund.
	 */
	private OrderCancel orderCancel = new OrderCancel();

    private List<RefundBankData.BankResult.BankInfo> bankList;
    private List<RefundBankData.BankResult.BankInfo> branchList;
    private String bankId;
    private String branchId;

    private WeakReference<RefundBankAdapter> bankAdapterRef;
    private WeakReference<RefundBankAdapter2> branchAdapterRef;

    private OrderProductViewHolder productInfoHolder;
    private RefundComponentHolder refundHolder;

	/**
	 * Indices of the last pick in the city and area dialogs; cityId and countyId hold the matching
	 * ids, and countyId keeps its old value when an area lookup fails.
	 */
	private int areaIndex = 0;
	private int cityIndex = 0;
	private int cityId = 0;
	private int countyId = 0;
	private CityInfo cityInfo;

    private OrderDetail.PaymentType paymentType = OrderDetail.PaymentType.INVALID;

    // Drops the last character while the description is longer than 140 bytes
    private TextWatcher cancelDetailWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// String.getBytes uses the platform default charset, UTF-8 on Android, so a CJK
			// character counts as 3 bytes: 47 of them give 141 bytes, and setText re-enters this
			// watcher, trimming one character per pass until the text fits, here 46 characters or
			// 138 bytes.
			int numOfByte = 140;
			String txt = etCancelDetail.getText().toString();
			byte[] strByte = txt.getBytes();
			if (strByte.length > numOfByte) {
				txt = txt.substring(0, txt.length() - 1);
				etCancelDetail.setText(txt);
				if (txt.length() > 0) {
					etCancelDetail.setSelection(txt.length() - 1);
				}
			}
		}
	};

	/**
	 * Code 145 stores the bank list and hands it to the holder without opening a dialog; 146 and
	 * 148 show the message given, or a standard alert when it is empty; 147 stores the branch list
	 * and opens the branch dialog at once. Each ends the pending request with 52.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onPageEvent(int code, Object data) {
		switch (code) {
			case 145:
				final RefundBankData.BankResult bankResult = (RefundBankData.BankResult) data;
				bankList = bankResult.getBankList();

				refundHolder.setBankList(bankList);
				onPageEvent(52, null);
				break;

			case 146:
			case 148:
				onPageEvent(52, null);
				final String msg = (String) data;

				showToast(TextUtils.isEmpty(msg) ? getString(R.string.text_standardalert) : msg);
				break;

			case 147:
				final RefundBankData.BankResult branchResult = (RefundBankData.BankResult) data;
				branchList = branchResult.getBankList();

				showBranchDialog();
				onPageEvent(52, null);
				break;

            default:
			    super.onPageEvent(code, data);
        }
	}

    /**
     * Each id here must have been given this listener in setListeners or the holder; the bank and
     * branch buttons are wired by RefundComponentHolder.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnRefundBankSearch:
                showBankDialog();
                break;

            case R.id.btnRefundBranch:
                showBranchDialog();
                break;

            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.tvUseMemberData:
                // Ticking fills the form from the consignee, a no-op when no detail has arrived
                // yet; unticking clears the address, contact and both place ids.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    fillMemberData();
                }else{
                    btnCity.setText("");
                    btnArea.setText("");
                    etAddress.setText("");
                    etName.setText("");
                    etMobile.setText("");
                    orderCancel.setCityId(0);
                    orderCancel.setCountyId(0);
                }
                break;

            case R.id.btnCancelType:
                // Reasons are fetched only on the first tap; showReasons then opens the dialog
                // once the list arrives.
                if (reasonList != null) {
                    showReasonDialog();
                } else {
                    loadReasons();
                }
                break;

            case R.id.btnCity:
                showCityDialog();
                break;

            case R.id.btnArea:
                showAreaDialog();
                break;

            case R.id.btnSend:
                submitRefund();
                break;
        }
    }

    /**
     * Does nothing when validation fails, having already shown a toast. Reason, city and county
     * ids are already in orderCancel from the pickers.
     */
    private void submitRefund() {
        if(isRefundInputValid()){
            orderCancel.setOrderId(orderData.getOrderId());
            orderCancel.setDescription(etCancelDetail.getText().toString());
            orderCancel.setAddress(etAddress.getText().toString());
            orderCancel.setName(etName.getText().toString());
            orderCancel.setPhone(etMobile.getText().toString());
            if (needBankInfo) {
                orderCancel.setAccountName(refundHolder.getAccountNumber());
                orderCancel.setAccountHolder(refundHolder.getBranchName());
                orderCancel.setBankId(bankId);
                orderCancel.setBankBranchId(branchId);
            }

			// Step one sends the form; its result is cast to StepTwoInfo and fed into a second
			// task, and only when that finishes does the screen close with RESULT_OK.
			OrderRefundStep1Task task = new OrderRefundStep1Task(getContext(), orderData.getOrderId()) {
				@Override
				public void onApiStatusError(BaseModel m) {
					StepTwoInfo info = (StepTwoInfo) m;
					onStepError(info);
				}

				@Override
				public void onFinish(BaseModel m, Exception e) {
					StepTwoInfo info = (StepTwoInfo) m;
					onStepFinish(info, e);
				}

				public void onStepFinish(StepTwoInfo info, Exception error) {
					// The isFinishing checks stop a late answer from starting step two or touching
					// the screen once the activity is closing.
					if (!isFinishing()) {
						onPageEvent(52, null);
						StepTwoTask task = new StepTwoTask(getContext()) {
							@Override
							public void onFinish(BaseModel m, Exception e) {
								if (!isFinishing()) {
									onPageEvent(52, null);
									TrackingManager.getInstance().trackEvent(OrderRefundActivity.this.getScreenName(),
											orderData.getOrderId());
									// Tracks the refund under the screen name and order id, shows
									// the server message and closes with RESULT_OK.
									showToast(m.getMessage());
									setResult(Activity.RESULT_OK);
									finish();
								}
							}

							@Override
							public void onApiConnectError(Exception e) {
								super.onApiConnectError(e);

								onPageEvent(52, null);
								showToastRes(R.string.response_error);
							}

							@Override
							public void onApiStatusError(BaseModel m) {
								super.onApiStatusError(m);

								onPageEvent(52, null);
								showToast(m.getMessage());
							}
						};

						onPageEvent(51, null);
						task.requestStepTwo(info);
					}
				}

				// Calling super.onApiStatusError runs the base task's handling rather than the
				// override above, which would call back into this method forever.
				public void onStepError(StepTwoInfo info) {
					super.onApiStatusError(info);
					onPageEvent(52, null);
					showToast(info.getMessage());
				}

				@Override
				public void onApiConnectError(Exception e) {
					super.onApiConnectError(e);

					onPageEvent(52, null);
					showToastRes(R.string.response_error);
				}
			};

			onPageEvent(51, null);
			task.submitRefund(orderCancel);
        }
    }

    /**
     * Fields are checked top to bottom and the first empty one shows its toast and returns false,
     * so the user sees one problem at a time; bank fields are checked only when needBankInfo is
     * set.
     */
    private boolean isRefundInputValid() {
        if (UiHelper.isTextEmpty(etCancelDetail)) {
            showToast("請詳述退貨原因");
            return false;
        }

		if (UiHelper.isTextEmpty(btnCancelType)) {
			showToast("請選擇退貨原因");
			return false;
		}

		if (UiHelper.isTextEmpty(btnCity)) {
			showToast("請選擇縣市");
			return false;
		}

		if (UiHelper.isTextEmpty(btnArea)) {
			showToast("請選擇區域");
			return false;
		}

        if (UiHelper.isTextEmpty(etAddress)) {
            showToast("請輸入退貨地址");
            return false;
        }

        if (UiHelper.isTextEmpty(etName)) {
            showToast("請輸入聯絡人");
            return false;
        }

        if (UiHelper.isTextEmpty(etMobile)) {
            showToast("請輸入聯絡電話");
            return false;
        }

        if (needBankInfo) {
            return isBankInputValid();
        }

        return true;
    }

    /**
     * Checks in order: bank id and the holder's bank name, then branch id, then the holder's
     * branch name, then the holder's account number, stopping at the first empty one.
     */
    private boolean isBankInputValid() {

        final String bankName = refundHolder.getBankName();
        final String branchName = refundHolder.getAccountNumber();
        final String name = refundHolder.getBranchName();

        if(TextUtils.isEmpty(this.bankId) || TextUtils.isEmpty(bankName)){
            showToastRes(R.string.creditmng_bank);
            return false;
        }

        if(TextUtils.isEmpty(this.branchId)){
            showToastRes(R.string.select_bank_branch);
            return false;
        }

        if(TextUtils.isEmpty(name)){
            showToastRes(R.string.select_refund_name);
            return false;
        }

        if(TextUtils.isEmpty(branchName)){
            showToastRes(R.string.select_refund_account);
            return false;
        }

        return true;
    }

	/**
	 * Passes StatusListener calls on to the presenter; loadBanks and loadBranches start requests
	 * through these two methods.
	 */
	@Override
	public void onDone() {
		getPresenter().onDone();
	}

	@Override
	public void onMessage(String message) {
		getPresenter().onMessage(message);
	}

	/**
	 * Receives the refund detail requested by loadData; a null detail only ends the pending
	 * request, so the form stays empty and the member tick is not set.
	 */
	public void onValue(OrderRefundDetail detail) {
		onPageEvent(52, null);
		if (detail != null) {
			refundDetail = detail;

			//show refund detail data;
			fillMemberData();
		}
	}

	/**
	 * Any failure is recorded and leaves orderData null and the payment type INVALID, which turns
	 * off bank fields and skips the detail request.
	 */
	private void readExtras() {
		try {
			final Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				orderData = (OrdersData) bundle.getSerializable("com.fe.calroro.data");
				paymentType = OrderDetail.PaymentType.transfer(bundle.getString("refundType", OrderDetail.PaymentType.INVALID.toString()));
				isO2oDeal = bundle.getBoolean("o2oDeal", false);
			}
		} catch (Exception ex) {
			App.recordContextException(this, ex);
		}
	}

	private void findViews() {
		btnBack = (Button) findView(R.id.btnBack);
		btnSend = (Button) findView(R.id.btnSend);

		useMemberDataArea = (LinearLayout) findView(R.id.useMemberDataArea);
		tvUseMemberData = (TextView) findView(R.id.tvUseMemberData);
		btnCity = (Button) findView(R.id.btnCity);
		btnArea = (Button) findView(R.id.btnArea);
		etAddress = (EditText) findView(R.id.etAddress);
		etName = (EditText) findView(R.id.etName);
		etMobile = (EditText) findView(R.id.etMobile);
		btnCancelType = (Button) findView(R.id.btnCancelType);
		etCancelDetail = (EditText) findView(R.id.etCancelDetail);

		transferBox = findView(R.id.transferBox);

        // The refund holder gets bankSelectListener and this activity as click listener; the
        // branch listener is given to the branch adapter instead.
        productInfoHolder = new OrderProductViewHolder(findViewById(R.id.component_order_product_info));
        refundHolder = new RefundComponentHolder(findView(R.id.component_order_refund), null, this, bankSelectListener);
	}

	private void setListeners() {
		etCancelDetail.addTextChangedListener(cancelDetailWatcher);

		btnBack.setOnClickListener(this);
        tvUseMemberData.setOnClickListener(this);
        btnCancelType.setOnClickListener(this);
        btnCity.setOnClickListener(this);
        btnArea.setOnClickListener(this);
        btnSend.setOnClickListener(this);

		// Registered here so unticking on layout changes runs for the whole life of the screen.
		observeKeyboard();
	}

	/**
	 * Example: a STORE payment sets needBankInfo, shows the branch row, hides the member-data area
	 * and loads banks; ATM does the same but keeps the member area; any other type shows neither
	 * bank part.
	 */
	private void initPaymentType() {
		final boolean isAtm = OrderDetail.PaymentType.ATM == paymentType;
		final boolean isStore = OrderDetail.PaymentType.STORE == paymentType;

		needBankInfo = isAtm || isStore;

		productInfoHolder.bind(orderData);
		updatePaymentView(needBankInfo, isO2oDeal);

		if (isStore) {
		    hideMemberArea();
        } else {
		    showMemberArea();
        }

		loadData();
	}

	/**
	 * Runs on each layout pass: once the soft keyboard is closed, the member tick is cleared if
	 * the typed values no longer match the consignee. With no refund detail, isSameAsMember is
	 * false, so the tick is cleared on every such pass.
	 */
	private void observeKeyboard() {
		final View contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!isKeyboardVisible(contentView) && !isSameAsMember()) {
					tvUseMemberData.setSelected(false);
				}
			}
		});
	}

	private void showMemberArea() {
	    useMemberDataArea.setVisibility(View.VISIBLE);
    }

    private void hideMemberArea() {
        useMemberDataArea.setVisibility(View.GONE);
    }

	// A gap of more than 100dp below the visible frame is taken as an open soft keyboard
	private boolean isKeyboardVisible(final View contentView) {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = contentView.getResources().getDisplayMetrics();
		int heightDiff = contentView.getBottom() - r.bottom;
		// Example: at density 2.0 the threshold is 200 px, so a 600 px gap counts as open and a 48
		// px gap as closed.
		return heightDiff > dm.density * 100.0F;
	}

	private void updatePaymentView(boolean needBankInfo, boolean isO2oDeal) {
		if (needBankInfo) {
            refundHolder.showBranch();
		} else {
            refundHolder.hideBranch();
		}

		// The transfer box is hidden for O2O deals whatever the payment type.
		transferBox.setVisibility(isO2oDeal ? View.GONE : View.VISIBLE);
	}

	/**
	 * Compares seven values, namely city and county names, address, name, both place ids and
	 * phone, against the consignee. The first mobile number is used, else the last telephone seen.
	 * Any exception, such as a missing address, gives false.
	 */
	private boolean isSameAsMember() {
		try {
			String phoneString = "";
			String targetCity = "";
			String targetCounty = "";
			String targetAddress = "";
			String targetName = "";
			int targetCityId = 0;
			int targetCountyId = 0;

			if (refundDetail != null) {
				AddressBook consignee = refundDetail.getConsignee();
				if (consignee != null) {
					Phone telphone = null;
					Phone moblie = null;
					for (Phone p : consignee.getPhones()) {
						if (Phone.PHONE_TYPE.MOBILE.toString().equals(p.getType())) {
							moblie = p;
							break;
						} else if (Phone.PHONE_TYPE.TELEPHONE.toString().equals(p.getType())) {
							telphone = p;
						}
					}

					if (moblie != null) {
						phoneString = moblie.getNumber();
					} else if (telphone != null) {
						phoneString = telphone.getNumber();
					}

					Address address = consignee.getAddress();
					targetCity = address.getCityName();
					targetCounty = address.getCountyName();
					targetAddress = address.getText();
					targetName = consignee.getName();
					targetCityId = (int) address.getCity();
					targetCountyId = (int) address.getCounty();

					if (targetCity.equals(btnCity.getText().toString()) &&
							targetCounty.equals(btnArea.getText().toString()) &&
							targetAddress.equals(etAddress.getText().toString()) &&
							targetName.equals(etName.getText().toString()) &&
							targetCityId == orderCancel.getCityId() &&
							targetCountyId == orderCancel.getCountyId() &&
							phoneString.equals(etMobile.getText().toString())) {
						return true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The reason list arrives later through onData and showReasons.
	 */
	private void loadReasons() {
		onPageEvent(51, null);
		new ReasonsPresenter(this).onEnd();
	}

	/**
	 * The detail request needs an order id, so it is skipped when readExtras found no order; banks
	 * load independently when needed.
	 */
	private void loadData() {
        if (orderData != null) {
			new OrderRefundPresenter(this).onToken(orderData.getOrderId());
        }

		if(needBankInfo){
			loadBanks();
		}
	}

    /**
     * onDone and onMessage pass to the presenter, which answers through onPageEvent with 145 to
     * 148.
     */
    private void loadBanks() {
        onPageEvent(51, null);
        onDone();
    }

    private void loadBranches(String bankId) {
        onPageEvent(51, null);
        onMessage(bankId);
    }

    /**
     * With no list yet it only starts loading; code 145 stores the list without opening the
     * dialog, so a later tap shows it. A dialog already on screen is not reopened.
     */
    private void showBankDialog() {
        final String title = getString(R.string.select_bank_name);

        if (bankList == null) {
            loadBanks();
        } else if (!refundHolder.isAccountDialogShowing()) {
            final RefundBankAdapter adapter = getBankAdapter();

            adapter.replaceAll(bankList);
            refundHolder.showAccountDialog(title, adapter);
        }
    }

    /**
     * Called both by a tap and by code 147 after branches load; without a loaded list it only
     * shows a toast, since branches are loaded per selected bank.
     */
    private void showBranchDialog() {
        final String title = getString(R.string.select_bank_branch_name);

        if (branchList == null) {
            showToast(getString(R.string.no_bank_brach));
            return;
        }

        if (!refundHolder.isBranchDialogShowing()) {
            final RefundBankAdapter2 adapter = getBranchAdapter();

            adapter.replaceAll(branchList);
            refundHolder.showBranchDialog(title, adapter);
        }
    }

    /**
     * Unlike isSameAsMember, this loop does not stop, so the last mobile number wins, else the
     * last telephone. City and county ids are copied so they stay in step with the button texts,
     * and the tick is set even when the address is missing.
     */
    private void fillMemberData() {
        Phone telphone = null;
        Phone moblie = null;
        if (refundDetail == null) {
            return;
        }
        AddressBook consignee = refundDetail.getConsignee();
        if (consignee != null) {
            Address address = consignee.getAddress();
            if (address != null) {
                btnCity.setText(address.getCityName());
                btnArea.setText(address.getCountyName());
                etAddress.setText(address.getText());
                orderCancel.setCityId((int) address.getCity());
                orderCancel.setCountyId((int) address.getCounty());
            }
            etName.setText(consignee.getName());

            for (Phone p : consignee.getPhones()) {
                if (Phone.PHONE_TYPE.MOBILE.toString().equals(p.getType())) {
                    moblie = p;
                } else if (Phone.PHONE_TYPE.TELEPHONE.toString().equals(p.getType())) {
                    telphone = p;
                }
            }

            if (moblie != null) {
                etMobile.setText(moblie.getNumber());
            } else if (telphone != null) {
                etMobile.setText(telphone.getNumber());
            }

            tvUseMemberData.setSelected(true);
        }
    }

    /**
     * Ends the pending request; a null answer leaves reasonList null, so the next tap fetches
     * again.
     */
    public void showReasons(Reasons reasons) {
        onPageEvent(52, null);
        if (reasons != null) {
            if (reasons != null) {
                reasonList = reasons.getReasons();
                this.showReasonDialog();
            }
        }
    }

	/**
	 * The dialog is built once from the names in reasonList order and reused afterwards, keeping
	 * index positions aligned with reasonSelectListener.
	 */
	private void showReasonDialog() {
		if(reasonList != null){
			if (reasonDialog == null) {
				int count = reasonList.size();
				String[] userdata = new String[count];
				for (int i = 0; i < count; i++) {
					userdata[i] = reasonList.get(i).getName();
				}
				reasonDialog = new AlertDialog2(this.getContext(), R.style.AppDialog);
				reasonDialog.showList(userdata, reasonSelectListener);
				reasonDialog.getDialog().show();
			} else {
				reasonDialog.getDialog().show();
			}
		}
	}

    /**
     * Reuses the weakly held adapter while it is still reachable, otherwise builds a new one with
     * the same bank listener; getBranchAdapter does the same for branches.
     */
    private RefundBankAdapter getBankAdapter() {
        if (bankAdapterRef == null || bankAdapterRef.get() == null) {
            bankAdapterRef = new WeakReference<>(new RefundBankAdapter(bankSelectListener));
        }

        return bankAdapterRef.get();
    }

    private RefundBankAdapter2 getBranchAdapter() {
        if (branchAdapterRef == null || branchAdapterRef.get() == null) {
            branchAdapterRef = new WeakReference<>(new RefundBankAdapter2(branchSelectListener));
        }

        return branchAdapterRef.get();
    }

	/**
	 * A fresh picker is built on each tap; the city listener reads its loaded city info when an
	 * item is chosen.
	 */
	private void showCityDialog() {
		final CityPickerDialog dialog = new CityPickerDialog(getContext(), R.style.AppDialog, true);
		dialog.setChoiceListener(createCityListener(dialog));
		dialog.initViews();
	}

	/**
	 * Without a city the area picker cannot be scoped, so the user is sent to the city picker
	 * instead.
	 */
	private void showAreaDialog() {
		if (UiHelper.isTextEmpty(btnCity)) {
			this.showToast(getString(R.string.msg_pleaseselectcity));
			this.showCityDialog();
		} else {
			final CityPickerDialog dialog = new CityPickerDialog(getContext(), R.style.AppDialog, true);
			dialog.setChoiceListener(createAreaListener(dialog));
			// orderCancel holds the city btnCity shows, whether picked in the dialog or filled in
			// by fillMemberData.
			dialog.selectCity(orderCancel.getCityId());
		}
	}

	/**
	 * Example: with "A" shown, picking "B" clears the area text, while picking "A" again keeps it.
	 * The id is taken from the picker's list at the same index, which assumes the dialog lists
	 * cities in cityInfo order.
	 */
	private AlertDialog2.ItemSelectListener createCityListener(final CityPickerDialog dialog) {
		return new AlertDialog2.ItemSelectListener() {
			@Override
			public boolean onItemSelected(int index, String text) {
				cityIndex = index;
				boolean matched = OrderRefundActivity.this.getTextOf(btnCity).equals(text);
				if (!matched) {
					btnArea.setText("");
				}
				btnCity.setText(text);

				cityInfo = dialog.loadCityInfo();
				cityId = ((City) cityInfo.getList(cityIndex)).getId();

				orderCancel.setCityId(cityId);
				// A hand-made pick that differs from the consignee clears the member tick.
				if (!isSameAsMember()) {
					tvUseMemberData.setSelected(false);
				}
				return true;
			}
		};
	}

	/**
	 * The county is looked up by index within the city matching orderCancel's city id; get throws
	 * if the index is outside that city's county list, and a failed lookup leaves the previous
	 * countyId in place.
	 */
	private AlertDialog2.ItemSelectListener createAreaListener(final CityPickerDialog dialog) {
		return new AlertDialog2.ItemSelectListener() {
			@Override
			public boolean onItemSelected(int index, String text) {
				areaIndex = index;
				btnArea.setText(text);

				cityInfo = dialog.loadCityInfo();

				if (cityInfo != null) {
					City city = cityInfo.findCity(orderCancel.getCityId());
					if (city != null) {
						ArrayList<County> counties = city.getCounties();
						if (counties != null) {
							County county = counties.get(areaIndex);
							if (county != null) {
								countyId = county.getId();
							}
						}
					}
				}

				orderCancel.setCountyId(countyId);
				if (!isSameAsMember()) {
					tvUseMemberData.setSelected(false);
				}
				return true;
			}
		};
	}
}
