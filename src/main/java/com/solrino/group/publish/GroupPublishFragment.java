/*
 * A bottom dialog offering publish actions for one group: live room, feed post, group chat, party
 * and novel. newInstance packs the group id and visibility flags into the arguments, and initViews
 * reads them to show or hide entries and cache groupId. A feed post goes through a lazily built
 * ImagePicker, which can start the system camera; the photo comes back in onActivityResult under
 * REQUEST_CODE_CAMERA. A party is created by confirming a dialog, calling the presenter and then
 * launching the party page in onCreatePartySuccess.
 */
package com.solrino.group.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.group.R;
import com.solrino.group.groupactivity.CreatePartyActivity;
import com.solrino.group.groupactivity.CreatePartyFragment;
import com.solrino.group.helper.ImagePicker;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

public class GroupPublishFragment extends BaseMVPDialogFragment
        implements View.OnClickListener, GroupPublishView {
    private static final String TAG = "GroupPublishFragment";

    /**
     * These argument keys are written only by newInstance and read in initViews and onClick.
     */
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_IS_JOIN = "is_join";
    public static final String KEY_SHOW_CREATE_CHAT = "bundle_show_create_chat";
    public static final String KEY_PARTY_SHOW = "party_show";
    private View liveRoomLayout;

    private View dynamicLayout;
    private View cancelButton;
    /**
     * The picker is built on the first feed-post tap and kept, so onActivityResult can return the
     * camera photo to it.
     */
    private ImagePicker imagePicker;
    private int groupId;

    /**
     * This request code links startCamera to the matching branch in onActivityResult.
     */
    private final static int REQUEST_CODE_CAMERA = 101;

    @Override
    protected BasePresenter createPresenter() {
        // Presenter creation goes through the protected newPresenter. The confirm handler casts
        // getPresenter() to GroupPublishPresenter, so any override must still return that type.
        return newPresenter();
    }

    /**
     * For example, newInstance(7, true, false, true) shows the party entry but hides the chat
     * entry; isJoin is read only when the chat entry is tapped.
     */
    public static GroupPublishFragment newInstance(int groupId, boolean isJoin, boolean showCreateChat, boolean showPartyPublish) {
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        args.putBoolean(KEY_IS_JOIN, isJoin);
        args.putBoolean(KEY_SHOW_CREATE_CHAT, showCreateChat);
        args.putBoolean(KEY_PARTY_SHOW, showPartyPublish);
        GroupPublishFragment fragment = new GroupPublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_fragment_publish_group, container, false);
        initViews(rootView);
        return rootView;
    }

    protected GroupPublishPresenter newPresenter() {
        return new GroupPublishPresenter();
    }

    private void initViews(View view) {

        dynamicLayout = view.findViewById(R.id.create_dynamic_layout);
        dynamicLayout.setOnClickListener(this);
        liveRoomLayout = view.findViewById(R.id.create_live_room_layout);
        liveRoomLayout.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.cancel_btn);
        // The cancel button is null-checked because the layout may not contain it; the entries
        // below are used without a check.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        // This depends on arguments set by newInstance, since getArguments() is dereferenced
        // directly.
        showEntry(view.findViewById(R.id.create_chat_layout), getArguments().getBoolean(KEY_SHOW_CREATE_CHAT));
        showEntry(view.findViewById(R.id.create_party_layout), getArguments().getBoolean(KEY_PARTY_SHOW));
        groupId = getArguments().getInt(KEY_GROUP_ID);

        // The novel entry's visibility comes from a static config flag, not from the arguments.
        showEntry(view.findViewById(R.id.create_novel_layout), com.solrino.group.GroupConfig2.novelEntryEnabled);

    }

    /** Shows an entry that can be tapped, or hides it. */
    private void showEntry(View entry, boolean shown) {
        // A listener is attached only when the entry is shown, so a hidden entry never reaches
        // onClick.
        entry.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            entry.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_live_room_layout) {
            // The live module starts room creation, then the dialog closes; the novel branch below
            // does not close it.
            ServiceHub.getInstance().getLiveModuleService().createLiveRoom(getActivity());
            dismiss();
        } else if (id == R.id.create_dynamic_layout) {
            onDynamicClick();
        } else if (id == R.id.cancel_btn) {
            dismiss();
        } else if (id == R.id.create_chat_layout) {
            // isJoin is read at tap time and defaults to false if the key is absent.
            boolean isJoin = getArguments().getBoolean(KEY_IS_JOIN, false);
            new com.solrino.group.helper.GroupChatCreator().createChat(getContext(), isJoin, getPageName(), groupId,
                    new com.solrino.group.helper.GroupChatCreator.GroupChatCallback() {
                        @Override
                        public void onChatCreated() {
                            // Chat creation finishes asynchronously, so the fragment may be gone
                            // by then; navigation is skipped in that case.
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            // 跳转聊天详情
                            AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
                            navigator.openGroupChat(getContext(), groupId);
                            dismiss();
                        }
                    });

        } else if (id == R.id.create_party_layout) {
            showCreatePartyDialog();
        } else if (id == R.id.create_novel_layout) {
            AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
            if (navigator != null) {
                navigator.openNovelEditor(getContext());
            }
        }
    }

    private void onDynamicClick() {
        openImagePicker();
    }

    private void openImagePicker() {
        // The callback is attached once, at creation, and reused on every later show.
        if (imagePicker == null) {
            imagePicker = new ImagePicker();
            imagePicker.setCallback(new ImagePicker.ImagePickerCallback() {
                @Override
                public void onImageCaptured(Uri imageUri) {
                    Context context = getContext();
                    if (context != null) {
                        // The URI from the picker becomes the camera's output target; the result
                        // comes back with REQUEST_CODE_CAMERA.
                        startCamera(getContext(), imageUri, REQUEST_CODE_CAMERA);
                    }
                }

                @Override
                public void onClose() {
                    closeFragment();
                }

                @Override
                public void onImagesSelected(ArrayList<Image> imageList) {
                    if (getContext() != null) {
                        // Selected images go to the video module for publishing; the dialog is not
                        // closed here.
                        ServiceHub.getInstance().getVideoModule().publishImages(getContext(), imageList);
                    }
                }
            });
        }
        // The picker is shown only while the fragment is attached to a context.
        if (getContext() != null) {
            imagePicker.show(getContext());
        }
    }

    // 由 PermissionAspect 切面在获得权限后执行
    @NeedPermission(requestCode = 3)
    private void startCamera(Context mContext, Uri imageUri, int requestCode) {
        try {
            // When external storage is not mounted, the user gets a toast and the camera is not
            // opened.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                ToastUtils.show(ResourceUtils.getString(mContext, com.solrino.base.R.string.short_of_storage_can_not_start_camera));
                return;
            }

            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above, URI read and write grants let the camera app write to the
                // content URI passed as output.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // With no output URI, the camera returns only a small bitmap in the "data" extra,
            // which onActivityResult reads.
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.error(TAG, "startCamera open system camera err = " + e);
            e.printStackTrace();
        }

    }

    private void closeFragment() {
        dismiss();
    }

    private void showCreatePartyDialog() {
        // The duration is in hours and is shown in days when it divides by 24. For example, 48
        // gives "2天" and 36 gives "36小时".
        int period = CreatePartyFragment.getPartyDuration();
        final CommonDialog dialog = new CommonDialog(getContext());

        dialog.setTitle(getString(R.string.group_click_create_party_title))
                .setIconVisibility(View.GONE)
                .setMessage(String.format(getString(R.string.group_click_create_party_msg), period % 24 == 0 ? period / 24 + "天" : period + "小时"))
                .setConfirmText(getString(R.string.group_click_create_party_confirm))
                .setCancelText(getString(R.string.group_common_close))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View isConfirm) {
                        ((GroupPublishPresenter) getPresenter()).sendPartyRequest(groupId);
                    }
                });

        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is configured here because the dialog exists by this point. The result is
        // pinned to the bottom, full width, content height, with a 0.3 dim behind it.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade_two);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(layoutParams.width, layoutParams.height);
            window.setDimAmount(0.3f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful camera results are handled; a cancel or any other request code is
        // ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (imagePicker != null) {
                Bitmap bitmap = null;
                // The bitmap stays null when the result has no extras, and handleCameraResult
                // still receives that null.
                if (data != null && data.getExtras() != null) {
                    Bundle bm = data.getExtras();
                    bitmap = (Bitmap) bm.get("data");
                }
                imagePicker.handleCameraResult(resultCode, getContext(), bitmap);
            }
        }
    }

    @Override
    public void onCreatePartySuccess() {
        // The dialog may have been closed while the request ran; a detached fragment has no host
        // to open the page from.
        if (getActivity() == null) {
            return;
        }
        // The party page opens for the cached groupId, and then this dialog closes.
        CreatePartyActivity.launch(getActivity(), 20, groupId);
        dismiss();
    }

    @Override
    public String getCurrentPageId() {
        return "publish_entrance";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

}
