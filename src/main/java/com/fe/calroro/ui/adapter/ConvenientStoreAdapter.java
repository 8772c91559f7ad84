/*
 * Shows plain strings from an ApiList as grid cells, each one a TextView inflated from a single
 * layout.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class ConvenientStoreAdapter extends ApiListAdapter<String> {
	LayoutInflater inflater; 
    public ConvenientStoreAdapter(Context context){
    	inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(int position, View convertView) {
    	TextView tvContent;
    	// A reused view is cast to TextView because this adapter only ever creates TextViews.
    	// Inflating with a null root means the layout's own root params are not applied.
    	if(convertView == null){
    		tvContent = (TextView) inflater.inflate(R.layout.item_convenientstore_grid, null);
    	} else {
    		tvContent= (TextView) convertView;
    	}
    	String item = getItem(position);
    	tvContent.setText(item);
        return tvContent;
    }
}
