/*
 * Feeds a pager of live-room guide cards, capped at eight pages, and keeps a row of dot indicators
 * in step with them. setLivingRooms and removeRoom change the room list and then call
 * notifyDataSetChanged, which rebuilds the dots with the first one lit. onPageSelected moves the
 * lit dot from the stored currentPosition to the new page. getView binds a room's cover, text and
 * status animation only when its status is 4, and sends card and close taps to the registered
 * LivingGuideListener.
 */
package com.solrino.radio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.adapter.BaseViewPagerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.radio.R;

import java.util.ArrayList;
import java.util.List;

public class LivingGuideAdapter extends BaseViewPagerAdapter {

    private ViewPager viewPager;
    private ViewGroup indicatorContainer;

    private LivingGuideListener listener;

    /**
     * Backing list owned by the adapter; setLivingRooms copies entries into it rather than keeping
     * the caller's list, and the close callback hands out this same list.
     */
    private List<DataLiveRoomInfo> rooms = new ArrayList<>();

    /**
     * Pixel size that cover images are resized to, set once in the constructor from 120 by 66 dp.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Index of the dot that onPageSelected last lit, kept so it can be dimmed on the next page
     * change; only resetPosition puts it back to 0.
     */
    private int currentPosition;

    private Context context;

    public LivingGuideAdapter(Context context, ViewPager viewPager,
                              ViewGroup indicatorContainer) {
        super(viewPager);
        this.context = context;
        this.viewPager = viewPager;
        this.indicatorContainer = indicatorContainer;

        coverWidth = DensityUtils.dip2px(context, 120);
        coverHeight = DensityUtils.dip2px(context, 66);
    }

    @Override
    public int getItemCount() {
        List<DataLiveRoomInfo> infos = rooms;
        // Caps the page count at eight: with 12 rooms, subList(0, 8) gives 8; with 5 rooms, the
        // full size 5 is returned. Rooms past index 7 stay in the list but get no page.
        if (rooms.size() > 8) {
            infos = rooms.subList(0, 8);
        }
        return infos.size();
    }

    /**
     * The index is into the full list, not the capped one; an index outside it throws
     * IndexOutOfBoundsException from List.get.
     */
    public DataLiveRoomInfo getLivingRoomInfo(int position) {
        return rooms.get(position);
    }

    @Override
    public Object getItem(int count) {
        return getLivingRoomInfo(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        LivingGuideViewHolder viewHolder;
        // A null convertView means a fresh card is inflated and its child views are cached in a
        // holder stored as the tag; a recycled view reuses that holder, so the tag must always be
        // a LivingGuideViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.radio_layout_guide_living_view, container, false);
            viewHolder = new LivingGuideViewHolder();
            viewHolder.cover = convertView.findViewById(R.id.iv_cover);
            viewHolder.closeView = convertView.findViewById(R.id.iv_close);
            viewHolder.livingStatusView = convertView.findViewById(R.id.iv_living_status);
            viewHolder.writerView = convertView.findViewById(R.id.tv_living_writer);
            viewHolder.nameView = convertView.findViewById(R.id.tv_living_name);
            viewHolder.guideLayout = convertView.findViewById(R.id.cl_guide);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LivingGuideViewHolder) convertView.getTag();
        }

