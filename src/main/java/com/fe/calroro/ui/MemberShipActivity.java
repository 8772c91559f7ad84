/*
 * Shows the member card together with the member's effective and due membership lists, driven by
 * events from a MemberShipPresenter. onCreate installs and initializes the presenter and then
 * binds the views. Each onStart and each reload ask the presenter to refresh. Results come back
 * through onPageEvent as lists to render, flags that hide a group, a card Bundle or an error to
 * show in a dialog. Each list event rebuilds its container from scratch, and the last error dialog
 * is kept so that onDestroy can dismiss it.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.MemberShip;
import com.fe.calroro.presenter.MemberShipPresenter;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.ui.customview.CustomAlertDialog;
import com.fe.calroro.ui.viewholder.MemberCardViewHolder;
import com.fe.calroro.ui.viewholder.MemberShipViewHolder;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

import java.util.List;

public class MemberShipActivity extends BaseFragmentActivity<MemberShipPresenter>{
    private final static String TAG = MemberShipActivity.class.getSimpleName();
    private LinearLayout effectiveShipContainer;
    private LinearLayout dueShipContainer;
    private MemberCardViewHolder memberCardView;
    private View effectiveGroup;
    private View dueGroup;
    private View divider;
    /**
     * Holds only the dialog from the latest error event, 254; a later error replaces the
     * reference, so onDestroy dismisses only that one.
     */
    private CustomAlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set before bindViews, because bindViews takes the toolbar's navigation
        // click listener from it.
        setPresenter(new MemberShipPresenter(this));
        getPresenter().initialize();
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        MemberShipPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.refreshMemberShip();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        getPresenter().onRefresh();
    }

    /**
     * Every event is logged before the switch. Codes that are not handled here fall through to the
     * base class's onPageEvent.
     */
    @Override
    public void onPageEvent(int reason, Object parm) {
        App.logInfo(TAG, "updateUiReason:" + reason);

        switch (reason) {
            case 1212:
                finish();
                break;

            case 250:
                // The event must carry a non-null List of MemberShip, because renderEffectiveShips
                // calls size on it.
                List<MemberShip> effectiveShips = (List<MemberShip>) parm;
                renderEffectiveShips(effectiveShips);
                break;

            case 252:
                List<MemberShip> dueShips = (List<MemberShip>) parm;
                renderDueShips(dueShips);
                break;

            // Event 251 hides the effective group and the divider together, while 253 hides only
            // the due group and leaves the divider as it is.
            case 251:
                setEffectiveGroupVisibility(View.GONE);
                setDividerVisibility(View.GONE);
                break;
            case 253:
                setDueGroupVisibility(View.GONE);
                break;
            case 180:
                // Event 180 carries the card's Bundle; a null payload leaves the card as it
                // already was.
                if (parm != null) {
                    bindMemberCard((Bundle) parm);
                }
                break;
            case 254:
                // Falls back to the generic response-error text. An ApiException payload with a
                // non-empty message replaces that text; any other payload, or an empty message,
                // keeps the generic one.
                String errorMessage = getString(R.string.response_error);
                if (parm instanceof ApiException) {
                    ApiException apiException = (ApiException) parm;
                    if (!TextUtils.isEmpty(apiException.getErrorMessage())) {
                        errorMessage = apiException.getErrorMessage();
                    }
                }
                alertDialog = DialogUtil.createDialogBuilder(getPageContext(), errorMessage, getString(R.string.btn_ok));
                break;
            case 2000:
                // Event 2000 is translated into event 55 by re-entering onPageEvent; 55 has no
                // case here, so it reaches the base class through the default branch.
                onPageEvent(55, null);
                break;
            default:
                super.onPageEvent(reason, parm);
        }
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.header_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setBackNavigationEnabled(true);
        setTitle(getString(R.string.member_ship_title));
        setActionBarColor(R.color.white);
        setToolbarElevation(0);
        setNavigationIcon(R.drawable.ic_svg_icon_left);
        setStatusBarColor(R.color.white);
        setLightStatusBar();
    }

    @Override
    protected void onReload() {
        MemberShipPresenter presenter = getPresenter();

        if (presenter != null) {
            presenter.refreshMemberShip();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_ship;
    }

    /**
     * Hides the member card's arrow. The toolbar must already be set when this runs, because its
     * navigation click is routed to the presenter's listener; with no presenter, no listener is
     * attached.
     */
    private void bindViews() {
        effectiveShipContainer = (LinearLayout) findViewById(R.id.view_effective_ship);
        dueShipContainer = (LinearLayout) findViewById(R.id.view_due_ship);
        effectiveGroup = findViewById(R.id.view_group_effective_ship);
        dueGroup = findViewById(R.id.view_group_due_ship);
        divider = findViewById(R.id.line);
        memberCardView = new MemberCardViewHolder(findViewById(R.id.component_member_card));
        memberCardView.setArrowVisibility(View.GONE);

        MemberShipPresenter presenter = getPresenter();

        if (presenter != null) {
            toolbar.setNavigationOnClickListener(presenter.getNavigationClickListener());
        }
    }

    /**
     * Clears the container, then inflates one item_member_ship_info row per ship, in list order.
     * An empty list leaves the container empty but does not hide its group; only event 251 does
     * that.
     */
    private void renderEffectiveShips(List<MemberShip> ships) {
        effectiveShipContainer.removeAllViews();
        for (int i = 0; i < ships.size(); i++) {
            MemberShip ship = ships.get(i);
            View view = LayoutInflater.from(getPageContext()).inflate(R.layout.item_member_ship_info, effectiveShipContainer, false);
            MemberShipViewHolder viewHolder = new MemberShipViewHolder(view);
            viewHolder.bind(ship);
            effectiveShipContainer.addView(viewHolder.getView());
        }
    }

    /**
     * Same rebuild as renderEffectiveShips, but into the due container; event 253 is what hides
     * this group.
     */
    private void renderDueShips(List<MemberShip> ships) {
        dueShipContainer.removeAllViews();
        for (int i = 0; i < ships.size(); i++) {
            MemberShip ship = ships.get(i);
            View view = LayoutInflater.from(getPageContext()).inflate(R.layout.item_member_ship_info, dueShipContainer, false);
            MemberShipViewHolder viewHolder = new MemberShipViewHolder(view);
            viewHolder.bind(ship);
            dueShipContainer.addView(viewHolder.getView());
        }
    }

    private void setEffectiveGroupVisibility(int visibility) {
        effectiveGroup.setVisibility(visibility);
    }

    private void setDueGroupVisibility(int visibility) {
        dueGroup.setVisibility(visibility);
    }


    private void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    private void bindMemberCard(Bundle bundle) {
        memberCardView.bindBundle(bundle);
    }
}
