package validation;

import com.fe.calroro.state.interfaces.IDealListener;

/**
 * Checks deal data and reports what it finds to the listener. checkDeal runs every check of a
 * chain; checkDealChain stops at the first failure.
 */
public interface Validator {

    boolean checkDeal(IDealListener listener, Object data);

    boolean checkDealChain(IDealListener listener, Object data);
}
