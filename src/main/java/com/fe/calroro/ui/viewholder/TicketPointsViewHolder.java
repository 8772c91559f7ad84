/*
 * Binds a points-and-wallet selection row to a ProductStateViewModel taken from the hosting
 * context's store, so every holder sharing that owner reads and writes the same state. The
 * constructor looks up the views and fills the reduction hint from the ticket title, then gets the
 * view model and registers observers. Public select, deselect and set methods only write
 * view-model values. The observers in bindObservers turn each value into a visibility, text,
 * enabled or selected change on one view. The screen therefore updates only while the lifecycle
 * owner found at construction is active, and not at all if none was found.
 */
package com.fe.calroro.ui.viewholder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.fe.calroro.model.CampaignTicketTitle;
import com.fe.calroro.util.TicketTitleHighlighter;
import com.fe.calroro.util.ViewUtils;
import com.fe.calroro.viewmodel.ProductStateViewModel;
import com.calroro.mobileapp.R;

public class TicketPointsViewHolder extends BaseViewHolder {

    // Layout for friday happy go points
    public ViewGroup happyGoPointsLayout;
    // Button to select happy go points
    public ImageView happyGoPointsIcon;
    // Title of selecting friday happy go points
    private TextView happyGoPointsDescription;
    // Rule for using happy go points
    private TextView happyGoPointsRule;
    // Rule for using welfare points
    private TextView welfarePointsRule;
    // Total value of happy go points
    private TextView happyGoPointsValue;

    // Layout for friday welfare points
    public ViewGroup welfarePointsLayout;
    // Button to select friday welfare points
    public ImageView welfarePointsIcon;
    // Total value of welfare points
    private TextView welfarePointsValue;

    // Title View to use points
    public View reductionTitleView;
    // Hint for using points
    private TextView reductionHint;

    // Layout for friday shopping coin
    public View shoppingCoinView;
    // Number for friday shopping points amount
    private TextView shoppingPointsAmount;
    // Total value of shopping points
    private TextView shoppingPointsValue;

    // Layout for friday true wallet
    public ViewGroup walletLayout;
    // Button to select friday true wallet
    private ImageView walletIcon;
    // Description of selecting friday true wallet
    private TextView walletDescription;
    // Rule of using friday true wallet
    private TextView walletRule;
    // Total value for shopping in friday true wallet
    private TextView walletValue;

    // event wording for welfare point
    private TextView welfarePointLimitEvent;

    /**
     * ViewModelProvider returns one instance per owner and class, so values written here reach
     * every other holder created under the same owner.
     */
    private ProductStateViewModel viewModel;

    /**
     * May be null, in which case setupViews hides the reduction hint.
     */
    private CampaignTicketTitle ticketTitle;

    public TicketPointsViewHolder(View itemView, CampaignTicketTitle ticketTitle) {
        super(itemView);
        // Assigned before setupViews because setupViews reads it to build the reduction hint.
        this.ticketTitle = ticketTitle;
        setupViews();

        // The item view's context must implement ViewModelStoreOwner, as an AndroidX activity
        // does; any other context fails this cast with ClassCastException.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) itemView.getContext()).get(ProductStateViewModel.class);
        // Needs a lifecycle owner reachable from itemView right now; if there is none,
        // bindObservers returns early and view-model changes never reach these views.
        bindObservers(itemView);
    }

    private void showWelfarePointLimitEvent(Boolean value) {
        // INVISIBLE rather than GONE keeps the event text's space, so neighbouring views do not
        // move when it toggles.
        if (value) {
            welfarePointLimitEvent.setVisibility(View.VISIBLE);
        } else {
            welfarePointLimitEvent.setVisibility(View.INVISIBLE);
        }
    }

    private void showHappyGoPoints(Boolean value) {
        if (value) {
            happyGoPointsLayout.setVisibility(View.VISIBLE);
        } else {
            happyGoPointsLayout.setVisibility(View.GONE);
        }
    }

    private void setReductionVisible(Boolean freeShipping) {
        // Fed by the view model's free-shipping value, which setShoppingCoinEnabled writes.
        int visibility = freeShipping ? View.VISIBLE : View.GONE;
        reductionTitleView.setVisibility(visibility);
    }

