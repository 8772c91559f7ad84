/*
 * Controls a search bar row with a channel label, select icon, speech icon and divider line, each
 * of which can be shown or removed from layout through a boolean setter. A tap on the whole row or
 * on its search input goes to the single click listener passed in.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class SearchChannelViewHolder extends BaseViewHolder {

    private TextView channelText;
    private ImageView selectImage;
    private ImageView speechImage;
    private View lineView;
    private View.OnClickListener clickListener;

    public SearchChannelViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        // The listener is stored before initViews runs because initViews attaches it to the row
        // and to the input.
        this.clickListener = clickListener;
        initViews();
    }

    /**
     * Maps true to VISIBLE and false to GONE. It does nothing if the view was not found or is
     * already in that state; the other three setters follow the same pattern.
     */
    public void setChannelTextVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if(null != channelText && visibility != channelText.getVisibility()){
            channelText.setVisibility(visibility);
        }
    }

    public void setSelectImageVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if(null != selectImage && visibility != selectImage.getVisibility()){
            selectImage.setVisibility(visibility);
        }
    }


    public void setSpeechVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if(null != speechImage && visibility != speechImage.getVisibility()){
            speechImage.setVisibility(visibility);
        }
    }



    public void setLineVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if(null != lineView && visibility != lineView.getVisibility()){
            lineView.setVisibility(visibility);
        }
    }

    @Override
    protected void initViews() {
        View view = getView();
        // If getView returns null, every field stays null and the visibility setters do nothing.
        if(null != view){
            channelText = view.findViewById(R.id.text_channel);
            selectImage = view.findViewById(R.id.image_select_channel);
            speechImage = view.findViewById(R.id.img_speech);
            lineView = view.findViewById(R.id.view_line);
            EditText editText = view.findViewById(R.id.edit_input_search);
            // The input and the whole row share one listener, so a tap on either triggers the same
            // action.
            editText.setOnClickListener(clickListener);
            view.setOnClickListener(clickListener);
        }
    }
}
