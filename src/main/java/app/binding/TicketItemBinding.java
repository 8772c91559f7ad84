/*
 * Binds the views of the component_ticket_item layout, a card-style ticket row, to final fields.
 * These include text fields, a product image, a bar-code RecyclerView and a mask overlay made of a
 * view, a content layout and a ConstraintLayout Group. inflate inflates the layout and passes the
 * tree to bind, which looks up all twenty views in a fixed order beneath the root. bind throws a
 * NullPointerException naming the first ID it cannot find. Each field is final and non-null once
 * construction succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class TicketItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView imgProduct;

  /**
   * Declared as a CardView, so the layout must define this ID on a CardView or a subclass of it.
   */
  @NonNull
  public final CardView itemView;

  @NonNull
  public final ConstraintLayout maskContentView;

  /**
   * A ConstraintLayout Group is a helper view that changes the visibility of the views it
   * references together; it has an ID, so it is looked up like the other views.
   */
  @NonNull
  public final Group maskGroup;

  @NonNull
  public final View maskView;

  @NonNull
  public final View paddingBottom;

  /**
   * A nested list inside each ticket; its adapter and layout manager are not set here.
   */
  @NonNull
  public final RecyclerView rvBarCode;

  @NonNull
  public final TextView tvDeadline;

  @NonNull
  public final TextView tvDeal;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvExchangeStore;

  @NonNull
  public final TextView tvGetCode;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvSellAll;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, once every view has been found. Many parameters are TextView, so the
   * argument order in bind must match this parameter order exactly.
   */
  private TicketItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout contentView,
      @NonNull ImageView imgProduct, @NonNull CardView itemView,
      @NonNull ConstraintLayout maskContentView, @NonNull Group maskGroup, @NonNull View maskView,
      @NonNull View paddingBottom, @NonNull RecyclerView rvBarCode, @NonNull TextView tvDeadline,
      @NonNull TextView tvDeal, @NonNull TextView tvDueDate, @NonNull TextView tvExchangeStore,
      @NonNull TextView tvGetCode, @NonNull TextView tvNotice, @NonNull TextView tvProduct,
      @NonNull TextView tvSellAll, @NonNull TextView tvSerialNumber, @NonNull TextView tvStatus,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
    this.imgProduct = imgProduct;
    this.itemView = itemView;
    this.maskContentView = maskContentView;
    this.maskGroup = maskGroup;
    this.maskView = maskView;
    this.paddingBottom = paddingBottom;
    this.rvBarCode = rvBarCode;
    this.tvDeadline = tvDeadline;
    this.tvDeal = tvDeal;
    this.tvDueDate = tvDueDate;
    this.tvExchangeStore = tvExchangeStore;
    this.tvGetCode = tvGetCode;
    this.tvNotice = tvNotice;
    this.tvProduct = tvProduct;
    this.tvSellAll = tvSellAll;
    this.tvSerialNumber = tvSerialNumber;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent is used only for layout params, and the root is added manually below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.component_ticket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves it naming the view that failed.
    int id;
    // All twenty lookups must succeed to reach the return; any miss jumps past it to the error
    // code.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.imgProduct;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.itemView;
      CardView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.maskContentView;
      ConstraintLayout maskContentView = ViewBindings.findChildViewById(rootView, id);
      if (maskContentView == null) {
        break missingId;
      }

      id = R.id.maskGroup;
      // The cast inside findChildViewById needs this ID to belong to a Group; a different view
      // type here would cause a ClassCastException.
      Group maskGroup = ViewBindings.findChildViewById(rootView, id);
      if (maskGroup == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.paddingBottom;
      View paddingBottom = ViewBindings.findChildViewById(rootView, id);
      if (paddingBottom == null) {
        break missingId;
      }

      id = R.id.rvBarCode;
      RecyclerView rvBarCode = ViewBindings.findChildViewById(rootView, id);
      if (rvBarCode == null) {
        break missingId;
      }

      id = R.id.tvDeadline;
      TextView tvDeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadline == null) {
        break missingId;
      }

      id = R.id.tvDeal;
      TextView tvDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeal == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvExchangeStore;
      TextView tvExchangeStore = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeStore == null) {
        break missingId;
      }

      id = R.id.tvGetCode;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvProduct;
      TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tvSellAll;
      TextView tvSellAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSellAll == null) {
        break missingId;
      }

      id = R.id.tvSerialNumber;
      TextView tvSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNumber == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the layout; contentLayout,
      // contentView and maskContentView are separate children found by ID.
      return new TicketItemBinding((ConstraintLayout) rootView, contentLayout, contentView,
          imgProduct, itemView, maskContentView, maskGroup, maskView, paddingBottom, rvBarCode,
          tvDeadline, tvDeal, tvDueDate, tvExchangeStore, tvGetCode, tvNotice, tvProduct, tvSellAll,
          tvSerialNumber, tvStatus, tvTitle);
    }
    // Example: if maskView is missing, the earlier lookups succeed, id becomes R.id.maskView, and
    // the message ends in "id/maskView"; paddingBottom and every lookup after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
