/*
 * Every card request goes out through the launcher with responseHandler as its callback.
 * responseHandler updates the shared state (the static cachedCards, limit and cards) and reshapes
 * some results, then passes each result to RequestProvider.notifyData or notifyError under an
 * index from toRequestIndex. registerListener wraps a ProviderListener so that these indexes come
 * back to it as request codes, on the main thread. load stores its LifecycleListener before
 * fetching, so that the 1021 result reaches that listener.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.CreditCardInfo;
import com.fe.calroro.api.data.CreditCardPayload;
import com.fe.calroro.model.BankData;
import com.fe.calroro.model.Credit;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.util.BankNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.RequestCallback;
import contract.CreditCardCallback;
import callback.InvoiceErrorListener;
import listener.ResultListener;

/**
 * Loads saved cards (1021), the card list with its limit (1130), adds (1131), updates (1132) and
 * deletes (1133) cards. Results go to listeners under indexes from toRequestIndex; a
 * ProviderListener gets them under the request codes.
 */
public class CreditCardProvider extends RequestProvider implements CreditCardCallback {

    /**
     * Starts at 5 and changes only when a 1130 result reports a positive limit; a zero or negative
     * limit keeps the previous value.
     */
    private int limit = 5;
    /**
     * Static, so the saved cards from the last 1021 result are shared by every instance and
     * outlive each one; it is null until the first such result arrives.
     */
    private static List cachedCards;
    /**
     * The same list object is handed to listeners as the 1130 result, so the next 1130 result
     * clears and refills the list those listeners hold.
     */
    private List cards = new ArrayList();
    private RequestLauncher service;
    private Context context;
    private LifecycleListener loadCallback;
    /**
     * Filled lazily by toRequestIndex. Both callbacks of responseHandler call toRequestIndex
     * before notifying, so any index a listener receives can be mapped back by toRequestCode.
     */
    private final HashMap codeIndexMap = new HashMap();
    /**
     * Maps each ProviderListener to its wrapper, so unregisterListener removes the same
     * ResultListener that registerListener added.
     */
    private final HashMap<ProviderListener, ResultListener> providerListeners = new HashMap<>();

    private InvoiceErrorListener responseHandler = new RequestCallback() {
        @Override
        public void onSuccess(int code, Object data) {
            // A code outside 1021, 1130, 1131, 1132 and 1133 gives index -1 and is still passed on
            // to listeners.
            int index = toRequestIndex(code);

            switch (code) {
                case 1021:
                    // The load listener learns the outcome through two calls: onStart when the
                    // 1021 result succeeds, and onFinish when it fails.
                    cachedCards = (List) data;
                    getLoadCallback().onStart();
                    break;

                case 1130:
                    if (data instanceof CreditCardPayload) {
                        CreditCardPayload payload = (CreditCardPayload) data;
                        int limit = payload.getLimit();
                        if (limit > 0) {
                            CreditCardProvider.this.limit = limit;
                        }

                        // The list is cleared even when the payload holds no cards, so an empty
                        // payload empties the list that listeners see.
                        cards.clear();

                        if (null != payload.getCreditCardInfoList() && (! payload.getCreditCardInfoList().isEmpty())) {
                            ArrayList<CreditCardInfo> infoList = new ArrayList<>(payload.getCreditCardInfoList());
                            cards.addAll(extractCards(infoList));
                        }

                        // Listeners get the Credit list instead of the payload; 1130 data that is
                        // not a CreditCardPayload is passed on unchanged.
                        data = cards;
                    }
                    break;
                case 1133:
                    // This delete answers with no per-card results, which the listeners take as
                    // every card deleted.
                    data = null;
                    break;
                default:
                    break;
            }

            notifyData(index, data);
        }

        @Override
        public void onError(int code, int errorCode, ApiException exception) {
            int index = toRequestIndex(code);
            switch (code) {
                case 1021:
                    // Only a 1021 error reaches the load listener; errors for other codes go only
                    // to the result listeners.
                    getLoadCallback().onFinish();
                    break;
            }
            notifyError(index, exception);
        }
    };

