/*
 * Loads the member through MemberFetcher, but only when the view is also an Android Context, and
 * passes results back to the view. A non-null member goes to onMemberLoaded, a null member is
 * dropped, and errors go to onError. onFinish starts the loader; when the view is not a Context,
 * no loader is created and onFinish does nothing.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.contract.ActionCallbacks.FinishCallback;
import com.fe.calroro.contract.ActionCallbacks.ResultErrorCallback;
import com.fe.calroro.contract.ActionCallbacks.StartCallback;
import com.fe.calroro.loader.MemberFetcher;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.model.Member;

public class MemberDataPresenter implements FinishCallback<Member> {
    private final ResultErrorCallback<Member> view;
    private Context context;
    private StartCallback<Member> loader;

    public MemberDataPresenter(ResultErrorCallback<Member> view) {
        this.view = view;

        if (view instanceof Context) {
            context = (Context) view;

            loader = new MemberFetcher(context, new ResultCallback<Member>() {
                @Override
                public void onSuccess(Member member) {
                    if (member != null) {
                        MemberDataPresenter.this.view.onMemberLoaded(member);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    MemberDataPresenter.this.view.onError(t);
                }
            });
        }
    }

    @Override
    public void onFinish() {
        if (loader != null) {
            loader.onStart();
        }
    }
}
