/*
 * Wraps an already created dialog view and keeps direct references to its title, message, two
 * button texts, a confirm-received row and its icon. The only entry point, bind, treats the root
 * as a ConstraintLayout and then looks up seven children by id in a fixed order. The first missing
 * child stops the lookup and raises an exception that names its id. An instance is built only when
 * all seven are found, and its final fields keep pointing into that one tree.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a confirmation dialog with a "received" checkbox.
 *
 * <ul>
 *   <li>{@link #contentLayout}</li>
 *   <li>{@link #btnDialogCancel}</li>
 *   <li>{@link #btnDialogConfirm}</li>
 *   <li>{@link #cbConfirmReceived}</li>
 *   <li>{@link #ivCheckbox}</li>
 *   <li>{@link #tvConfirmReceived}</li>
 *   <li>{@link #tvDialogMessage}</li>
 *   <li>{@link #tvDialogTitle}</li>
 * </ul>
 */
public final class ConfirmDialogBinding implements ViewBinding {

    /**
     * Same object as contentLayout, because bind passes the cast root view for both parameters.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView btnDialogCancel;

    @NonNull
    public final TextView btnDialogConfirm;

    /**
     * Held as a LinearLayout, so the view under R.id.cbConfirmReceived must be a LinearLayout or a
     * subclass of it.
     */
    @NonNull
    public final LinearLayout cbConfirmReceived;

    @NonNull
    public final ImageView ivCheckbox;

    @NonNull
    public final TextView tvConfirmReceived;

    @NonNull
    public final TextView tvDialogMessage;

    @NonNull
    public final TextView tvDialogTitle;

    /**
     * Private, so every instance comes from bind after all of bind's null checks have passed.
     */
    private ConfirmDialogBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView btnDialogCancel,
            @NonNull TextView btnDialogConfirm,
            @NonNull LinearLayout cbConfirmReceived,
            @NonNull ImageView ivCheckbox,
            @NonNull TextView tvConfirmReceived,
            @NonNull TextView tvDialogMessage,
            @NonNull TextView tvDialogTitle) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.btnDialogCancel = btnDialogCancel;
        this.btnDialogConfirm = btnDialogConfirm;
        this.cbConfirmReceived = cbConfirmReceived;
        this.ivCheckbox = ivCheckbox;
        this.tvConfirmReceived = tvConfirmReceived;
        this.tvDialogMessage = tvDialogMessage;
        this.tvDialogTitle = tvDialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Needs a rootView that is a ConstraintLayout. The cast in the next statement runs before any
     * child lookup, so a wrong root type fails with ClassCastException even when every child
     * exists.
     */
    @NonNull
    public static ConfirmDialogBinding bind(@NonNull View rootView) {
        // The root view itself serves as the content layout.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        // Holds the id of the lookup in progress. After a break it still names the missing view,
        // which the throw below turns into a resource name.
        int id;
        // Labeled block used as a forward jump: each failed lookup breaks out to the single throw,
        // and a full pass returns from inside, so the throw runs only on failure.
        missingId:
        {
            id = R.id.btnDialogCancel;
            // findChildViewById returns null when nothing below rootView has the id. Its result is
            // cast to the declared type, so a view of the wrong class throws ClassCastException
            // here instead of the missing-view message.
            TextView btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogCancel == null) {
                break missingId;
            }

            // Order affects only reporting. If both btnDialogConfirm and tvDialogTitle are absent,
            // id equals R.id.btnDialogConfirm at the break, and only that name appears in the
            // message.
            id = R.id.btnDialogConfirm;
            TextView btnDialogConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogConfirm == null) {
                break missingId;
            }

            id = R.id.cbConfirmReceived;
            LinearLayout cbConfirmReceived = ViewBindings.findChildViewById(rootView, id);
            if (cbConfirmReceived == null) {
                break missingId;
            }

            id = R.id.ivCheckbox;
            ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckbox == null) {
                break missingId;
            }

            id = R.id.tvConfirmReceived;
            TextView tvConfirmReceived = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmReceived == null) {
                break missingId;
            }

            id = R.id.tvDialogMessage;
            TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogMessage == null) {
                break missingId;
            }

            id = R.id.tvDialogTitle;
            TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            // contentLayout fills both the root and contentLayout slots, so getRoot() and
            // contentLayout return the same view.
            return new ConfirmDialogBinding(contentLayout, contentLayout,
                    btnDialogCancel, btnDialogConfirm, cbConfirmReceived, ivCheckbox,
                    tvConfirmReceived, tvDialogMessage, tvDialogTitle);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
