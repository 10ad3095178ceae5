/*
 * Runs a music library screen inside ContainerActivity. The user can pick a track, preview it and
 * return it to the caller. The presenter loads, refreshes and deletes music and pushes lists back
 * through showMusicList. Selection changes from BgMusicAdapter enable or grey out a confirm button
 * added at the bottom. Play taps drive a lazily created MusicPlayer, and the adapter's playing
 * icons are kept in line with it on every play tap, state change, pause, refresh and delete. An
 * upload-success event from the event bus triggers a refresh.
 */
package com.solrino.novel.write.story.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseListView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.event.UploadBgMusicSuccessEvent;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.HostPickerDialog;
import com.solrino.novel.R;
import com.solrino.player.MusicPlayer;
import com.solrino.player.MusicPlayerListener;
import com.solrino.config.DeepLinkBuilder;

import java.lang.ref.SoftReference;
import java.util.List;

public class BgMusicManagerFragment extends
        BaseListMVPFragment implements OnItemEventListener,
        BgMusicAdapter.OnMusicActionListener, BgMusicView, MusicPlayerListener {

    public static final String TAG = "Android_BgMusicManagerFragment";
    public static final int REQUEST_ADD_MUSIC = 1;
    public static final int REQUEST_UPLOAD_MUSIC = 2;
    public static final String MUSIC_RESULT_DATA_KEY = "music_result_data";
    private MusicPlayer player;
    private TextView confirmButton;

    /**
     * Opens this fragment for a result, with no arguments, under the given request code.
     */
    public static void start(Activity activity, int requestCode) {
        ContainerActivity.startFragmentForResult(activity,
                BgMusicManagerFragment.class, null, requestCode);

    }

    @Override
    protected void onBeforeCreateView(ViewGroup rootContainer, Bundle savedInstanceState) {
        super.onBeforeCreateView(rootContainer, savedInstanceState);
    }

    /**
     * createConfirmButton must run before bindListeners, which attaches a click listener to the
     * button.
     */
    @Override
    protected void onAfterCreateView(ViewGroup rootContainer, Bundle savedInstanceState) {
        super.onAfterCreateView(rootContainer, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.music_library));
        titleBar.setRightTextView(getString(R.string.add_music_des));
        titleBar.setShowRight(View.VISIBLE);
        createConfirmButton();
        bindListeners();
    }

    /**
     * Returning true makes the fragment receive events, such as the upload-success event handled
     * below.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    public void onEventMainThread(UploadBgMusicSuccessEvent uploadBGMusicSuccessEvent) {
        ((BgMusicPresenter) getPresenter()).refresh();
    }

    private void bindListeners() {
        // Adding music first requests permission through the shared helper; onAvatarClick runs
        // only once it is granted.
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<>(getActivity()), true,
                        new PermissionCallback() {
                            @Override
                            public void granted() {
                                onAvatarClick();
                            }
                        });
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a selected row the tap does nothing. Otherwise the item is returned
                // under MUSIC_RESULT_DATA_KEY with RESULT_OK, and the host activity finishes.
                DataMediaRes data = ((BgMusicAdapter) getAdapter()).getSelectedMedia();
                if (data != null) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(MUSIC_RESULT_DATA_KEY, data);
                        intent.putExtras(bundle);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        });

        ((BgMusicAdapter) getAdapter()).setItemListener(this);
        ((BgMusicAdapter) getAdapter()).setListener(this);
    }

    /**
     * The presenter decides whether another track may be added. If so, a deep link opens the
     * add-music page; otherwise a toast explains the limit.
     */
    private void onAvatarClick() {
        if (((BgMusicPresenter) getPresenter()).canAddMusic()) {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildBackgroundMusicAddUrl(1, true, true));
        } else {
            showToast(R.string.cannot_add_more_music);
        }
    }

    /**
     * Starts grey and unclickable. It is 44dp tall, spans the width with 12dp margins on each
     * side, and is placed in the base class's bottom area.
     */
    private void createConfirmButton() {
        confirmButton = new TextView(getContext());
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setBackgroundResource(R.drawable.login_gray_btn_bg);
        confirmButton.setText(R.string.sure_to_use);
        confirmButton.setClickable(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 44f));
        int margin = DensityUtils.dp2px(getContext(), 12f);
        lp.setMargins(margin, margin, margin, margin);
        addBottomView(confirmButton, lp);
    }

    @Override
    protected BgMusicAdapter newAdapter() {
        return new BgMusicAdapter();
    }

    @Override
    protected BgMusicPresenter newPresenter() {
        return new BgMusicPresenter();
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    public void onLoadMore() {
        ((BgMusicPresenter) getPresenter()).loadMusic();
    }

    /**
     * Selection and playing index are reset before the presenter reloads, so stale positions
     * cannot point into the new list.
     */
    @Override
    public void onRefresh() {
        ((BgMusicAdapter) getAdapter()).clearSelection();
        ((BgMusicAdapter) getAdapter()).resetPlayingIndex();
        ((BgMusicPresenter) getPresenter()).refresh();
        // The list is being reloaded and the playing index was reset above, so playback is
        // paused here as well.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void showMusicList(List<DataMediaRes> musicList) {
        ((BgMusicAdapter) getAdapter()).setData(musicList);
    }

    @Override
    public void onMusicDeleted(DataMediaRes musicRes) {
        if (player != null && musicRes.getUrl().equals(player.getCurrentUrl())) {
            player.pause();
            // The row is already gone from the shared list, so its flag and the playing index are
            // cleared directly; the list is redrawn by the showMusicList that follows.
            musicRes.setPlaying(false);
            ((BgMusicAdapter) getAdapter()).resetPlayingIndex();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ((BgMusicAdapter) getAdapter()).toggleSelection(position);
    }

    /**
     * Only rows with a positive resource id that were uploaded by the user offer deletion, which
     * rules out the empty and title rows.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        DataMediaRes musicData = ((BgMusicAdapter) getAdapter()).getItem(position);
        if (musicData != null && musicData.getResourceId() > 0 && musicData.isUserUploadMusic()) {
            showDeleteDialog(musicData);
        }
    }

    @Override
    public void onSelectionChanged(int selectedPosition) {
        if (selectedPosition >= 0) {
            confirmButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.login_gray_btn_bg);
            confirmButton.setClickable(false);
        }
    }

    @Override
    public void onPlayClick(DataMediaRes mediaRes, int position) {
        if (player == null) {
            player = new MusicPlayer(false);
            player.setListener(this);
        }
        if (mediaRes.getUrl().equals(player.getCurrentUrl())) {
            player.togglePlayback();
        } else {
            player.play(mediaRes.getUrl());
        }
        ((BgMusicAdapter) getAdapter()).togglePlaying(position);
    }

    /**
     * 删除dialog
     */
    private void showDeleteDialog(final DataMediaRes musicData) {
        // Deletion runs only from the dialog's confirm button, and the dialog closes after the
        // presenter is asked to delete.
        final HostPickerDialog dialog = new HostPickerDialog(getActivity());
        dialog.getDialogBuilder().setMessage(getString(R.string.dialog_del_music_des))
                .setPositiveButton(getContext().getResources().getString(R.string.ensure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BgMusicPresenter) getPresenter()).deleteMusic(musicData);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onStateChanged(int playerState) {
        if (playerState == 1) {
            ((BgMusicAdapter) getAdapter()).stopPlaying();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
            ((BgMusicAdapter) getAdapter()).stopPlaying();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
