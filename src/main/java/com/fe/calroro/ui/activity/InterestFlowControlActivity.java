/*
 * Runs the user-interest flow in fragments. onCreate sets up and initializes a
 * UserInterestsPresenter, registers both fragments' mail names and then reads the launch intent to
 * pick the first screen. onNavigate maps function id 0 to EditInterestFragment and 1 to
 * UserInterestsFragment, and 10 finishes the activity. Interest callbacks received here are
 * forwarded to the presenter when it also implements UserInterestsCallback, and page events go to
 * the visible fragment.
 */
package com.fe.calroro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.presenter.BasePresenter;

import com.fe.calroro.App;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.presenter.UserInterestsPresenter;
import com.fe.calroro.provider.UserInterestsCallback;
import com.fe.calroro.ui.fragment.EditInterestFragment;
import com.fe.calroro.ui.fragment.UserInterestsFragment;
import com.calroro.mobileapp.R;

import mk.app.service.pic.MailRegistry;

public class InterestFlowControlActivity extends BaseFragmentActivity<UserInterestsPresenter> implements UserInterestsCallback {
    private static final String TAG = InterestFlowControlActivity.class.getSimpleName();

    /**
     * The default entry step. It is used when the intent names none and is compared with the
     * requested step to decide whether the back stack is used.
     */
    private int entryStep = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPresenter(new UserInterestsPresenter(this));
        ((UserInterestsPresenter) getPresenter()).initialize();

        // Registering the mail names depends on the presenter, so it must run after setPresenter.
        initMailRegistry();
        handleEntryIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onStop();
    }

    @Override
    public void onInterestsEmpty() {
        // The call is forwarded only when the presenter implements the callback; otherwise it is
        // dropped.
        BasePresenter presenter = getPresenter();
        if (presenter instanceof UserInterestsCallback) {
            ((UserInterestsCallback) presenter).onInterestsEmpty();
        }
    }

    @Override
    public void onInterests(UserInterests interests) {
        BasePresenter presenter = getPresenter();
        if (presenter instanceof UserInterestsCallback) {
            ((UserInterestsCallback) presenter).onInterests(interests);
        }
    }

    @Override
    public void onNavigate(int functionId, Bundle args, boolean pushStack) {
        // A null args is replaced with an empty Bundle.
        if (args == null) {
            args = new Bundle();
        }

        // Stays null for id 10 and for unknown ids, and replaceFragment is still called with it.
        Class fragmentClass = null;
        switch (functionId) {
            case 0:
                fragmentClass = EditInterestFragment.class;
                break;
            case 1:
                fragmentClass = UserInterestsFragment.class;
                break;

            case 10:
                finish();
                break;

            default:
                App.logDebug(TAG, "Unknown functionID:" + functionId);
                break;
        }

        setNavigationIconVisible(true);
        setToolbarVisible(true);
        replaceFragment(fragmentClass, args, pushStack);
    }

    @Override
    public void onPageEvent(int eventId, Object eventData) {
        // Events go to the visible fragment; notified tells whether one took it.
        boolean notified = dispatchToVisibleFragment(eventId, eventData);
        App.logInfo(TAG, "UpdateUi:" + eventId + " , isNotified:" + notified);
        String filter = null;
        if (!notified && !TextUtils.isEmpty(filter)) {
            applyFilter(filter);
        }
    }

    @Override
    public boolean onBackHandled() {
        // Returns whether the fragment handled the back press.
        return handleBackInFragment();
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.header_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setNavigationIconVisible(true);
        toolbar.setNavigationOnClickListener(backClickListener);
        toolbarTitle.setOnClickListener(toolbarClickListener);

        //toolbar related
        setStatusBarColor(R.color.white);
        setLightStatusBar();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interest_flow_control;
    }

    private void handleEntryIntent(Intent intent) {
        // With no intent or no extras, the flow enters step 0 with no back stack and null args.
        int targetStep = entryStep;
        boolean pushToStack = false;
        Bundle args = null;

        if (intent != null && intent.getExtras() != null) {
            // Example: extras entryFlowStep=1 and useStack=true give onNavigate(1, extras, true).
            // Without entryFlowStep the step stays 0, and the branch below clears pushToStack.
            targetStep = intent.getIntExtra("entryFlowStep", targetStep);
            pushToStack = intent.getBooleanExtra("useStack", false);
            // The whole extras bundle, including the step and stack keys, becomes the fragment's
            // arguments.
            args = intent.getExtras();
        }

        // entering at the default step never pushes onto the back stack
        if (entryStep == targetStep) {
            // When the target is the default step, popBottomFragment runs before navigating.
            popBottomFragment();
            pushToStack = false;
        }

        App.logInfo(TAG, "enterFunction:" + targetStep + ", isPushToStack:" + pushToStack);
        onNavigate(targetStep, args, pushToStack);
    }

    private void applyFilter(String filter) {
        // The same filter is mailed to both names registered in initMailRegistry.
        sendMail(UserInterestsFragment.TAG, filter);
        sendMail(EditInterestFragment.TAG, filter);
    }

    private void initMailRegistry() {
        UserInterestsPresenter presenter = (UserInterestsPresenter) getPresenter();
        // The presenter is used as the mail registry only if it implements MailRegistry; the two
        // names are registered either way.
        if (presenter instanceof MailRegistry) {
            setMailRegistry((MailRegistry) presenter);
        }

        registerMailName(EditInterestFragment.TAG);
        registerMailName(UserInterestsFragment.TAG);
    }

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_title:
                    dispatchToVisibleFragment(1200, v);
                    break;
            }
        }
    };
}
