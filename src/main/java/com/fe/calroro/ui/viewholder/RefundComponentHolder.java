/*
 * Drives a refund bank-account form: a bank field with auto-complete suggestions, a branch button,
 * and bank-name and account inputs, plus pop-up dialogs for choosing an account and a branch.
 * Search and branch clicks go to the listener passed in, while choosing a suggestion reports the
 * bank to bankSelector. The filter adapter calls back onResults or onEmpty, which show or hide the
 * separate branchLayout. Dismissing the suggestion list hides both the keyboard and that layout.
 * The two dialog fields hold the last dialog of each kind, and the later dismiss and showing
 * checks act on those.
 */
package com.fe.calroro.ui.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fe.calroro.model.RefundBankData;
import com.fe.calroro.ui.adapter.BankFilterAdapter;
import com.fe.calroro.ui.adapter.BankInfoListener;
import com.fe.calroro.ui.adapter.ListBaseAdapter;
import com.fe.calroro.ui.adapter.RefundBankAdapter;
import com.fe.calroro.ui.adapter.RefundBankAdapter2;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class RefundComponentHolder extends BaseViewHolder implements AdapterView.OnItemClickListener, BankFilterAdapter.FilterCallback {

    private AutoCompleteTextView bankInputBox;
    private Button branchButton;
    private EditText bankNameInput;
    private EditText accountInput;
    private Dialog accountDialog;
    private Dialog branchDialog;
    private View.OnClickListener clickListener;
    /**
     * Held weakly, so createAdapter can reuse the adapter while something else still references it
     * and build a new one after it has been collected.
     */
    private WeakReference<BankFilterAdapter> adapterRef;
    private BankInfoListener bankSelector;
    private TextView bankTitleText;
    /**
     * An optional view outside the holder's root; every use checks it for null first.
     */
    private View branchLayout;

    private final AutoCompleteTextView.OnDismissListener dismissListener =
            new AutoCompleteTextView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideKeyboard(getView());
                    hideBranchLayout();
                }
            };

    public RefundComponentHolder(View itemView, View branchLayout, View.OnClickListener listener, BankInfoListener bankSelector) {
        super(itemView);
        this.clickListener = listener;
        this.bankSelector = bankSelector;
        this.branchLayout = branchLayout;

        initViews();
    }

    @Override
    protected void initViews() {
        bankInputBox = rootView.findViewById(R.id.refundBankInputBox);
        View bankSearchButton = rootView.findViewById(R.id.btnRefundBankSearch);
        branchButton = rootView.findViewById(R.id.btnRefundBranch);
        accountInput = rootView.findViewById(R.id.etRefundBankAccount);
        bankNameInput = rootView.findViewById(R.id.etRefundBankName);
        bankTitleText = rootView.findViewById(R.id.text_refund_account_title);

        bankSearchButton.setOnClickListener(clickListener);
        branchButton.setOnClickListener(clickListener);
        bankInputBox.setOnItemClickListener(this);
        bankInputBox.setOnDismissListener(dismissListener);
        if (null != branchLayout) {
            branchLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the attached adapter to extend ListBaseAdapter and hold BankInfo
        // items; any other adapter would throw ClassCastException. The selected bank is passed on,
        // and then the branch layout is closed.
        ListBaseAdapter adapter = (ListBaseAdapter) parent.getAdapter();
        RefundBankData.BankResult.BankInfo info =
                (RefundBankData.BankResult.BankInfo) adapter.getListItem(position);
        bankSelector.onBankSelected(info);
        hideBranchLayout();
    }

    public void setBankTitle(String title) {
        bankTitleText.setText(title);
    }

    /**
     * Empties the branch button label; the display-hint call passes VISIBLE to the button.
     */
    public void clearBranch() {
        branchButton.dispatchDisplayHint(View.VISIBLE);
        branchButton.setText("");
    }

    /**
     * These toggle the holder's root view. showBranchLayout and hideBranchLayout act on the
     * separate branchLayout instead.
     */
    public void showBranch() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideBranch() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the stored dialog reference, so dismissAccountDialog only reaches the
     * most recent one; the branch dialog works the same way.
     */
    public void showAccountDialog(String title, RefundBankAdapter adapter) {
        accountDialog = DialogUtil.showAdapterDialog(getContext(), title, adapter);
    }

    public void showBranchDialog(String title, RefundBankAdapter2 adapter) {
        branchDialog = DialogUtil.showAdapterDialog(getContext(), title, adapter);
    }

    public void dismissAccountDialog() {
        if (isAccountDialogShowing()) {
            accountDialog.dismiss();
        }
    }

    public void dismissBranchDialog() {
        if (isBranchDialogShowing()) {
            branchDialog.dismiss();
        }
    }

    /**
     * Passing filter false updates the text without starting filtering, so setting a name from
     * code does not pop up suggestions.
     */
    public void setBankName(String name) {
        boolean filter = false;
        bankInputBox.setText(name, filter);
    }

    public void setBranchName(String name) {
        branchButton.setText(name);
    }

    /**
     * Creates or reuses the filter adapter, loads the new bank list into it and attaches it to the
     * input box.
     */
    public void setBankList(List<RefundBankData.BankResult.BankInfo> bankList) {
        BankFilterAdapter adapter = createAdapter();
        adapter.setBankList(bankList);
        bankInputBox.setAdapter(adapter);
    }

    public void showBranchLayout() {
        // Visibility is set only when it differs from the target, and only if branchLayout exists.
        if (null != branchLayout && branchLayout.getVisibility() != View.VISIBLE) {
            branchLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideBranchLayout() {
        if (null != branchLayout && View.GONE != branchLayout.getVisibility()) {
            branchLayout.setVisibility(View.GONE);
        }
    }

    public boolean isAccountDialogShowing() {
        return accountDialog != null && accountDialog.isShowing();
    }

    public boolean isBranchDialogShowing() {
        return branchDialog != null && branchDialog.isShowing();
    }

    /**
     * Each getter returns "" instead of the field's text when the field is empty, so callers
     * always get a non-null String. getBranchName reads bankNameInput.
     */
    public String getBankName() {
        
        return !TextUtils.isEmpty(bankInputBox.getText()) ? bankInputBox.getText().toString(): "";
    }

    public String getBranchName() {
        
        return !TextUtils.isEmpty(bankNameInput.getText()) ? bankNameInput.getText().toString(): "";
    }

    public String getAccountNumber() {
        
        return !TextUtils.isEmpty(accountInput.getText()) ? accountInput.getText().toString(): "";
    }

    /**
     * Filter callbacks: matching banks open branchLayout, and an empty result closes it.
     */
    @Override
    public void onResults() {
        showBranchLayout();
    }

    @Override
    public void onEmpty() {
        hideBranchLayout();
    }

    private void hideKeyboard(View view) {
        if (null != view) {
            InputMethodManager input =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flag of 0 asks for the keyboard to be hidden with no extra conditions.
            int flag = 0;
            input.hideSoftInputFromWindow(view.getWindowToken(), flag);
        }
    }

    private BankFilterAdapter createAdapter() {
        // A new adapter is made when none exists yet or the old one has been garbage collected.
        // Passing this registers the holder for onResults and onEmpty.
        if (null == adapterRef || null == adapterRef.get()) {
            adapterRef = new WeakReference<>(new BankFilterAdapter(this));
        }

        return adapterRef.get();
    }
}
