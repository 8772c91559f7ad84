/*
 * Base presenter for the provider hub. On the first request it creates one CheckoutDelegate from
 * the page context and the presenter's data, then returns that same instance on every later call.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.provider.AppProviderHub;
import com.fe.calroro.provider.CheckoutDelegate;
import com.fe.calroro.ui.PageHost;

public abstract class ProviderPresenter extends BasePresenter implements AppProviderHub {
    private CheckoutDelegate provider;

    protected ProviderPresenter(PageHost v, Object data){
        super(v, data);
    }

    @Override
    public CheckoutDelegate getAccountProvider() {
        Context context = getPageContext();
        if (provider==null){
            provider = new CheckoutDelegate(context, getData());
        }
        return provider;
    }
}