    private void showWalletLayout(Boolean visible) {
        // Boolean.TRUE.equals treats a null value as false, so null hides the layout.
        if (Boolean.TRUE.equals(visible)) {
            walletLayout.setVisibility(View.VISIBLE);
        } else {
            walletLayout.setVisibility(View.GONE);
        }
    }

    private void refreshWallet(Integer value) {
        // The incoming quantity is not used; updateWalletValue reads getSelectedQuantity from the
        // view model, so the amount shown is whatever that returns now.
        updateWalletValue();
    }

    private void setWalletRule(String warrantyText) {
        // Null or empty text hides the rule instead of leaving a blank line.
        if (!TextUtils.isEmpty(warrantyText)) {
            walletRule.setText(warrantyText);
            walletRule.setVisibility(View.VISIBLE);
        } else {
            walletRule.setVisibility(View.GONE);
        }
    }

    private void setWalletEnabled(Boolean enabled) {
        // Null counts as disabled, and the layout, icon and description always switch together.
        boolean state = Boolean.TRUE.equals(enabled);
        walletLayout.setEnabled(state);
        walletIcon.setEnabled(state);
        walletDescription.setEnabled(state);
    }

    private void setWalletSelected(Boolean selected) {
        walletIcon.setSelected(Boolean.TRUE.equals(selected));
        // Re-reads the amount so the value line follows every selection change.
        updateWalletValue();
    }

    private void showWelfarePointsLayout(Boolean value) {
        if (value) {
            welfarePointsLayout.setVisibility(View.VISIBLE);
        } else {
            welfarePointsLayout.setVisibility(View.GONE);
        }
    }

    private void showShoppingCoinView(Boolean value) {
        if (value) {
            shoppingCoinView.setVisibility(View.VISIBLE);
        } else {
            shoppingCoinView.setVisibility(View.GONE);
        }
    }

    private void setHappyGoPointsValue(Integer value) {
        // Only a positive amount is shown, formatted by ViewUtils.formatDollarNegated; for example
        // 0 or -5 hides the line.
        if (value > 0) {
            happyGoPointsValue.setText(ViewUtils.formatDollarNegated(value));
            happyGoPointsValue.setVisibility(View.VISIBLE);
        } else {
            happyGoPointsValue.setVisibility(View.GONE);
        }
    }

    private void setWelfarePointsValue(Integer value) {
        // Same rule as the happy go value: zero or less hides the line.
        if (value > 0) {
            welfarePointsValue.setText(ViewUtils.formatDollarNegated(value));
            welfarePointsValue.setVisibility(View.VISIBLE);
        } else {
            welfarePointsValue.setVisibility(View.GONE);
        }
    }

    private void setShoppingPointsValue(Integer value) {
        // Same positive-only rule as the other point values.
        if (value > 0) {
            shoppingPointsValue.setText(ViewUtils.formatDollarNegated(value));
            shoppingPointsValue.setVisibility(View.VISIBLE);
        } else {
            shoppingPointsValue.setVisibility(View.GONE);
        }
    }

    private void setHappyGoPointsRule(String value) {
        if (!TextUtils.isEmpty(value)) {
            happyGoPointsRule.setText(value);
            happyGoPointsRule.setVisibility(View.VISIBLE);
        } else {
            happyGoPointsRule.setVisibility(View.GONE);
        }
    }

    private void setWelfarePointsRule(String value) {
        if (!TextUtils.isEmpty(value)) {
            welfarePointsRule.setText(value);
            welfarePointsRule.setVisibility(View.VISIBLE);
        } else {
            welfarePointsRule.setVisibility(View.GONE);
        }
    }

    private void setShoppingPointsAmount(String value) {
        if (!TextUtils.isEmpty(value)) {
            shoppingPointsAmount.setText(value);
            shoppingPointsAmount.setVisibility(View.VISIBLE);
        } else {
            shoppingPointsAmount.setVisibility(View.GONE);
        }
    }

    private void updateWalletValue() {
        // Reads the view model directly instead of an observed value, so refreshWallet and
        // setWalletSelected both show the latest amount.
        int value = viewModel.getSelectedQuantity();
        if (value > 0) {
            walletValue.setText(ViewUtils.formatDollarNegated(value));
            walletValue.setVisibility(View.VISIBLE);
        } else {
            walletValue.setVisibility(View.GONE);
        }
    }
    public void deselectHappyGoPoints(){
        if(viewModel != null){
            // False on the promo-text value reaches showWalletLayout through its observer and
            // hides the wallet layout.
            viewModel.setPromoText(false);
        }
    }

