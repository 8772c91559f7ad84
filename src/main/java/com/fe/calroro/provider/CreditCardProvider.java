package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.CreditCardInfo;
import com.fe.calroro.api.data.CreditCardPayload;
import com.fe.calroro.model.Credit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.RequestCallback;
import contract.CreditCardCallback;
import callback.InvoiceErrorListener;

/**
 * Loads saved cards (1021), the card list with its limit (1130), and adds cards (1131). Results go
 * to listeners under indexes from toRequestIndex.
 */
public class CreditCardProvider extends RequestProvider implements CreditCardCallback {

    private int limit = 5;
    /**
     * Static, so it is shared by all instances. It is set only by a successful 1021 response.
     */
    private static List cachedCards;
    private List cards = new ArrayList();
    private RequestLauncher service;
    private Context context;
    private LifecycleListener loadCallback;
    private final HashMap codeIndexMap = new HashMap();

    private InvoiceErrorListener responseHandler = new RequestCallback() {
        @Override
        public void onSuccess(int code, Object data) {
            int index = toRequestIndex(code);

            switch (code) {
                case 1021:
                    cachedCards = (List) data;
                    // onStart runs after the fetch succeeds. A failed fetch calls onFinish
                    // instead.
                    getLoadCallback().onStart();
                    break;

                case 1130:
                    // Any data that isn't a CreditCardPayload is passed on unchanged.
                    if (data instanceof CreditCardPayload) {
                        CreditCardPayload payload = (CreditCardPayload) data;
                        int limit = payload.getLimit();
                        // A limit of zero or less keeps the previous value, which starts at 5.
                        if (limit > 0) {
                            CreditCardProvider.this.limit = limit;
                        }

                        // Listeners get this same list instance, and the next 1130 response clears
                        // and refills it.
                        cards.clear();

                        if (null != payload.getCreditCardInfoList() && (! payload.getCreditCardInfoList().isEmpty())) {
                            ArrayList<CreditCardInfo> infoList = new ArrayList<>(payload.getCreditCardInfoList());
                            cards.addAll(extractCards(infoList));
                        }

                        data = cards;
                    }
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
                    getLoadCallback().onFinish();
                    break;
            }
            notifyError(index, exception);
        }
    };

    private ArrayList extractCards(ArrayList list) {
        ArrayList cards = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (Object el : list) {
                // Every element must be a CreditCardInfo, or this throws ClassCastException.
                CreditCardInfo info = (CreditCardInfo) el;
                cards.add(info.getCard());
            }//end for
        }
        return cards;
    }

    public CreditCardProvider(Context c) {
        this.context = c;
        service = ServiceLocator.getApiService();
    }

    private LifecycleListener getLoadCallback() {
        // Falls back to a no-op listener, so callers never need to check for null.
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

    @Override
    public void load(LifecycleListener listener) {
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
     * Maps 1021→0, 1130→1, 1131→2. Any other code gives -1. The map is filled on first use.
     */
    protected int toRequestIndex(int code) {
        if (codeIndexMap.isEmpty()) {
            codeIndexMap.put(1021, Integer.valueOf(0));
            codeIndexMap.put(1130, Integer.valueOf(1));
            codeIndexMap.put(1131, Integer.valueOf(2));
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
}
