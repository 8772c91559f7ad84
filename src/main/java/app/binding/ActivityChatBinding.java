/*
 * Holds typed references to the views of the activity_chat layout, so callers can reach them
 * without repeated id lookups. A caller gets an instance from inflate, which builds the layout and
 * passes it to bind, or calls bind directly on a view tree already built from that layout. bind
 * looks up every required child by id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. Only when all are found does it call the private
 * constructor. Two entries are themselves bindings, made by binding the included sub-layout found
 * under their id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

public final class ActivityChatBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private and exposed only through getRoot, which the ViewBinding
   * interface requires.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout announcementView;

  public final Barrier barrierBottom;

  public final ImageView btnBack;

  public final ImageView btnSend;

  public final ConstraintLayout chatInputView;

  public final ConstraintLayout container;

  public final View divider;

  public final EditText edChatInput;

  /**
   * A nested binding rather than a view: bind finds the view under R.id.firstView and passes it to
   * FirstViewBinding.bind, so that layout's own children are reached through this object.
   */
  public final FirstViewBinding firstView;

  public final ImageView imgClose;

  public final ImageView imgMediaPreview;

  public final ConstraintLayout inputView;

  public final ImageView ivAnnouncementArrow;

  public final ImageView ivClose;

  public final ImageView ivMedia;

  public final LoadingViewBinding loadingView;

  public final ConstraintLayout mediaView;

  public final View navBarBg;

  public final ConstraintLayout replyView;

  public final RecyclerView rvChatList;

  public final View statusBarBg;

  public final ConstraintLayout toolBar;

  public final TextView tvAnnouncement;

  public final TextView tvEmpty;

  public final TextView tvPageTitle;

  public final TextView tvReplyMessage;

  public final TextView tvReplyUser;

  public final ConstraintLayout uploadMediaView;

  /**
   * Private, so instances come only from bind after every argument has been checked non-null; each
   * parameter is stored unchanged into the field of the same name.
   */
  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout announcementView, @NonNull Barrier barrierBottom,
      @NonNull ImageView btnBack, @NonNull ImageView btnSend,
      @NonNull ConstraintLayout chatInputView, @NonNull ConstraintLayout container,
      @NonNull View divider, @NonNull EditText edChatInput, @NonNull FirstViewBinding firstView,
      @NonNull ImageView imgClose, @NonNull ImageView imgMediaPreview,
      @NonNull ConstraintLayout inputView, @NonNull ImageView ivAnnouncementArrow,
      @NonNull ImageView ivClose, @NonNull ImageView ivMedia,
      @NonNull LoadingViewBinding loadingView, @NonNull ConstraintLayout mediaView,
      @NonNull View navBarBg, @NonNull ConstraintLayout replyView,
      @NonNull RecyclerView rvChatList, @NonNull View statusBarBg,
      @NonNull ConstraintLayout toolBar, @NonNull TextView tvAnnouncement,
      @NonNull TextView tvEmpty, @NonNull TextView tvPageTitle,
      @NonNull TextView tvReplyMessage, @NonNull TextView tvReplyUser,
      @NonNull ConstraintLayout uploadMediaView) {
    this.rootView = rootView;
    this.announcementView = announcementView;
    this.barrierBottom = barrierBottom;
    this.btnBack = btnBack;
    this.btnSend = btnSend;
    this.chatInputView = chatInputView;
    this.container = container;
    this.divider = divider;
    this.edChatInput = edChatInput;
    this.firstView = firstView;
    this.imgClose = imgClose;
    this.imgMediaPreview = imgMediaPreview;
    this.inputView = inputView;
    this.ivAnnouncementArrow = ivAnnouncementArrow;
    this.ivClose = ivClose;
    this.ivMedia = ivMedia;
    this.loadingView = loadingView;
    this.mediaView = mediaView;
    this.navBarBg = navBarBg;
    this.replyView = replyView;
    this.rvChatList = rvChatList;
    this.statusBarBg = statusBarBg;
    this.toolBar = toolBar;
    this.tvAnnouncement = tvAnnouncement;
    this.tvEmpty = tvEmpty;
    this.tvPageTitle = tvPageTitle;
    this.tvReplyMessage = tvReplyMessage;
    this.tvReplyUser = tvReplyUser;
    this.uploadMediaView = uploadMediaView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params for it;
    // attachToRoot is false so that the next step alone decides on attaching. A true
    // attachToParent needs a non-null parent, because parent.addView is then called on it.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so the returned object wraps the same root that now sits in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor call and
    // lands on the error code below with id still set to the failing view. Lookups run in the
    // listed order, so if both btnSend and tvEmpty are absent, the error names btnSend because it
    // is checked first.
    missingId: {
      id = R.id.announcementView;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none carries the id. The result is assigned straight to the declared type, so a
      // view of another type under this id throws ClassCastException here instead of breaking.
      ConstraintLayout announcementView = ViewBindings.findChildViewById(rootView, id);
      if (announcementView == null) {
        break missingId;
      }

      id = R.id.barrierBottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      id = R.id.firstView;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }
      // Reached only when the included root exists. FirstViewBinding.bind then checks that
      // layout's own children, and any failure there is raised from that call rather than by the
      // error code at the end of this method.
      FirstViewBinding binding_firstView = FirstViewBinding.bind(firstView);

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgMediaPreview;
      ImageView imgMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgMediaPreview == null) {
        break missingId;
      }

      id = R.id.inputView;
      ConstraintLayout inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.ivAnnouncementArrow;
      ImageView ivAnnouncementArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnouncementArrow == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivMedia;
      ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // Same two steps as firstView: find the included root, then let LoadingViewBinding.bind bind
      // its children.
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.mediaView;
      ConstraintLayout mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.navBarBg;
      View navBarBg = ViewBindings.findChildViewById(rootView, id);
      if (navBarBg == null) {
        break missingId;
      }

      id = R.id.replyView;
      ConstraintLayout replyView = ViewBindings.findChildViewById(rootView, id);
      if (replyView == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.toolBar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvAnnouncement;
      TextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tvReplyMessage;
      TextView tvReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyMessage == null) {
        break missingId;
      }

      id = R.id.tvReplyUser;
      TextView tvReplyUser = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyUser == null) {
        break missingId;
      }

      id = R.id.uploadMediaView;
      ConstraintLayout uploadMediaView = ViewBindings.findChildViewById(rootView, id);
      if (uploadMediaView == null) {
        break missingId;
      }

      // All 28 lookups succeeded. rootView is cast to ConstraintLayout, so a tree whose top view
      // is another type throws ClassCastException here even though every child was found.
      return new ActivityChatBinding((ConstraintLayout) rootView, announcementView, barrierBottom,
          btnBack, btnSend, chatInputView, container, divider, edChatInput, binding_firstView,
          imgClose, imgMediaPreview, inputView, ivAnnouncementArrow, ivClose, ivMedia,
          binding_loadingView, mediaView, navBarBg, replyView, rvChatList, statusBarBg, toolBar,
          tvAnnouncement, tvEmpty, tvPageTitle, tvReplyMessage, tvReplyUser, uploadMediaView);
    }
    // Reached only through a break. This local missingId is separate from the label of the same
    // name, because Java keeps labels and variables in separate namespaces. getResourceName
    // returns the package:type/entry form, so a missing send button is reported with a name ending
    // in id/btnSend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
