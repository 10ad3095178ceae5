/*
 * Lets the user pick local audio files and add them to the song list stored through MusicDao. A
 * CursorLoader queries MediaStore for audio rows, and onLoadFinished hands them to
 * MusicListAdapter. Taps toggle entries in selectedMusics, which the adapter also reads to draw
 * check marks. The title bar's right button writes the selection and closes the activity, while a
 * long press deletes a file and removes it from LiveMusicManager. The loader with id 0 is
 * restarted on resume, on pull-to-refresh and one second after a download finishes.
 */
package com.solrino.kilanovel.music;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.event.DownloadFinishedEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.MediaScanner;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.ApiUrls;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.message.RoomExtraData;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.music.core.MusicWifiManagerFragment;
import com.solrino.room.music.db.MusicDao;

import java.io.File;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class AddBgMusicFragment extends BaseMVPFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoaderManager.LoaderCallbacks<Cursor>, AddBgMusicView, OnRefreshListener {
    /**
     * Selected tracks keyed by their MediaStore _ID, so a tap toggles one entry and bindView finds
     * the same id to restore the check mark after scrolling or reloading. Reloads never clear it;
     * only a tap or a confirmed delete removes an entry.
     */
    private SparseArray<RoomExtraData> selectedMusics = new SparseArray<>();

    private ListView musicListView;
    private TitleBar titleBar;
    private View emptyView;
    private SwipeToLoadLayout refreshLayout;

    private static final String TAG = "AddBgMusicFragment";
    private MusicListAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public SparseArray<RoomExtraData> getSelectedMusics() {
        return selectedMusics;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The scan is queued on a background thread before the view is built, so it does not hold
        // up inflation.
        startMediaScan();
        View rootView = View.inflate(getContext(), R.layout.fragment_add_bg_music, null);
        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        emptyView = rootView.findViewById(R.id.empty_view);
        ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_empty_music);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        String text = AppManager.getInstance().getString(R.string.live_add_music);
        emptyTv.setText(text);

        refreshLayout.setRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        // Posted so the spinner turns on after the layout is attached; onLoadFinished turns it off
        // once a cursor arrives.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        musicListView = (ListView) rootView.findViewById(R.id.swipe_target);
        titleBar = (TitleBar) rootView.findViewById(R.id.tb_bar);
        titleBar.setRightTextColor(R.color.add_music_btn);
        // Disabled until at least one track is selected; onItemClick and the delete dialog set it
        // again from selectedMusics.size().
        titleBar.setRightEnabled(false);

        titleBar.setRightOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = selectedMusics.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        RoomExtraData roomExtraData = selectedMusics.valueAt(i);
                        //判断当前歌曲是否已经存在该列表，如果已经存在，则略过。如果不存在，则插入主播歌单。
                        if (!MusicDao.isMusicExist(roomExtraData.getBgUrl())) {
                            MusicDao.insert(roomExtraData);
                        }
                    }
                    // The count is the whole selection, including tracks skipped as already
                    // stored: selecting 3 with 1 already present inserts 2 and reports 3.
                    ToastUtils.show(String.format(getString(R.string.success_import_music), selectedMusics.size()));
                    getActivity().finish();
                }
                // Logged on every press, even when nothing is selected and the activity stays
                // open.
                StatisticsUtils.onEvent(v.getContext(), "click_addsong_add");
            }
        });
        musicListView.setOnItemClickListener(this);
        musicListView.setOnItemLongClickListener(this);
        rootView.findViewById(R.id.btn_from_computer).setOnClickListener(this);
        rootView.findViewById(R.id.btn_from_net).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than initialising the loader reloads the list each time the page
        // returns, so files added while it was hidden appear.
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);
    }

    protected AddBgMusicPresenter newPresenter() {
        return new AddBgMusicPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.info(TAG, "onCreateLoader");
        // This is the general files table of external storage, so the selection below must filter
        // by MIME type to keep only audio.
        Uri musicUri = MediaStore.Files.getContentUri("external");
        String[] columnsArr = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,

        };

        // Keeps only MP3 MIME types from the listed folders and longer than 30000 ms, that is 30
        // seconds; shorter clips are left out.
        String selection = " bucket_display_name in ('uxmusic','Music','music','mp3','song','download') and mime_type in ('audio/mpeg','audio/ext-mpeg') and duration > 30000";
        // Sorting by bucket name keeps each folder's rows together, which the adapter needs so
        // section headers appear only where the folder changes.
        return new CursorLoader(
                getContext(),
                musicUri,
                columnsArr,
                selection,
                null,
                MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Logging only; a null or closed cursor still falls through, so the spinner stops and the
        // empty view shows.
        if (data == null || data.isClosed()) {
            Logger.info(TAG, "data is null");
        } else {
            int cnt = data.getCount();
            Logger.info(TAG, "data size is:" + cnt);
        }
        refreshLayout.setRefreshing(false);
        if (data != null && data.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The adapter is created once and later loads swap the cursor in; swapCursor does not
        // close the old cursor, and the loader closes the cursors it owns.
        if (adapter == null) {
            adapter = new MusicListAdapter(getContext(), data, this);
            musicListView.setAdapter(adapter);
        } else {
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_from_computer:
                MusicWifiManagerFragment fragment = new MusicWifiManagerFragment();
                fragment.attachTo(getActivity());
                StatisticsUtils.onEvent(v.getContext(), "click_addsong_wifi");
                break;
            case R.id.btn_from_net:
                // The page URL depends on the current room status from LiveSdkDelegate.
                WebNavigator.open(getContext(), ApiUrls.getMusicListUrl(LiveSdkDelegate.getInstance().getRoomStatus()));
                StatisticsUtils.onEvent(v.getContext(), "click_addsong_h5");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The adapter's cursor is moved to the tapped row to read its title and _ID; the _ID
            // is the key into selectedMusics.
            Cursor cursor = adapter.getCursor();
            cursor.moveToPosition(position);
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            RoomExtraData roomExtraData = selectedMusics.get(_id);
            // The holder is updated directly so the check mark changes at once without rebinding;
            // bindView draws the same state later from selectedMusics.
            MusicListAdapter.ViewHolder holder = (MusicListAdapter.ViewHolder) view.getTag();
            if (roomExtraData != null) {
                selectedMusics.remove(_id);
                holder.selectButton.setImageResource(R.drawable.pay_uncheck_n);
            } else {
                //获取歌手名
                String[] columnsArr = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                };
                // The artist comes from a second query on the audio table by _ID, so when no row
                // matches the subtitle stays null.
                Cursor musicCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columnsArr, MediaStore.Audio.Media._ID + "=?", new String[]{_id + ""}, null);
                String artist = null;
                if (musicCursor != null && musicCursor.moveToNext()) {
                    artist = (musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                }
                if (musicCursor != null) musicCursor.close();
                // Path and duration come from the list cursor; the duration is stored through
                // setStartTime and the _ID through setType, and these are the fields
                // MusicDao.insert later receives.
                String document = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                RoomExtraData newItem = new RoomExtraData();
                newItem.setTitle(title);
                newItem.setSubtitle(artist);
                newItem.setBgUrl(document);
                newItem.setStartTime(duration);
                newItem.setType(_id);
                selectedMusics.put(_id, newItem);
                holder.selectButton.setImageResource(R.drawable.pay_check_n);
            }
            titleBar.setRightEnabled(selectedMusics.size() > 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Path and _ID are read now because the cursor can move or be swapped before the dialog is
        // confirmed.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        final String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        final int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.hideTitle().setMessage(R.string.dialog_del_music_des)
                .setConfirmText(R.string.common_confirm).setCancelText(R.string.common_cancel)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(android.view.View v) {
                        File file = new File(filePath);
                        // Nothing happens if the file is already gone; otherwise it is deleted,
                        // dropped from the selection, passed to scanFile and removed from
                        // LiveMusicManager.
                        if (file.exists()) {
                            file.delete();
                            selectedMusics.remove(_id);
                            if (selectedMusics.size() > 0) {
                                titleBar.setRightEnabled(true);
                            } else {
                                titleBar.setRightEnabled(false);
                            }
                            DensityUtils.scanFile(getContext(), filePath);
                            RoomExtraData curRoomExtraData = LiveMusicManager.getInstance().getCurrentMusic();
                            // When the deleted file is the one LiveMusicManager reports as
                            // current, it is removed by current position, otherwise by path.
                            if (curRoomExtraData != null && filePath.equals(curRoomExtraData.getBgUrl())) {
                                LiveMusicManager.getInstance().removeMusic(LiveMusicManager.getInstance().getCurrentPosition());
                            } else {
                                LiveMusicManager.getInstance().removeMusicByPath(filePath);
                            }
                        }
                    }
                }).show();
        // Returning true consumes the long press so onItemClick does not also toggle the row.
        return true;
    }


    @Override
    public void onRefresh() {
        Logger.info(TAG, "onRefresh");
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().restartLoader(0, null, AddBgMusicFragment.this);
        }
    }

    /**
     * Runs MediaScanner off the main thread, with the executor's delay argument set to 100.
     */
    public void startMediaScan() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MediaScanner mediaScanner = new MediaScanner(getContext());
                mediaScanner.scan();
            }
        }, 100);
    }

    /**
     * Event handler registered because isBindEventBus returns true. The reload waits 1000 ms and
     * checks isAdded again, since the fragment can be detached during that delay.
     */
    public void onEventMainThread(DownloadFinishedEvent event) {
        if (!isAdded()) return;
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getActivity() == null) return;
                getActivity().getSupportLoaderManager().restartLoader(0, null, AddBgMusicFragment.this);
            }
        }, 1000);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }
}
