/*
 * Lets the user reorder their selected interest tags by long-press dragging, then confirm or go on
 * to add more. The UserInterests come from the arguments or from event 157. 200 ms after
 * initViews, loadRunnable shows the selected tags, or reports that there are none. On confirm or
 * add, the adapter's current order of selected tags is put ahead of the unselected tags and
 * written back into userInterests. The result goes to the activity through UserInterestsCallback
 * or as a bundle via notifyActivity. Error events open a message dialog that onDestroy dismisses.
 */
package com.fe.calroro.ui.fragment;

import android.graphics.Canvas;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.provider.UserInterestsCallback;
import com.fe.calroro.ui.adapter.InterestTagAdapter;
import com.fe.calroro.ui.adapter.holder.TagViewHolder;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.UserInterestUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class EditInterestFragment extends AppBaseFragment implements View.OnClickListener {
    public static final String TAG = EditInterestFragment.class.getSimpleName();
    private InterestTagAdapter interestAdapter;
    private RecyclerView recyclerView;
    private View addInterestView;
    private AlertDialog2 messageDialog;
    private UserInterests userInterests;
    /**
     * Set only when the host activity implements UserInterestsCallback; otherwise confirm and the
     * empty case do nothing.
     */
    private UserInterestsCallback interestListener;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_interest;
    }

    @Override
    public void bindData() {
        super.bindData();

        setTitleRes(R.string.title_edit_interest);
        setActivityMode(R.color.white);
        setActivityStyle(R.drawable.ic_svg_icon_left);

        bindViews();
    }

    @Override
    public void initDependencies() {
        super.initDependencies();

        FragmentActivity activity = getActivity();
        if (activity instanceof UserInterestsCallback) {
            interestListener = (UserInterestsCallback) activity;
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // The arguments are read before the delayed load is posted, so loadRunnable sees any
        // interests passed in.
        readInterests(getArguments());

        // Removing the callback before posting leaves only one pending run if initViews is called
        // again.
        getMessageHandler().removeCallbacks(loadRunnable);
        getMessageHandler().postDelayed(loadRunnable, 200);
    }

    @Override
    public void onEventReceived(int requestCode, int reason, Object data, String tag) {
        App.logInfo(tag, "requestCode:" + requestCode + ", data:" + data);

        onPageEvent(requestCode, data);
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public void onPageEvent(int requestCode, Object data) {
        switch (requestCode) {
            // Event 157 replaces the stored interests and refills the list; anything other than a
            // UserInterests object is ignored.
            case 157:
                if (data instanceof UserInterests) {
                    userInterests = (UserInterests) data;
                    populateTags(userInterests);
                }
                break;

            case 154:
                // Event 154 notifies the activity with code 10.
                notifyActivity(10, false);
                break;

            case 155:
            case 158:
                // Both error events pick the message by current connectivity; the dialog is kept
                // in a field so onDestroy can dismiss it.
                if (isNetworkUnavailable()) {
                    messageDialog = DialogUtil.createDialogBuilder(getPageContext(),
                            getString(R.string.no_network),
                            getString(R.string.btn_ok));
                } else {
                    messageDialog = DialogUtil.createDialogBuilder(getPageContext(),
                            getString(R.string.response_error),
                            getString(R.string.btn_ok));
                }
                break;

            default:
                super.onPageEvent(requestCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        List<UserInterests.TagVO> selectedTags;
        List<UserInterests.TagVO> allTags;
        switch (v.getId()) {
            // Confirm hands the merged interests to the activity callback; add interest sends them
            // in a bundle with isShowSkip set to false.
            case R.id.view_confirm:
                initStatePanel();
                break;
            case R.id.view_add_interest:
                // Until arguments or event 157 supply interests, this button does nothing.
                if (interestAdapter != null && userInterests != null) {
                    selectedTags = interestAdapter.getItems();
                    allTags = mergeTags(userInterests, selectedTags);
                    userInterests.setTags(allTags);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShowSkip", false);
                    bundle.putSerializable("userInterests", userInterests);
                    notifyActivity(1, bundle, true);
                }
                break;
        }
    }

    /**
     * Callback for reordering interest tags.
     */
    private final ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only vertical dragging is allowed; the swipe flags are 0, so ItemTouchHelper does
            // not start swipes and onSwiped stays empty.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            // Items of different view types cannot swap places.
            if (viewHolder.getItemViewType() != target.getItemViewType()) {
                return false;
            }

            // notify the adapter
            if (interestAdapter != null) {
                // The adapter moves the item between the current adapter positions; returning true
                // tells ItemTouchHelper that the move happened.
                interestAdapter.moveItem(
                        viewHolder.getAdapterPosition(),
                        target.getAdapterPosition());
            }

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The cast assumes every holder in this list is a TagViewHolder; drawing and clearing
            // are handed to the default UI util on the item view.
            getDefaultUIUtil().clearView(((TagViewHolder) viewHolder).itemView);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            getDefaultUIUtil().onDraw(c, recyclerView, ((TagViewHolder) viewHolder).itemView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            getDefaultUIUtil().onDraw(c, recyclerView, ((TagViewHolder) viewHolder).itemView, dX, dY, actionState, isCurrentlyActive);
        }
    };

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        interestAdapter = new InterestTagAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getPageContext()));
        recyclerView.setAdapter(interestAdapter);

        // Attaching the helper, together with isLongPressDragEnabled, turns on long-press drag for
        // the list.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        rootView.findViewById(R.id.view_confirm).setOnClickListener(this);

        addInterestView = rootView.findViewById(R.id.view_add_interest);
        addInterestView.setOnClickListener(this);
    }

    private void initStatePanel() {
        if (interestAdapter != null) {
            List<UserInterests.TagVO> tagList = interestAdapter.getItems();
            if (userInterests != null) {
                List<UserInterests.TagVO> allTags = mergeTags(userInterests, tagList);
                userInterests.setTags(allTags);

                if (interestListener != null) {
                    interestListener.onInterests(userInterests);
                }
            }
        }
    }

    private void populateTags(UserInterests response) {
        // Only the tags UserInterestUtil counts as selected are listed; the unselected ones stay
        // in userInterests and are appended again by mergeTags.
        List<UserInterests.TagVO> items = UserInterestUtil.getSelectedTags(response);
        if (interestAdapter != null) {
            interestAdapter.replaceAll(items);
        }
    }

    private void stopRefreshing() {
        // Called when no interests were available at load time; the activity is told through
        // onInterestsEmpty.
        if (interestListener != null) {
            interestListener.onInterestsEmpty();
        }
    }

    private void readInterests(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("userInterests")) {
                userInterests = (UserInterests) bundle.getSerializable("userInterests");
            }
        }
    }

    private boolean isNetworkUnavailable() {
        // The connection is checked at the moment the error arrives.
        return !NetworkUtils.isNetworkConnected(getPageContext());
    }

    private List<UserInterests.TagVO> mergeTags(UserInterests interests, List<UserInterests.TagVO> selectedList) {
        List<UserInterests.TagVO> mergeList = new ArrayList<>();
        List<UserInterests.TagVO> unselectedList = UserInterestUtil.getUnselectedTags(interests);
        // Order matters: the selected tags in their dragged order come first, then the unselected
        // tags. For example, selected [B, A] after a drag and unselected [C] give [B, A, C].
        mergeList.addAll(selectedList);
        mergeList.addAll(unselectedList);
        return mergeList;
    }

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // With no interests yet, the empty case is reported; otherwise the list is filled from
            // the stored interests.
            if (userInterests == null) {
                stopRefreshing();
            } else {
                populateTags(userInterests);
            }
        }
    };


}
