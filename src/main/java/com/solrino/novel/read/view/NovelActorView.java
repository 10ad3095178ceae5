/*
 * Renders a novel's cast section: a title, a total count, a horizontal list of at most ten actors,
 * and a column of live-room cards. setData is the entry point. It stores the novel id and detail
 * that click handlers and analytics read later, fills the actor adapter and then builds the live
 * cards. Three cards are shown first, and the rest are added when the more button is tapped.
 * Tapping the count opens the full actor list screen, and onFollowChanged updates one listed
 * actor's follow flag and refreshes only that row.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelActor;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNovelActorList;
import com.solrino.novel.read.details.actor.ActorListActivity;
import com.solrino.novel.read.details.actor.CvActorAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelActorView extends FrameLayout implements View.OnClickListener {
    private Context context;

    /**
     * titleView's text is later reused as the title of the actor list screen.
     */
    private TextView titleView, numView, moreView;

    private RecyclerView actorList;

    private LinearLayout liveContainer;

    private View leftLine, rightLine;

    private CvActorAdapter actorAdapter;

    /**
     * Holds the full live list so that the more button can add the entries past the first three.
     */
    List<DataNovelActor> liveActors;

    private long novelId;

    /**
     * When null, both the show and click analytics events are skipped.
     */
    private DataNovelDetail novelDetail;

    public NovelActorView(Context context) {
        this(context, null);
    }

    public NovelActorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NovelActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_novel_actor, this, true);
        titleView = (TextView) findViewById(R.id.tv_actor_title);
        numView = (TextView) findViewById(R.id.tv_actor_num);
        actorList = (RecyclerView) findViewById(R.id.rv_actor);
        liveContainer = (LinearLayout) findViewById(R.id.ll_living_container);
        moreView = (TextView) findViewById(R.id.tv_more);
        leftLine = findViewById(R.id.line_left);
        rightLine = findViewById(R.id.line_right);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actorList.setLayoutManager(layoutManager);
        if (actorAdapter == null) {
            actorAdapter = new CvActorAdapter(context);
        }
        // Keeps the nested horizontal list from taking focus.
        actorList.setFocusable(false);
        actorList.setAdapter(actorAdapter);
        moreView.setOnClickListener(this);
        numView.setOnClickListener(this);
    }

    /**
     * A null list hides the whole view and leaves the stored id, detail and live cards as they
     * were.
     */
    public void setData(DataNovelActorList actors, long novelId, DataNovelDetail novelDetail, String requestPage) {
        if (actors == null) {
            setVisibility(View.GONE);
        } else {
            this.novelDetail = novelDetail;
            this.novelId = novelId;
            if (actorAdapter!=null){
                actorAdapter.setRequestPage(requestPage);
            }
            titleView.setText(actors.getTitle());
            int total = actors.getTotal();
            // The total is formatted into the common_total_number string, which also serves as the
            // tap target that opens the actor list.
            numView.setText(String.format(context.getString(R.string.common_total_number), total));
            setActorsListView(actors.getActors());
            setLiveItemView(actors.getLives());
        }

    }

    /**
     * An empty actor list hides the entire section, including any live rooms.
     */
    private void setActorsListView(List<DataNovelActor> actors) {
        if (actors == null || actors.size() == 0) {
            setVisibility(View.GONE);
        } else {
            // subList is a view over the caller's list. For example, 14 actors are shown as the
            // first 10.
            List<DataNovelActor> showActors = actors.size() > 10 ? actors.subList(0, 10) : actors;
            actorAdapter.setData(showActors);
        }
    }

    /**
     * With no live rooms, the lines and the more button are hidden, no cards are added, and
     * liveActors keeps its previous value.
     */
    private void setLiveItemView(List<DataNovelActor> actors) {
        if (actors == null || actors.size() == 0) {
            setLiveLinesVisible(true);
        } else {
            this.liveActors = actors;
            // For example, 3 rooms are all shown with the more button hidden, while 5 rooms show
            // the first 3 with the lines and more button visible.
            boolean isSmallData = actors.size() <= 3;
            setLiveLinesVisible(isSmallData);
            List<DataNovelActor> lives = isSmallData ? actors : actors.subList(0, 3);
            addLiveItems(lives);

            if (lives!=null && lives.size()>0 && novelDetail!=null){
                Map<String,String> map = new HashMap<>();
                map.put("user", String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));
                map.put("novel", String.valueOf(novelDetail.getNovelId()));

                Map<String,String> eventMap = new HashMap<>();
                StringBuilder rooms = new StringBuilder();
                // The room list covers all live actors, not just the three shown. Rooms 11, a
                // missing room and 13 give "11,,13", because a comma follows each entry except the
                // last, even when the room is missing.
                for (int i = 0; i < actors.size(); i++) {
                    DataNovelActor live = actors.get(i);
                    if (live!=null && live.getRoomResp()!=null){
                        rooms.append(live.getRoomResp().getId());
                    }
                    if (i!=actors.size()-1){
                        rooms.append(",");
                    }
                }

                eventMap.put("rooms",rooms.toString());
                // novel type 3 is the AVG novel
                String eventKey = novelDetail.getNovelType() == 3 ? "avg_detail_live_room_ad_show" : "novel_detail_live_room_ad_show";
                AnalyticsManager.getInstance()
                        .builder("default", eventKey)
                        .setEventType("7")
                        .setPageName(novelDetail.getNovelType() == 3 ? "avg_read" : "novel_detail")
                        .setParams(map)
                        .setExtraParams(eventMap)
                        .commit();
            }
        }
    }

    /**
     * True hides both lines and the more button, and false shows them.
     */
    private void setLiveLinesVisible(boolean gone) {
        int visibility = gone ? GONE : VISIBLE;
        leftLine.setVisibility(visibility);
        rightLine.setVisibility(visibility);
        moreView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Hides the more button and appends every card from index 3 on. With 5 rooms, cards 4 and
        // 5 go below the first three.
        if (viewId == R.id.tv_more) {
            setLiveLinesVisible(true);
            List<DataNovelActor> lives = liveActors.subList(3, liveActors.size());
            addLiveItems(lives);

        } else if (viewId == R.id.tv_actor_num) {
            // Passes the trimmed section title and the stored novelId.
            ActorListActivity.start(context,titleView.getText().toString().trim(),novelId);
        }
    }

    /**
     * Appends cards to liveContainer without removing the cards already there.
     */
    private void addLiveItems(List<DataNovelActor> actors) {
        for (int i = 0; i < actors.size(); i++) {
            final View v = View.inflate(context, R.layout.item_actor_novel_live, null);
            ImageView cover = (ImageView) v.findViewById(R.id.iv_cover);
            ImageView living = (ImageView) v.findViewById(R.id.iv_status);
            TextView title = (TextView) v.findViewById(R.id.tv_title);
            TextView desc = (TextView) v.findViewById(R.id.tv_desc);
            final DataNovelActor actor = actors.get(i);
            // A null actor, or an actor without a room, gets no card at all.
            if (actor != null) {
                title.setText(actor.getActorLiveDesc());
                final DataLiveRoomInfo liveRoomInfo = actor.getRoomResp();
                if (liveRoomInfo != null) {
                    // The cover is the room's back picture if it has one, otherwise the host's
                    // head portrait, and otherwise the view keeps what the layout gives it.
                    if (!TextUtils.isEmpty(liveRoomInfo.getBackPic())) {
                        ImageLoader.loadImage(context, liveRoomInfo.getBackPic(), cover, R.drawable.bg_small_placeholder_kila);
                    } else if (liveRoomInfo.getUserInfo() != null) {
                        ImageLoader.displayHeadImage(liveRoomInfo.getUserInfo().getHeadPortraitUrl(), cover, R.drawable.bg_small_placeholder_kila);
                    }
                    desc.setText(liveRoomInfo.getTitle());
                    // status 4 means the room is living
                    if (liveRoomInfo.getStatus() == 4) {
                        living.setVisibility(View.VISIBLE);
                        living.setImageResource(R.drawable.live_anim);
                        AnimationDrawable animationDrawable = (AnimationDrawable) living.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    } else {
                        living.setVisibility(GONE);
                    }
                    // novelId and novelDetail are read when the card is clicked, so the values
                    // from the latest setData are used.
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actor == null || actor.getRoomResp() == null) {
                                return;
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("novelid", novelId);
                            map.put("liveroomid", actor.getRoomResp().getRoomId());
                            StatisticsUtils.onEvent(context, "novdetails_livedav_click", map);

                            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context, "Android_NovelDetailsActivity", actor.getRoomResp().getRoomId(),
                                    13006L);

                            if (novelDetail != null) {
                                Map<String, String> eventMap = new HashMap<>();
                                eventMap.put("user", String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));
                                eventMap.put("novel", String.valueOf(novelDetail.getNovelId()));

                                // Raw map, because room ids and user ids are put in without fixed
                                // value types.
                                Map eventTagMap = new HashMap<>();
                                if (actor != null) {
                                    if (actor.getRoomResp() != null) {
                                        eventTagMap.put("living_room", actor.getRoomResp().getRoomId());
                                    }
                                    if (actor.getUserResp() != null) {
                                        eventTagMap.put("live_ad_user", actor.getUserResp().getId());
                                    }
                                }

                                String eventKey = novelDetail.getNovelType() == 3 ?
                                        "click_avg_detail_live_room_ad" :
                                        "click_novel_detail_live_room_ad";

                                AnalyticsManager.getInstance()
                                        .builder("default", eventKey)
                                        .setEventType("1")
                                        .setPageName(novelDetail.getNovelType() == 3 ? "avg_read" : "novel_detail")
                                        .setParams(eventMap)
                                        .setExtraParams(eventTagMap)
                                        .commit();
                            }
                        }
                    });
                    // View.inflate with a null parent leaves the card without layout params.
                    // addView gives it LinearLayout params, so they can only be cast and edited
                    // after this call.
                    liveContainer.addView(v);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dpToPx(context, 10);
                    layoutParams.height = DensityUtils.dpToPx(context, 80);
                    v.setLayoutParams(layoutParams);
                }
            }
        }

    }

    /**
     * Events of any other type are ignored.
     */
    public void onFollowChanged(Object object){
        if (object instanceof FollowChangeEvent){
            FollowChangeEvent event = (FollowChangeEvent) object;
            long userId = event.getUserId();
            boolean isFollowed = event.isFollowed();
            List<DataNovelActor> actors = actorAdapter.getData();
            // When the adapter holds no actors, there is nothing to update.
            if (actors==null || actors.size()<=0){
                return;
            }else {
                for (int i=0;i<actors.size();i++){
                    DataNovelActor actor = actors.get(i);
                    // Actors without getUserResp() are skipped.
                    if (actor!=null && actor.getUserResp()!=null && actor.getUserResp().getId()==userId){
                        actor.getUserResp().setFollowed(isFollowed);
                        // The payload true asks for a partial rebind of that row instead of a full
                        // one.
                        actorAdapter.notifyItemChanged(i,true);
                        break;
                    }
                }
            }
        }
    }
}
