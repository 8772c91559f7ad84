/*
 * Keeps the views of a single compoent_ticket_exchange_item entry. These are an image inside a
 * CardView, an outer MaterialCardView, an info ConstraintLayout, a radio image, a RecyclerView of
 * tags, and exchange-count and title texts. inflate creates the entry and passes its root to bind,
 * which resolves eight ids in order. bind either returns the filled binding or throws naming the
 * first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.mobileapp.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TicketExchangeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardImageContainer;

  @NonNull
  public final MaterialCardView containerCard;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView radioImage;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final TextView exchangeCountText;

  @NonNull
  public final TextView ticketTitleText;

  private TicketExchangeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardImageContainer, @NonNull MaterialCardView containerCard,
      @NonNull ImageView itemImage, @NonNull ConstraintLayout infoLayout,
      @NonNull ImageView radioImage, @NonNull RecyclerView tagList,
      @NonNull TextView exchangeCountText, @NonNull TextView ticketTitleText) {
    this.rootView = rootView;
    this.cardImageContainer = cardImageContainer;
    this.containerCard = containerCard;
    this.itemImage = itemImage;
    this.infoLayout = infoLayout;
    this.radioImage = radioImage;
    this.tagList = tagList;
    this.exchangeCountText = exchangeCountText;
    this.ticketTitleText = ticketTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketExchangeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; attaching happens below, so bind gets
    // the new root rather than the parent.
    View root = inflater.inflate(R.layout.compoent_ticket_exchange_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketExchangeItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // cdImg is expected to be a CardView; MaterialCardView extends CardView, so either type
      // under this id passes the cast.
      id = R.id.cdImg;
      CardView cardImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardImageContainer == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      // containerLayout is typed as MaterialCardView, which is narrower than cdImg's CardView, so
      // a plain CardView under this id would throw ClassCastException.
      MaterialCardView containerCard = ViewBindings.findChildViewById(rootView, id);
      if (containerCard == null) {
        break missingId;
      }

      id = R.id.imgItem;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // radioButton is an ImageView rather than a RadioButton, so any selected state is shown
      // through the image and kept outside this binding.
      id = R.id.radioButton;
      ImageView radioImage = ViewBindings.findChildViewById(rootView, id);
      if (radioImage == null) {
        break missingId;
      }

      // The tag list is only found here; this class sets no adapter or layout manager on it.
      id = R.id.rvTag;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.tvExchangeCount;
      TextView exchangeCountText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeCountText == null) {
        break missingId;
      }

      id = R.id.tvTicketTitle;
      TextView ticketTitleText = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitleText == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded, and requires the top of the layout to be a
      // ConstraintLayout for the cast.
      return new TicketExchangeItemBinding((ConstraintLayout) rootView, cardImageContainer,
          containerCard, itemImage, infoLayout, radioImage, tagList, exchangeCountText,
          ticketTitleText);
    }
    // For example, if tvExchangeCount is absent, the lookups before it succeed, id is left at
    // R.id.tvExchangeCount and the message names it; tvTicketTitle is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
