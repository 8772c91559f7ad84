/*
 * Shows an announcement image in a dialog and reports taps on it to the listener. The announcement
 * data arrives as the serializable "data" argument, read in onCreate, so it is already set when
 * onViewCreated loads its content URL into the image view. A progress bar stays visible until that
 * load succeeds or fails. Close dismisses the dialog and calls onCloseClicked, while a tap on the
 * image only calls onImageClicked and leaves the dialog open. The same data object is the base
 * class's result, so cancel and dismiss callbacks carry it too.
 */
package com.fe.calroro.ui.customview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fe.calroro.App;
import com.fe.calroro.api.data.AnnouncementData;
import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public class AnnouncementDialogFragment extends AppBaseDialogFragment implements View.OnClickListener{

    protected final static String TAG = AnnouncementDialogFragment.class.getSimpleName();

    private ImageView fullImageView;
    private ProgressBar progressBar;

    /**
     * Set once from the arguments in onCreate and passed to every listener callback.
     */
    private AnnouncementData.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_announcement;
    }

    @Override
    protected Object getResultData() {
        return getDataBean();
    }

    protected AnnouncementData.DataBean getDataBean() {
        return dataBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        loadArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        fullImageView = view.findViewById(R.id.full_image);
        progressBar = view.findViewById(R.id.progress_bar);
        ImageView closeButton = view.findViewById(R.id.btn_close);

        closeButton.setOnClickListener(this);
        fullImageView.setOnClickListener(this);

        loadImage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_close: {
                // Dismissing here means the listener does not have to close the dialog itself; it
                // still gets onCloseClicked with the same data.
                dismiss();
                notifyCloseClicked(getDataBean());
                break;
            }
            case R.id.full_image: {
                // Image taps leave the dialog open, so closing it after a tap is up to the
                // listener.
                notifyImageClicked(getDataBean());
                break;
            }
        }
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if(arguments != null) {
            dataBean = (AnnouncementData.DataBean) arguments.getSerializable("data");
        }
    }

    private void loadImage() {
        String imageUrl = dataBean.getContent();
        App.logInfo(TAG, "content " + imageUrl);

        if(fullImageView != null) {
            progressBar.setVisibility(View.VISIBLE);
            // The meaning of the 0 argument is defined by ImageLoader. Both callbacks hide the
            // spinner, so it goes away whether the load succeeds or fails.
            ImageLoader.getInstance().loadImageWithCallback(imageUrl, 0, fullImageView, new com.fe.calroro.util.ImageLoader.LoadCallback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Exception e, String url) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void notifyImageClicked(AnnouncementData.DataBean dataBean) {
        final DialogListener listener = getListener();
        // Listeners that only implement the base DialogListener are skipped without error; only an
        // AnnouncementDialogListener receives click events.
        if(listener instanceof AnnouncementDialogListener) {
            ((AnnouncementDialogListener) listener).onImageClicked(dataBean);
        }
    }

    private void notifyCloseClicked(AnnouncementData.DataBean dataBean) {
        final DialogListener listener = getListener();
        if(listener instanceof AnnouncementDialogListener) {
            ((AnnouncementDialogListener) listener).onCloseClicked(dataBean);
        }
    }

    /**
     * Extends the base callbacks, so the one listener given to setListener receives both the click
     * events and the cancel and dismiss events.
     */
    public interface AnnouncementDialogListener extends DialogListener {
        void onImageClicked(AnnouncementData.DataBean dataBean);

        void onCloseClicked(AnnouncementData.DataBean dataBean);
    }
}
