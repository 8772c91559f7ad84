/*
 * Gives typed access to component_chat_supplier_info. bind resolves seven required children by id
 * in a fixed order. Two of them are included layouts handed on to PurchaseInfoBinding.bind and
 * ProductInfoBinding.bind, so the result nests their bindings. inflate only builds the tree and
 * defers to bind, and the object is either complete or not created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ChatSupplierInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cvInfo;

    /**
     * Holds the binding for the include found under R.id.dealView, not the raw view.
     */
    @NonNull
    public final PurchaseInfoBinding dealView;

    /**
     * Required like any other child, so removing the Guideline from the layout makes bind throw
     * even though a Guideline draws nothing.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ProductInfoBinding productItem;

    @NonNull
    public final TextView chatName;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final TextView title;

    private ChatSupplierInfoBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvInfo,
            @NonNull PurchaseInfoBinding dealView, @NonNull Guideline guideline,
            @NonNull ProductInfoBinding productItem, @NonNull TextView chatName, @NonNull TextView chatTime,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.cvInfo = cvInfo;
        this.dealView = dealView;
        this.guideline = guideline;
        this.productItem = productItem;
        this.chatName = chatName;
        this.chatTime = chatTime;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatSupplierInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding to parent only when asked keeps root as the inflated view
        // for bind; asking to attach with a null parent fails at addView.
        View root = inflater.inflate(R.layout.component_chat_supplier_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatSupplierInfoBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the failure path can name the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.cvInfo;
            CardView cvInfo = ViewBindings.findChildViewById(rootView, id);
            if (cvInfo == null) {
                break missingId;
            }

            id = R.id.dealView;
            View dealView = ViewBindings.findChildViewById(rootView, id);
            if (dealView == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups; whatever it throws propagates
            // unchanged past the missing-id handler.
            PurchaseInfoBinding dealViewBinding = PurchaseInfoBinding.bind(dealView);

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.productItem;
            View productItem = ViewBindings.findChildViewById(rootView, id);
            if (productItem == null) {
                break missingId;
            }
            ProductInfoBinding productItemBinding = ProductInfoBinding.bind(productItem);

            id = R.id.tvChatName;
            TextView chatName = ViewBindings.findChildViewById(rootView, id);
            if (chatName == null) {
                break missingId;
            }

            id = R.id.tvChatTime;
            TextView chatTime = ViewBindings.findChildViewById(rootView, id);
            if (chatTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast happens only after every child was found, so a wrong root type
            // surfaces as ClassCastException, not as a missing-view error.
            return new ChatSupplierInfoBinding((ConstraintLayout) rootView, cvInfo, dealViewBinding,
                    guideline, productItemBinding, chatName, chatTime, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