    /**
     * Keeps the Credit of each info that has one; for example, three infos of which one has no
     * card give two cards. A null or empty list gives an empty list, and an element that is not a
     * CreditCardInfo makes the cast throw ClassCastException.
     */
    private ArrayList extractCards(ArrayList list) {
        ArrayList cards = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (Object el : list) {
                CreditCardInfo info = (CreditCardInfo) el;
                Credit card = info.getCard();
                if (card != null) {
                    cards.add(card);
                }
            }//end for
        }
        return cards;
    }

    public CreditCardProvider(Context c) {
        this.context = c;
        service = ServiceLocator.getApiService();
    }

    private LifecycleListener getLoadCallback() {
        // When load was never called, a new no-op listener is returned on each call, so
        // responseHandler can call it without a null check.
        return loadCallback != null ? loadCallback : new LifecycleListener() {
            @Override public void onStart() {
                //Do nothing
            }

            @Override public void onFinish() {
                //Do nothing
            }
        };
    }

    private void fetchCards() {
        service.launch(1021, null, responseHandler);
    }

    public void addCard(Credit bean) {
        CreditCardInfo creditCardInfo = new CreditCardInfo(bean);
        Bundle params = new Bundle();
        params.putSerializable("creditCardInfo", creditCardInfo);
        service.launch(1131, params, responseHandler);
    }

    public void updateCard(Credit bean) {
        Bundle params = new Bundle();
        params.putSerializable("creditCardInfo", new CreditCardInfo(bean));
        service.launch(1132, params, responseHandler);
    }

    public void deleteCards(ArrayList<String> expressCheckoutIds) {
        Bundle params = new Bundle();
        params.putStringArrayList("expressCheckoutIds", new ArrayList<>(expressCheckoutIds));
        service.launch(1133, params, responseHandler);
    }

    /**
     * Adds the card typed in as four number groups, a card name, the holder, the expiry year and
     * month, and whether the full number may be kept.
     */
    public void login(String number1, String number2, String number3, String number4, String cardName,
                      String holderName, String year, String month, boolean acceptUse) {
        Credit card = new Credit();
        card.setcNumber1(number1);
        card.setcNumber2(number2);
        card.setcNumber3(number3);
        card.setcNumber4(number4);
        card.setCardName(cardName);
        card.setHolderName(holderName);
        // Integer.parseInt throws NumberFormatException for a year or month that is not a plain
        // integer, before any request is sent.
        card.setLimitYYYY(Integer.parseInt(year));
        card.setLimitMM(Integer.parseInt(month));
        card.setAcceptCalroroUse(acceptUse);
        addCard(card);
    }

    /**
     * Whether a bank of the list issues cards starting with the first six digits.
     */
    public boolean isValidBankCode(String number1, String number2, String number3, String number4, List<BankData> banks) {
        // The bank prefix is number1 followed by the first two characters of number2; for example,
        // "4111" and "1111" give "411111". A number2 shorter than two characters makes substring
        // throw StringIndexOutOfBoundsException.
        return BankNameUtil.findBank(banks, number1 + number2.substring(0, 2)) != null;
    }

    public void loadCreditCards() {
        requestCardList();
    }

    /**
     * The listener gets each result on the main thread, under its request code.
     */
    public void registerListener(final ProviderListener listener) {
        // Posting to the main looper makes the ProviderListener run on the UI thread, whichever
        // thread called notifyData or notifyError.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResult(final int index, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The index is turned back into a request code; for example, index 2 gives
                        // 1131.
                        listener.onFinish(toRequestCode(index), data);
                    }
                });
            }

            @Override
            public void onError(final int index, final ApiException exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(toRequestCode(index), exception);
                    }
                });
            }
        };
        // The wrapper is stored in the map before it is added, so a later unregisterListener can
        // find it.
        providerListeners.put(listener, resultListener);
        addResultListener(resultListener);
    }

    public void unregisterListener(ProviderListener listener) {
        // For a listener that was never registered, remove gives null, and that null is passed to
        // removeResultListener.
        removeResultListener(providerListeners.remove(listener));
    }

    public void addLoginListener(ProviderListener listener) {
        registerListener(listener);
    }

    public void removeListener(ProviderListener listener) {
        unregisterListener(listener);
    }

    @Override
    public void load(LifecycleListener listener) {
        // Stored before the request goes out, so the 1021 result calls this listener; a later load
        // replaces it for any 1021 result that has not yet arrived.
        this.loadCallback = listener;
        fetchCards();
    }

    @Override
    public void requestCardList() {
        service.launch(1130, null, responseHandler);
    }

    @Override
    public List getCachedCards() {
        return cachedCards;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    /**
     * Maps 1021→0, 1130→1, 1131→2, 1132→3, 1133→4. Any other code gives -1. The map is filled on first use.
     */
    protected int toRequestIndex(int code) {
        // The map is filled only while it is empty, which is only on the first call.
        if (codeIndexMap.isEmpty()) {
            codeIndexMap.put(1021, Integer.valueOf(0));
            codeIndexMap.put(1130, Integer.valueOf(1));
            codeIndexMap.put(1131, Integer.valueOf(2));
            codeIndexMap.put(1132, Integer.valueOf(3));
            codeIndexMap.put(1133, Integer.valueOf(4));
        }
        int index;
        Integer idx = (Integer) codeIndexMap.get(code);
        if (idx != null) {
            index = idx;
        } else {
            index = -1;
        }
        return index;
    }

    /**
     * The request code of an index from toRequestIndex, or -1.
     */
    private int toRequestCode(int index) {
        // Linear search over the map's entries; equals compares each stored Integer with the boxed
        // index.
        for (Object code : codeIndexMap.keySet()) {
            if (codeIndexMap.get(code).equals(index)) {
                return (Integer) code;
            }
        }
        return -1;
    }
}
