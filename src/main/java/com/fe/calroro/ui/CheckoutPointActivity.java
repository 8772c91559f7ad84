/*
 * Lets the shopper enter how many reward points to redeem at checkout, checks the figure against
 * the rule passed in, and returns it to the calling fragment. start() launches the screen for a
 * result and passes the caller's Bundle as extras. onCreate reads the extras, binds the views and
 * attaches listeners. onStart then either shows the rule or closes the screen when no rule came
 * in, and onResume focuses the input. A TextWatcher caps typed values at maxDiscount as the user
 * types, and the submit listener makes the final checks before calling setResult and finish.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import mk.app.service.util.ScreenMetrics;

public class CheckoutPointActivity extends BaseActivity {

    private final String tag = CheckoutPointActivity.class.getSimpleName();

    /**
     * Read from the extras with a default of 0; it is only logged here.
     */
    private int amountNotInvolvePoint = 0;
    /**
     * Points the user holds, from the extras (0 when absent). It appears in the total text but
     * takes part in no check.
     */
    private int userHappyGoPoint = 0;

    private RewardPoint rewardPoint;
    /**
     * Both limits stay 0 until showPointRule runs in onStart. The watcher and the submit checks
     * read them, so while maxDiscount is 0 every entry is capped at 0.
     */
    int maxDiscount = 0;
    int minDiscount = 0;

    private Button confirmButton;

    private Button backButton;

    private Button submitButton;

    private TextView totalPointText;
    private TextView upperLimitText;
    private TextView lowerLimitText;
    private TextView useDescriptionText;

    private EditText pointInput;

    private TextView exchangeRateText;

    /**
     * The caller's Bundle must carry the HappyGoPointRule extra, or onStart closes the screen at
     * once. The result comes back to the fragment under requestCode.
     */
    public static void start(Fragment fragment, int requestCode, Bundle args) {
        Intent intent = new Intent(fragment.getContext(), CheckoutPointActivity.class);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getScreenName() {
        return "HAPPYGO點數折抵";
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, so the caller can tell that no points were chosen.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //////////////////////////////////
        // View 介面
        //////////////////////////////////
        setContentView(R.layout.activity_happygo_use_input);

        //////////////////////////////////
        // 資料初始化
        //////////////////////////////////
        readIntent();

        //////////////////////////////////
        // 所有物件和事件
        //////////////////////////////////
        findViews();
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a rule nothing can be priced, so the screen shows a toast and closes. The submit
        // checks call rewardPoint methods and need it set.
        if (rewardPoint != null) {
            // 起始頁面內容
            showPointRule();
        } else {
            showToast(getString(R.string.happygopoint_toast_no_data));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the keyboard comes back after the user returns from another
        // screen.
        focusPointInput();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Guarded because pointInput is only set once findViews has run.
        if(pointInput != null) {
            pointInput.removeTextChangedListener(amountWatcher);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 起始資料
    /////////////////////////////////////////////////////////////////////////

    /**
     * 設定起始滿足條件
     */
    private void showPointRule() {
        // The locals stay 0 when there is no rule, so the texts below still fill in, with zeros.
        int basePoint = 0;
        int dollars = 0;
        if (rewardPoint != null) {
            basePoint = rewardPoint.getPoints();
            dollars = rewardPoint.getDollars();
            // Example: a rule of 100 points to 1 dollar, maxDiscount 500 and minAmount 50 gives an
            // upper-limit text of 500 and a lower-limit text of 50, and the rate text is formatted
            // with 100 and 1.
            maxDiscount = resolveMaxDiscount(rewardPoint);
            minDiscount = resolveMinDiscount(rewardPoint);
            App.logInfo(tag, "pointRule.dollars: " + dollars + ", pointRule.maxDiscount: " + maxDiscount + ", pointRule.minDiscount: " + minDiscount + ", basePoint: " + basePoint);
        }

        totalPointText.setText(Html.fromHtml(getString(R.string.happygo_point_amount, userHappyGoPoint)));
        upperLimitText.setText(getString(R.string.point_max_limit_description, UiHelper.formatPrice((long) maxDiscount)));
        // A lower limit of 0 means there is no minimum, so its line is hidden.
        if (minDiscount > 0) {
            lowerLimitText.setVisibility(View.VISIBLE);
            lowerLimitText.setText(getString(R.string.point_min_limit_description, UiHelper.formatPrice((long) minDiscount)));
        } else {
            lowerLimitText.setVisibility(View.GONE);
        }
        useDescriptionText.setText(getString(R.string.happygo_point_use_explain, UiHelper.formatPrice((long) dollars)));
        exchangeRateText.setText(getString(R.string.happygo_point_exchange_rate, basePoint, dollars));
    }

    private int resolveMaxDiscount(RewardPoint rewardPoint) {
        return rewardPoint.getMaxDiscount();
    }

    private int resolveMinDiscount(RewardPoint rewardPoint) {
        return rewardPoint.getMinAmount();
    }

    /**
     * 初始化所有物件的資料
     */
    private void readIntent() {
        Intent intent = getIntent();
        handleContinueProcess(intent);
    }

    /**
     * 讀取 Intent 帶入的點數資料
     * @param intent 帶入的資料
     */
    private void handleContinueProcess(Intent intent) {
        // Missing int extras default to 0.
        amountNotInvolvePoint = intent.getIntExtra("amountNotInvolvePoint", 0);
        userHappyGoPoint = intent.getIntExtra("userHappyGoPoint", 0);
        // Without this extra rewardPoint stays null, and onStart treats that as no data.
        if (intent.hasExtra("HappyGoPointRule")) {
            rewardPoint = (RewardPoint) intent.getSerializableExtra("HappyGoPointRule");
        }
        App.logInfo(tag, "GH Amount(Not Involve Point): " + amountNotInvolvePoint);
    }

    /////////////////////////////////////////////////////////////////////////
    // 初始化所需的事件
    /////////////////////////////////////////////////////////////////////////

    /**
     * 綁定畫面元件
     */
    private void findViews() {
        ((TextView) findView(R.id.header_title)).setText(getString(R.string.page_title_checkout_happygo_point));
        confirmButton = (Button) findView(R.id.confirm_option);
        backButton = (Button) findView(R.id.btnBack);
        submitButton = (Button) findView(R.id.btnSubmit);
        totalPointText = (TextView) findView(R.id.UseHappygoPointTotal);
        upperLimitText = (TextView) findView(R.id.HappygoPointUseUpperLimit);
        lowerLimitText = (TextView) findView(R.id.HappygoPointUseLowerLimit);
        useDescriptionText = (TextView) findView(R.id.tvUseHappygoPointDesc);
        pointInput = (EditText) findView(R.id.etInputHappygoPoint);
        exchangeRateText = (TextView) findView(R.id.HappygoPointExchangeRate);
    }

    /**
     * 所需的事件初始化
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both buttons share one handler, so either one runs the same checks.
        confirmButton.setOnClickListener(submitClickListener);
        submitButton.setOnClickListener(submitClickListener);

        // Attached once findViews has set pointInput; onDestroy removes it again.
        pointInput.addTextChangedListener(amountWatcher);
    }

    /**
     * 輸入框取得焦點並顯示鍵盤
     */
    private void focusPointInput() {
        pointInput.requestFocus();
        ScreenMetrics.showKeyboard(getActivity(), pointInput);
    }

    private View.OnClickListener submitClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 抓取 EditText 的輸入值
            String inputString = getTextOf(pointInput);

            // 沒有輸入值，或者是 0
            if (inputString.isEmpty() || Integer.valueOf(inputString) == 0) {
                // An empty field or 0 is taken as choosing no points and cancels, rather than
                // failing a check.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // 檢查輸入的點數是否是 dollars 的倍數
            int inputPoint = Integer.valueOf(inputString);
            // The entry must be a whole multiple of the rule's dollars value. With dollars 10, an
            // entry of 250 passes, while 255 shows a toast and keeps the screen open.
            int basePoint = rewardPoint.getDollars();
            if (Integer.valueOf(inputString) % basePoint != 0) {
                showToast(getString(R.string.happygo_point_toast, basePoint));
                return;
            }

            // 限制最大折抵上限
            if (inputPoint > maxDiscount) {
                showToast(getString(R.string.point_max_limit_description, UiHelper.formatPrice((long) maxDiscount)));
                return;
            }
            // 檢查最低起折金額
            else if (inputPoint < minDiscount) {
                // The checks run in order: with dollars 10, max 500 and min 50, an entry of 40
                // passes the multiple check and stops here.
                showToast(getString(R.string.point_min_limit_description, UiHelper.formatPrice((long) minDiscount)));
                return;
            }

            Intent cartIntent = new Intent();

            // The chosen amount goes out under two keys together with the rule, and RESULT_OK
            // marks it as a valid choice.
            cartIntent.putExtra("com.fe.calroro.data", Integer.valueOf(inputString));
            cartIntent.putExtra("WantedDiscountDollar", Integer.valueOf(inputString));
            cartIntent.putExtra("HappyGoPointRule", rewardPoint);
            setResult(RESULT_OK, cartIntent);
            finish();
        }
    };

    private TextWatcher amountWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String s = editable.toString();
            // An empty field is left alone, so the user can clear it.
            if (!TextUtils.isEmpty(s)) {
                String newValue = "";
                try {
                    //檢核輸入金額最大值。
                    int maxValue = Math.min(Integer.parseInt(s), maxDiscount);
                    newValue = String.valueOf(maxValue);
                } catch (NumberFormatException e) {
                    // A value too long for an int fails to parse and leaves newValue empty. The
                    // field is then cleared below, after the toast.
                    e.printStackTrace();
                    showToastRes(R.string.re_input_happy_go_amount);
                }

                if (!s.equals(newValue)) {
                    // The watcher is detached while the text is written back, because setText
                    // would otherwise fire afterTextChanged again on this change.
                    pointInput.removeTextChangedListener(amountWatcher);
                    pointInput.setText(newValue);
                    int position = textLength(newValue);
                    // The cursor moves to the end of the rewritten value, for example position 3
                    // for 500.
                    pointInput.setSelection(position);
                    pointInput.addTextChangedListener(amountWatcher);
                }
            }
        }
    };

    /**
     * 取得字串長度
     * @param s String
     * @return 回應長度值
     */
    private int textLength(String s) {
        return s.length();
    }
}
