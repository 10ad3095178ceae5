/*
 * Screen for choosing a video to add to a live room from three sources: a typed external link, a
 * grid of local videos and a grid of pia videos. Each grid has a full-list fragment opened from
 * its more button. The activity is the view for UploadVideoPresenter. It forwards clicks, text
 * edits and the back key to the presenter, and the presenter sends lists, states, button text,
 * close and select mode back through the UploadVideoView methods. A pick in one source unchecks
 * the link box and calls reapplySelection on the other grid's adapter. The presenter's mode is
 * switched whenever a fragment is shown or hidden.
 */
package com.solrino.room.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.cache.video.UploadVideoListener;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import java.util.List;

/**
 * 上传视频页面
 */
public class LiveRoomUploadVideoActivity extends BaseMVPActivity
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        LiveMainViewsContainer.LiveViewsListener, UploadVideoView {
    public static final String TAG = "Android_LiveRoomUploadVideoActivity";
    private LiveMainViewsContainer mainViewsContainer;
    private ImageView closeView;
    private TextView titleView;
    private TextView addVideoView;
    private EditText outLinkInput;
    private ImageView outLinkClear;
    private ImageView outLinkSelectStatus;
    private View outLinkContainer;
    private RecyclerView localVideoGrid;
    private View localVideoMore;
    private LocalVideoAdapter localVideoAdapter;
    private View piaVideoMore;
    private RecyclerView piaVideoGrid;
    private PiaVideoAdapter piaVideoAdapter;
    /**
     * Holds the full-list fragments; it is visible while either fragment is shown and hidden again
     * by showSelectMode.
     */
    private View fragmentContainer;
    /**
     * Each fragment is created the first time its more button is used and is then only hidden and
     * shown, so its loaded list stays in place across switches.
     */
    private UploadLocalVideoFragment localVideoFragment;
    private UploadPiaVideoFragment piaVideoFragment;
    private View localVideoEmptyView;
    private View piaVideoEmptyView;

    /**
     * Entry point for the screen; the two extras travel in the intent that handleIntent passes to
     * the presenter's parseIntent.
     */
    public static void start(Context context, long roomId, boolean isHost) {
        Intent intent = new Intent(context, LiveRoomUploadVideoActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("isHost", isHost);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners are bound, and the intent goes to the
        // presenter last so that any view calls it makes find every field already set.
        setContentView(R.layout.activity_live_room_upload_video);
        initViews();
        bindListeners();
        handleIntent();
    }

    /**
     * 处理 intent
     */
    private void handleIntent() {
        ((UploadVideoPresenter) getPresenter()).parseIntent(getIntent());
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // The root container reports raw touch down and up events; onMainViewActionUp uses the up
        // event to hide the keyboard.
        mainViewsContainer.setActionDownUpListener(this);
        closeView.setOnClickListener(this);
        addVideoView.setOnClickListener(this);
        outLinkSelectStatus.setOnClickListener(this);
        outLinkClear.setOnClickListener(this);
        localVideoMore.setOnClickListener(this);
        piaVideoMore.setOnClickListener(this);
        // The text watcher and the focus listener on the link field keep the link box's checked
        // look in step with its text.
        outLinkInput.addTextChangedListener(this);
        outLinkInput.setOnFocusChangeListener(this);
        // A tap in the local grid first calls reapplySelection on the pia adapter and unchecks the
        // link box, then toggles the tapped item. The pia listener below does the same with the
        // roles swapped.
        localVideoAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                piaVideoAdapter.reapplySelection();
                updateOutLinkState(false);
                localVideoAdapter.toggleItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // The presenter must implement UploadVideoListener or this cast throws ClassCastException;
        // both adapters get it as their listener.
        localVideoAdapter.setListener((UploadVideoListener) getPresenter());
        piaVideoAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                localVideoAdapter.reapplySelection();
                updateOutLinkState(false);
                piaVideoAdapter.toggleItem(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        piaVideoAdapter.setListener((UploadVideoListener) getPresenter());
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        mainViewsContainer = (LiveMainViewsContainer) findViewById(R.id.lmvc_root_view);
        closeView = (ImageView) findViewById(R.id.iv_close_page);
        titleView = (TextView) findViewById(R.id.tv_upload_video_title);
        addVideoView = (TextView) findViewById(R.id.tv_add_video);
        outLinkContainer = findViewById(R.id.rl_outlink_input_container);
        outLinkSelectStatus = (ImageView) findViewById(R.id.iv_out_link_select_status);
        outLinkInput = (EditText) findViewById(R.id.et_out_link_input);
        outLinkClear = (ImageView) findViewById(R.id.iv_out_link_clear);
        localVideoMore = findViewById(R.id.tv_local_video_more);
        localVideoGrid = (RecyclerView) findViewById(R.id.gv_upload_video_local_video);
        // The local preview grid uses three columns with 3dp gaps, which setLocalVideos relies on
        // when it sizes the rows.
        localVideoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        localVideoGrid.addItemDecoration(
                new GridSpacingDecoration(3, DensityUtils.dp2px(this, 3.0F), DensityUtils.dp2px(this, 3.0F), false));
        // Returning true lets RecyclerView rebind the same ViewHolder on a change notification
        // instead of crossfading an old and a new copy, so toggling an item does not flicker.
        localVideoGrid.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        });
        localVideoAdapter = new LocalVideoAdapter(this);
        localVideoGrid.setAdapter(localVideoAdapter);
        piaVideoMore = findViewById(R.id.tv_pia_video_more);
        piaVideoGrid = (RecyclerView) findViewById(R.id.gv_upload_video_pia_video);
        // The pia preview grid uses two columns with 1dp gaps, which setPiaVideos relies on when
        // it sizes the rows.
        piaVideoGrid.setLayoutManager(new GridLayoutManager(this, 2));
        piaVideoGrid.addItemDecoration(
                new GridSpacingDecoration(2, DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 1.0F), false));
        piaVideoGrid.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        });
        piaVideoAdapter = new PiaVideoAdapter(this);
        piaVideoGrid.setAdapter(piaVideoAdapter);
        fragmentContainer = findViewById(R.id.fl_video_fragment_container);
        localVideoEmptyView = findViewById(R.id.ll_local_video_empty_view);
        // Both empty views share a layout with an empty_tv label, so each one gets its own text
        // here.
        TextView localVideoEmpty = (TextView) localVideoEmptyView.findViewById(R.id.empty_tv);
        localVideoEmpty.setText(R.string.local_video_empty_desc);
        piaVideoEmptyView = findViewById(R.id.ll_pia_video_empty_view);
        TextView piaVideoEmpty = (TextView) piaVideoEmptyView.findViewById(R.id.empty_tv);
        piaVideoEmpty.setText(R.string.pia_video_empty_desc);
    }

    /**
     * A subclass can override this to supply a different UploadVideoPresenter; createPresenter
     * only delegates to it.
     */
    protected UploadVideoPresenter newPresenter() {
        return new UploadVideoPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close_page) {
            ((UploadVideoPresenter) getPresenter()).onCloseClicked();
        } else if (viewId == R.id.tv_add_video) {
            ((UploadVideoPresenter) getPresenter()).onAddVideoClicked();
        } else if (viewId == R.id.iv_out_link_select_status) {
            // The link can only be selected while the field holds text; with an empty field the
            // tap changes neither the checkbox nor the presenter state.
            if (!TextUtils.isEmpty(outLinkInput.getText().toString())) {
                updateOutLinkState(true);
                ((UploadVideoPresenter) getPresenter()).changeState(6);
            }

        } else if (viewId == R.id.iv_out_link_clear) {
            // Clearing the field runs afterTextChanged with empty text, which hides both icons,
            // unchecks the box and resets the presenter state.
            outLinkInput.setText("");

        } else if (viewId == R.id.tv_local_video_more) {
            showLocalVideos();

        } else if (viewId == R.id.tv_pia_video_more) {
            showPiaVideos();

        }
    }

    /**
     * 显示 pia 视频列表
     */
    private void showPiaVideos() {
        // A single transaction adds the fragment on first use, hides the local fragment if it
        // exists and shows this one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (piaVideoFragment == null) {
            piaVideoFragment = UploadPiaVideoFragment.newInstance((UploadVideoListener) getPresenter());
            transaction.add(R.id.fl_video_fragment_container, piaVideoFragment, "pia_video_fragment");
        }
        if (localVideoFragment != null) {
            transaction.hide(localVideoFragment);
        }
        transaction.show(piaVideoFragment);
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, but the change can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        ((UploadVideoPresenter) getPresenter()).switchMode(4);
        // Runs after the mode switch, so picks made on the preview screen do not carry into the
        // full list.
        resetSelection();
        fragmentContainer.setVisibility(View.VISIBLE);
        titleView.setText(R.string.select_pia_videos);
        // The title and close icon change with the mode; showSelectMode restores them.
        closeView.setImageResource(R.drawable.library_drawable_black);
    }

    /**
     * 显示本地视频列表
     */
    private void showLocalVideos() {
        // Mirrors showPiaVideos with the roles swapped: tag local_video_fragment, mode 2 and a
        // back icon.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (localVideoFragment == null) {
            localVideoFragment = UploadLocalVideoFragment.newInstance((UploadVideoListener) getPresenter());
            transaction.add(R.id.fl_video_fragment_container, localVideoFragment, "local_video_fragment");
        }
        if (piaVideoFragment != null) {
            transaction.hide(piaVideoFragment);
        }
        transaction.show(localVideoFragment);
        transaction.commitAllowingStateLoss();
        ((UploadVideoPresenter) getPresenter()).switchMode(2);
        resetSelection();
        fragmentContainer.setVisibility(View.VISIBLE);
        titleView.setText(R.string.select_loacl_videos);
        closeView.setImageResource(R.drawable.selector_drawable_back_black);
    }

    /**
     * 重置选择状态
     */
    private void resetSelection() {
        // Used whenever a full-list fragment opens, so the view side is reset first and the
        // presenter's resetState runs last.
        localVideoAdapter.reapplySelection();
        piaVideoAdapter.reapplySelection();
        updateOutLinkState(false);
        ((UploadVideoPresenter) getPresenter()).resetState();
    }

    @Override
    public void setOutLinkText(String link) {
        // Setting the text also runs afterTextChanged, so a non-empty link checks the box and
        // sends changeState(6). The link must not be null, because its length is used to move the
        // cursor to the end.
        outLinkInput.setText(link);
        outLinkInput.setSelection(link.length());
    }

    @Override
    public void setLocalVideos(List<DataLocalVideoInfo> videos) {
        // A missing adapter or a null or empty list shows the empty view and hides the more
        // button; the grid's size and the adapter data are then left as they were.
        if (localVideoAdapter != null && videos != null && videos.size() > 0) {
            int size = videos.size();
            // Row height is one cell width (the screen width less two 3dp gaps, split over three
            // columns) plus one 3dp gap. For example, at 1080px wide and 3px per dp: (1080-18)/3+9
            // = 363.
            int height = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 6.0F)) / 3 + DensityUtils
                    .dp2px(this, 3.0F);
            // Up to three videos fit in one row; more videos get two rows (726 in that example),
            // so the height is capped at two rows however many videos arrive.
            if (size <= 3) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                localVideoGrid.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height * 2);
                localVideoGrid.setLayoutParams(params);
            }
            localVideoAdapter.setData(videos);
            localVideoEmptyView.setVisibility(View.GONE);
            localVideoMore.setVisibility(View.VISIBLE);
        } else {
            localVideoEmptyView.setVisibility(View.VISIBLE);
            localVideoMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPiaVideos(List<DataVideoTopicContent> videos) {
        if (piaVideoAdapter != null && videos != null && videos.size() > 0) {
            // Each cell is half the width less the 1dp gap, drawn at 16:9, plus a fixed 40dp. For
            // example, 1080px at 3px per dp gives 1077/2=538, then 538*9/16=302, plus 120 = 422.
            int w = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 1.0F);
            int height = w / 2 * 9 / 16 + DensityUtils.dp2px(this, 40.0F);
            // Two videos fit in one row; three or more get a two-row height (844 in that example).
            if (videos.size() <= 2) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                piaVideoGrid.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height * 2);
                piaVideoGrid.setLayoutParams(params);
            }
            piaVideoAdapter.setData(videos);
            piaVideoEmptyView.setVisibility(View.GONE);
            piaVideoMore.setVisibility(View.VISIBLE);
        } else {
            piaVideoEmptyView.setVisibility(View.VISIBLE);
            piaVideoMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only states 3, 5 and 6 change the view; any other value is ignored. States 3 and 5 call
        // reapplySelection on the local and the pia adapter respectively and uncheck the link box,
        // while 6 checks it.
        switch (state) {
            case 3:
                localVideoAdapter.reapplySelection();
                updateOutLinkState(false);
                break;
            case 5:
                piaVideoAdapter.reapplySelection();
                updateOutLinkState(false);
                break;
            case 6:
                updateOutLinkState(true);
                break;
        }

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showSelectMode() {
        titleView.setText(R.string.common_select_video);
        closeView.setImageResource(R.drawable.selector_close_page);
        fragmentContainer.setVisibility(View.GONE);
        ((UploadVideoPresenter) getPresenter()).switchMode(1);
    }

    @Override
    public String getOutLinkText() {
        return outLinkInput.getText().toString();
    }

    @Override
    public void setAddEnabled(boolean enabled) {
        addVideoView.setEnabled(enabled);
    }

    @Override
    public void setAddText(String text) {
        addVideoView.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            outLinkClear.setVisibility(View.INVISIBLE);
            outLinkSelectStatus.setVisibility(View.INVISIBLE);
            updateOutLinkState(false);
            ((UploadVideoPresenter) getPresenter()).resetState();
        } else {
            outLinkClear.setVisibility(View.VISIBLE);
            outLinkSelectStatus.setVisibility(View.VISIBLE);
            updateOutLinkState(true);
            ((UploadVideoPresenter) getPresenter()).changeState(6);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((UploadVideoPresenter) getPresenter()).onCloseClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMainViewActionDown() {

    }

    @Override
    public void onMainViewActionUp(int actionX, int actionY) {
        if (DensityUtils.isTouchInView(outLinkInput, actionX, actionY)) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(outLinkInput.getWindowToken(), 0);
    }

    /**
     * Checking shows the checked icon and the highlighted border and calls reapplySelection on
     * both grids. Unchecking only restores the icon and border and leaves the adapters untouched.
     */
    private void updateOutLinkState(boolean check) {
        if (check) {
            outLinkSelectStatus.setImageResource(R.drawable.icon_uploadvideo_check_s);
            outLinkContainer.setBackgroundResource(R.drawable.rect_transparent_c100_s_fb5d51_w1);
            piaVideoAdapter.reapplySelection();
            localVideoAdapter.reapplySelection();
        } else {
            outLinkSelectStatus.setImageResource(R.drawable.icon_uploadvideo_check_n);
            outLinkContainer.setBackgroundResource(R.drawable.rect_transparent_c100_s9b9898_w_half);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(outLinkInput.getText().toString())) {
            updateOutLinkState(true);
            ((UploadVideoPresenter) getPresenter()).changeState(6);
        }
    }
}
