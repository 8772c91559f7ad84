/*
 * Controls a sort panel: a list of options from SortingData plus a status text naming the current
 * option. The panel starts hidden with "NEW_ARRIVAL" as the selection. An adapter item click goes
 * through selectSortingItem, which updates the selection, the status text and the list, and then
 * forwards the item to the outside listener. applySortingItem on its own updates the display
 * without notifying that listener.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.SortingData;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.SortingTextAdapter;
import com.fe.calroro.ui.customview.DividerItemDecoration;
import com.calroro.mobileapp.R;

public class SortingViewHolder extends BaseViewHolder
    implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener{

    private RecyclerView sortingList;
    private TextView statusText;
    private SortingTextAdapter sortingAdapter;
    private SortingData sortingData;
    private BaseRecyclerAdapter.OnItemClickListener itemListener;

    public SortingViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView);
        this.itemListener = listener;
        initViews();
    }

    /**
     * show, hide and isShowing all tolerate a missing root view; isShowing then reports false.
     */
    public void show(){
        View sortingView = this.getView();
        if (sortingView != null) {
            sortingView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        View sortingView = this.getView();
        if (sortingView != null) {
            sortingView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing(){
        View sortingView = this.getView();
        return sortingView != null && sortingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Null items are ignored. Otherwise the item's value becomes the selection and
     * notifyDataSetChanged makes the rows redraw.
     */
    public void applySortingItem(SortingData.SortingItem item){
        if (item != null) {
            sortingData.setSelect(item.getValue());
            statusText.setText(item.getName());
            sortingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_sorting:
                hide();
                break;

            default:
                break;
        }
    }

    /**
     * The cast assumes the adapter only ever delivers SortingItem objects.
     */
    @Override
    public void onItemClick(Object item) {
        selectSortingItem((SortingData.SortingItem) item);
    }

    /**
     * Returns before changing anything when there is no outside listener, so in that case the
     * selection is not applied either.
     */
    public void selectSortingItem(SortingData.SortingItem item){

        if ((itemListener == null) || (item == null)) {
            return;
        }

        applySortingItem(item);
        itemListener.onItemClick(item);
    }

    @Override
    protected void initViews() {
        this.sortingList = getView().findViewById(R.id.recycler_view_sorting);
        this.statusText = getView().findViewById(R.id.text_sorting_status);
        View statusView = getView().findViewById(R.id.view_sorting_status);

        sortingList.setLayoutManager(new LinearLayoutManager(getContext()));
        sortingAdapter = new SortingTextAdapter();
        sortingAdapter.setItemClickListener(this);
        sortingList.addItemDecoration(new DividerItemDecoration(getContext(), R.color.gray_e0e0e0, false, false));

        // Init sorting data with the default selection
        sortingData = new SortingData(getContext());
        // The selection must be set before getSelectedItem reads it for the initial status text.
        sortingData.setSelect("NEW_ARRIVAL");
        sortingAdapter.replaceAll(sortingData.getSortingItems());
        sortingList.setAdapter(sortingAdapter);

        SortingData.SortingItem item = sortingData.getSelectedItem();
        if (item != null) {
            statusText.setText(item.getName());
        }

        // The panel stays hidden until show is called.
        hide();

        // Both the root view and the status view route clicks to onClick, but only a view with id
        // view_sorting hides the panel; clicks from any other id do nothing.
        getView().setOnClickListener(this);
        statusView.setOnClickListener(this);
    }
}
