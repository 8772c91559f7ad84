/*
 * Drives a filter drawer form with a keyword, a minimum and maximum price, two service options and
 * three delivery options. User edits change only the views, while text watchers and click
 * listeners keep the highlights, cancel icons, reset button and price-clear button in step with
 * what is entered. Confirm checks the price range, copies the view state into the held
 * SearchFilterVO and passes it to the FilterListener. Cancel only reports whether that held filter
 * has any value. applyFilter goes the other way, drawing a VO into the views, and reset,
 * refreshFilter and bindKeyword use it.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.SearchFilterVO;
import com.fe.calroro.ui.customview.CustomEditText;
import com.fe.calroro.util.AppUtil;
import com.calroro.mobileapp.R;

public class SearchFilterViewHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView resetButton;
    private TextView servicePromoText;
    private TextView serviceCardText;
    private TextView deliverFastText;
    private TextView deliverHomeText;
    private TextView deliverConvenientText;
    private TextView cancelText;
    private TextView confirmText;
    private TextView priceClearText;
    private TextView priceWarningText;

    private ImageView keywordCancelIcon;
    private ImageView servicePromoCancelIcon;
    private ImageView serviceCardCancelIcon;
    private ImageView deliverFastCancelIcon;
    private ImageView deliverHomeCancelIcon;
    private ImageView deliverConvenientCancelIcon;

    private FrameLayout keywordLayout;
    private FrameLayout servicePromoLayout;
    private FrameLayout serviceCardLayout;
    private FrameLayout deliverFastLayout;
    private FrameLayout deliverConvenientLayout;
    private FrameLayout deliverHomeLayout;

    private EditText keywordInput;
    private CustomEditText priceMinInput;
    private CustomEditText priceMaxInput;

    /**
     * Holds the filter that confirm writes into and refreshFilter redraws; edits in the views do
     * not reach it until confirm.
     */
    private SearchFilterVO filter;
    private FilterListener listener;
    public SearchFilterViewHolder(View itemView, FilterListener listener) {
        super(itemView);
        // The listener is stored before initViews, which attaches the click handlers that call it.
        this.listener = listener;
        initViews();
    }

    @Override
    protected void initViews() {
        resetButton = getView().findViewById(R.id.drawer_reset);
        servicePromoText = getView().findViewById(R.id.drawer_service_promo);
        serviceCardText = getView().findViewById(R.id.drawer_service_card);
        deliverFastText = getView().findViewById(R.id.drawer_deliver_fast);
        deliverHomeText = getView().findViewById(R.id.drawer_deliver_home);
        deliverConvenientText = getView().findViewById(R.id.drawer_deliver_convenient);
        priceWarningText = getView().findViewById(R.id.drawer_price_warning);
        cancelText = getView().findViewById(R.id.drawer_cancel);
        confirmText = getView().findViewById(R.id.drawer_confirm);
        priceClearText = getView().findViewById(R.id.drawer_price_clear);

        keywordCancelIcon = getView().findViewById(R.id.drawer_keyword_cancel);
        servicePromoCancelIcon = getView().findViewById(R.id.drawer_service_promo_cancel);
        serviceCardCancelIcon = getView().findViewById(R.id.drawer_service_card_cancel);
        deliverFastCancelIcon = getView().findViewById(R.id.drawer_deliver_fast_cancel);
        deliverHomeCancelIcon = getView().findViewById(R.id.drawer_deliver_home_cancel);
        deliverConvenientCancelIcon = getView().findViewById(R.id.drawer_deliver_convenient_cancel);

        keywordInput = getView().findViewById(R.id.drawer_search_keyword);

        keywordLayout = getView().findViewById(R.id.drawer_search_keyword_layout);
        servicePromoLayout = getView().findViewById(R.id.drawer_service_promo_layout);
        serviceCardLayout = getView().findViewById(R.id.drawer_service_card_layout);
        deliverHomeLayout = getView().findViewById(R.id.drawer_deliver_home_layout);
        deliverConvenientLayout = getView().findViewById(R.id.drawer_deliver_convenient_layout);
        deliverFastLayout = getView().findViewById(R.id.drawer_deliver_fast_layout);

        priceMinInput = getView().findViewById(R.id.drawer_price_min);
        priceMaxInput = getView().findViewById(R.id.drawer_price_max);

        // The form starts with the reset button, price warning, cancel icons and price-clear text
        // hidden, matching the empty filter created below.
        hideResetButton();
        hidePriceWarning();

        keywordCancelIcon.setVisibility(View.GONE);
        servicePromoCancelIcon.setVisibility(View.GONE);
        serviceCardCancelIcon.setVisibility(View.GONE);
        deliverFastCancelIcon.setVisibility(View.GONE);
        deliverHomeCancelIcon.setVisibility(View.GONE);
        deliverConvenientCancelIcon.setVisibility(View.GONE);
        priceClearText.setVisibility(View.GONE);

        bindListeners();
        createFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_keyword_cancel:
                // Clearing the text also fires keywordWatcher, which refreshes the reset button.
                clearKeyword();
                break;
            case R.id.drawer_reset:
                resetAll();
                break;
            case R.id.drawer_cancel:
                // The views are not reverted here. The listener only learns whether the last
                // stored filter has any value, and refreshFilter can redraw it.
                listener.onFilterChanged(!isFilterVoEmpty(filter));
                break;
            case R.id.drawer_price_clear:
                clearPrice();
                // clearPrice already triggers updateClearPriceButton through the price watchers,
                // and this explicit call repeats it.
                updateClearPriceButton();
                hidePriceWarning();
                break;
            case R.id.drawer_confirm:
                // Nothing is copied when the range is invalid. In that case updatePriceWarning
                // below shows the warning and empties both price fields.
                if(isPriceRangeValid()){
                    filter.setIsOnsale(servicePromoText.isSelected());
                    filter.setIsInstallment(serviceCardText.isSelected());
                    filter.setIsHomeDeliver(deliverHomeText.isSelected());
                    filter.setIsStoreDeliver(deliverConvenientText.isSelected());
                    filter.setIsFastDeliver(deliverFastText.isSelected());
                    filter.setKeyword(keywordInput.getText().toString());
                    filter.setPriceHigh(priceMaxInput.getText().toString());
                    filter.setPriceLow(priceMinInput.getText().toString());

                    // The same filter object is changed in place and handed to the listener. The
                    // flag is true when at least one keyword, price or option is set.
                    listener.onConfirm(filter, !isFilterVoEmpty(filter));
                }
                updatePriceWarning(isPriceRangeValid());
                break;
        }
    }

    public void hideKeyboard(View view){
        if(null != view){
            InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isPriceRangeValid(){
        // The range is checked only when both fields hold text, and it is valid only when the
        // minimum is strictly below the maximum. For example, 100 and 500 pass, while 500 and 100,
        // or 100 and 100, fail; a single filled field always passes.
        if(!TextUtils.isEmpty(priceMaxInput.getText().toString())&&!TextUtils.isEmpty(priceMinInput.getText().toString())){
            long high = AppUtil.parseLongSafe(priceMaxInput.getText().toString());
            long low = AppUtil.parseLongSafe(priceMinInput.getText().toString());


            if(low < high){ return true; }
            else{ return false; }
        }else{
            return true;
        }
    }

    public void updatePriceWarning(boolean isPriceValid){
        if(isPriceValid){
            hidePriceWarning();
        }else{
            showPriceWarning();
            // Emptying the fields fires the price watchers, so the price-clear text and reset
            // button update on their own.
            clearPrice();
        }
    }

    /**
     * Replaces the stored filter with a new SearchFilterVO and draws it, so the keyword, prices
     * and every option are cleared in the views.
     */
    public void bindKeyword() {
        createFilter();
        applyFilter(filter);
    }

    public void refreshFilter() {
        // Redraws the views from the stored filter, which discards any edits made since the last
        // confirm or reset.
        applyFilter(filter);
    }

    /** 清除所有資料 **/
    private void resetAll() {
        // Only the views are cleared; the stored filter keeps its values until the next confirm.
        applyFilter(new SearchFilterVO());
    }

    /**
     * Reads the current view state, and the reset button depends on it. Option state comes from
     * each TextView's isSelected.
     */
    private boolean isFilterEmpty() {
        boolean keywordCleared = TextUtils.isEmpty(keywordInput.getText());
        boolean priceCleaned = TextUtils.isEmpty(priceMinInput.getText()) && TextUtils.isEmpty(priceMaxInput.getText());
        boolean isDeliverHomeCleared = !deliverHomeText.isSelected();
        boolean isDeliverConvenientCleared = !deliverConvenientText.isSelected();
        boolean isDeliverFastCleared = !deliverFastText.isSelected();
        boolean isServicePromoCleared =!servicePromoText.isSelected();
        boolean isServiceCardCleared = !serviceCardText.isSelected();
        return keywordCleared && priceCleaned && isDeliverHomeCleared && isDeliverConvenientCleared && isDeliverFastCleared && isServicePromoCleared && isServiceCardCleared;
    }

    private boolean isFilterVoEmpty(SearchFilterVO searchVO) {
        boolean keywordCleared = TextUtils.isEmpty(searchVO.getKeyword());
        boolean priceCleaned = TextUtils.isEmpty(searchVO.getPriceLow()) && TextUtils.isEmpty(searchVO.getPriceHigh());
        boolean isDeliverHomeCleared = !searchVO.isHomeDeliver();
        boolean isDeliverConvenientCleared = !searchVO.isStoreDeliver();
        boolean isDeliverFastCleared = !searchVO.isFastDeliver();
        // The service flags are ints in the VO, and only 0 counts as off.
        boolean isServicePromoCleared = 0 == searchVO.getIsOnsale();
        boolean isServiceCardCleared = 0 == searchVO.getIsInstallment();
        return keywordCleared && priceCleaned && isDeliverHomeCleared && isDeliverConvenientCleared && isDeliverFastCleared && isServicePromoCleared && isServiceCardCleared;
    }

    private void createFilter () {
        filter = new SearchFilterVO();
    }

    /**
     * The parameter shadows the field, so a fresh VO passed from resetAll does not replace the
     * stored filter. Setting the keyword and price texts fires the watchers before all fields are
     * bound, so the final reset and clear-price updates compute from the complete state.
     */
    private void applyFilter(SearchFilterVO filter) {

        setFilterOption(filter.getIsOnsale(), servicePromoLayout, servicePromoText, servicePromoCancelIcon);
        setFilterOption(filter.getIsInstallment(), serviceCardLayout, serviceCardText, serviceCardCancelIcon);
        setFilterSelected(filter.isHomeDeliver(), deliverHomeLayout, deliverHomeText, deliverHomeCancelIcon);
        setFilterSelected(filter.isStoreDeliver(), deliverConvenientLayout, deliverConvenientText, deliverConvenientCancelIcon);
        setFilterSelected(filter.isFastDeliver(), deliverFastLayout, deliverFastText, deliverFastCancelIcon);

        bindKeyword(filter);
        bindPrice(filter);
        hidePriceWarning();

        updateResetButton();
        updateClearPriceButton();
    }

    private void clearKeyword(){
        keywordLayout.setSelected(false);
        keywordInput.setText("");
        keywordCancelIcon.setVisibility(View.GONE);
    }

    private void clearPrice(){
        priceMaxInput.setSelected(false);
        priceMaxInput.setText("");
        priceMinInput.setSelected(false);
        priceMinInput.setText("");
    }

    /**
     * The cancel icon and layout highlight follow whether the VO keyword is non-empty.
     */
    private void bindKeyword(SearchFilterVO filter) {
        String keyword = filter.getKeyword();
        boolean hasKeyword = !TextUtils.isEmpty(keyword);
        int textCancelVisibility = hasKeyword ? View.VISIBLE : View.GONE;

        keywordLayout.setSelected(hasKeyword);
        keywordInput.setText(keyword);
        keywordCancelIcon.setVisibility(textCancelVisibility);
    }

    private void bindPrice(SearchFilterVO filter) {

        String priceHigh = filter.getPriceHigh();
        String priceLow = filter.getPriceLow();
        // Each price input is selected when its VO value is non-empty: the high value goes to the
        // max input and the low value to the min input.
        boolean isMinValid = !TextUtils.isEmpty(priceHigh);
        boolean isMaxValid = !TextUtils.isEmpty(priceLow);

        priceMaxInput.setSelected(isMinValid);
        priceMaxInput.setText(priceHigh);
        priceMinInput.setSelected(isMaxValid);
        priceMinInput.setText(priceLow);
    }

    private void setFilterOption(int value, FrameLayout layout, TextView text, ImageView image) {
        // Only a value of exactly 1 selects the option; 0 or any other number leaves it off.
        boolean isSelected = 1 == value;
        setFilterSelected(isSelected, layout, text, image);
    }

    private void setFilterSelected(boolean isSelected, FrameLayout layout, TextView text, ImageView image) {
        // Only the layout is selected here. Elsewhere the text's isSelected is read as the option
        // state, and it follows the layout when the TextView is a child of that layout, because a
        // ViewGroup passes its selected state down to its children.
        layout.setSelected(isSelected);
        if (isSelected) {
            text.setTextColor(getContext().getResources().getColor(R.color.red_f5281e));
            image.setVisibility(View.VISIBLE);
        } else {
            text.setTextColor(getContext().getResources().getColor(R.color.gray_3c3c3c));
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the tapped option from its current text selection state. The reset button is then
     * recomputed, because a single toggle can make the form empty or non-empty.
     */
    private final View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isSelected;
            switch (v.getId()) {
                case R.id.drawer_service_promo_layout:
                    isSelected = !servicePromoText.isSelected();
                    setFilterSelected(isSelected, servicePromoLayout, servicePromoText, servicePromoCancelIcon);
                    break;
                case R.id.drawer_service_card_layout:
                    isSelected = !serviceCardText.isSelected();
                    setFilterSelected(isSelected, serviceCardLayout, serviceCardText, serviceCardCancelIcon);
                    break;
                case R.id.drawer_deliver_home_layout:
                    isSelected = !deliverHomeText.isSelected();
                    setFilterSelected(isSelected, deliverHomeLayout, deliverHomeText, deliverHomeCancelIcon);
                    break;
                case R.id.drawer_deliver_convenient_layout:
                    isSelected = !deliverConvenientText.isSelected();
                    setFilterSelected(isSelected, deliverConvenientLayout, deliverConvenientText, deliverConvenientCancelIcon);
                    break;
                case R.id.drawer_deliver_fast_layout:
                    isSelected = !deliverFastText.isSelected();
                    setFilterSelected(isSelected, deliverFastLayout, deliverFastText, deliverFastCancelIcon);
                    break;
            }
            updateResetButton();
        }
    };

    /** Text Watcher **/

    private final TextWatcher keywordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        // This runs for programmatic setText calls as well as typing, which is why clearKeyword
        // and applyFilter do not update the icon themselves.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                keywordLayout.setSelected(false);
                keywordCancelIcon.setVisibility(View.GONE);
            } else {
                keywordLayout.setSelected(true);
                keywordCancelIcon.setVisibility(View.VISIBLE);
            }
            updateResetButton();
        }
    };

    /**
     * Updates the min field highlight, the reset button and the price-clear text after every
     * change, including clears made by code.
     */
    private final TextWatcher priceMinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                priceMinInput.setSelected(false);
            } else {
                priceMinInput.setSelected(true);
            }
            updateResetButton();
            updateClearPriceButton();
        }
    };

    /**
     * Updates the max field highlight, the reset button and the price-clear text after every
     * change, including clears made by code.
     */
    private final TextWatcher priceMaxWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                priceMaxInput.setSelected(false);
            } else {
                priceMaxInput.setSelected(true);
            }
            updateResetButton();
            updateClearPriceButton();
        }
    };

    /** Editor Action Listener **/

    private final TextView.OnEditorActionListener keywordEditorListener = new TextView.OnEditorActionListener() {
        // The listener returns true for every action, so the editor's own handling never runs and
        // the keyboard is closed here instead.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(isSearchAction(actionId, event)) {
                if(!TextUtils.isEmpty(keywordInput.getText().toString())){
                    keywordInput.setSelected(true);
                }
                hideKeyboard(keywordInput);
            }
            return true;
        }
    };

    private final TextView.OnEditorActionListener priceMinEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The range is checked when the user submits either price, so an invalid pair is
            // cleared and flagged before confirm is pressed.
            if(isSearchAction(actionId, event)) {
                updatePriceWarning(isPriceRangeValid());
                if(!TextUtils.isEmpty(priceMinInput.getText().toString())){
                    priceMinInput.setSelected(true);
                }
                hideKeyboard(priceMinInput);
            }
            return true;
        }
    };

    private final TextView.OnEditorActionListener priceMaxEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(isSearchAction(actionId, event)) {
                updatePriceWarning(isPriceRangeValid());
                if(!TextUtils.isEmpty(priceMaxInput.getText().toString())){
                    priceMaxInput.setSelected(true);
                }
                hideKeyboard(priceMaxInput);
            }
            return true;
        }
    };

    private final CustomEditText.KeyChangeListener priceMinKeyListener = new CustomEditText.KeyChangeListener() {
        @Override
        public boolean handleKey(int keyCode, KeyEvent event) {
            // Only the release of the back key is handled, so a single press validates once rather
            // than on both down and up. The method returns false for every key.
            if(KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()){
                updatePriceWarning(isPriceRangeValid());
                hideKeyboard(priceMinInput);
            }

            return false;
        }
    };

    private final CustomEditText.KeyChangeListener priceMaxKeyListener = new CustomEditText.KeyChangeListener() {
        @Override
        public boolean handleKey(int keyCode, KeyEvent event) {
            // This mirrors the min-price handler so the range is also checked when the keyboard is
            // dismissed from the max field.
            if(KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()){
                updatePriceWarning(isPriceRangeValid());
                hideKeyboard(priceMaxInput);

            }
            return false;
        }
    };

    /**
     * Accepts the search or done action, or Enter key-down; other actions that come with no
     * event are not treated as search.
     */
    private boolean isSearchAction(int actionId, KeyEvent event) {
        return  actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
               (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    /** Update Button Status **/

    private void updateClearPriceButton() {

        // The price-clear text shows when either field has text; for example, a minimum alone is
        // enough.
        boolean showPriceCancel = !TextUtils.isEmpty(priceMinInput.getText());
        showPriceCancel |= !TextUtils.isEmpty(priceMaxInput.getText());
        int visibility = showPriceCancel ? View.VISIBLE : View.GONE;
        priceClearText.setVisibility(visibility);
    }

    private void updateResetButton() {
        // This decision follows the view state through isFilterEmpty, not the stored VO.
        if (isFilterEmpty()) {
            hideResetButton();
        } else {
            showResetButton();
        }
    }

    private void showPriceWarning() {
        // The visibility is set only when it changes; the other show and hide helpers do the same.
        if(priceWarningText.getVisibility() != View.VISIBLE){
            priceWarningText.setVisibility(View.VISIBLE);
        }
    }

    private void hidePriceWarning(){
        if(View.GONE != priceWarningText.getVisibility()){
            priceWarningText.setVisibility(View.GONE);
        }
    }

    private void showResetButton() {
        if(resetButton.getVisibility() != View.VISIBLE){
            resetButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideResetButton() {
        if (View.GONE != resetButton.getVisibility()) {
            resetButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners () {
        // The buttons go to this class's onClick, and the option layouts share
        // layoutClickListener, which tells them apart by view id.
        keywordCancelIcon.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        priceClearText.setOnClickListener(this);

        servicePromoLayout.setOnClickListener(layoutClickListener);
        serviceCardLayout.setOnClickListener(layoutClickListener);
        deliverHomeLayout.setOnClickListener(layoutClickListener);
        deliverConvenientLayout.setOnClickListener(layoutClickListener);
        deliverFastLayout.setOnClickListener(layoutClickListener);

        keywordInput.addTextChangedListener(keywordWatcher);
        priceMinInput.addTextChangedListener(priceMinWatcher);
        priceMaxInput.addTextChangedListener(priceMaxWatcher);

        keywordInput.setOnEditorActionListener(keywordEditorListener);
        priceMinInput.setOnEditorActionListener(priceMinEditorListener);
        priceMaxInput.setOnEditorActionListener(priceMaxEditorListener);

        // setKeyChangeListener is a CustomEditText method, so the two price fields must be
        // CustomEditText views in the layout.
        priceMinInput.setKeyChangeListener(priceMinKeyListener);
        priceMaxInput.setKeyChangeListener(priceMaxKeyListener);

    }

    /**
     * onFilterChanged is called on cancel and onConfirm on a valid confirm. In both, the boolean
     * is true when the stored filter has any value set.
     */
    public interface FilterListener {
        void onFilterChanged(boolean isValid);
        void onConfirm(SearchFilterVO filter, boolean isValid);
    }
}
