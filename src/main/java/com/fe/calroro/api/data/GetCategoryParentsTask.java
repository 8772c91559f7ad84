/*
 * Category list task that only overrides the target URL, pointing it at the factory's
 * category-parents endpoint; it stays abstract for subclasses.
 */
package com.fe.calroro.api.data;

import android.content.Context;

import com.fe.calroro.api.CategoryListTask;
import com.fe.calroro.api.UrlFactory;

public abstract class GetCategoryParentsTask extends CategoryListTask {

    public GetCategoryParentsTask(Context context) {
        super(context);
    }

    @Override
    protected String getTargetUrl() {
        return UrlFactory.getUrl(UrlFactory.Target.GetCategoryParents);
    }

}
