/*
 * Posts a sign-in request to the RequestSignIn URL and maps the reply directly onto a BaseModel
 * with Gson. signIn sets the URL and method, then starts the task with no body or arguments.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;

public abstract class SignInTask extends BaseApiTask<BaseModel> {

    public SignInTask(Context context) {
        super(context);
    }

    public void signIn() {
        getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.RequestSignIn));
        getRequest().setMethod("POST");
        execute();
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(rawData, BaseModel.class);
    }
}
