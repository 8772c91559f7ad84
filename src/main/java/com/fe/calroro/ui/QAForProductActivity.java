/*
 * A customer question form that collects name, order id, phone, email, problem category and text,
 * validates them and sends them as a CustomerProblem. On creation it shows loading and asks the
 * member presenter for member data to prefill the form. When started with a list of order ids, the
 * user picks one from a spinner instead of typing it. Categories load when the type button is
 * tapped, appear in an inline list and map back to codes. On success a dialog closes the screen
 * when dismissed; on error loading is hidden and the message is toasted.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fe.calroro.contract.ActionCallbacks;
import com.fe.calroro.contract.LoadCallbacks;
import com.fe.calroro.contract.ProblemCallbacks;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.model.ProblemCategory;
import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.model2.CustomerProblem;
import com.fe.calroro.presenter.CustomerProblemPresenter;
import com.fe.calroro.presenter.MemberDataPresenter;
import com.fe.calroro.presenter.ProblemCategoryPresenter;
import com.fe.calroro.ui.adapter.SearchHotWordAdapter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.EmailValidator;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class QAForProductActivity extends BaseActivity implements View.OnClickListener,
        LoadCallbacks.LoadResultCallback<List<ProblemCategory>>, ActionCallbacks.ResultErrorCallback,
        ProblemCallbacks.FailureCallback<Object> {

    private TextView typeText;
    private ListView categoryList;
    private LinearLayout listLayout;
    private View otherView, inputView, multiSelectView;

    private Button backButton, submitButton;
    private EditText nameEdit, orderIdEdit, phoneEdit, emailEdit, questionEdit;
    /**
     * Holds the chosen category's code as text, "" until one is picked; submitQuestion parses it
     * to an int.
     */
    private String problemType = "";
    private ArrayList<String> orderIds;
    /**
     * Set by setupForm from whether orderIds arrived, and read by submitQuestion to choose between
     * the spinner and the typed field.
     */
    private boolean hasOrderIds = false;

    private Spinner orderSpinner;

    private SearchHotWordAdapter categoryAdapter;
    private HashMap<String, String> categoryCodes;

    /**
     * problemRequest.onResult sends a question, memberRequest.onFinish starts the member load,
     * categoryRequest.onStart loads categories and its getItem gives an already loaded list.
     */
    private ProblemCallbacks.TypedCallback<CustomerProblem> problemRequest;
    private ActionCallbacks.FinishCallback<Member> memberRequest;
    private LoadCallbacks.ItemLoadCallback<List<ProblemCategory>> categoryRequest;

    @Override
    public void onMemberLoaded(Object member) {
        fillMemberInfo((Member) member);
    }

    @Override
    protected String getScreenName() {
        return "客服問題";
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, QAForProductActivity.class));
    }

    /**
     * The list is read back in readExtras as an ArrayList, which works because LinkedList is
     * Serializable and comes back as that type.
     */
    public static void start(Context context, LinkedList<String> orderIdList) {
        Intent intent = new Intent(context, QAForProductActivity.class);
        intent.putExtra("com.fe.calroro.data", orderIdList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qaforproduct);
        problemRequest = new CustomerProblemPresenter(this, this);
        memberRequest = new MemberDataPresenter(this);
        categoryRequest = new ProblemCategoryPresenter(this);
        // readExtras reads orderIds, and setupForm needs both orderIds and the views from
        // findViews, so this order must stay.
        readExtras();
        findViews();
        setListeners();
        setupForm();
    }

    /**
     * Hides loading, then shows the success dialog; its dismiss listener calls onBackPressed, so
     * closing the dialog also leaves the form.
     */
    @Override
    public void onSuccess(Object message) {
        showLoading(false);
        AlertDialog2 alert = new AlertDialog2(getContext(), R.style.AppDialog);
        alert.setContent(getString(R.string.qa_success));
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                QAForProductActivity.this.onBackPressed();
            }
        });
        alert.setCenterButton(getString(R.string.dialog_alert_button_confirm), null);
        alert.getDialog().show();
    }

    /**
     * Hides the loading shown in setupForm. Only the first phone whose type equals the MOBILE name
     * fills the phone field; any exception, such as from a null phone list, is printed and leaves
     * the fields filled so far.
     */
    public void fillMemberInfo(Member member) {
        showLoading(false);

        try {

            nameEdit.setText(member.getName());
            emailEdit.setText(member.getEmail());

            for (Phone phone : member.getPhones()) {
                if (Phone.PHONE_TYPE.MOBILE.name().equals(phone.getType())) {
                    phoneEdit.setText(phone.getNumber());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides loading whatever the error; a toast is shown only for a non-null throwable.
     */
    @Override
    public void onError(Throwable e) {
        showLoading(false);
        if (e != null) {
            showToast(e.getMessage());
        }
    }

    /**
     * Opens the list and rebuilds categoryCodes from scratch on each call. With two categories of
     * the same name both appear in the list, but the map keeps the later code.
     */
    public void onResult(List<ProblemCategory> categories) {
        List<SearchHotWord> words = new ArrayList<SearchHotWord>();
        toggleCategoryList(true);
        categoryAdapter.clear();
        categoryCodes = new HashMap<String, String>();
        for (ProblemCategory category : categories) {
            categoryCodes.put(category.getName(), category.getCode());
            words.add(new SearchHotWord(category.getName(), false));
        }
        categoryAdapter.addAll(words);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                this.onBackPressed();
                break;
            case R.id.btnSubmit:
                submitQuestion();
                break;
            case R.id.btnType:
                // A list already loaded is shown again without a new request; otherwise the
                // category request is started.
                if (categoryRequest.getItem() != null) {
                    onResult(categoryRequest.getItem());
                } else if (categoryRequest != null) {
                    categoryRequest.onStart();
                }
                break;
            case R.id.list_other:
                toggleCategoryList(false);
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows one alert and stops. For example with name
     * and phone filled and email "abc", only the email format alert appears and nothing is sent.
     * The order id is never checked, so it may be empty. Category codes must be numeric text
     * because of parseInt below.
     */
    private void submitQuestion() {


        if (UiHelper.isTextEmpty(nameEdit)) {

            showAlert(getString(R.string.qa_alert_input_name));

        } else if (UiHelper.isTextEmpty(phoneEdit)) {

            showAlert(getString(R.string.qa_alert_input_phone));

        } else if (UiHelper.isTextEmpty(emailEdit)) {

            showAlert(getString(R.string.qa_alert_email_empty));

        } else if (!EmailValidator.isValid(getTextOf(emailEdit))) {
            showAlert(getString(R.string.qa_alert_email_format));

        } else if (UiHelper.isNullOrEmpty(problemType)) {

            showAlert(getString(R.string.qa_alert_select_problem));

        } else if (UiHelper.isTextEmpty(questionEdit)) {

            showAlert(getString(R.string.qa_alert_input_content));

        } else {

            CustomerProblem item = new CustomerProblem();
            item.setName(getTextOf(nameEdit));
            if (hasOrderIds) {
                // The spinner holds the order id strings added in setupForm, so its selection is
                // cast back to String.
                item.setOrderId((String) orderSpinner.getSelectedItem());
            } else {
                item.setOrderId(getTextOf(orderIdEdit));
            }
            item.setPhone(getTextOf(phoneEdit));
            item.setEmail(getTextOf(emailEdit));
            item.setContent(getTextOf(questionEdit));
            item.setType(Integer.parseInt(problemType));
            showLoading(true);
            problemRequest.onResult(item);
        }
    }

    private void setupForm() {
        categoryAdapter = new SearchHotWordAdapter();
        categoryList.setAdapter(categoryAdapter);
        // Loading stays on until fillMemberInfo or onError hides it.
        showLoading(true);

        memberRequest.onFinish();

        // A null orderIds means no list was passed, so the typed order id field is shown instead
        // of the spinner.
        if (orderIds != null) {
            hasOrderIds = true;

            // create spinner array adaptor
            ArrayAdapter<String> orderIdAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.component_text);
            orderIdAdapter.addAll(orderIds);

            orderSpinner.setAdapter(orderIdAdapter);

            multiSelectView.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.GONE);


        } else {
            // no order Id
            // show orderId inputbox.
            hasOrderIds = false;

            inputView.setVisibility(View.VISIBLE);
            multiSelectView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // If the key is missing, orderIds stays null and setupForm shows the typed input.
            orderIds = (ArrayList<String>) bundle.get("com.fe.calroro.data");
        }
    }

    private void findViews() {

        backButton = (Button) findView(R.id.btnBack);
        orderSpinner = (Spinner) findView(R.id.spinner);
        orderIdEdit = findViewById(R.id.etOrderId);
        nameEdit = (EditText) findView(R.id.etName);
        phoneEdit = (EditText) findView(R.id.etPhone);
        emailEdit = (EditText) findView(R.id.etEmail);
        questionEdit = (EditText) findView(R.id.etQuestion);
        typeText = (TextView) findView(R.id.btnType);
        submitButton = (Button) findView(R.id.btnSubmit);
        otherView = findView(R.id.list_other);
        listLayout = (LinearLayout) findView(R.id.lv_list);
        categoryList = (ListView) findView(R.id.list);
        multiSelectView = findViewById(R.id.multiSelectLayout);
        inputView = findViewById(R.id.inputLayout);
    }

    private void setListeners() {
        otherView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        typeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String category = categoryAdapter.getHotWord(position).getKeyword();
                typeText.setText(category);
                // Maps the shown name back to its code; categoryCodes is always filled by
                // onResult before the list can be tapped.
                problemType = categoryCodes.get(category);
                toggleCategoryList(false);
            }
        });
    }

    private void showLoading(boolean visible) {
        if (visible) {
            // Shows the shared loading through showDefaultLoading(false); any false value
            // dismisses it.
            showDefaultLoading(false);
        } else {
            dismissLoadingDialog();
        }

    }

    /**
     * The other view and the list layout always show or hide together.
     */
    private void toggleCategoryList(boolean visible) {
        otherView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