    public void deselectWelfarePoints() {
        if(viewModel != null){
            // The installment-available value drives showWelfarePointsLayout, so false hides the
            // welfare points layout.
            viewModel.setInstallmentAvailable(false);
        }
    }

    protected void setupViews() {
        happyGoPointsLayout = rootView.findViewById(R.id.select_happy_go_points_layout);
        happyGoPointsIcon = rootView.findViewById(R.id.select_happy_go_points);
        happyGoPointsDescription = rootView.findViewById(R.id.select_happy_go_points_description);
        happyGoPointsRule = rootView.findViewById(R.id.select_happy_go_points_rule);
        welfarePointsRule = rootView.findViewById(R.id.select_welfare_points_rule);
        happyGoPointsValue = rootView.findViewById(R.id.happy_go_points_value);

        welfarePointsLayout = rootView.findViewById(R.id.select_welfare_points_layout);
        welfarePointsIcon = rootView.findViewById(R.id.select_welfare_points);
        welfarePointsValue = rootView.findViewById(R.id.welfare_points_value);

        reductionTitleView = rootView.findViewById(R.id.reduction_title_view);
        reductionHint = rootView.findViewById(R.id.reduction_hint);

        shoppingCoinView = rootView.findViewById(R.id.shopping_coin_view);
        shoppingPointsAmount = rootView.findViewById(R.id.shopping_points_amount);
        shoppingPointsValue = rootView.findViewById(R.id.shopping_points_value);

        walletLayout = rootView.findViewById(R.id.select_wallet_layout);
        walletIcon = rootView.findViewById(R.id.select_wallet);
        walletDescription = rootView.findViewById(R.id.select_wallet_description);

        walletRule = rootView.findViewById(R.id.select_wallet_rule);
        walletValue = rootView.findViewById(R.id.wallet_value);

        welfarePointLimitEvent = rootView.findViewById(R.id.welfare_point_limit_event) ;
        if(ticketTitle != null){
            // Built by TicketTitleHighlighter with the two color resources; a null result hides
            // the hint, just as a missing ticket title does.
            SpannableStringBuilder title = new TicketTitleHighlighter().buildHighlightedTitle(ticketTitle, R.color.gray2, R.color.friday_theme, 1f);
            if(title != null){
                reductionHint.setText(title);
                reductionHint.setVisibility(View.VISIBLE);
            }else{
                reductionHint.setVisibility(View.GONE);
            }
        }else{
            reductionHint.setVisibility(View.GONE);
        }

        // getDimension returns pixels, by which both select icons' tap areas are grown.
        float amount = rootView.getContext().getResources().getDimension(R.dimen.touch_increase);
        ViewUtils.expandTouchArea(happyGoPointsIcon, amount);
        ViewUtils.expandTouchArea(welfarePointsIcon, amount);
    }

    public int getWelfarePoints(){
        // The view model's current quantity, or 0 while it holds none.
        if(viewModel != null && viewModel.getQuantity().getValue() != null){
            return viewModel.getQuantity().getValue();
        }
        return 0;
    }

    public LiveData getWalletSelectedLiveData(){
        if(viewModel != null){
           // Gives callers the selected LiveData to observe; null only if there is no view model.
           return viewModel.getSelected();
        }
        return null;
    }

    public void selectShoppingCoin(){
        if(viewModel != null){
            // The pickup-available value drives showHappyGoPoints, so true shows the happy go
            // points layout.
            viewModel.setPickupAvailable(true);
        }
    }
    public void selectWallet(){
        if(viewModel != null){
            // The rewards-enabled value drives showShoppingCoinView, so true shows the shopping
            // coin view.
            viewModel.setRewardsEnabled(true);
        }
    }

    public void selectHappyGoPoints() {
        if(viewModel != null){
            viewModel.setPromoText(true);
        }
    }

