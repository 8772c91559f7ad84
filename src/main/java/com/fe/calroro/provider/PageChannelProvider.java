/*
 * Issues paged channel requests through the shared cloud service, tracks which request codes are
 * in flight, and keeps an in-memory cache of interest-channel pages. onPosition sends code 1116
 * and loadInterestChannel sends 1117. Both mark their code pending before launching, and the
 * shared callback unmarks it and notifies listeners when a result or failure arrives.
 * Interest-channel results that carry products and tags are stored under a key built from their
 * first tag and page, so a later cached load can answer without a request. getSession empties that
 * cache.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.HomeChannel;
import com.fe.calroro.model.PageChannel;
import com.fe.calroro.model.UserInterests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads page channels and caches complete interest channel pages,
 * keyed by tag key, tag name and page.
 */
public class PageChannelProvider extends AbstractListenerProvider implements PositionCallback {

    private static final String TAG = PageChannelProvider.class.getSimpleName();

    /**
     * Holds one entry per launched request that has not answered yet. A code appears twice when
     * two requests with it overlap. All access goes through the synchronized helpers.
     */
    private ArrayList<Integer> pendingRequests = new ArrayList<>();
    private HashMap<String, PageChannel> channelCache = new HashMap<>();

    @Override
    public void onPosition(String type, int page, int rows) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("page", page);
        bundle.putInt("rows", rows);
        markPending(1116);
        cloudService.launchRequest2(1116, bundle, callback);
    }

    private final BaseCallback callback = new BaseCallback() {
        @Override
        public void onEventWith(int context, Object object) {
            switch (context) {
                // Only code 1117 results of type PageChannel are offered to the cache. Any other
                // result is still passed to listeners but never stored.
                case 1117:
                    if (object instanceof PageChannel) {
                        cacheChannel((PageChannel)object);
                    }
                    break;
                default:
                    break;
            }
            // Unmarking before notifying lets a listener that calls isRequestPending see its
            // request as finished.
            unmarkPending(context);
            notifyFinish(context, object);
        }

        @Override
        public void onFailed(int context, int code, ApiException error) {
            unmarkPending(context);
            notifyFail(context, error);
        }
    };

    private CloudServiceManager cloudService;

    public PageChannelProvider(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);
    }

    public void loadInterestChannel(final String tagKey, final String tagName, final int page, final int rows, boolean usingCache) {
        String cacheKey = makeCacheKey(tagKey, tagName, page);
        // An empty key, from a blank tag key or name or from page 0, never matches, so such calls
        // always go to the network. The rows argument is not part of the key, so a cached page is
        // returned whatever row count is asked.
        final boolean hasCache = !TextUtils.isEmpty(cacheKey) && channelCache.containsKey(cacheKey);
        if (usingCache && hasCache) {
            // Serve the cached page directly to the listeners
            PageChannel channel = channelCache.get(cacheKey);
            // No pending mark is set on this path. The cached page reaches listeners through
            // notifyFinish under code 1117, the same way a network answer does.
            notifyFinish(1117, channel);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key", tagKey);
            bundle.putString("name", tagName);
            bundle.putInt("page", page);
            bundle.putInt("rows", rows);
            markPending(1117);
            cloudService.launchRequest2(1117, bundle, callback);
        }
    }

    public void getSession() {
        channelCache.clear();
    }

    public boolean isRequestPending(int context) {
        return getPendingRequests().contains(context);
    }

    private void cacheChannel(PageChannel channel) {
        String cacheKey = buildCacheKey(channel);
        if (!TextUtils.isEmpty(cacheKey) && isChannelComplete(channel)) {
            channelCache.put(cacheKey, channel);
        }
    }

    private synchronized void markPending(int context) {
        getPendingRequests().add(context);
    }

    private synchronized void unmarkPending(int context) {
        // The Integer cast selects remove(Object), which drops one matching code; a plain int
        // would be taken as a list index.
        getPendingRequests().remove((Integer)context);
    }

    private synchronized List<Integer> getPendingRequests() {
        return pendingRequests;
    }

    /**
     * A channel counts as complete only when its inner channel exists and has both a non-empty
     * product list and a non-empty tag list. For example, one product with no tags is incomplete
     * and is not cached.
     */
    private boolean isChannelComplete(PageChannel channel) {
        boolean isComplete = true;
        if (channel.getChannel() != null) {
            HomeChannel item = channel.getChannel();
            boolean hasProducts = item.getCmsItemVOList() != null && !item.getCmsItemVOList().isEmpty();
            boolean hasTags = item.getTags() != null && !item.getTags().isEmpty();
            isComplete = hasProducts && hasTags;
        } else {
            isComplete = false;
        }
        return isComplete;
    }

    private String buildCacheKey(PageChannel channel) {
        String cacheKey = "";
        if (isChannelComplete(channel)) {
            int page = channel.getCurrentPage();
            int rows = channel.getChannel().getCmsItemVOList().size();
            // The stored key uses the response's first tag and its current page, and rows feeds
            // only the log line. A later lookup hits only when the caller's tag key, name and page
            // equal those values.
            UserInterests.TagVO tag = channel.getChannel().getTags().get(0);
            String tagKey = tag.getTag(), tagName = tag.getName();
            App.logInfo(TAG, "saveInterestChannelCache(), tagKey: " + tagKey + ", tagName: " + tagName + ", page: " + page + ", rows: " + rows);
            cacheKey = makeCacheKey(tagKey, tagName, page);
        }
        return cacheKey;
    }

    private String makeCacheKey(String tagKey, String tagName, int page) {
        String cacheKey = "";
        if (!TextUtils.isEmpty(tagKey) && !TextUtils.isEmpty(tagName) && page != 0) {
            // The parts are joined without a separator: tag key sports, name Football and page 2
            // give sportsFootball2.
            cacheKey = tagKey + tagName + page;
        }
        return cacheKey;
    }
}
