/*
 * Gives presenters one shared deal provider, created on the first getProvider call from the page
 * context and payload.
 */
package app.presenter;

import android.content.Context;

import com.fe.calroro.provider.CheckoutDealProvider;
import com.fe.calroro.provider.ProviderSource;
import com.fe.calroro.ui.PageHost;

public abstract class ProviderPresenter extends BasePresenter implements ProviderSource {

    private CheckoutDealProvider provider;

    protected ProviderPresenter(PageHost ui, Object payload) {
        super(ui, payload);
    }

    @Override
    public CheckoutDealProvider getProvider() {

         Context context = getContext();

         // The context is read on every call but used only at creation, when it is null if the
         // host is already gone.
         if (provider == null) {
             provider = new CheckoutDealProvider(context, getPayload());
         }

         return provider;
    }
}
