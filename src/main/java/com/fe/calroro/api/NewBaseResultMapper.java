/*
 * Rx mapping step for the newer envelope. It reads the status from the nested Response, throws for
 * anything but OK, and returns the payload as is.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.util.Log;

import com.fe.calroro.model2.NewBaseResult;
import com.fe.calroro.model2.Response;

import rx.functions.Func1;

public class NewBaseResultMapper<T> implements Func1<NewBaseResult<T>,T> {

    private final String tag = NewBaseResultMapper.class.getSimpleName();
    private Context context;

    public NewBaseResultMapper(){

    }

    public NewBaseResultMapper(Context context) {
        this.context = context;
    }

    @Override
    public T call(NewBaseResult<T> response) {
        return extractPayload(response);
    }


    public T extractPayload(NewBaseResult<T> response) {
        Response.STATUS status = response.getResponse().getStatus();
        String message = response.getResponse().getMessage();
        Log.d(tag, "status:" + status + ", message:" + message);
        if (status != Response.STATUS.OK) {
            // The Error carries only the message; unlike BaseResultMapper, no status code is
            // attached.
            throw new Error(message);
        }
        final T data = response.getPayload();
        // A null payload is only logged as a warning and is still returned, so the next step must
        // accept null.
        if (data == null) Log.w(tag, "data is null");
        return data;
    }

}
