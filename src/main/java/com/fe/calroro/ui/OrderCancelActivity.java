/*
 * Shows the order-cancel screen: it binds the passed OrderDetail, loads cancel reasons through
 * CloudServiceManager and, for ATM or store payments flagged isTransferIsPay, also collects a
 * refund bank, branch and account number. Bank and branch lists are requested from the
 * OrderQueryPresenter through onDone and onMessage, and come back as page events 145 to 148 in
 * onPageEvent. Submitting validates the input, fills the shared orderCancel and sends request
 * 1072. When that succeeds, request 1073 is sent with the returned StepTwoInfo, and only success
 * of that second request offers a dialog that sets RESULT_OK and finishes. All request results
 * arrive in serviceCallback, which sends page event 52 after requests that were preceded by event
 * 51.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.ReasonVO;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.OrderCancel;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.Reasons;
import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.model.StepTwoInfo;
import com.fe.calroro.model.ValueMap;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.OrderQueryPresenter;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.StatusListener;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.BankInfoListener;
import com.fe.calroro.ui.adapter.DialogListAdapter;
import com.fe.calroro.ui.adapter.RefundBankAdapter;
import com.fe.calroro.ui.adapter.RefundBankAdapter2;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.OrderRecordViewHolder;
import com.fe.calroro.ui.viewholder.RefundComponentHolder;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderCancelActivity extends BaseActivity implements
		View.OnClickListener, StatusListener {
	
	/* Components ------------------------------------------------- */
	private View viewBackground;
	
	private Button btnBack;
	private Button btnSubmit;
	private Button btnCancelType;
	private EditText etCancelDetail;

	private OrderRecordViewHolder orderRecordHolder;
	private RefundComponentHolder refundHolder;
	/**
	 * The popup adapters are held weakly and are rebuilt by getBankPopupAdapter and
	 * getBranchPopupAdapter whenever they are null or have been collected.
	 */
	private WeakReference<RefundBankAdapter> bankPopupRef;
	private WeakReference<RefundBankAdapter2> branchPopupRef;

	/* Helpers ---------------------------------------------------- */
	private Dialog reasonDialog;
	/**
	 * Holds the latest result dialog built by serviceCallback; failureClickListener and onDestroy
	 * dismiss it.
	 */
	private AlertDialog2 activeDialog;
	private DialogListAdapter reasonAdapter;
	private CloudServiceManager cloudServiceManager;

	/* Data ------------------------------------------------------- */
	private OrderDetail orderDetail;
	/**
	 * Set when the user asks for reasons before they have loaded, so the 1071 response opens the
	 * dialog once; it is cleared when the dialog opens or when 1071 fails.
	 */
	private boolean needReasonRefresh;

	/**
	 * This limit counts bytes, not characters, and detailLengthWatcher enforces it.
	 */
	private final int maxDetailBytes = 140;
	/**
	 * These are inclusive bounds for the refund account number length checked in validateRefund,
	 * so 10 to 14 characters pass.
	 */
	private final int minAccountLength = 10;
	private final int maxAccountLength = 14;

	private String dealId;
	/**
	 * Ids of the picked bank and branch as strings; onDone clears bankId and onMessage clears
	 * branchId, so each new list forces a new pick.
	 */
	private String bankId;
	private String branchId;
	/**
	 * True only when the payment type is ATM or STORE and the order reports isTransferIsPay; it
	 * decides whether the refund section is shown, loaded, validated and sent.
	 */
	private boolean transferIsPay = false;

	private List<ValueMap> reasons;
	private List<RefundBankData.BankResult.BankInfo> bankList;
	private List<RefundBankData.BankResult.BankInfo> branchList;

	private OrderDetail.PaymentType paymentType = OrderDetail.PaymentType.INVALID;

	/**
	 * One instance is filled across the screen: reasonSelectionListener stores the reason, and
	 * submitCancel stores the remaining fields.
	 */
	private OrderCancel orderCancel = new OrderCancel();

    @Override
    protected BasePresenter getTracker() {
        return getPresenter();
    }

	/* Controller Flow -------------------------------------------- */
	public static void start(Activity activity, int requestCode,
							 OrderDetail orderDetail, String dealId) {
		Intent launch = new Intent(activity, OrderCancelActivity.class);
		launch.putExtra("com.fe.calroro.data", orderDetail);
		launch.putExtra("dealId", dealId);
		// The caller gets RESULT_OK only after a completed cancel; otherwise it gets the
		// RESULT_CANCELED set in onCreate.
		activity.startActivityForResult(launch, requestCode);
	}

	@Override
	protected String getScreenName() {
		return "取消訂單";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		
		// The presenter must be set before getPresenter() is used here or by onDone/onMessage later.
		setPresenter(new OrderQueryPresenter(this));
		getPresenter().initialize();
		// Must run before findViews, because setRefundVisible reads transferIsPay, which is set
		// here.
		readExtras();
		
		findViews();
		setListeners();
		loadContent();

		// This default result means leaving by back or after a failure reports a cancel; only
		// dismissClickListener replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onPageEvent(int eventCode, Object data) {
		switch (eventCode) {
			case 145:	// bank list loaded
				bankList = ((RefundBankData.BankResult) data).getBankList();
				refundHolder.setBankList(bankList);
				// Event 52 follows every bank or branch response, whether it succeeded or failed.
				onPageEvent(52, null);
				break;
			case 147:	// branch list loaded
				branchList = ((RefundBankData.BankResult) data).getBankList();
				// A loaded branch list opens the picker right away, because branches are only
				// requested after a bank has been chosen.
				showBranchPicker();
				onPageEvent(52, null);
				break;
			case 146:
			case 148:
				onPageEvent(52, null);
				// Failure events carry their message as data; an empty message falls back to the
				// standard alert text.
				String message = data.toString();
				if (TextUtils.isEmpty(message)) {
					message = getString(R.string.text_standardalert);
				}
				showToast(message);
				break;
			default:
				super.onPageEvent(eventCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRefundBankSearch:
				showBankSearch();
				break;
			case R.id.btnRefundBranch:
				showBranchPicker();
				break;
			case R.id.btnCancelType:
				showReasons();
				break;
			case R.id.btnSubmit:
				if (UiHelper.isClickAllowed()) {
					submitCancel();
				}
				break;
			case R.id.btnBack:
				onBackPressed();
				break;
			case R.id.view_background:
				// Tapping the background view closes the branch layout and both picker dialogs.
				refundHolder.hideBranchLayout();
				refundHolder.dismissAccountDialog();
				refundHolder.dismissBranchDialog();
				break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissReasonDialog();
		dismissActiveDialog();
		// The refund holder's dialogs are closed here as well, so none of them outlive the
		// activity.
		refundHolder.dismissAccountDialog();
		refundHolder.dismissBranchDialog();
		refundHolder.hideBranchLayout();
		
		try {
			etCancelDetail.removeTextChangedListener(detailLengthWatcher);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		getPresenter().onStop();
	}

	@Override
	public void onDone() {
		bankId = null;
		// Clearing bankId first means the bank must be picked again after the list reloads,
		// including the retry started from showBankSearch.
		getPresenter().onDone();
	}

	@Override
	public void onMessage(String bankId) {
		// Asking for a new branch list drops the earlier branch pick, so validateRefund fails
		// until a branch is picked from the new list.
		branchId = null;
		getPresenter().onMessage(bankId);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_cancelorder;
	}
	
	/* Controller Logic ------------------------------------------- */
	protected OrderQueryPresenter getPresenter() {
		return (OrderQueryPresenter) super.getTracker();
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		
		cloudServiceManager = CloudServiceManager.getInstance();
		cloudServiceManager.setContext(this);
	}

	private void readExtras() {
		try {
			if (getIntent().getExtras() != null) {
				orderDetail = (OrderDetail) getIntent().getExtras()
						.getSerializable("com.fe.calroro.data");
				dealId = getIntent().getExtras().getString("dealId");
				paymentType = orderDetail.getPaymentPayType();
			}
		} catch (Exception e) {
			App.recordContextException(this, e);
		}

		// paymentType stays INVALID when the extras are missing or unreadable, so the
		// short-circuit never calls isTransferIsPay on a null orderDetail.
		boolean isAtmOrStore = (OrderDetail.PaymentType.ATM == paymentType)
				|| (OrderDetail.PaymentType.STORE == paymentType);
		transferIsPay = isAtmOrStore && orderDetail.isTransferIsPay();
	}

	private void findViews() {
		viewBackground = findView(R.id.view_background);
		btnBack = (Button) findView(R.id.btnBack);
		btnSubmit = (Button) findView(R.id.btnSubmit);
		btnCancelType = (Button) findView(R.id.btnCancelType);
		etCancelDetail = (EditText) findView(R.id.etCancelDetail);
		
		orderRecordHolder = new OrderRecordViewHolder(findViewById(R.id.component_order_record));
		refundHolder = new RefundComponentHolder(findView(R.id.component_order_refund), viewBackground, this, bankSelectListener);
		reasonAdapter = new DialogListAdapter();
		
		// This uses the transferIsPay value set by readExtras; the background view starts hidden.
		setRefundVisible(transferIsPay);
		viewBackground.setVisibility(View.GONE);
	}

	private void setListeners() {
		reasonAdapter.setItemClickListener(reasonSelectionListener);

		etCancelDetail.addTextChangedListener(detailLengthWatcher);

		btnBack.setOnClickListener(this);
		btnCancelType.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	private void loadContent() {
		if (orderDetail != null) {
			// orderDetail is null only when the extras were missing or failed to read, and in that
			// case binding is skipped.
			orderRecordHolder.bind(orderDetail);
		}

		fetchReasons();
		fetchBankList(); // only if transferIsPay == true
	}

	private void submitCancel() {
		if (validateInput()) {
			// The reason is already in orderCancel from reasonSelectionListener, and validateInput
			// has checked that a reason label is shown.
			orderCancel.setOrderId(orderDetail.getPaymentDealId());
			orderCancel.setDescription(etCancelDetail.getText().toString());

			if (transferIsPay) {
				// Refund fields are copied only for refund orders; they come from refundHolder and
				// the picked bankId and branchId, all of which validateRefund has checked.
				orderCancel.setAccountName(refundHolder.getAccountNumber());
				orderCancel.setAccountHolder(refundHolder.getBranchName());
				orderCancel.setBankId(bankId);
				orderCancel.setBankBranchId(branchId);
			}
			
			sendCancel(orderCancel);
		}
	}

	/* Inner Operation -------------------------------------------- */
	private void showReasons() {
		// With no reasons yet, the request is remembered and a fetch starts; the 1071 response
		// then opens the dialog.
		if (isReasonsEmpty()) {
			needReasonRefresh = true;
			onPageEvent(51, null);
			fetchReasons();
		} else {
			showReasonDialog();
		}
	}

	private void showBankSearch() {
		String title = getString(R.string.select_bank_name);
		// A null list means the earlier load has not succeeded, so onDone asks the presenter
		// again, and the 145 or 146 event that follows sends 52.
		if (bankList == null) {
			onPageEvent(51, null);
			onDone();	/* trigger again */
		} else {
			// The dialog is skipped if it is already open, so repeated taps do not stack dialogs.
			if (!refundHolder.isAccountDialogShowing()) {
				RefundBankAdapter adapter = getBankPopupAdapter();
				adapter.replaceAll(bankList);
				refundHolder.showAccountDialog(title, adapter);
			}
		}
	}

	private void setRefundVisible(boolean visible) {
		if (visible) {
			refundHolder.showBranch();
			refundHolder.setBankTitle(getString(R.string.order_cancel_refund_account_title));
		} else {
			refundHolder.hideBranch();
		}
	}

	private void showBranchPicker() {
		String title = getString(R.string.select_bank_branch_name);
		// branchList stays null until a bank has been picked and its branches have loaded.
		if (branchList == null) {
			showToast(getString(R.string.no_bank_brach));
		} else {
			if (!refundHolder.isBranchDialogShowing()) {
				RefundBankAdapter2 adapter = getBranchPopupAdapter();
				adapter.replaceAll(branchList);
				refundHolder.showBranchDialog(title, adapter);
			}
		}
	}

	/* Data flow -------------------------------------------- */
	private void fetchReasons() {
		// This only sends a request while reasons are still empty, so calling it after they have
		// loaded does nothing.
		if (isReasonsEmpty()) {
			cloudServiceManager.launchRequest(1071, null, serviceCallback);
		}
	}

	private void fetchBankList() {
		// Only refund orders need the bank list; onDone both clears bankId and asks the presenter
		// for the list.
		if (transferIsPay) {
			onDone();
		}
	}

	private void sendCancel(OrderCancel orderCancel) {
		onPageEvent(51, null);
		// This is the first cancel request; its success in serviceCallback starts request 1073
		// with the returned StepTwoInfo.
		cloudServiceManager.launchRequest(1072, orderCancel, serviceCallback);
	}

	private void requestCancel(StepTwoInfo stepTwoInfo) {
		cloudServiceManager.launchRequest(1073, stepTwoInfo, serviceCallback);
	}

	private void showReasonDialog() {
		if (reasonDialog == null || !reasonDialog.isShowing()) {
			// With an empty adapter no dialog is shown, and the user has to tap again.
			if (true != reasonAdapter.getItems().isEmpty()) {
				reasonDialog = DialogUtil.showRecyclerDialog(this, reasonAdapter);
			}
		}
	}

	private void dismissReasonDialog() {
		if (reasonDialog != null) {
			reasonDialog.dismiss();
		}
	}
	
	private void dismissActiveDialog() {
		if (activeDialog != null) {
			activeDialog.dismiss();
		}
	}

	private void trackCancel() {
		// Called only from dismissClickListener after the cancel has completed; it records the
		// screen name together with the deal id.
		TrackingManager.getInstance().trackEvent(getScreenName(), orderDetail.getPaymentDealId());
	}

	/* Util Logic ------------------------------------------------- */
	private boolean isReasonsEmpty() {
		return reasons == null || reasons.size() == 0;
	}

	private boolean validateInput() {
		boolean valid = false;

		// The order of checks decides which hint the user sees first: detail text, then the reason
		// label, then the refund fields.
		if (UiHelper.isTextEmpty(etCancelDetail)) {
			showToast(getString(R.string.corder_hint_detail));
		} else if (UiHelper.isTextEmpty(btnCancelType)) {
			showToast(getString(R.string.corder_hint_reason));
		} else {
			if (transferIsPay) {	// refund check
				valid = validateRefund();
			} else {
				valid = true;
			}
		}

		return valid;
	}

	private boolean validateRefund() {
		boolean valid = false;

		String bankName = refundHolder.getBankName();
		String accountName = refundHolder.getAccountNumber();
		String accountHolder = refundHolder.getBranchName();

		// Checks run in order and stop at the first gap: bank, branch, holder name, account, then
		// account length. For example, a 9-character account shows refund_account_error, while 10
		// to 14 characters pass.
		if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(bankName)) {
			showToastRes(R.string.creditmng_bank);
		} else if (TextUtils.isEmpty(branchId)) {
			showToastRes(R.string.select_bank_branch);
		} else if (TextUtils.isEmpty(accountHolder)) {
			showToastRes(R.string.order_cancel_refund_name_hint);
		} else if (TextUtils.isEmpty(accountName)) {
			showToastRes(R.string.order_cancel_refund_account_hint);
		} else if (accountName.length() < minAccountLength
				|| accountName.length() > maxAccountLength) {
			showToastRes(R.string.refund_account_error);
		} else {
			valid = true;
		}

		return valid;
	}

	/* Callback --------------------------------------------------- */
	private final BaseRecyclerAdapter.OnItemClickListener<ValueMap> reasonSelectionListener =
			new BaseRecyclerAdapter.OnItemClickListener<ValueMap>() {
		@Override
		public void onItemClick(ValueMap item) {
			btnCancelType.setText(item.getName());
			// The reason value must be a numeric string, because Integer.valueOf throws on
			// anything else.
			orderCancel.setReason(Integer.valueOf(item.getValue()));
			dismissReasonDialog();
		}
	};

	private final BaseCallback serviceCallback = new BaseCallback() {
		@Override
		public void onEventWith(int serviceCode, Object data) {
			switch (serviceCode) {
				case 1071:	// cancel reasons
					onPageEvent(52, null);

					List<Reasons> items = ((ReasonVO) data).getPayload();
					if (items != null) {
						// Only the first payload entry supplies the reason list.
						Reasons reason = items.get(0);
						if (reason != null) {
							reasons = reason.getReasons();
							reasonAdapter.replaceAll(reasons);
						}

						// This opens the dialog the user asked for while the reasons were still
						// loading.
						if (needReasonRefresh) {
							needReasonRefresh = false;
							showReasonDialog();
						}
					}
					break;
				case 1072:
					// Success of 1072 goes straight on to 1073 without sending event 52; that
					// event is sent when 1073 answers.
					requestCancel((StepTwoInfo) data);
					break;
				case 1073:
					onPageEvent(52, null);

					String ok = getString(R.string.btn_ok);
					String content = getString(R.string.text_order_cancel);
					// This is the only path to RESULT_OK: the dialog's button runs
					// dismissClickListener.
					activeDialog = DialogUtil.buildAndShowDialog(
							getContext(), content, ok,
							dismissClickListener, null, null, null, false);
					break;
			}
		}

		@Override
		public void onFailed(int serviceCode, int status, ApiException apiException) {
			App.logError(tag, "GetOrderCancelRequest" + " -> "
					+ "ServiceCode: " + serviceCode
					+ " -> " + "onError: "	+ apiException.getErrorMessage());

			switch (serviceCode) {
				case 1071:
					onPageEvent(52, null);
					// A failed load also drops any pending dialog request; a later tap finds the
					// reasons still empty and fetches them again.
					needReasonRefresh = false;
					break;
				case 1072:
					onPageEvent(52, null);

					String ok = getString(R.string.btn_ok);
					// Status 402 shows the app's own response_error text; any other failure shows
					// the server's message.
					String content =  (402 == status) ? getString(R.string.response_error)
							: apiException.getErrorMessage();

					// Failure dialogs use failureClickListener, so closing them only dismisses
					// the dialog and keeps RESULT_CANCELED.
					activeDialog = DialogUtil.buildAndShowDialog(
							getContext(), content, ok,
							failureClickListener, null, null, null, false);
					break;
				case 1073:
					onPageEvent(52, null);

					String ok2 = getString(R.string.btn_ok);
					String content2 =  (402 == status) ? getString(R.string.response_error)
							: apiException.getErrorMessage();

					activeDialog = DialogUtil.buildAndShowDialog(
							getContext(), content2, ok2,
							failureClickListener, null, null, null, false);
					break;
			}
		}
	};

	private final TextWatcher detailLengthWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = etCancelDetail.getText().toString();

			// getBytes uses the default charset, which is UTF-8 on Android, so many non-ASCII
			// characters count as three bytes. setText re-enters this watcher, so the last
			// character is removed one at a time until the text fits. For example, 138 bytes plus
			// a 3-byte character typed at the end gives 141, and removing that character brings it
			// back to 138.
			if (maxDetailBytes < str.getBytes().length) {
				str = str.substring(0, str.length() - 1);
				etCancelDetail.setText(str);

				int length = str.length();
				if (length > 0) {
					// setText above may have trimmed the text further through this watcher
					etCancelDetail.setSelection(Math.min(length - 1, etCancelDetail.length()));
				}
			}
		}
	};
	
	// 點擊選擇銀行列表
	private final BankInfoListener bankSelectListener = new BankInfoListener() {
		@Override
		public void onBankSelected(RefundBankData.BankResult.BankInfo item) {
			String id = String.valueOf(item.getId());
			// Picking a different bank clears the branch shown; onMessage then clears branchId and
			// loads that bank's branches.
			if (!id.equals(bankId)) {
				refundHolder.clearBranch();
			}

			bankId = id;
			refundHolder.setBankName(item.getName());
			refundHolder.dismissAccountDialog();
			
			onMessage(bankId);
		}
	};
	
	// 取得分行
	private final BankInfoListener branchSelectListener = new BankInfoListener() {
		@Override
		public void onBankSelected(RefundBankData.BankResult.BankInfo item) {
			// The id is stored as a string, so validateRefund can check it with TextUtils.isEmpty.
			branchId = String.valueOf(item.getId());
			refundHolder.setBranchName(item.getName());
			refundHolder.dismissBranchDialog();
		}
	};
	
	private final View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Records the event, reports RESULT_OK to the caller of start, and closes the screen.
			trackCancel();
			setResult(RESULT_OK);
			finish();
		}
	};

	private final View.OnClickListener failureClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissActiveDialog();
		}
	};
	
	private RefundBankAdapter getBankPopupAdapter() {
		// A new adapter is built when none exists yet or the old one has been collected; because
		// it takes the same listener, a rebuilt adapter behaves the same way.
		if (bankPopupRef == null || bankPopupRef.get() == null) {
			bankPopupRef = new WeakReference<RefundBankAdapter>(new RefundBankAdapter(bankSelectListener));
		}

		return bankPopupRef.get();
	}
	
	private RefundBankAdapter2 getBranchPopupAdapter() {
		if (branchPopupRef == null || branchPopupRef.get() == null) {
			branchPopupRef = new WeakReference<RefundBankAdapter2>(new RefundBankAdapter2(branchSelectListener));
		}
		
		return branchPopupRef.get();
	}
}
