/*
 * Rx mapping step that unwraps a BaseResult into the first item of its data list, and throws when
 * the status is not a success code.
 */
package com.fe.calroro.api;

import android.util.Log;

import com.fe.calroro.model.BaseResult;

import java.util.List;

import rx.functions.Func1;

public class BaseResultMapper<T> implements Func1<BaseResult<T>,T> {

    private final String tag = BaseResultMapper.class.getSimpleName();

    @Override
    public T call(BaseResult<T> response) {
        return extractData(response);
    }

    public T extractData(BaseResult<T> response) {
        int status = response.getStatus();
        String message = response.getMessage();
        Log.d(tag, "status:" + status + ", message:" + message);
        // Only 1 and 90201 pass; any other status throws an Error whose cause message is the
        // status, so status 2 gives cause "2".
        if (status != 1 && status != 90201) {
            throw new Error(message, new Throwable(String.valueOf(status)));
        }
        List<T> dataList = response.getData();
        // A null list gives null, while an empty list makes get(0) throw.
        return dataList != null ? dataList.get(0) : null;
    }

}
