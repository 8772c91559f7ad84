/*
 * Binds one row of the search hot-word list: the keyword is rendered from HTML, the count is
 * shown, and the delete icon is shown or not depending on the word's flag.
 */
package com.fe.calroro.ui.viewholder;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.ui.adapter.holder.ContextHolder;
import com.calroro.mobileapp.R;

public class SearchHotWordViewHolder extends ContextHolder<SearchHotWord> {

    private TextView nameText;
    private TextView countText;
    private ImageView deleteIcon;

    public SearchHotWordViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        nameText = itemView.findViewById(R.id.tvName);
        countText = itemView.findViewById(R.id.tvCount);
        deleteIcon = itemView.findViewById(R.id.img);
    }

    public void bind(SearchHotWord searchHotWord) {
        String keyword = searchHotWord.getKeyword();
        // An empty keyword skips the HTML parsing and keeps the previous name text.
        if (!TextUtils.isEmpty(keyword)) {
            Spanned value = Html.fromHtml(keyword);
            nameText.setText(value);
        }

        countText.setText(searchHotWord.getKeywordCount());

        int visibility =
                searchHotWord.isShowDelete() ? View.VISIBLE : View.INVISIBLE;
        deleteIcon.setVisibility(visibility);

    }


}
