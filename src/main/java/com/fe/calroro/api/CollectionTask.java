package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CollectionInfo;
import com.google.gson.Gson;

import java.util.List;

/**
 * Collection add, remove and status requests; each method sets up the shared request and then
 * executes it.
 */
public abstract class CollectionTask extends BaseApiTask {
    
    public CollectionTask(Context context) {
        super(context);
    }
    
    /**
     * Send request to add target item to user's collection.
     * 
     * @param targetId ID of item to be updated
     */
    public void addToCollection(int targetId) {
        ApiRequest request = getRequest();
        // The URL template takes the target ID as its only format argument.
        request.setUrl(String.format(UrlFactory.getUrl(UrlFactory.Target.AddToCollection),
                String.valueOf(targetId)));
        request.setMethod("POST");
        this.execute(new String[]{});
    }
    
    /**
     * Send request to remove target item from user's collection.
     * 
     * @param targetId ID of item to be deleted
     */
    public void removeFromCollection(int targetId) {
        ApiRequest request = getRequest();
        request.setUrl(String.format(UrlFactory.getUrl(UrlFactory.Target.RemoveFromCollection),
                String.valueOf(targetId)));
        request.setMethod("DELETE");
        this.execute(new String[]{});
    }
    
    /**
     * Send request to check the collected status of a batch of items.
     * 
     * @param items the list of item IDs need to be checked
     */
    public void checkCollectionStatus(List<Integer> items) {
        ApiRequest request = getRequest();
        // An empty or null list gives "", so the request is sent with no IDs.
        String idList = joinIds(items);
        request.setUrl(String.format(UrlFactory.getUrl(UrlFactory.Target.CheckCollectionStatus), idList));
        request.setMethod("GET");
        this.execute(new String[]{});
    }
    
    private class CollectionResult extends BaseApiResult<CollectionInfo> {
        
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseCollectionResult(result);
    }

    protected CollectionInfo parseCollectionResult(String result) throws Exception {
        // A null or empty reply makes data null and throws on the next line.
        CollectionResult data = new Gson().fromJson(result, CollectionResult.class);
        CollectionInfo info = data.getDataInfo();
        if (info == null) {
            // Always returns an info object so the status fields can be set.
            info = new CollectionInfo();
        }

        if (data.isSuccess()) {
            // The raw reply is stored only when the call succeeded.
            data.setRawData(result);
        }
        info.setStatus(data.getStatus());
        info.setMessage(data.getMessage());
        info.setTimestamp(data.getTimestamp());
        return info;
    }

    private String joinIds(List<Integer> idList) {
        String joinedIds = "";
        if (idList != null && ! idList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < idList.size(); i++) {
                // IDs are joined with commas and no spaces, e.g. [3, 7] gives "3,7"; a null
                // element throws.
                builder.append(idList.get(i).intValue());
                if (i < idList.size() - 1) {
                    builder.append(",");
                }
            }
            joinedIds = builder.toString();
        }
        return joinedIds;
    }

}
