package com.fe.calroro.util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and hides a bottom panel (the spec panel) over a list. While the panel is shown the
 * spacer view under the list is shown too, so the list's last rows can scroll above the panel;
 * hiding the panel tells the listeners.
 */
public class BottomSheetController<S extends View> {

    public interface BottomSheetListener {
        void onHidden();
    }

    private final S scrollView;
    private final View sheet;
    private final View space;
    private final List<BottomSheetListener> listeners = new ArrayList<>();
    private boolean expanded;

    public BottomSheetController(View sheet, View space) {
        this(null, sheet, space);
    }

    public BottomSheetController(S scrollView, View sheet, View space) {
        this.scrollView = scrollView;
        this.sheet = sheet;
        this.space = space;
        this.expanded = sheet != null && sheet.getVisibility() == View.VISIBLE;
    }

    public void setCallback(BottomSheetListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallback(BottomSheetListener listener) {
        listeners.remove(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        setVisible(expanded);
    }

    public void setVisible(boolean visible) {
        boolean wasExpanded = expanded;
        expanded = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (sheet != null) {
            sheet.setVisibility(visibility);
        }
        if (space != null) {
            space.setVisibility(visibility);
        }
        if (visible && scrollView != null) {
            scrollView.requestLayout();
        }
        if (wasExpanded && !visible) {
            for (BottomSheetListener listener : new ArrayList<>(listeners)) {
                listener.onHidden();
            }
        }
    }
}
