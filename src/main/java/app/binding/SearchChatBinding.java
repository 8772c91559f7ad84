/*
 * Holds typed references for the fragment_search_chat layout. inflate creates the tree and hands
 * its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind checks
 * five children by id in a fixed order, btnSend first and rvChatList last, and builds the holder
 * only when every one is found; otherwise the first missing id becomes a NullPointerException
 * naming it. The chat list, input field and send button are exposed as plain views, with no
 * adapter or listener attached here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchChatBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnSend;

    @NonNull
    public final ConstraintLayout chatInputView;

    @NonNull
    public final View divider;

    @NonNull
    public final EditText edChatInput;

    @NonNull
    public final RecyclerView rvChatList;

    private SearchChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSend,
            @NonNull ConstraintLayout chatInputView, @NonNull View divider,
            @NonNull EditText edChatInput, @NonNull RecyclerView rvChatList) {
        this.rootView = rootView;
        this.btnSend = btnSend;
        this.chatInputView = chatInputView;
        this.divider = divider;
        this.edChatInput = edChatInput;
        this.rvChatList = rvChatList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout parameters. When attachToParent is true, the
        // root is added below by addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_search_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchChatBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failed one can be reported by name.
        int id;
        // If chatInputView were the missing one, btnSend would already have been found, but the
        // break still discards it and no holder is returned.
        missingId: {
            id = R.id.btnSend;
            ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.chatInputView;
            ConstraintLayout chatInputView = ViewBindings.findChildViewById(rootView, id);
            if (chatInputView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.edChatInput;
            EditText edChatInput = ViewBindings.findChildViewById(rootView, id);
            if (edChatInput == null) {
                break missingId;
            }

            id = R.id.rvChatList;
            RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
            if (rvChatList == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout for this cast; otherwise
            // ClassCastException is thrown even though all five children were found.
            return new SearchChatBinding((ConstraintLayout) rootView, btnSend, chatInputView,
                    divider, edChatInput, rvChatList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
