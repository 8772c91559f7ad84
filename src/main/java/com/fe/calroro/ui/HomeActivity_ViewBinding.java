/*
 * Butter Knife binding for HomeActivity: the constructor sets leftMenu and attaches debounced
 * click handlers that call onClickSearch and onClickSpeech, and unbind undoes all of it.
 */
package com.fe.calroro.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calroro.mobileapp.R;

public class HomeActivity_ViewBinding implements Unbinder {

    private HomeActivity target;
    private View searchButton;
    private View speechButton;

    /**
     * findRequiredView throws if an id is missing from the view tree; the quoted text names the
     * field or method in that error.
     */
    public HomeActivity_ViewBinding (final HomeActivity target, View view) {
        this.target = target;

        target.leftMenu = Utils.findRequiredView(view, R.id.left_menu, "field 'leftMenu'");
        
        View view2 = Utils.findRequiredView(view, R.id.searchInput, "method 'onClickSearch'");
        // Kept so unbind can detach the listener.
        searchButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick (View clickedView) {
                target.onClickSearch();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.speech, "method 'onClickSpeech'");
        speechButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick (View clickedView) {
                target.onClickSpeech();
            }
        });
    }

    @Override
    public void unbind () {
        HomeActivity target = this.target;

        // A second unbind throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.leftMenu = null;

        searchButton.setOnClickListener(null);
        searchButton = null;
        speechButton.setOnClickListener(null);
        speechButton = null;
    }
}
