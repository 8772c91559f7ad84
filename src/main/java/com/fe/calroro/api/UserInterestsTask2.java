/*
 * Sends the member's selected interest tags as a JSON PUT to the UpdateUserInterests URL and maps
 * the reply onto a BaseModel. updateUserInterests builds the body from a UserInterests object and
 * starts the task.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.UserInterests;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 送出會員興趣
 *
 */
public abstract class UserInterestsTask2 extends BaseApiTask<BaseModel>{
    private final String TAG = UserInterestsTask2.class.getSimpleName();
    public UserInterestsTask2(Context context) {
        super(context);

        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.UpdateUserInterests);
    }

    public void updateUserInterests(UserInterests userInterests) {
        getRequest().setJsonContentType(true);
        getRequest().method = "PUT";

        // Only tags marked selected are sent, so with none selected the body is {"tags":[]}. The
        // tag list must be non-null, because only JSONException is caught, and that exception is
        // reported through App.recordException.
        List<UserInterests.TagVO> interestsList = userInterests.getTags();

        JSONObject data = new JSONObject();
        try {
            JSONArray iv = new JSONArray();
            for (UserInterests.TagVO interests : interestsList) {
                if (interests.isSelect()) {
                    iv.put(interests.getTag());
                }
            }
            data.put("tags", iv);
        } catch (JSONException e) {
            App.recordException(e);
        }

        start("", "", data.toString());
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        BaseModel baseModel = gson.fromJson(rawData, BaseModel.class);

        return baseModel;
    }
}
