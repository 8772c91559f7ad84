/*
 * Receives a filled-in customer problem and submits it by one of two routes. Problems flagged by
 * isAMartProblem go to CustomerProblemSubmitter as they are; all others become a Case sent through
 * CaseSubmitter. Both routes pass the success data or the error to the FailureCallback given at
 * construction, and skip it when that callback is null.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.contract.ProblemCallbacks;
import com.fe.calroro.model2.CustomerProblem;
import com.fe.calroro.loader.CustomerProblemSubmitter;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.state.UserInfoManager;
import com.hiiir.cases.CaseSubmitter;
import com.hiiir.core.api.Submitter;
import com.hiiir.model.Case;
import com.hiiir.model.Response;

public class CustomerProblemPresenter implements ProblemCallbacks.TypedCallback<CustomerProblem> {
    private static String TAG = CustomerProblemPresenter.class.getSimpleName();

    private ProblemCallbacks.FailureCallback<Object> callback;
    private Context context;

    public CustomerProblemPresenter(Context context, ProblemCallbacks.FailureCallback<Object> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(CustomerProblem customerProblem) {
        if (customerProblem.isAMartProblem())
            sendAMartProblem(customerProblem);
        else
            sendCustomerProblem(customerProblem);
    }

    private void sendCustomerProblem(final CustomerProblem customerProblem) {

        // The submitter is built with its result callback before the Case is filled. The callback
        // only forwards, so with a null callback the outcome is dropped.
        Submitter<Case> submitter = new CaseSubmitter(context, new ResultCallback<Response>() {

            @Override
            public void onSuccess(Response data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

        Case cases = new Case();
        // Order id and type are turned into text with String.valueOf before they go into the Case.
        cases.setOrderId(String.valueOf(customerProblem.getOrderId()));
        cases.setCategory(String.valueOf(customerProblem.getType()));
        cases.setContent(customerProblem.getContent());
        cases.setEmail(customerProblem.getEmail());
        cases.setName(customerProblem.getName());
        cases.setPhone(customerProblem.getPhone());
        // The member id is the current user's friendly name from UserInfoManager, not a value from
        // the problem form.
        cases.setMemberId(UserInfoManager.getInstance().getFriendlyName());
        submitter.submit(cases);
    }

    private void sendAMartProblem(final CustomerProblem customerProblem) {
        CustomerProblemSubmitter customerProblemSubmitter = new CustomerProblemSubmitter(context, new ResultCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });


        // Unlike the Case route, the problem object is handed over unconverted.
        customerProblemSubmitter.onProblem(customerProblem);
    }
}
