/*
 * Binds the PDF page screen layout: a toolbar include wrapped in its own binding, a RecyclerView,
 * a message text, background views for the status and navigation bars, and two constraint layouts.
 * The one-argument inflate serves screen-level use with no parent and delegates to the
 * three-argument form. That form inflates the layout and hands the root to bind. bind looks up
 * seven children in order, binds the toolbar include as soon as it is found, and builds the holder
 * only if every child is present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class PdfPageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout mainView;

    public final View navBarBg;

    public final RecyclerView rvPdf;

    public final View statusBarBg;

    /**
     * A wrapper binding for the included toolbar, built by ToolbarHeaderBinding.bind rather than
     * holding the raw view.
     */
    public final ToolbarHeaderBinding toolBar;

    public final TextView tvMessage;

    /**
     * Filled from the child whose id is view, not from an id named contentView.
     */
    public final ConstraintLayout contentView;

    private PdfPageBinding(ConstraintLayout rootView, ConstraintLayout mainView,
            View navBarBg, RecyclerView rvPdf, View statusBarBg, ToolbarHeaderBinding toolBar,
            TextView tvMessage, ConstraintLayout contentView) {
        this.rootView = rootView;
        this.mainView = mainView;
        this.navBarBg = navBarBg;
        this.rvPdf = rvPdf;
        this.statusBarBg = statusBarBg;
        this.toolBar = toolBar;
        this.tvMessage = tvMessage;
        this.contentView = contentView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PdfPageBinding inflate(LayoutInflater inflater) {
        // A null parent means no parent layout parameters are applied. Passing false keeps addView
        // from ever being called on that null parent.
        return inflate(inflater, null, false);
    }

    public static PdfPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout parameters here. Attaching happens through addView
        // below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_pdf_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PdfPageBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before the first lookup as well, so every failure can fall straight
            // through to the throw without an else branch.
            id = R.id.mainView;
            ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView != null) {
                id = R.id.navBarBg;
                View navBarBg = ViewBindings.findChildViewById(rootView, id);
                if (navBarBg != null) {
                    id = R.id.rv_pdf;
                    RecyclerView rvPdf = ViewBindings.findChildViewById(rootView, id);
                    if (rvPdf != null) {
                        id = R.id.statusBarBg;
                        View statusBarBg = ViewBindings.findChildViewById(rootView, id);
                        if (statusBarBg != null) {
                            id = R.id.toolBar;
                            View toolBar = ViewBindings.findChildViewById(rootView, id);
                            if (toolBar != null) {
                                // The toolbar include is bound immediately, so anything
                                // ToolbarHeaderBinding.bind throws propagates before tvMessage and
                                // view are checked.
                                ToolbarHeaderBinding binding_toolBar = ToolbarHeaderBinding.bind(toolBar);
                                id = R.id.tvMessage;
                                TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
                                if (tvMessage != null) {
                                    // This lookup supplies the contentView field, even though its
                                    // id is named view.
                                    id = R.id.view;
                                    ConstraintLayout view = ViewBindings.findChildViewById(rootView, id);
                                    if (view != null) {
                                        return new PdfPageBinding((ConstraintLayout) rootView,
                                                mainView, navBarBg, rvPdf, statusBarBg,
                                                binding_toolBar, tvMessage, view);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if rv_pdf is missing, id holds rv_pdf, nothing from statusBarBg onward is
        // searched, and the message names rv_pdf.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