    public void selectWelfarePoints() {
        if(viewModel != null) {
            viewModel.setInstallmentAvailable(true);
        }
    }
    public void setWelfarePointsAmount(int amount){
        if(viewModel != null){
            // Bundle count feeds setHappyGoPointsValue, so a positive amount appears on the happy
            // go value line.
            viewModel.setBundleCount(amount);
        }
    }
    public void setWelfarePointsHint(String hint){
        if(viewModel != null){
            viewModel.setBrandName(hint);
        }
    }
    public void setShoppingCoinEnabled(boolean enabled){
        if(viewModel != null){
            viewModel.setFreeShipping(enabled);
        }
    }
    public void setReductionHintText(String text){
        if(viewModel != null){
            viewModel.setProductTitle(text);
        }
    }
    public void setShoppingPoints(int value) {
        if(viewModel != null){
            viewModel.setStockLeft(value);
        }
    }
    public void setHappyGoPointsEnabled(boolean enabled){
        if(viewModel != null){
            viewModel.setInStock(enabled);
        }
    }

    public void setWalletAmount(Integer value){
        if(viewModel != null){
            // Quantity feeds refreshWallet, which re-reads the selected quantity, and
            // getWelfarePoints returns this value.
            viewModel.setQuantity(value);
        }
    }

    public void setWelfarePointsDescription(String value){
        if(viewModel != null){
           viewModel.setWarrantyText(value);
        }
    }

    public void setReductionTitleVisible(boolean enable){
        if(viewModel != null){
            // The selected value feeds setWalletSelected, which sets the wallet icon's selected
            // state and refreshes its amount.
            viewModel.setSelected(enable);
        }
    }

    public void setHappyGoPointsAmount(int amount) {
        if(viewModel != null){
            viewModel.setShippingDays(amount);
        }
    }

    public void setHappyGoPointsTitle(String value) {
        if(viewModel != null){
            viewModel.setSellerName(value);
        }
    }
    public void setWelfarePointsEnabled(boolean enabled){
        if(viewModel != null){
            viewModel.setDeliverable(enabled);
        }
    }
    public void reloadViewModel(){
        if(viewModel != null){
          // Any change toggleSelected makes to the selected value reaches setWalletSelected
          // through its observer.
          viewModel.toggleSelected();
        }
    }

    public void bindObservers(View itemView){
        // Looks on itemView and then up its parents; a view not yet attached to a tree that
        // carries an owner gives null.
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(itemView);
        if(lifecycleOwner == null){
            return;
        }
        if(viewModel != null){
            // Each observer gets the current value on registration if one is set, then each later
            // change while the owner is at least started. Every call adds fresh observers, since
            // each method reference is a new object.
            viewModel.getDeliverable().observe(lifecycleOwner, this::showWelfarePointLimitEvent);
            viewModel.getPickupAvailable().observe(lifecycleOwner, this::showHappyGoPoints);
            viewModel.getInstallmentAvailable().observe(lifecycleOwner, this::showWelfarePointsLayout);
            viewModel.getRewardsEnabled().observe(lifecycleOwner, this::showShoppingCoinView);
            viewModel.getBundleCount().observe(lifecycleOwner, this::setHappyGoPointsValue);
            viewModel.getShippingDays().observe(lifecycleOwner, this::setWelfarePointsValue);
            viewModel.getStockLeft().observe(lifecycleOwner, this::setShoppingPointsValue);
            viewModel.getBrandName().observe(lifecycleOwner, this::setHappyGoPointsRule);
            viewModel.getSellerName().observe(lifecycleOwner, this::setWelfarePointsRule);
            viewModel.getProductTitle().observe(lifecycleOwner, this::setShoppingPointsAmount);
            viewModel.getFreeShipping().observe(lifecycleOwner, this::setReductionVisible);
            viewModel.getPromoText().observe(lifecycleOwner, this::showWalletLayout);
            viewModel.getQuantity().observe(lifecycleOwner, this::refreshWallet);
            viewModel.getWarrantyText().observe(lifecycleOwner, this::setWalletRule);
            viewModel.getEnabled().observe(lifecycleOwner, this::setWalletEnabled);
            viewModel.getSelected().observe(lifecycleOwner,this::setWalletSelected);
        }
    }

    public void deselectShoppingCoin() {
        if(viewModel != null){
            // False on pickup-available hides the happy go points layout through
            // showHappyGoPoints.
            viewModel.setPickupAvailable(false);
        }
    }

    public void deselectWallet() {
        if(viewModel != null){
            // False on rewards-enabled hides the shopping coin view through showShoppingCoinView.
            viewModel.setRewardsEnabled(false);
        }
    }
}
