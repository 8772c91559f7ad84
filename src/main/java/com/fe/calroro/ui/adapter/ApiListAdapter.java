/*
 * Adapts an ApiList to a list view through BaseAdapter. Subclasses draw each row in getItemView,
 * while this class answers count, item and id lookups from the held list and keeps an edit-mode
 * flag and callback fields for subclasses. Replacing the list or toggling edit mode calls
 * notifyDataSetChanged so the list redraws.
 */
package com.fe.calroro.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fe.calroro.model.ApiList;

public abstract class ApiListAdapter<E> extends BaseAdapter {

    private ApiList<E> apiList;

    private boolean editMode = false;

    public ApiList<E> getApiList() {
        return apiList;
    }

    public void setApiList(ApiList<E> apiList) {
        this.apiList = apiList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached to a view before
        // setApiList is called.
        return apiList == null ? 0 : apiList.getCount();
    }

    @Override
    public E getItem(int position) {
        // No null check here: call only after a list is set and with a position below getCount.
        return apiList.getList(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    /**
     * The row view of one list entry, reusing convertView when given.
     */
    public abstract View getItemView(int position, View convertView);

    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }
    
    public void setEditMode(boolean flag) {
        // Unlike toggleEditMode, this does not notify, so the caller must refresh the list to show
        // the change.
        editMode = flag;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isDefaultId(String id) {
        // True only when the id and the list are both non-null and the id equals the list's
        // default id.
        return id != null && getApiList() != null && id.equals(getApiList().getDefId());
    }

    protected com.fe.calroro.ui.callback.SelectCallback<E> dataSource;
    protected com.fe.calroro.ui.callback.EventCallback<E> listener;

    /**
     * Scans by index and removes entries equal to data, comparing with equals. It does not notify,
     * so the caller refreshes the view afterwards.
     */
    public void removeItem(E data) {
        ApiList<E> apiList = getApiList();
        for (int i = 0; i < apiList.getCount(); i++) {
            if (apiList.getList(i).equals(data)) {
                apiList.getList().remove(i);
            }
        }
    }

    public void setDataSource(com.fe.calroro.ui.callback.SelectCallback<E> dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(com.fe.calroro.ui.callback.EventCallback<E> listener) {
        this.listener = listener;
    }

}
