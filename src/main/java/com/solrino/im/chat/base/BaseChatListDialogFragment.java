/*
 * Dialog version of the chat screen: the same title bar, message list and input panel wired to a
 * BaseChatPresenter, shown as a window at the bottom of the current activity. Room info comes from
 * the fragment arguments instead of an intent, and the adapter is built in initViews() with false
 * where the activity passes shouldLoadHistory(). Image picking waits for a storage permission and
 * comes back through onActivityResult(); every dismissal posts a SessionChangeEvent. Subclasses
 * supply the follow and more actions and can read the arguments in onArgumentsReceived().
 */
package com.solrino.im.chat.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.login.LoginBindHelper;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.view.decoration.SpaceItemDecoration2;
import com.solrino.im.R;
import com.solrino.im.event.SessionChangeEvent;
import com.solrino.im.view.ChatInputLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.KeyboardUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 *  @desc 聊天对话框
 */

public abstract class BaseChatListDialogFragment extends BaseMVPDialogFragment<BaseChatPresenter> implements View.OnClickListener, ChatMsgView {

    protected RecyclerView recyclerView;
    protected ImageView backgroundView;
    protected ChatInputLayout inputPanel;
    public ImageView backButton;
    public ImageView moreButton;
    public ImageView followButton;
    private RelativeLayout centerTitleLayout;
    private RelativeLayout rightTitleLayout;
    protected SwipeToLoadLayout swipeLayout;
    private TextView titleView;
    public static final String EXTRA_GROUP_CHAT_INFO = "group_chat_info";
    public DataChatRoomInfo chatRoomInfo;

