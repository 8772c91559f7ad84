/*
 * Retrofit interface that posts a string map as form fields to the log path and ignores any reply
 * body.
 */
package com.fe.calroro.api;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface LogApi {
    @FormUrlEncoded
    @POST("log")
    Observable<Void> postLog(@FieldMap HashMap<String, String> log);
}
