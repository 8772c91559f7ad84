package contract;

import com.fe.calroro.provider.LifecycleListener;

import java.util.List;

/**
 * The saved credit cards of the member: load starts the provider, requestCardList fetches the
 * list, and the cached list and the instalment limit are read once it has arrived.
 */
public interface CreditCardCallback {

    void load(LifecycleListener listener);

    void requestCardList();

    List getCachedCards();

    int getLimit();
}
