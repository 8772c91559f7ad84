/*
 * Lays out keyword tags as clickable buttons, with one RecyclerView item per list of strings. Each
 * item is split across a fixed number of horizontal LinearLayouts that are built fresh on every
 * bind. Tags go into these sub-rows round-robin, or in consecutive blocks when wrapRows is set. A
 * tag equal to the selected keyword is drawn in the selected colours and made unclickable. The
 * setters only store values and notify nothing, so a change shows only after the rows are bound
 * again.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class KeywordPanelAdapter extends RecyclerView.Adapter<KeywordPanelAdapter.TagPanelHolder> {

    private final String TAG = KeywordPanelAdapter.class.getSimpleName();

    /**
     * Each entry is one RecyclerView item, and its strings are the tags drawn in that item.
     */
    private ArrayList<List<String>> tagRows = new ArrayList<>();

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * When false, tag i goes to sub-row i % rowCount; when true, tags fill the sub-rows in order,
     * rowTags at a time.
     */
    private boolean wrapRows;
    private String selectedKeyword;
    /**
     * Selected text colour and background resources; a background id of 0 or less leaves the
     * button's own background in place.
     */
    private int selectedTextColorRes = R.color.white;
    private int selectedBackgroundRes = R.color.blue_558fff;
    /**
     * rowCount is the number of sub-rows each item is split into.
     */
    private int rowCount, panelLayoutRes, buttonLayoutRes;

    public KeywordPanelAdapter(Context context, ArrayList<List<String>> data) {
        super();
        this.context = context;
        this.setData(data);

        // Without a context the row count falls back to 2; otherwise it comes from the
        // keyword_panel_tag_rows integer resource.
        this.rowCount =  (context == null) ? 2 : context.getResources().getInteger(R.integer.keyword_panel_tag_rows);
        this.panelLayoutRes = R.layout.item_tags_panel;
        this.buttonLayoutRes = R.layout.item_keyword_button;
    }

    public KeywordPanelAdapter(Context context, ArrayList<List<String>> data, int rowCount, int panelLayoutRes, int buttonLayoutRes) {
        // Runs the two-argument constructor first, then overrides its row count and both layouts.
        this(context, data);
        this.rowCount = rowCount;
        this.panelLayoutRes = panelLayoutRes;
        this.buttonLayoutRes = buttonLayoutRes;
    }

    public void setSelectedColors(int resTextColor, int backgroundRes) {
        this.selectedTextColorRes = resTextColor;
        this.selectedBackgroundRes = backgroundRes;
    }

    public void setSelectedKeyword(String keyword) {
        this.selectedKeyword = keyword;
    }

    public void setWrapRows(boolean wrapRows) {
        this.wrapRows = wrapRows;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Copies the outer list, so adding or removing rows in the caller's list later does not affect
     * the adapter; the inner tag lists are shared, not copied.
     */
    public void setData(ArrayList<List<String>> data) {
        tagRows.clear();
        if (data != null) {
            tagRows.addAll(data);
        }
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public TagPanelHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        App.logInfo(TAG, "createViewHolder() viewType:" + viewType);
        // Inflates with the adapter's stored context rather than the parent's.
        View root = LayoutInflater.from(this.context).inflate(panelLayoutRes, viewGroup, false);
        return new TagPanelHolder(root);
    }

    @Override
    public void onBindViewHolder(TagPanelHolder panelHolder, int position) {
        App.logInfo(TAG, "onBindViewHolder() " + position);
        List<String> tagRow = tagRows.get(position);
        int rowCount = this.getRowCount();
        List<LinearLayout> panels = new ArrayList<>();
        // An empty LinearLayout is made for every sub-row, even ones that will receive no tags.
        for (int i = 0; i < rowCount; i++) {
            LinearLayout panel = new LinearLayout(context);
            panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            panels.add(panel);
        }

        int tagCount = tagRow.size();
        int rowTags = tagCount;
        if (wrapRows) {
            // Ceiling of tagCount / rowCount. Example: 7 tags and 2 sub-rows give 4 per sub-row,
            // so tags 0 to 3 go to sub-row 0 and tags 4 to 6 to sub-row 1.
            rowTags = tagCount/rowCount + (tagCount%rowCount > 0 ? 1 : 0);
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int keywordButtonLayoutRes = this.buttonLayoutRes;
        for (int i = 0; i < tagCount; i++) {
            String tag = tagRow.get(i);
            // Inflated against tagPanel for its layout params but not attached; each button is
            // added to a sub-row below.
            ViewGroup buttonRoot = (ViewGroup)inflater.inflate(keywordButtonLayoutRes, panelHolder.tagPanel, false);
            TextView buttonText = buttonRoot.findViewById(R.id.keyword_tag_button);
            buttonText.setText(tag);
            // Stores the keyword under the button's own id, so the shared click listener can tell
            // which tag was clicked.
            buttonText.setTag(R.id.keyword_tag_button, tag);
            buttonText.setOnClickListener(this.clickListener);
            buttonText.setClickable(true);
            buttonText.setSelected(false);

            // An exact, case-sensitive match; a null or empty selected keyword selects nothing.
            boolean isSelected = (!TextUtils.isEmpty(selectedKeyword) && tag.equals(selectedKeyword));
            if (isSelected) {
                buttonText.setPressed(true);
                buttonText.setSelected(true);
                buttonText.setClickable(false);
                buttonText.setTextColor(this.context.getResources().getColor(selectedTextColorRes));
                if (this.selectedBackgroundRes > 0) {
                    buttonText.setBackground(this.context.getResources().getDrawable(selectedBackgroundRes));
                }
            }
            // Without wrapping, for example with 2 sub-rows, tags 0, 2 and 4 go to the first
            // sub-row and tags 1 and 3 to the second.
            LinearLayout panelColumn = panels.get(wrapRows ? (i/rowTags) : i%rowCount);
            panelColumn.addView(buttonRoot);
        }
        // Old content is removed only after the new sub-rows are filled, then all rowCount
        // sub-rows are added in order.
        panelHolder.tagPanel.removeAllViews();
        for (int i = 0; i < rowCount; i++) {
            panelHolder.tagPanel.addView(panels.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return tagRows.size();
    }

    private int getRowCount() {
        return rowCount;
    }

    /**
     * Holds the tag_panel container that each bind empties and refills.
     */
    public class TagPanelHolder extends RecyclerView.ViewHolder {

        LinearLayout tagPanel;

        public TagPanelHolder(View root) {
            super(root);
            this.tagPanel = root.findViewById(R.id.tag_panel);
        }
    }
}
