/*
 * Shows search-history keywords as buttons backed by the caller's list. Each row is inflated from
 * layoutRes, and its views are looked up again on every bind. A keyword marked for deletion
 * disables its text button and shows a remove button. Tapping the remove button first calls the
 * remove listener, then deletes the entry from the list and refreshes the view.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fe.calroro.model.SearchHotWord;
import com.calroro.mobileapp.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private View.OnClickListener itemClickListener;
    private View.OnClickListener removeListener;
    private Context context = null;
    /**
     * Read only when a row is first inflated, so a change after rows exist affects only new rows.
     */
    private int layoutRes = R.layout.item_search_history_button;
    private List<SearchHotWord> words = null;

    @Override
    public Object getItem(int position) {
        return getWord(position);
    }

    public SearchHistoryAdapter(Context context, List<SearchHotWord> words) {
        super();
        this.context = context;
        this.words = words;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRemoveClickListener(View.OnClickListener listener) {
        this.removeListener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        return null != words && 0 != words.size() ? words.size() : 0;
    }

    public SearchHotWord getWord(int position) {
        return null == words ? null : words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, layoutRes, null);
        }

        SearchHotWord hotWord = words.get(position);

        TextView buttonText = convertView.findViewById(R.id.tv_name);
        ImageButton removeButton = convertView.findViewById(R.id.btn_remove);

        buttonText.setTag(hotWord);
        buttonText.setOnClickListener(itemClickListener);
        buttonText.setText(hotWord.getKeyword());
        buttonText.setEnabled(!hotWord.isShowDelete());

        // Hidden first because a reused row may still show the remove button from an earlier
        // keyword.
        removeButton.setVisibility(View.GONE);

        if (hotWord.isShowDelete()) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setTag(hotWord);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The external listener runs before removal, while the word is still in the
                    // list and on the view's tag.
                    if (null != removeListener) {
                        removeListener.onClick(view);
                    }
                    // Removes from the list given to the constructor, so the caller's list shrinks
                    // as well. The position used is the one captured when this row was bound.
                    words.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}