    /**
     * The same code selectImages() starts the picker with and onActivityResult() matches.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 1;

    protected ChatMessageAdapter chatAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the LibraryDialog style applies to it.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_dialog_fragment_chat_session, container, false);
        // Views are wired before the hook runs, so onArgumentsReceived() overrides can already use
        // them.
        initViews(view);
        onArgumentsReceived(getArguments());
        return view;
    }

    /**
     * Unlike the activity, the adapter is created and attached here, once per view creation, and
     * its last constructor argument is true instead of false.
     */
    protected void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title_dialog_chat_list);
        backButton = view.findViewById(R.id.iv_back_dialog_chat_list);
        followButton = view.findViewById(R.id.iv_follow_dialog_chat_list);
        moreButton = view.findViewById(R.id.iv_show_more_dialog_chat_list);
        backgroundView = view.findViewById(R.id.iv_chat_room_background_pic);
        centerTitleLayout = view.findViewById(R.id.rl_center_title_dialog_chat_list);
        rightTitleLayout = view.findViewById(R.id.rl_right_title_dialog_chat_list);
        swipeLayout = view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnRefreshListener(getPresenter());
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadingMore(false);
        recyclerView = view.findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        int padding = DensityUtils.dipToPx(getContext(), 20.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, padding, 0, 0, padding));
        if (getArguments() == null) {
            // Without arguments the adapter gets no room info.
            chatAdapter = new ChatMessageAdapter(getContext(), getPresenter(), false, null, true);
            chatAdapter.setAudioController(getPresenter());
            chatAdapter.setRetryListener(getPresenter());
        } else {
            // Wrapping the arguments in an Intent lets the room info be read with
            // getSerializableExtra() under the same key the activity uses.
            Intent intent = new Intent();
            intent.putExtras(getArguments());
            chatRoomInfo = (DataChatRoomInfo) intent.getSerializableExtra(EXTRA_GROUP_CHAT_INFO);
            chatAdapter = new ChatMessageAdapter(getContext(), getPresenter(), false, chatRoomInfo, true);
            chatAdapter.setAudioController(getPresenter());
            chatAdapter.setRetryListener(getPresenter());
        }

        recyclerView.setAdapter(chatAdapter);

        inputPanel = view.findViewById(R.id.chat_input_widget);
        inputPanel.setSendListener(getPresenter());
        inputPanel.setIChatUI(this);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    @Override
    public void showError(String text) {
        titleView.setText(text);
    }

    @Override
    public void showMessages(List<DataChatMsgContent> messages) {
        chatAdapter.prependMessages(messages);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        swipeLayout.setRefreshing(isRefreshing);
    }

    @Override
    public boolean hasMoreMessages() {
        // Always reports more messages, unlike the activity.
        return true;
    }

    @Override
    public ChatMessageAdapter getInputState() {
        return chatAdapter;
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getContext(), inputPanel.getEditText());
    }

    @Override
    public View getEmptyView() {
        return inputPanel.getEditText();
    }

    @Override
    public void selectImages() {
        // Up to 9 images, with the camera offered.
        int maxCount = 9;
        // Once storage may be read, this fragment is passed as the requester, with the same code
        // that onActivityResult() checks below.
        final MultiImageSelector selector = MultiImageSelector.create().showCamera(true).multi()
                        .title(getString(R.string.im_select_img_title))
                        .count(maxCount);
        ActivityPermissionHelper.getInstance().requestStoragePermission(new SoftReference<Activity>(getActivity()), true,
                new PermissionCallback() {
                    @Override
                    public void granted() {
                        // The grant may arrive after the fragment was removed; the isAdded() check
                        // keeps the picker from starting from a detached fragment.
                        if (isAdded()) {
                            selector.start(BaseChatListDialogFragment.this, REQUEST_CODE_SELECT_IMAGE);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        {
            // Runs once the dialog exists: anchors it to the bottom, full width and 493dp tall,
            // without dimming the screen behind.
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.LibraryAnimFade);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getContext(), 493));
                window.setDimAmount(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_IMAGE:
                // When the bind guide is shown, the picked images are not uploaded.
                if (LoginBindHelper.checkAndShowBindGuide(getContext())) {
                    return;
                }
                getPresenter().uploadSelectedImages(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Unlike the activity, clicks here are not debounced.
        int id = v.getId();
        if (id == R.id.iv_back_dialog_chat_list) {
            // The keyboard is hidden before the dialog goes away.
            KeyboardUtils.hideSoftInput(getContext(), inputPanel.getEditText());
            dismiss();
        } else if (id == R.id.iv_follow_dialog_chat_list) {
            // 没有被关注才需要监听点击
            if (!followButton.isSelected()) {
                onFollowClick();
            }
        } else if (id == R.id.iv_show_more_dialog_chat_list) {
            onShowMoreClick();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, including the back button in onClick().
        EventBus.getDefault().post(new SessionChangeEvent());
    }

    /**
     * 设置关注按钮的展示与否
     */
    protected void setFollowVisibility(int visibility) {
        followButton.setVisibility(visibility);
    }

    /**
     * 设置关注按钮的选中状态
     * @param selected 关注按钮是否需要置为不可点击
     */
    public void setFollowSelected(boolean selected) {
        followButton.setSelected(selected);
    }

    /**
     * 设置自定义右上角, 同时隐藏更多按钮
     */
    public void setCustomRightView(View customRightView) {
        // 如果右上角自定义 则隐藏更多
        moreButton.setVisibility(View.GONE);
        // Each call adds another view; the layout is not cleared first.
        rightTitleLayout.addView(customRightView);
    }

    /**
     * 设置自定义中间标题
     */
    public void setCustomCenterView(View customCenterView) {
        // showError() still writes into the hidden title, so its text is not visible once a custom
        // view is set.
        titleView.setVisibility(View.GONE);
        centerTitleLayout.addView(customCenterView);
    }

    /**
     * onClick() calls this only while the follow button is not selected, so
     * setFollowSelected(true) stops further calls.
     */
    protected void onFollowClick() {
        // for override
    }

    protected void onShowMoreClick() {
        // for override
    }

    /**
     * Receives getArguments() right after initViews(); it is null when no arguments were set.
     */
    protected void onArgumentsReceived(Bundle arguments) {
        // for override
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
