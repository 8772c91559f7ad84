/*
 * Filters list data down to CmsItemVO entries that carry a link, and saves product details to
 * history storage on a separate thread. The two methods share no state.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.db.HistoryProductDao;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.SimpleProductDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CmsProductHelper {

    /**
     * Keeps an entry only if it is a CmsItemVO with a non-empty url or specUrl, in the original
     * order. Null entries and other types are dropped.
     */
    public List filterCmsItems(List data) {
        List output = new ArrayList();
        for (Serializable entry : (List<Serializable>) data) {
            if (entry instanceof CmsItemVO) {
                CmsItemVO cmsItem = (CmsItemVO) entry;
                String url = cmsItem.getUrl();
                String specUrl = cmsItem.getSpecUrl();
                if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(specUrl)) {
                    output.add(entry);
                }
            }
        }
        return output;
    }

    public void saveProductDetailAsync(final Context context, final SimpleProductDetail detail) {
        if (detail == null) return;
        // The save runs on a new thread, so this method returns before the save finishes and
        // passes no error back to the caller.
        new Thread() {
            @Override
            public void run() {
                HistoryProductDao dao = HistoryProductDao.getInstance(context);
                dao.saveHistory(detail);
            }
        }.start();
    }
}
