/*
 * Binds live-room records to list rows through a BaseAdapter. The room list is either kept by
 * reference through setRooms or copied through replaceRooms, and clearRooms empties it and then
 * drops it. getView recycles row views through a ViewHolder and picks one of three layouts from
 * the room status: 4 for a live room, 1 for one not yet started, anything else for playback. Row
 * clicks go to the RoomClickListener registered with setOnItemClickListener.
 */
package com.solrino.kilanovel.column;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter extends BaseAdapter {

    private Context context;
    private boolean hasMore;
    /**
     * Becomes null after clearRooms; getCount then returns 0, so the list view asks getView, which
     * reads this without a check, for no rows.
     */
    private List<DataLiveRoomInfo> rooms;
    private LayoutInflater inflater;
    private RoomClickListener listener;

    /**
     * Starts with an empty list of its own; rows appear only after setRooms or replaceRooms.
     */
    public LiveRoomAdapter(Context context, List<DataLiveRoomInfo> rooms) {
        this.context = context;
        this.rooms = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setOnItemClickListener(RoomClickListener listener) {
        this.listener = listener;
    }

    public interface RoomClickListener {
        void onRoomClick(DataLiveRoomInfo info);
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list, clearRooms
     * included, affect both sides.
     */
    public void setRooms(List<DataLiveRoomInfo> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * When the list came from setRooms, clear() here also empties the caller's list before the
     * reference is dropped.
     */
    public void clearRooms() {
        if (rooms != null) {
            rooms.clear();
            notifyDataSetChanged();
            // After this rooms is null: getCount returns 0 until setRooms or replaceRooms
            // supplies a new list.
            rooms = null;
        }
    }

    public List<DataLiveRoomInfo> getRooms() {
        return rooms;
    }

    private String formatDecimal(double num) {
        String s = String.valueOf(num);
        if (s.endsWith(".0")) {
            s = s.replace(".0", "");
        }
        return s;
    }

    /**
     * For status 4 the drawable must be an AnimationDrawable, since the background is cast and
     * started right after being set; status 1 and every other value get static icons.
     */
    private void applyStatusBackground(DataLiveRoomInfo item, ImageView roomstatus) {
        int status = item.getStatus();
        if (status == 4) {
            roomstatus.setBackgroundResource(R.drawable.anim_column_detail_list);
            AnimationDrawable statuDraw = (AnimationDrawable) roomstatus.getBackground();
            statuDraw.start();
        } else if (status == 1) {
            roomstatus.setBackgroundResource(R.drawable.icon_column_notstart_n);
        } else {
            roomstatus.setBackgroundResource(R.drawable.icon_column_live_playback_n);
        }
    }


    @Override
    public int getCount() {
        if (rooms != null) {
            return rooms.size();
        }
        return 0;
    }


    @Override
    public Object getItem(int i) {
        return getRoomAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Maps adapter position to list index minus one: position 0 returns null, position 3 returns
     * rooms.get(2), the position equal to getCount() returns the last room, and any higher
     * position returns null.
     */
    public DataLiveRoomInfo getRoomAt(int position) {
        if (rooms == null || position <= 0 || position - 1 >= getCount()) {
            return null;
        }
        return rooms.get(position - 1);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A view is inflated and its ViewHolder stored as the tag only when convertView is null;
        // otherwise the stored holder is reused, so everything below must reset each field it
        // uses.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_column_roomlist_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DataLiveRoomInfo info = rooms.get(i);

        loadCover(info.getBackPic(),viewHolder.cover);
        applyStatusBackground(info, viewHolder.statusIcon);
        bindTitle(info, viewHolder.titleView);
        bindTime(info, viewHolder.timeView);

        int status = info.getStatus();
        int watchNum = info.getWatchNumber();
        int likeCount = info.getLikeCount();
        int questionNum = info.getQuestionNumber();
        info.getPayNumber();

        // Each branch sets the visibility of all five groups, because a recycled row may still
        // show groups left from a room with another status.
        if (status == 4) {
            viewHolder.likeGroup.setVisibility(View.GONE);
            viewHolder.questionGroup.setVisibility(View.GONE);
            viewHolder.payGroup.setVisibility(View.GONE);
            viewHolder.countdownView.setVisibility(View.GONE);
            viewHolder.playGroup.setVisibility(View.GONE);
            // A positive gold price shows the pay group with the current-living text; zero or a
            // negative price shows the formatted watch count instead.
            if (info.getGoldPrice() > 0) {
                // 付费直播
                viewHolder.playGroup.setVisibility(View.GONE);
                viewHolder.payGroup.setVisibility(View.VISIBLE);
                viewHolder.payCountView.setText(AppManager.getInstance().getString(R.string.current_living));
            } else {
                // 免费直播
                viewHolder.payGroup.setVisibility(View.GONE);
                viewHolder.playGroup.setVisibility(View.VISIBLE);
                viewHolder.playCountView.setText(NumberFormatUtils.formatCount(watchNum));
            }

        } else if (status == 1) {
            viewHolder.likeGroup.setVisibility(View.GONE);
            viewHolder.questionGroup.setVisibility(View.GONE);
            viewHolder.payGroup.setVisibility(View.GONE);
            viewHolder.playGroup.setVisibility(View.GONE);
            viewHolder.countdownView.setVisibility(View.VISIBLE);
            // The countdown is computed from the start time against the current time when the row
            // is bound, so it changes only when the row is bound again.
            viewHolder.countdownView.setText(DateFormatUtils.formatCountdown(context, info.getLiveStartTime(), TimeUtils.getCurrentTime()));
        } else {
            // Every other status, 10 for example, shows like, question and watch counts and hides
            // the pay group and countdown.
            viewHolder.likeGroup.setVisibility(View.VISIBLE);
            viewHolder.questionGroup.setVisibility(View.VISIBLE);
            viewHolder.countdownView.setVisibility(View.GONE);
            viewHolder.likeCountView.setText(NumberFormatUtils.formatCount(likeCount));
            viewHolder.questionCountView.setText(NumberFormatUtils.formatQuestionCount(questionNum));
            viewHolder.payGroup.setVisibility(View.GONE);
            viewHolder.playCountView.setText(NumberFormatUtils.formatCount(watchNum));
            viewHolder.playGroup.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so a recycled row opens the room it shows now
        // rather than the room from an earlier bind.
        convertView.setOnClickListener(new View.OnClickListener() {// 进入直播间
            @Override
            public void onClick(View view) {
                listener.onRoomClick(info);
            }
        });
        return convertView;
    }

    private void loadCover(String url, ImageView cover) {
        ImageLoader.loadImage(url,cover,R.drawable.homecover);
    }

    private void bindTitle(DataLiveRoomInfo info, TextView mTvTitle) {
        mTvTitle.setText(info.getTitle());
    }

    private void bindTime(DataLiveRoomInfo info, TextView timeView) {
        long actualTime = info.getActualTime();
        long startTime = info.getLiveStartTime();
        // 有实际时间时优先显示，否则显示开播时间
        timeView.setText(actualTime > 0 ? DateFormatUtils.formatDateTime(actualTime)
                : DateFormatUtils.formatDateTime(startTime));
    }

    public void replaceRooms(List<DataLiveRoomInfo> roomInfos) {
        // Copies into the adapter's own list rather than keeping the caller's. When roomInfos is
        // null the list is cleared and the change is notified.
        if (rooms == null) {
            rooms = new ArrayList<>();
        }
        rooms.clear();
        if (roomInfos != null) {
            rooms.addAll(roomInfos);
        }
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Holds each row's child views, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class ViewHolder {
        ImageView cover;
        ImageView statusIcon;

        TextView titleView;
        TextView timeView;

        ImageView payIcon;
        TextView payCountView;
        TextView playCountView;
        TextView likeCountView;
        TextView questionCountView;

        View payGroup;
        View playGroup;
        View likeGroup;
        View questionGroup;
        TextView countdownView;

        public ViewHolder(View itemView) {
            cover = itemView.findViewById(R.id.colume_roomlist_left_cover);
            statusIcon = itemView.findViewById(R.id.colume_roomlist_left_roomstatu);
            titleView = itemView.findViewById(R.id.colume_roomlist_right_roominfo_title);
            timeView = itemView.findViewById(R.id.colume_roomlist_right_roominfo_time);
            payIcon = itemView.findViewById(R.id.colume_roomlist_right_roominfo_payNum_img);
            payCountView = itemView.findViewById(R.id.colume_roomlist_right_roominfo_payNum_count);
            playCountView = itemView.findViewById(R.id.colume_roomlist_right_roominfo_playNum_count);
            likeCountView = itemView.findViewById(R.id.colume_roomlist_right_roominfo_like_count);
            questionCountView = itemView.findViewById(R.id.colume_roomlist_right_roominfo_question_count);
            payGroup = itemView.findViewById(R.id.colume_roomlist_right_roominfo_paygroup);
            playGroup = itemView.findViewById(R.id.colume_roomlist_right_roominfo_playgroup);
            likeGroup = itemView.findViewById(R.id.colume_roomlist_right_roominfo_likegroup);
            questionGroup = itemView.findViewById(R.id.colume_roomlist_right_roominfo_questiongroup);
            countdownView = itemView.findViewById(R.id.colume_roomlist_right_time_countdown);
        }
    }
}
