/*
 * Holds one shared instance plus static application and activity references and four API task
 * fields. Its release() drops every one of these references, including the shared instance itself,
 * so none of them stays reachable through this class afterwards.
 */
package com.fe.calroro.function;

import android.app.Activity;
import android.content.Context;

import com.fe.calroro.api.CartDetailTask;
import com.fe.calroro.api.GetBrandTask;
import com.fe.calroro.api.GetStoreTask;
import com.fe.calroro.api.ProductDetailApi;

public class FunctionManager implements Releasable{
    
    private volatile static FunctionManager instance = null;
    private static Context appContext = null;
    private static Activity activity = null;
    private CartDetailTask syncTask = null;
    private ProductDetailApi requestTask = null;
    private GetStoreTask storeTask = null;
    private GetBrandTask brandTask = null;

    @Override
    public void release() {
        appContext = null;
        activity = null;
        instance = null;
        syncTask = null;
        requestTask = null;
        storeTask = null;
        brandTask = null;
        // Only a hint to the runtime; the collector may run later or not at all.
        System.gc();
    }

}
