/*
 * Shows interest tags from a UserInterests object as selectable chips in a FlowLayout and passes
 * the chosen set to the hosting activity through UserInterestsCallback. Data comes from the
 * "userInterests" argument, or, when none was given, from loadInterests. Event 157 then replaces
 * currentInterests and rebuilds the chips. Tapping a chip flips its state, writing the flag into
 * the matching TagVO of currentInterests and tracking the name in selectedTags. The completed
 * button submits only when the count lies within the configured minimum and maximum. Events 154
 * and 155 forward to the activity or show an error, and shouldRetainState can hand back the
 * untouched original copy.
 */
package com.fe.calroro.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.provider.UserInterestsCallback;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.InterestFlowControlActivity;
import com.fe.calroro.ui.activity.LoginFlowControlActivity;
import com.fe.calroro.ui.customview.FlowLayout;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 選擇興趣 頁面
 */
public class UserInterestsFragment
        extends AppBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TAG = UserInterestsFragment.class.getSimpleName();
    /**
     * Null unless the host activity implements UserInterestsCallback. loadInterests and
     * submitInterests then do nothing.
     */
    private UserInterestsCallback callback;
    private TextView titleView;
    private TextView descriptionView;
    private FlowLayout tagLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The defaults 5 and 1 apply until bindConfig reads limits from a non-null config.
     */
    private int maxInterest = 5;
    private int minInterest = 1;
    /**
     * Overwritten by the "isShowSkip" argument, which itself defaults to true.
     */
    private boolean showSkip = true;
    /**
     * The working copy whose TagVO select flags follow chip taps. A null value makes onStart load
     * the interests.
     */
    private UserInterests currentInterests = null;
    /**
     * A second copy taken from the arguments and never edited. A non-null value makes
     * shouldRetainState return true.
     */
    private UserInterests originalInterests = null;
    /**
     * Names of the currently selected chips. Only its size is used, by isSelectionValid.
     */
    private final ArrayList<String> selectedTags = new ArrayList<>();

    @Override
    public void initDependencies() {
        super.initDependencies();

        FragmentActivity activity = getActivity();
        if (activity instanceof UserInterestsCallback) {
            this.callback = (UserInterestsCallback) activity;
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // Arguments are read before bindData, so showSkip is known when the skip button's
        // visibility is set.
        readArguments(getArguments());
    }

    @Override
    public void bindData() {
        super.bindData();
        setTitleRes(R.string.page_title_user_interests);

        View view = getRootView();
        this.titleView = view.findViewById(R.id.text_user_interest_title);
        this.descriptionView = view.findViewById(R.id.text_user_interest_description);
        this.tagLayout = view.findViewById(R.id.fl_user_interests);
        TextView textCompleted = view.findViewById(R.id.text_completed);
        TextView skipStep = view.findViewById(R.id.text_skip_step);
        this.refreshLayout = view.findViewById(R.id.swipe_container);

        textCompleted.setOnClickListener(this);
        skipStep.setOnClickListener(this);
        this.refreshLayout.setOnRefreshListener(this);

        // INVISIBLE rather than GONE keeps the skip button's space in the layout.
        skipStep.setVisibility(showSkip ? View.VISIBLE :  View.INVISIBLE);
        setupStyle();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebinding after a restart finds the layout already filled, so bindTags adds nothing.
        // Only the title, description and limits are set again.
        if (this.currentInterests == null) {
            loadInterests();
        } else {
            bindInterests(titleView, descriptionView, tagLayout, this.currentInterests);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_user_interests;
    }

    @Override
    public void onRefresh() {
        loadInterests();
    }

    @Override
    public void onEventReceived(int requestId, int resultCode, Object parsedBody, String rawBody) {
        onPageEvent(requestId, parsedBody);
    }

    @Override
    public void onPageEvent(int requestId, Object parsedBody) {
        switch (requestId) {
            case 157:
                if (parsedBody instanceof UserInterests) {
                    UserInterests userInterests = (UserInterests) parsedBody;
                    this.currentInterests = userInterests;
                    // Emptying the layout lets bindTags rebuild the chips, which also rebuilds
                    // selectedTags from the new select flags.
                    this.tagLayout.removeAllViews();
                    bindInterests(this.titleView, this.descriptionView, this.tagLayout, this.currentInterests);
                }
                // The spinner is stopped whether or not the body was a UserInterests.
                stopRefreshing();
                break;
            case 158:
                stopRefreshing();
                String error = null;
                if (parsedBody instanceof ApiException) {
                    error = ((ApiException) parsedBody).getErrorMessage();
                }
                showError(error);
                break;
            case 154:
                // In the login flow the activity gets notification 20. In the interest flow it
                // gets the interests held by UserInfoManager. Other hosts get nothing.
                if (getActivity() instanceof LoginFlowControlActivity) {
                    notifyActivity(20, null, true);
                } else if (getActivity() instanceof InterestFlowControlActivity) {
                    proceedWithInterests(UserInfoManager.getInstance().getUserInterests());
                }
                break;
            case 155:
                // This reuses the error variable declared under case 158, because all cases of the
                // switch share one scope.
                error = null;
                if (parsedBody instanceof ApiException) {
                    error = ((ApiException) parsedBody).getErrorMessage();
                }
                showError(error);
                break;
            default:
                super.onPageEvent(requestId, parsedBody);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_completed:
                if (isSelectionValid()) {
                    submitInterests(this.currentInterests);
                } else {
                    // The hint is formatted with the current minimum and maximum, for example 1
                    // and 5.
                    String message = getString(R.string.register_interests_error_hint, this.minInterest, this.maxInterest);
                    String positiveButton = getString(R.string.dialog_alert_button_confirm);
                    DialogUtil.createDialogBuilder(getContext(), message, positiveButton);
                }
                break;
            case R.id.text_skip_step:
                // Skipping sends the same notification 20 that the login flow sends for event 154.
                notifyActivity(20, null, true);
                break;
            case R.id.text_user_interest:
                // The new state is the opposite of the chip's current selected state.
                boolean selected = view.isSelected();
                if (view instanceof TextView) {
                    toggleTag((TextView) view, !selected);
                }
                break;
        }
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    /**
     * Returns true only when the arguments carried interests. In the interest flow it also sends
     * the original copy to the activity, so chip edits in currentInterests are not passed on.
     */
    public boolean shouldRetainState() {
        boolean result = false;
        if (this.originalInterests != null) {
            if (getActivity() instanceof InterestFlowControlActivity) {
                proceedWithInterests(this.originalInterests);
            }
            result = true;
        }
        return result;
    }

    /**
     * 帶著興趣資料通知 Activity
     *
     * @param content PO
     */
    private void proceedWithInterests(UserInterests content) {
        // The "userInterests" entry is present only for non-null content. The activity receives
        // notification 0 either way.
        Bundle bundle = new Bundle();
        if (content != null) {
            bundle.putSerializable("userInterests", content);
        }
        notifyActivity(0, bundle, false);
    }

    /**
     * 顯示興趣
     *
     * @param titleView 興趣標題
     * @param descriptionView 興趣敘述
     * @param tagLayout 放興趣的分類用的 FlowLayout
     * @param content PO
     */
    private void bindInterests(TextView titleView, TextView descriptionView, FlowLayout tagLayout, UserInterests content) {
        // Null content yields the default title and description from resources and no chips.
        UserInterests.InterestsConfig config = null;
        List<UserInterests.TagVO> tags = null;
        if (content != null) {
            config = content.getInterestsConfig();
            tags = content.getTags();
        }

        bindConfig(titleView, descriptionView, config);
        bindTags(tagLayout, tags);
    }

    /**
     *  設定興趣的 title 與 description
     *
     * @param titleView 興趣標題
     * @param descriptionView 興趣敘述
     * @param config PO
     */
    private void bindConfig(TextView titleView, TextView descriptionView, UserInterests.InterestsConfig config) {
        String title = null;
        String description = null;
        if (config != null) {
            // The limits change only when the server sends a config; otherwise the earlier values
            // stay.
            this.maxInterest = config.getMaxInterest();
            this.minInterest = config.getMinInterest();
            title = config.getTitle();
            description = config.getDescription();
        } else {
            title = getResources().getString(R.string.register_interests_title);
            description = getResources().getString(R.string.register_interests_description);
        }
        titleView.setText(title);
        descriptionView.setText(description);
    }

    /**
     * 設定興趣
     *
     * @param tagLayout 放興趣的分類用的 FlowLayout
     * @param tags 興趣清單
     */
    private void bindTags(FlowLayout tagLayout, List<UserInterests.TagVO> tags) {
        if (tagLayout != null && tags != null && !tags.isEmpty()) {
            // Tags are added only to an empty layout, so restarting does not duplicate them.
            // A refresh empties the layout first so the new data is shown.
            boolean isLoaded = tagLayout.getChildCount() > 0;

            if (!isLoaded) {
                // For example, tags A selected, B unselected and C selected leave selectedTags as
                // [A, C]. That count of 2 is valid under the default limits.
                this.selectedTags.clear();
                View parent;
                TextView textView;
                for (UserInterests.TagVO item : tags) {

                    String name = item.getName();
                    String value = item.getTag();
                    boolean selected = item.isSelect();

                    // Tags missing a name or a tag value get no chip.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        parent = LayoutInflater.from(getContext()).inflate(R.layout.item_user_interest, tagLayout, false);
                        textView = parent.findViewById(R.id.text_user_interest);
                        textView.setText(name);

                        // Chip clicks reach onClick under the id text_user_interest.
                        bindTagClick(textView);
                        toggleTag(textView, selected);

                        tagLayout.addView(parent);
                    }
                }
            }
        }
    }

    /**
     * 按下時的狀態
     *
     * @param view TextView
     * @param selected true 選擇 ; false 反選
     */
    private void toggleTag(TextView view, boolean selected) {
        if (view != null) {
            // The chip's displayed text is the key that links it to its TagVO.
            String name = view.getText().toString();
            updateTagStyle(view, selected);
            updateSelection(name, selected, this.currentInterests);
        }
    }

    private void updateTagStyle(TextView view, boolean selected) {
        if (view != null) {
            if (getContext() != null) {
                // Selected chips use white text and unselected chips gray. Without a context the
                // colour is left alone, but the selected state is still set.
                view.setTextColor(selected ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.gray_47505b));
            }
            view.setSelected(selected);
        }
    }

    private void updateSelection(String name, boolean selected, UserInterests content) {
        // Every TagVO with the same name is updated. selectedTags changes only when content and
        // its tag list are non-null.
        if (!TextUtils.isEmpty(name) && content != null) {
            List<UserInterests.TagVO> tags = content.getTags();
            if (tags != null) {
                for (UserInterests.TagVO item : tags) {
                    if (name.equals(item.getName())) {
                        item.setSelect(selected);
                    }
                }
                if (selected) {
                    this.selectedTags.add(name);
                } else {
                    this.selectedTags.remove(name);
                }
            }
        }
    }

    /**
     * 取得興趣
     */
    private void loadInterests() {
        // The fragment makes no request itself; it only calls onInterestsEmpty on the callback.
        if (this.callback != null) {
            this.callback.onInterestsEmpty();
        }
    }

    /**
     * 把資料交給 callback
     *
     * @param content PO
     */
    private void submitInterests(UserInterests content) {
        // Validation happens in onClick; here only a null callback or content stops the hand-off.
        if (callback != null && content != null) {
            this.callback.onInterests(content);
        }
    }

    private void bindTagClick(TextView view) {
        view.setOnClickListener(this);
    }

    private void showError(String error) {
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.response_error);
        }
        showToast(error);
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.showSkip = bundle.getBoolean("isShowSkip", true);

            UserInterests userInterests = (UserInterests) bundle.getSerializable("userInterests");
            if (userInterests != null) {
                // Two separate deep clones keep edits to the working copy away from the original.
                this.currentInterests = userInterests.deepClone();
                this.originalInterests = userInterests.deepClone();
            }
        }
    }

    private void stopRefreshing() {
        // Uses refreshLayout, which bindData sets.
        this.refreshLayout.setRefreshing(false);
    }

    private void setupStyle() {
        setActivityTheme(R.color.white);
        resetActivityState();
    }

    private boolean isSelectionValid() {
        // Both limits are inclusive: with 1 and 5, a count of 0 or 6 fails, while 1 through 5
        // pass.
        int selectedCount = this.selectedTags.size();
        return this.minInterest <= selectedCount && this.maxInterest >= selectedCount;
    }

}
