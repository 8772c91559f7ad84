/*
 * Shows the gifts that come with a product as a list, using data passed in the launching Intent,
 * with a close button that leaves through a slide-down animation. onCreate reads the extras first,
 * then binds the views, wires the close button and fills the list, so gifts and pid are set before
 * showGifts and getScreenName use them. When no gift list arrives, no adapter is set and the list
 * shows its empty view.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Gift;
import com.fe.calroro.ui.adapter.GiftAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.util.List;

/**
 * 配合贈品
 *
 */
public class ProductGiftActivity extends BaseActivity {

    private static final String TAG = ProductGiftActivity.class.getSimpleName();

    private ApiList<Gift> gifts;
    private String pid = "";

    private GiftAdapter adapter;
    private ListView productList;
    private TextView closeButton;
    private View emptyView;

    @Override
    protected String getScreenName() {
        // pid stays "" when no extras arrived, which gives "贈品_" with nothing after the
        // underscore.
        return String.format("贈品_%s", pid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_gift);

        readExtras();
        findViews();
        setListeners();
        showGifts();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
    }

    @SuppressWarnings("unchecked")
    private void readExtras() {
        try {
            Bundle bundle = getIntent().getExtras();
            if(null != bundle) {
                // If the extra has another type, the cast throws before the assignment, so gifts
                // stays null and the error is recorded below. A missing pid key gives getInt's
                // default, so pid becomes "0".
                gifts = (ApiList<Gift>) bundle.getSerializable("com.fe.calroro.data");
                pid = String.valueOf(bundle.getInt("com.fe.calroro.pid"));
                App.logInfo(TAG, "mPid = " + pid);
            }
        } catch(Exception e) {
            App.recordContextException(getContext(), e);
        }
    }

    private void findViews() {
        closeButton = (TextView)findView(R.id.btn_close);
        productList = (ListView)findView(R.id.list);
        emptyView = findView(R.id.tvEmpty);
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showGifts() {
        // The empty view is attached whether or not an adapter follows, so a null gift list still
        // shows it.
        productList.setEmptyView(emptyView);

        if(null != gifts) {
            adapter = new GiftAdapter(getContext());
            adapter.setApiList(copyGifts(gifts));
            productList.setAdapter(adapter);
        }
    }

    /**
     * Walks list.getList() in order and passes each Gift to addToList of a new ApiList, so the
     * adapter gets its own list object holding the same Gift entries.
     */
    private ApiList<Gift> copyGifts(ApiList<Gift> list) {
        ApiList<Gift> result = new ApiList<>();
        List<Gift> gifts = list.getList();
        for(int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            result.addToList(gift);
        }
        return result;
    }

}
