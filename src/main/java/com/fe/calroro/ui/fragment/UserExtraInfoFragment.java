/*
 * Collects a nickname and a profile picture for a member and hands an edited copy to the hosting
 * activity through MemberProvider. Tapping the picture area opens a two-item chooser: item 0
 * checks camera permission and launches image capture, and item 1 checks storage permission and
 * launches a gallery picker. onActivityResult turns their successful results into page events 125
 * and 126. The next button calls submitMember. If no member has arrived yet, it sets
 * waitingForMember and calls clearMember on the provider, and the next event 152 then submits the
 * delivered member instead of only showing it. hasPicture decides whether the image view is
 * Base64-encoded on submit.
 */
package com.fe.calroro.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.helper.ImageEncoder;
import com.fe.calroro.model.Member;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.MemberProvider;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

/**
 * 個人資料 頁面
 */
public class UserExtraInfoFragment extends AppBaseFragment implements View.OnClickListener {

    public static final String TAG = UserExtraInfoFragment.class.getSimpleName();
    /**
     * Set only when the host activity implements MemberProvider. Every use checks it for null, so
     * without it nothing is submitted or requested.
     */
    private MemberProvider callback;
    /**
     * Holds the most recently shown chooser so that onPause can dismiss it. It is replaced on each
     * tap of the picture area.
     */
    private Dialog pickerDialog;
    /**
     * The last member delivered by event 152. While it is null, the next button defers the submit
     * instead of building a result.
     */
    private Member member;
    private ImageView profileImage;
    private EditText nicknameInput;
    /**
     * Becomes true once showBitmap or loadPicture has placed a picture, including a member's
     * existing picture shown by showMember. initViews resets it to false.
     */
    private boolean hasPicture;
    /**
     * True from a submit made without a member until the next event 152 arrives. It also decides
     * whether a 153 error is shown.
     */
    private boolean waitingForMember;
    private ImageEncoder imageEncoder = new ImageEncoder();

