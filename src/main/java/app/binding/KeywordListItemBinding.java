/*
 * Gives typed access to component_keyword_list_item, whose only required child is the TextView
 * under R.id.tvKeyword; inflate builds the row and bind looks that child up once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class KeywordListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvKeyword;

    private KeywordListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvKeyword) {
        this.rootView = rootView;
        this.tvKeyword = tvKeyword;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeywordListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind receives the row itself; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.component_keyword_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeywordListItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvKeyword;
            TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
            if (tvKeyword == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException, after
            // tvKeyword was already found.
            return new KeywordListItemBinding((ConstraintLayout) rootView, tvKeyword);
        }
        // With only one lookup, id here is always R.id.tvKeyword.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
