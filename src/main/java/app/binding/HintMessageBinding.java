/*
 * Gives typed access to the info icon and message text of the hint-message layout. inflate builds
 * the layout and passes it to bind. bind requires both children and throws a NullPointerException
 * naming whichever is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class HintMessageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView imgInfo;

    public final TextView tvHintMessage;

    private HintMessageBinding(ConstraintLayout rootView, ImageView imgInfo,
            TextView tvHintMessage) {
        this.rootView = rootView;
        this.imgInfo = imgInfo;
        this.tvHintMessage = tvHintMessage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HintMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the parent supplies only layout parameters. The following
        // addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_hint_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HintMessageBinding bind(View rootView) {
        int id;
        missingId: {
            // imgInfo is checked first. If it is absent, the message text is never looked up and
            // the error names imgInfo.
            ImageView imgInfo = ViewBindings.findChildViewById(rootView, R.id.imgInfo);
            if (imgInfo != null) {
                id = R.id.tvHintMessage;
                TextView tvHintMessage = ViewBindings.findChildViewById(rootView, id);
                if (tvHintMessage != null) {
                    return new HintMessageBinding((ConstraintLayout) rootView, imgInfo,
                            tvHintMessage);
                }
            } else {
                id = R.id.imgInfo;
            }
        }
        // Control arrives here only after a failed lookup, with id set to that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