    /**
     * Position 0 is the camera and 1 is the album. When checkPermission returns false, a
     * permission request has been made instead, and the launch happens in
     * onRequestPermissionsResult under the same code, 603 or 602.
     */
    private final AlertDialog2.ItemSelectListener pickerListener = new AlertDialog2.ItemSelectListener() {
        @Override
        public boolean onItemSelected(int position, String item) {
            switch (position) {
                case 0:
                    if (checkPermission(Manifest.permission.CAMERA, 603)) {
                        initStatePanel();
                    }
                    break;
                case 1:
                    if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 602)) {
                        stopRefreshing();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public void initDependencies() {
        super.initDependencies();

        FragmentActivity activity = getActivity();
        if (activity instanceof MemberProvider) {
            this.callback = (MemberProvider) activity;
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        if (this.callback != null) {
            // Runs each time the views are initialised. Together with the flag resets below, a
            // recreated view starts with no picture and no pending submit.
            this.callback.clearMember();
        }

        this.hasPicture = false;
        this.waitingForMember = false;
    }

    @Override
    public void bindData() {
        super.bindData();
        setTitleRes(R.string.page_title_user_extra_info);

        View view = getRootView();
        // The views are looked up here rather than in initViews, so profileImage and nicknameInput
        // stay null until bindData has run.
        RelativeLayout rlSelectProfileImage = view.findViewById(R.id.rl_select_picture);
        TextView textNext = view.findViewById(R.id.text_next);
        this.profileImage = view.findViewById(R.id.img_profile_picture);
        this.nicknameInput = view.findViewById(R.id.edit_nickname_input);

        rlSelectProfileImage.setOnClickListener(this);
        textNext.setOnClickListener(this);

        setupStyle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing the dialog here keeps the chooser from staying open while the fragment is
        // paused.
        dismissPicker();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_user_extra_info;
    }

    /**
     * 設定大頭貼與暱稱
     *
     * @param member 會員詳細資訊
     */
    private void showMember(Member member) {
        // Does nothing for a null member or before bindData has found both views. An empty picture
        // string leaves hasPicture unchanged.
        if (member != null && nicknameInput != null && profileImage != null) {
            String nickName = member.getNickName();
            String profilePic = member.getProfilePic();
            nicknameInput.setText(nickName);
            loadPicture(profilePic, profileImage);
        }
    }

    @Override
    public void onEventReceived(int requestId, int resultCode, Object parsedBody, String rawBody) {
        // resultCode and rawBody are ignored; only the request id and parsed body decide what
        // happens.
        onPageEvent(requestId, parsedBody);
    }

    @Override
    public void onPageEvent(int requestId, Object parsedBody) {
        switch (requestId) {
            // Event 32 is passed on to the activity as notification 9. Event 33 shows the
            // ApiException message, or the generic error text when there is none.
            case 32:
                notifyActivity(9, null, true);
                break;
            case 33:
                String error = null;
                if (parsedBody instanceof ApiException) {
                    error = ((ApiException) parsedBody).getErrorMessage();
                }
                showError(error);
                break;
            case 152:
                // 取得會員資料
                if (parsedBody instanceof Member) {
                    this.member = (Member) parsedBody;

                    // A pending submit is completed at once with the new member and clears the
                    // flag, so a later 152 only refreshes the display.
                    if (this.waitingForMember) {
                        this.waitingForMember = false;
                        submitMember(member);
                    } else {
                        showMember(member);
                    }
                }
                break;
            case 153:
                // Errors from this request are shown only while a submit is pending; otherwise
                // they are dropped.
                if (this.waitingForMember) {
                    String msg = null;
                    if (parsedBody instanceof ApiException) {
                        msg = ((ApiException) parsedBody).getErrorMessage();
                    }
                    showError(msg);
                }
                break;
            case 125:
                // 拍照結果
                if (parsedBody instanceof Intent) {
                    Bundle extra = ((Intent) parsedBody).getExtras();
                    // The camera intent carries no output URI, so the photo arrives as the "data"
                    // extra bitmap. A result without extras has no photo and changes nothing.
                    Bitmap bitmap = extra != null ? (Bitmap) extra.get("data") : null;
                    // showBitmap ignores a null bitmap, so a result without a photo changes
                    // nothing.
                    showBitmap(bitmap, this.profileImage);
                }
                break;
            case 126:
                // 相簿選取結果
                if (parsedBody instanceof Intent) {
                    Intent intent = (Intent) parsedBody;
                    Uri data = intent.getData();
                    // The picked content Uri is loaded through ImageLoader in its string form,
                    // which also sets hasPicture.
                    loadPicture(data.toString(), this.profileImage);
                }
                break;
            default:
                // Unhandled ids go to the base class.
                super.onPageEvent(requestId, parsedBody);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_picture:
                //上傳照片
                String title = getString(R.string.register_select_picture);
                String[] values = getResources().getStringArray(R.array.register_select_picture_from);
                // The returned dialog is kept so that dismissPicker can close it later.
                this.pickerDialog = DialogUtil.showSingleChoiceDialog(getContext(), title, values, this.pickerListener);
                break;
            case R.id.text_next:
                // The member may still be null here; submitMember then defers.
                submitMember(this.member);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 64 and 62 are the request codes used by initStatePanel and stopRefreshing. Results
            // that are not RESULT_OK are ignored.
            case 64:
                if (Activity.RESULT_OK == resultCode) {
                    onPageEvent(125, data);
                }
                break;
            case 62:
                if (Activity.RESULT_OK == resultCode) {
                    onPageEvent(126, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 603:
                // The launch happens only if the first permission was granted; a denial does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initStatePanel();
                }
                break;
            case 602:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    stopRefreshing();
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 關閉選取照片 Dialog
     */
    private void dismissPicker() {
        if (this.pickerDialog != null) {
            this.pickerDialog.dismiss();
        }
    }

    /**
     * 控制啟動相機 Activity
     */
    private void initStatePanel() {
        // Launches image capture under code 64, which onActivityResult turns into event 125.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 64);
    }

    /**
     * 啟動選取照片 Activity
     */
    private void stopRefreshing() {
        // Picks any image type through a system chooser titled from resources, under code 62,
        // which becomes event 126.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        String title = getString(R.string.register_select_picture_from_album);
        startActivityForResult(Intent.createChooser(intent, title), 62);
    }

    /**
     * 設定大頭貼
     *
     * @param bitmap Bitmap
     * @param imageView ImageView
     */
    private void showBitmap(Bitmap bitmap, ImageView imageView) {
        // The picture is centre-cropped and drawn as a circular drawable. An exception is only
        // printed.
        if (bitmap != null && imageView != null) {
            try {
                this.hasPicture = true;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(UiHelper.toCircularDrawable(bitmap, imageView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 設定大頭貼
     *
     * @param data 圖片網址或 Uri
     * @param imageView ImageView
     */
    private void loadPicture(String data, ImageView imageView) {
        try {
            // Null or empty data, or a missing view, leaves the view and hasPicture as they are.
            // The default picture serves as the placeholder while loading.
            if (!TextUtils.isEmpty(data) && imageView != null) {
                ImageLoader.getInstance().loadImageWithPlaceholder(data, R.drawable.svg_register_default_pic, imageView);
                this.hasPicture = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把資料交給 callback
     *
     * @param member 會員詳細資訊
     */
    private void submitMember(Member member) {
        // With a member, builds a copy holding the current nickname and, when hasPicture is set,
        // the encoded image, and passes it to setMember. Without a member, it marks the submit as
        // pending and calls clearMember. If there is also no callback, nothing happens.
        if (member != null) {
            String picture = this.hasPicture ? this.imageEncoder.encodeToBase64(this.profileImage) : null;
            String nickname = this.nicknameInput != null ? this.nicknameInput.getText().toString() : null;
            Member result = buildMember(member, picture, nickname);
            notifyComplete(result);
        } else if (this.callback != null) {
            this.waitingForMember = true;
            this.callback.clearMember();
        }
    }

    private void notifyComplete(Member member) {
        if (this.callback != null) {
            this.callback.setMember(member);
        }
    }

    /**
     * An empty or null message falls back to the generic response error string.
     */
    private void showError(String error) {
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.response_error);
        }
        showToast(error);
    }

    private void setupStyle() {
        setActivityTheme(R.color.white);
        resetActivityState();
    }

    /**
     * Returns true without any check when there is no activity or context, or when the permission
     * name is empty. When the permission is missing, it requests it under requestCode and returns
     * false.
     */
    private boolean checkPermission(String permission, int requestCode) {
        boolean result = true;

        if ((getActivity() != null && getActivity().getApplicationContext() != null) && !TextUtils.isEmpty(permission)) {
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
        return result;
    }

    /**
     * Works on the result of deepClone rather than on the passed member. An empty nickname or
     * picture keeps the clone's existing value; for example, a blank nickname field submits the
     * member's old nickname.
     */
    private Member buildMember(Member member, String pictureBase64, String nickname) {
        Member result = member.deepClone();
        if (!TextUtils.isEmpty(nickname)) {
            result.setNickName(nickname);
        }
        if (!TextUtils.isEmpty(pictureBase64)) {
            result.setProfilePicBase64(pictureBase64);
        }
        return result;
    }

}
