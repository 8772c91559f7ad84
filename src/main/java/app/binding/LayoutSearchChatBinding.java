/*
 * Binds the search chat layout: a ConstraintLayout root with a RecyclerView for chat items and an
 * included user view wrapped in ChatUserBinding. inflate builds the tree and calls bind. bind
 * checks rvChatItem first, then userChatView, and throws with the name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class LayoutSearchChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * RecyclerView found by the id rvChatItem. The binding only holds the reference and does not
   * attach an adapter.
   */
  @NonNull
  public final RecyclerView rvChatItem;

  /**
   * A nested binding over the userChatView subtree rather than the raw view.
   */
  @NonNull
  public final ChatUserBinding userChatView;

  private LayoutSearchChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvChatItem, @NonNull ChatUserBinding userChatView) {
    this.rootView = rootView;
    this.rvChatItem = rvChatItem;
    this.userChatView = userChatView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached only by the addView below,
    // which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.layout_search_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvChatItem;
      RecyclerView rvChatItem = ViewBindings.findChildViewById(rootView, id);
      if (rvChatItem == null) {
        break missingId;
      }

      id = R.id.userChatView;
      // Fetched as a plain View so it can be handed to ChatUserBinding.bind, which resolves the
      // included layout's own children.
      View userChatView = ViewBindings.findChildViewById(rootView, id);
      if (userChatView == null) {
        break missingId;
      }
      ChatUserBinding binding_userChatView = ChatUserBinding.bind(userChatView);

      // Reached only when both lookups succeeded and the nested binding was built without
      // throwing.
      return new LayoutSearchChatBinding((ConstraintLayout) rootView, rvChatItem,
          binding_userChatView);
    }
    // Reached only via a break. For example, a missing userChatView leaves id equal to
    // R.id.userChatView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
