/*
 * Fetches the user's interests. The constructor sets the endpoint and loadUserInterests runs the
 * task. parseUserInterests logs the body and maps it with Gson into a UserInterestsResponse that
 * carries the raw text.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.UserInterestsResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public abstract class UserInterestsTask extends BaseApiTask {

    public UserInterestsTask(Context ctx) {
        super(ctx);
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.GetUserInterests);
    }


    public void loadUserInterests() {
        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseUserInterests(apiResult);
    }

    private final String tag = UserInterestsTask.class.getSimpleName();

    protected UserInterestsResponse parseUserInterests(String apiResult) throws Exception {
        App.logInfo(tag, "apiResult:" + apiResult);
        UserInterestsResponse model = null;
        try {
            // A TypeToken of this non-generic class yields the same type as
            // UserInterestsResponse.class.
            model = new Gson().fromJson(apiResult, new TypeToken<UserInterestsResponse>() {
            }.getType());
            model.setRawData(apiResult);
        } catch (Exception e) {
            // On any parse failure, including a body Gson maps to null, the method returns null
            // rather than an empty object.
            e.printStackTrace();
        }
        return model;
    }

}
