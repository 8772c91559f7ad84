/*
 * Converts a StandardResult, which can carry its outcome in one of three shapes, into one
 * GenericResponse whose status is "1" for success or "0" for failure. map tries the shapes in a
 * fixed order and uses the first that matches: a non-empty status string, then a Response object
 * with no code, then a code alone. When no shape matches it returns null. On failure the source's
 * code and message are copied so that ApiSubscriber can build its ApiException from them.
 */
package com.fe.calroro.api.handler;

import android.text.TextUtils;

import com.fe.calroro.api.data.GenericResponse;
import com.fe.calroro.api.data.StandardResult;
import com.fe.calroro.model2.Response;

import rx.functions.Func1;

public class ResponseMapper<T> implements Func1 {

    /**
     * Maps a StandardResult to a GenericResponse.
     */
    @Override
    public Object call(Object inner) {
        // The cast is unchecked because of type erasure, so a wrong generic type only fails later,
        // when the payload is used.
        StandardResult<T> standardResult = (StandardResult<T>) inner;
        return map(standardResult);
    }

    public GenericResponse<T> map(StandardResult<T> result) {
        GenericResponse<T> genericResponse = null;
        // Order decides the shape. A result with both a status and a code is mapped by its status,
        // so status "90201" with code "5" gives success.
        if (hasStatus(result)) {
            genericResponse = mapStatusResult(result);
        }
        else if (hasResponseObject(result)) {
            genericResponse = mapResponseObject(result);
        }
        else if (hasCodeOnly(result)) {
            genericResponse = mapCodeResult(result);
        }
        return genericResponse;
    }


    private boolean hasStatus(StandardResult<T> result) {
        return !TextUtils.isEmpty(result.getStatus());
    }

    private boolean hasResponseObject(StandardResult<T> result) {
        // This shape requires an empty code, so a result with both a Response and a code falls
        // through to the code-only check.
        return TextUtils.isEmpty(result.getCode()) && result.getResponse() != null;
    }

    private boolean hasCodeOnly(StandardResult<T> result) {
        return !hasStatus(result) && !hasResponseObject(result) && !TextUtils.isEmpty(result.getCode());
    }

    private GenericResponse<T> mapStatusResult(StandardResult<T> result) {
        String status = result.getStatus();
        GenericResponse<T> mapped = new GenericResponse<T>();
        // Only the status shape reads its payload from getData; the other two shapes use
        // getPayload.
        mapped.setPayload(result.getData());
        // "90201" counts as success alongside "1". Any other status, for example "3", gives status
        // "0" with code "3".
        if ("1".equals(status) || "90201".equals(status)) {
            mapped.setStatus("1");
        }
        else {
            mapped.setStatus("0");
            mapped.setCode(result.getStatus());
            mapped.setMessage(result.getMessage());
        }
        return mapped;
    }

    private GenericResponse<T> mapResponseObject(StandardResult<T> result) {
        Response response = result.getResponse();
        Response.STATUS status = response.getStatus();
        GenericResponse<T> mapped = new GenericResponse<T>();
        mapped.setPayload(result.getPayload());
        if (Response.STATUS.OK == status) {
            mapped.setStatus("1");
        }
        else {
            mapped.setStatus("0");
            // The code becomes the string value of the Response status enum, and only this shape
            // also copies errorCode.
            mapped.setCode(response.getStatus().getValue());
            mapped.setMessage(response.getMessage());
            mapped.setErrorCode(response.getErrorCode());
        }
        return mapped;
    }

    private GenericResponse<T> mapCodeResult(StandardResult<T> result) {
        GenericResponse<T> mapped = new GenericResponse<T>();
        mapped.setPayload(result.getPayload());
        // Only code "1" is success. For example, code "7" gives status "0" with code "7" and the
        // source message.
        if ("1".equals(result.getCode())) {
            mapped.setStatus("1");
        }
        else {
            mapped.setStatus("0");
            mapped.setCode(result.getCode());
            mapped.setMessage(result.getMessage());
        }
        return mapped;
    }
}
