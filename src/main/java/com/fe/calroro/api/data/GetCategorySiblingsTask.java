/*
 * Category list task that builds its request URL on each start call, inserting the category id
 * into the siblings URL template from the factory.
 */
package com.fe.calroro.api.data;

import android.content.Context;

import com.fe.calroro.api.CategoryListTask;
import com.fe.calroro.api.UrlFactory;

public abstract class GetCategorySiblingsTask extends CategoryListTask {

    public GetCategorySiblingsTask(Context context) {
        super(context);
    }

    @Override
    public void start(long categoryId) {
        final String SUB_TARGET_URL = UrlFactory.getUrl(UrlFactory.Target.GetCategorySiblings);
        // String.format puts categoryId into the template's specifier; for id 42 a "%d" slot
        // becomes 42.
        String targetUrl = String.format(SUB_TARGET_URL, categoryId);
        // The URL goes onto the shared request before execute runs.
        getRequest().setUrl(targetUrl);
        execute(new String[]{""});
    }

}