        final DataLiveRoomInfo room = rooms.get(position);
        if (room != null) {

            // 4 表示直播中
            if (room.getStatus() == 4) {

                viewHolder.guideLayout.setVisibility(View.VISIBLE);
                // The cover falls back in order: back picture, then the owner's avatar, then the
                // placeholder drawable; both URLs load at the coverWidth by coverHeight size.
                if (!TextUtils.isEmpty(room.getBackPic())) {//封面
                    ImageLoader.getInstance().displayResizedImage(viewHolder.cover, room.getBackPic(), R.drawable.icon_homecover_vacancy, coverWidth, coverHeight);
                } else if (room.getUserResp() != null && !TextUtils.isEmpty(room.getUserResp().getAvatar())) {//头像
                    ImageLoader.getInstance().displayResizedImage(viewHolder.cover, room.getUserResp().getAvatar(), R.drawable.icon_homecover_vacancy, coverWidth, coverHeight);
                } else {//默认图
                    viewHolder.cover.setImageResource(R.drawable.icon_homecover_vacancy);
                }

                viewHolder.livingStatusView.setBackgroundResource(R.drawable.live_anim);//动画
                viewHolder.writerView.setText(room.getLivingCopywriter());//介绍
                viewHolder.nameView.setText(room.getNickName());//用户名

                // The cast relies on live_anim being an AnimationDrawable, and start begins
                // cycling its frames.
                AnimationDrawable drawable = (AnimationDrawable) viewHolder.livingStatusView.getBackground();
                drawable.start();

                // The card's click listener is attached only for rooms with status 4; it captures
                // this room and position for onRoomClick.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onRoomClick(position, room);
                        }
                    }
                });
            }
        }

        // The close button is wired for every position, live or not, and passes the whole backing
        // list along with the position.
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCloseClick(position, rooms);
                }
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base adapter refreshes first, then the dots are rebuilt so their count follows the
        // new getItemCount.
        super.notifyDataSetChanged();
        refreshIndicators();
    }

    private void refreshIndicators() {
        // Dots are cleared before the size check, so a list of zero or one room ends with no
        // indicator at all.
        indicatorContainer.removeAllViews();
        if (rooms.size() <= 1) {
            return;
        }

        Resources res = indicatorContainer.getResources();
        int indicatorMargin = DensityUtils.dip2px(context, 5);

        // One dot per page, so never more than eight; index 0 gets the bright drawable and the
        // rest get the dim one, so 3 rooms give bright, dim, dim.
        for (int i = 0; i < getItemCount(); ++i) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(indicatorMargin, 0, 0, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            dot.setLayoutParams(params);
            dot.setImageDrawable(
                    i == 0 ? res.getDrawable(R.drawable.radio_rect_ffffff_c8) : res.getDrawable(R.drawable.radio_rect_4dffffff_c8));

            indicatorContainer.addView(dot);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // getChildAt returns null for an index with no dot, so the null checks turn this into a
        // no-op when there are no indicators.
        View currentDotView = indicatorContainer.getChildAt(currentPosition);
        if (currentDotView != null && currentDotView instanceof ImageView) {
            ImageView currentDot = (ImageView) currentDotView;
            if (currentDot != null) {
                currentDot.setImageResource(R.drawable.radio_rect_4dffffff_c8);
            }
        }

        // Going from page 2 to page 3 dims dot 2, lights dot 3, then stores 3 for the next change.
        View pointView = indicatorContainer.getChildAt(position);
        if (pointView != null && pointView instanceof ImageView) {
            ImageView pointImage = (ImageView) pointView;
            if (pointImage != null) {
                pointImage.setImageResource(R.drawable.radio_rect_ffffff_c8);
            }
        }

        currentPosition = position;
    }

    public void setLivingRooms(List<DataLiveRoomInfo> list) {
        // A null or empty list is ignored, leaving the current rooms and pages as they were.
        if (list != null && list.size() > 0) {
            rooms.clear();
            rooms.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeRoom(int position) {
        // currentPosition goes back to 0 before the removal; List.remove throws for an index
        // outside the list.
        resetPosition();
        rooms.remove(position);
        notifyDataSetChanged();
    }

    public void setListener(LivingGuideListener listener) {
        this.listener = listener;
    }

    /**
     * Besides the base resetPage call, this zeroes currentPosition so the next onPageSelected dims
     * dot 0.
     */
    public void resetPosition() {

        resetPage();

        currentPosition = 0;
    }

    /**
     * Callbacks for taps on a card, which only live rooms have, and on its close button.
     */
    public interface LivingGuideListener {
        void onRoomClick(int position, DataLiveRoomInfo roomInfo);

        void onCloseClick(int position, List<DataLiveRoomInfo> roomInfos);
    }

    /**
     * Holds the card's child views, looked up once when getView inflates the card.
     */
    public static class LivingGuideViewHolder {
        RCImageView cover;
        ImageView closeView;
        ImageView livingStatusView;
        TextView writerView;
        TextView nameView;
        View guideLayout;
    }
}
