/*
 * Binds rows of a download cursor to list items, each showing a live-room or radio-drama card next
 * to a selection check box. The extra_data_4 column of each row picks the card type: 1 and 2 get a
 * radio card, and anything else, including an empty value, gets a live card. newView builds the
 * card and wraps it in the shared row layout. bindView parses extra_data_json into the matching
 * bean, fills the title, progress and mask from the status and size columns, and leaves row values
 * on view tags for click handlers to read. Edit mode and selection are held in the adapter and
 * change how the check box is drawn on the next bind.
 */
package com.solrino.person.down;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.utils.ToastUtils;
import com.solrino.person.R;
import com.solrino.person.purchase.CommonViewContract;
import com.solrino.person.purchase.LiveRoomCommonView;
import com.solrino.person.purchase.RadioPlayerCommonView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadListAdapter extends CursorAdapter {
    /**
     * Shared by all adapters; formats as year-month-day hour:minute in the default locale.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm",
            Locale.getDefault());
    /**
     * Values of extra_data_4 that also serve as view-type indices, so they must stay within 0 to
     * getViewTypeCount() minus 1.
     */
    private final int TYPE_LIVE = 0;
    private final int TYPE_RADIO_DRAMA = 1;
    private final int TYPE_RADIO_SET = 2;
    /**
     * Set in newView, so it is null until the first row view is built; bindView reads it for
     * strings.
     */
    private Context context;
    private Fragment fragment;
    /**
     * When false, the check boxes are hidden; toggleEditMode clears the id list on the way out.
     */
    boolean editMode;
    /**
     * Holds boxed Long row ids. With allSelected false it lists the checked rows; with allSelected
     * true it lists the rows left unchecked, so select-all needs no list of every id.
     */
    private List selectedIds = new ArrayList();
    boolean allSelected = false;
    /**
     * Format string that takes three values in order: current size, total size and speed, each as
     * formatSize text.
     */
    private String progressFormat;
    private EmptyStateListener emptyListener;

    private Gson gson = new Gson();

    public DownloadListAdapter(Context context, Cursor c, Fragment fragment, boolean autoRequery) {
        super(context, c, autoRequery);
        this.fragment = fragment;
        progressFormat = context.getResources().getString(R.string.downloading_tv_progress_des);
    }

    /**
     * Clears the list whenever the mode flips, so every row shows checked after selecting all and
     * unchecked after deselecting. For example, with id 3 marked and allSelected false, one call
     * leaves all rows, 3 included, drawn checked.
     */
    public void toggleSelectAll() {
        selectedIds.clear();
        allSelected = !allSelected;
    }

    /**
     * Returns to nothing selected without changing edit mode.
     */
    public void clearSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
        allSelected = false;
    }

    /**
     * Leaving edit mode drops the ids but keeps allSelected, so coming back after a select-all
     * still shows every row checked.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        if (!editMode) {
            selectedIds.clear();
        }
    }

    /**
     * Flips one row's mark; while allSelected is on, a mark means the row is excluded. The long is
     * boxed to Long, and remove(Object) is chosen because a long cannot narrow to the index of
     * remove(int), so the id itself is removed.
     */
    public void toggleSelection(long id) {
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
    }

    public void setEmptyListener(EmptyStateListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * Reports emptiness after every data change so the host can show an empty state; isEmpty
     * reflects the cursor's current row count.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (emptyListener != null) {
            emptyListener.onEmptyChanged(isEmpty());
        }
    }

    /**
     * Picks the card from extra_data_4 and places it in the fl_desc container of down_list_layout.
     * Both cards get a DownItemCompatView as their varying part, which bindView later reaches
     * through CommonViewContract.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        this.context = context;
        int type = getItemType(cursor);
        LinearLayout contentView;
        if (type == TYPE_RADIO_DRAMA || type == TYPE_RADIO_SET) {
            contentView = new RadioPlayerCommonView(this.context);
            ((RadioPlayerCommonView) contentView).setDifferentView(new DownItemCompatView(this.context));
        } else {
            contentView = new LiveRoomCommonView(this.context);
            ((LiveRoomCommonView) contentView).setDifferentView(new DownItemCompatView(this.context));
        }
        // The fixed id lets click handlers find the card inside the row view.
        contentView.setId(R.id.item_multi_choose_id);
        // Inflated without a parent, so the XML layout_* attributes on the root are not applied.
        View parent = LayoutInflater.from(this.context).inflate(R.layout.down_list_layout, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.chooseView = (ImageView) parent.findViewById(R.id.btn_choose);
        viewHolder.descContainer = (ViewGroup) parent.findViewById(R.id.fl_desc);
        viewHolder.contentView = contentView;
        viewHolder.descContainer.addView(viewHolder.contentView);
        // bindView reads this ViewHolder back from the tag instead of calling findViewById on
        // every bind.
        parent.setTag(viewHolder);
        return parent;
    }

    /**
     * Reads all the needed columns first, then draws the check box and fills the card. Row
     * recycling relies on getItemViewType, so the card built in newView matches the type parsed
     * here.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        long totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
        int state = cursor.getInt(cursor.getColumnIndex("status"));
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String dataSource = cursor.getString(cursor.getColumnIndex("extra_data_4"));
        String localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
        String extraDataJson = cursor.getString(cursor.getColumnIndex("extra_data_json"));
        String processSonIndex = cursor.getString(cursor.getColumnIndex("extra_data_2"));
        if (editMode) {
            viewHolder.chooseView.setVisibility(View.VISIBLE);
            // In select-all mode, being in the list means excluded, so an id absent from it is
            // drawn checked. The (long) cast boxes the int _id to Long so it can match stored
            // entries; for example, id 7 with list {7} shows unchecked here and checked in the
            // other branch.
            if (allSelected) {
                if (!selectedIds.contains((long) id)) {
                    viewHolder.chooseView.setImageResource(R.drawable.kl_icon_radio_personage_second_download_check);
                } else {
                    viewHolder.chooseView.setImageResource(R.drawable.kl_icon_radio_personage_second_download_uncheck);
                }
            } else {
                if (selectedIds.contains((long) id)) {
                    viewHolder.chooseView.setImageResource(R.drawable.kl_icon_radio_personage_second_download_check);
                } else {
                    viewHolder.chooseView.setImageResource(R.drawable.kl_icon_radio_personage_second_download_uncheck);
                }
            }
        } else {
            viewHolder.chooseView.setVisibility(View.GONE);
        }
        final View contentView = viewHolder.contentView;
        if (contentView instanceof CommonViewContract) {
            CommonViewContract commonViewContract = (CommonViewContract) contentView;
            View differentView = ((CommonViewContract) contentView).getDifferentView();
            if (differentView instanceof DownItemCompatView) {
                DownItemCompatView downItemCompatView = (DownItemCompatView) differentView;
                // An empty type is treated as live ("0"), which matches getItemType, where parsing
                // "" fails and falls back to 0.
                if (TextUtils.isEmpty(dataSource)) {
                    dataSource = String.valueOf(0);
                }
                int dataSourceType = Integer.parseInt(dataSource);
                // Radio rows store a DataRadioDramaSet in extra_data_json, and the local_uri
                // column is written in as the set's audio url.
                if (dataSourceType == TYPE_RADIO_DRAMA || dataSourceType == TYPE_RADIO_SET) {
                    //对广播剧的处理
                    DataRadioDramaSet dataRadioDramaSet = gson.fromJson(extraDataJson, DataRadioDramaSet.class);
                    dataRadioDramaSet.setSetAudioUrl(localUri);

                    downItemCompatView.setmTvTitle(dataRadioDramaSet.getRadioDramaResp().getTitle());
                    downItemCompatView.setmBelongTitle(dataRadioDramaSet.getSetTitle());

                    if (contentView instanceof RadioPlayerCommonView) {
                        dataRadioDramaSet.getRadioDramaResp().setPayType(0);
                        ((RadioPlayerCommonView) contentView).setData(dataRadioDramaSet);
                    }
                    // Click handlers read ids from these tags: the set id here and the room id in
                    // the live branch.
                    contentView.findViewById(R.id.ll_down_left_msg).setTag(Long.valueOf(dataRadioDramaSet.getSetId()));

                    // The container's tag holds the parsed bean, either a DataRadioDramaSet or a
                    // DataLiveRoomInfo depending on the branch.
                    viewHolder.descContainer.setTag(dataRadioDramaSet);
                } else {

                    // Any type other than 1 or 2 lands here; extra_data_json is parsed as
                    // DataLiveRoomInfo, with local_uri as its video url.
                    DataLiveRoomInfo dataLiveRoomInfo = gson.fromJson(extraDataJson, DataLiveRoomInfo.class);
                    dataLiveRoomInfo.setVideoLocalUrl(localUri);
                    downItemCompatView.setmTvTitle(dataLiveRoomInfo.getTitle());
                    if (contentView instanceof LiveRoomCommonView) {
                        ((LiveRoomCommonView) contentView).setData(dataLiveRoomInfo);
                    }
                    contentView.findViewById(R.id.ll_down_left_msg).setTag(Long.valueOf(dataLiveRoomInfo.getRoomId()));
                    viewHolder.descContainer.setTag(dataLiveRoomInfo);
                }
                // Stored as the string, for example "0" when the column was empty.
                contentView.findViewById(R.id.pwcv_cover_view).setTag(dataSource);

                long currentSize = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));

                // The status picks the text, bar and mask. Status 8 shows the finished size with a
                // light mask, and only live rows get the success icon.
                if (state == 8) {
                    downItemCompatView.setFinishMsg("", formatSize(totalSize));
                    if (Integer.parseInt(dataSource) == TYPE_LIVE) {
                        commonViewContract.setMaskResource(R.drawable.kl_icon_radio_player_page_success, R.color.color_07000000, -1);
                    } else {
                        commonViewContract.setMaskResource(-1, R.color.color_07000000, -1);
                    }
                } else if (state == 4) {
                    downItemCompatView.setLoadingMsg(this.context.getString(R.string.down_has_pause));
                    downItemCompatView.setBarProgress(currentSize, totalSize);
                    commonViewContract.setMaskResource(R.drawable.kl_icon_radio_player_page_play, R.color.color_66000000, R.string.down_page_status_pause);

                } else if (state == 2) {
                    // With status 2 and a total of 0 or less, the row is drawn as waiting. Once
                    // the total is known, progressFormat shows values such as "1.50KB" of "3.00M"
                    // plus the speed.
                    downItemCompatView.setBarProgress(currentSize, totalSize);
                    if (totalSize <= 0) {
                        commonViewContract.setMaskResource(R.drawable.kl_icon_radio_down_page_wait, R.color.color_66000000, R.string.down_page_status_waiting);
                    } else {
                        long currentSpeed = cursor.getLong(cursor.getColumnIndex("current_speed"));
                        downItemCompatView.setLoadingMsg(String.format(progressFormat, formatSize(currentSize), formatSize(totalSize), formatSize(currentSpeed)));
                        commonViewContract.setMaskResource(R.drawable.kl_icon_radio_player_page_stop, R.color.color_66000000, R.string.down_page_status_downing);
                    }
                } else if (state == 1) {
                    // Status 1 uses the same waiting mask as status 2 with an unknown total.
                    commonViewContract.setMaskResource(R.drawable.kl_icon_radio_down_page_wait, R.color.color_66000000, R.string.down_page_status_waiting);
                    downItemCompatView.setBarProgress(currentSize, totalSize);
                } else if (state == 16) {
                    // Status 16 resets the bar to 0 and shows the failed text with the retry mask.
                    downItemCompatView.setBarProgress(0, totalSize);
                    downItemCompatView.setErrorMsg(this.context.getString(R.string.down_has_failed));
                    commonViewContract.setMaskResource(R.drawable.kl_icon_radio_player_page_anew, R.color.color_66000000, R.string.down_page_status_retry);
                }
                // Row id, status and extra_data_2 are left on view tags so click handlers can act
                // without the cursor.
                contentView.findViewById(R.id.tv_room_title).setTag(Integer.valueOf(id));
                contentView.findViewById(R.id.iv_work_cover).setTag(Integer.valueOf(state));
                contentView.findViewById(R.id.ll_progress_msg).setTag(processSonIndex);

            }
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemType returns for the type constants 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // CursorAdapter.getItem moves the cursor to the position and returns it, so the type is
        // read from that row; any other result falls back to the live type 0.
        Object item = getItem(position);
        if (item instanceof Cursor) {
            return getItemType((Cursor) item);
        }
        return 0;
    }

    private int getItemType(Cursor cursor) {
        String dataSource = cursor.getString(cursor.getColumnIndex("extra_data_4"));
        int dataSourceType = 0;
        try {
            // Null, empty or non-numeric text falls back to 0, the live type; for example, "2"
            // gives 2 and "x" gives 0.
            dataSourceType = Integer.parseInt(dataSource);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dataSourceType;
    }


    private void retryDownload(Context context, DataLiveRoomInfo dataLiveRoomInfo) {
        if (context != null && dataLiveRoomInfo != null) {
            Logger.info("DownloadListAdapter", "retryDownloadResZip dataLiveRoomInfo="
                    + dataLiveRoomInfo.getRoomId());
            ToastUtils.showToast(context.getString(R.string.downloading_pengding_res_again));
            DownloadPlayBackManager.getInstance().removeDownload(dataLiveRoomInfo);
            DownloadPlayBackManager.getInstance().download(context, dataLiveRoomInfo, "Android_MyDownloadFragment");
        }
    }


    private void setImageResourceId(ImageView imageView, int resourceId) {
        imageView.setImageResource(resourceId);
    }

    private void loadCover(String cover, String videoLocalUrl, ImageView imageView) {
        String coverUrl = TextUtils.isEmpty(cover) ? videoLocalUrl : cover;
        ImageLoader.getInstance().display(imageView, coverUrl, R.drawable.bg_small_placeholder);
    }

    /**
     * Divides by 1024 at each step and keeps two decimals: 512 gives "512B", 1536 gives "1.50KB"
     * and 1572864 gives "1.50M". Each scaled value is at least 1, so "#.00" always shows a leading
     * digit.
     */
    private static String formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return decimalFormat.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return decimalFormat.format(size / (1024.0 * 1024.0)) + "M";
        } else {

            return decimalFormat.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
        }
    }

    /**
     * Formats epoch milliseconds with the shared pattern in the default time zone.
     */
    public static String formatDate(long date) {
        return DATE_FORMAT.format(new Date(date));
    }

    /**
     * Built once per row in newView: chooseView is the check box, contentView the card, and
     * descContainer the card's parent.
     */
    private static class ViewHolder {
        public ImageView chooseView;
        public ViewGroup descContainer;
        public View contentView;
    }

    /**
     * Called after every notifyDataSetChanged with whether the cursor has no rows.
     */
    public interface EmptyStateListener {
        void onEmptyChanged(boolean empty);
    }
}
