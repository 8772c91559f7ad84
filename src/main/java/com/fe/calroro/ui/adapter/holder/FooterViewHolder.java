/*
 * Renders the bottom cap of a section. It is hidden when the transparent-footer key is present,
 * and otherwise gets a white background rounded at the bottom left.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.calroro.mobileapp.R;

public class FooterViewHolder extends BaseHolder {

    @Override
    public void bind(Object data) {
        bindBundle((Bundle) data);
    }

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void findViews() {
    }

    /**
     * 設定最後一個區塊的item bg
     */
    public void bindBundle(Bundle bundle) {
        // Only the key's presence matters, not its value. The else branch never restores
        // visibility, so a holder hidden once stays GONE when it is rebound.
        if (bundle.containsKey("key_transparent_footer")) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_round_bottom_left_white));
        }
    }

}
