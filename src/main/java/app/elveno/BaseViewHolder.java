package app.elveno;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list rows: initViews and then bindViews run once when the holder is made; bind and
 * bindExtras run on every bind, and the release hooks when the row leaves the list.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected View.OnClickListener listener;

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public BaseViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        this.listener = listener;
        initViews();
        bindViews();
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void initViews() {
    }

    public void bindViews() {
    }

    public void bind(Object data) {
    }

    public void bindExtras(Bundle bundle) {
    }

    public void unbind() {
    }

    public void clear() {
    }

    public void release() {
    }

    public void onViewDetached() {
    }

    public void onViewRecycled() {
    }

    /**
     * Called by the adapter when the row is recycled.
     */
    public void onRecycle() {
        onViewRecycled();
    }
}
