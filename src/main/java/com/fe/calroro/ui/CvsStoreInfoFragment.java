/*
 * Draws one store into a detail layout: service number with name, phone, a joined address, and a
 * WebView that loads a static map image with a marker at that address. onCreateView looks up the
 * views and hides the map, and showStore then fills them and shows the map. showStore therefore
 * works only after the view exists, which is why its hosts call it from onStart or after checking
 * getView.
 */
package com.fe.calroro.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fe.calroro.model.CvsStore;
import com.fe.calroro.ui.superclass.BaseDialogFragment;
import com.calroro.mobileapp.R;

import java.util.Locale;

public class CvsStoreInfoFragment extends BaseDialogFragment {
    private TextView storeIdText;
    private TextView phoneText;
    private TextView addressText;
    private WebView mapView;

    /**
     * Takes the marker address first, then the width and height in pixels for the size parameter.
     */
    private final String mapUrlFormat = "http://maps.google.com/maps/api/staticmap?markers=%s&zoom=16&size=%dx%d&sensor=false";

    public CvsStoreInfoFragment() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    public static CvsStoreInfoFragment newInstance() {
        return new CvsStoreInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_csv_storeinfo, container, false);

        storeIdText = view.findViewById(R.id.tvStoreId);
        phoneText = view.findViewById(R.id.tvStorePhone);
        addressText = view.findViewById(R.id.tvStoreAddr);
        mapView = view.findViewById(R.id.ivMap);

        // The map view is hidden from creation on. showStore loads the URL into it and makes it
        // visible.
        mapView.setVisibility(View.GONE);

        return view;
    }

    /**
     * A null store leaves the views untouched. Null city, region or address parts become empty
     * strings and are joined with no separator; for city A, a null region and address B, the text
     * is AB.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void showStore(CvsStore store) {
        if (store != null) {

            String city = store.getCity() == null ? "" : store.getCity();
            String region = store.getRegion() == null ? "" : store.getRegion();
            String addr = store.getAddress() == null ? "" : store.getAddress();

            String address = city + region + addr;

            storeIdText.setText(getString(R.string.selectstore_idformat, store.getSrvNo(), store.getName()));
            phoneText.setText(store.getTelephone());
            addressText.setText(address);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            // The map is requested as a square, sized by the screen width
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.widthPixels;

            // On a screen 1080 pixels wide, the size part becomes 1080x1080.
            String url = String.format(Locale.getDefault(),
                    mapUrlFormat, address, width, height);

            // The settings are applied again on every call, before the map loads.
            WebSettings webSettings = mapView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // The map becomes visible only once a store has been shown.
            mapView.loadUrl(url);
            mapView.setVisibility(View.VISIBLE);
        }
    }
}
