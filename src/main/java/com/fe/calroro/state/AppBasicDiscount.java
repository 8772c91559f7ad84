/*
 * Represents a discount asset whose data is fetched from the backend through CloudServiceManager,
 * with the outcome reported to the discount's completion listener. requestAsset sends the request.
 * A matching reply whose class equals the expected type is stored as the result and reported as
 * available; any other matching reply is reported as AssetNotFound. A failed request sets the
 * status to Unknown and is reported as Unavailable. The base type returned by getType is Unknown.
 */
package com.fe.calroro.state;

import android.content.Context;

import com.ec.essential.provider.discount.BaseAsset;
import com.ec.essential.provider.discount.BaseDiscount;
import com.ec.essential.provider.discount.IDiscount;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.helper.ResponseBroadcaster;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.provider.CloudServiceManager;

public class AppBasicDiscount extends BaseDiscount<AppBasicDiscount.Type> {

    public enum Type {
        fCoin,
        HappyGo,
        Unknown,
    }

    private final String tag = getClass().getSimpleName();
    /**
     * Set by requestAsset when a reply is accepted, and read back through getResult.
     */
    private Object result;

    public AppBasicDiscount(Context context) {
        this.context = context;
    }

    public Type getType() {
        return Type.Unknown;
    }

    protected void setResult(Object result) {
        this.result = result;
    }

    /**
     * The exception is not used here; only the status changes.
     */
    protected void markUnknown(ApiException ex) {
        this.status = BaseAsset.Status.Unknown;
    }

    protected Object getResult() {
        return this.result;
    }

    /**
     * To refresh fcoin or HappyGo Card from backend
     *
     * @param requestCode  code of the request
     * @param request      request payload
     * @param expectedType class the result must have to be accepted
     */
    protected void requestAsset(final int requestCode, final Object request, final Class<?> expectedType) {
        CloudServiceManager.getInstance().launchRequest2(requestCode, request, new BaseCallback(){
            @Override
            public void onEventWith(int code, Object result) {
                // A reply carrying a different code is only logged and never reaches the listener.
                if (requestCode == code) {
                    boolean isAvailable = false;
                    IDiscount.CompletionListener.Error errorCode = IDiscount.CompletionListener.Error.AssetNotFound;
                    // This is an exact class comparison, so a reply whose class is a subclass of
                    // expectedType is rejected and reported as AssetNotFound.
                    if (result.getClass().equals(expectedType)) {
                        setResult(result);
                        isAvailable = true;
                        errorCode = IDiscount.CompletionListener.Error.None;
                    }
                    getListener().onComplete(isAvailable, errorCode);
                } else {
                    App.logDebug(tag, "unknown requestCode:" + code);
                }
            }

            @Override
            public void onFailed(int requestCode, int errorCode, ApiException ex) {
                String message = ResponseBroadcaster.getErrorMessage((Object) ex);
                App.logDebug(tag, requestCode+" result error:"+errorCode+", message:"+message);
                // The status becomes Unknown before the listener is called, so the listener
                // already sees the updated status.
                markUnknown(ex);
                getListener().onComplete(false, IDiscount.CompletionListener.Error.Unavailable);
            }
        });
    }
}
