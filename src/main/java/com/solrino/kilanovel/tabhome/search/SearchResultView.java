/*
 * Builds the stacked sections of a search results page inside a FrameLayout. Each section is one
 * inflated block appended to a single vertical container, in the order the add methods are called.
 * init must run first: it stores the presenter holder, context, keyword and source, inflates the
 * layout into this view and finds the container that every add method writes to. Each list section
 * gets its own RecyclerView, adapter and item click handler, and is attached only when its data
 * list is non-empty. Item taps and "more" footers go to the presenter taken from the holder, or
 * start a screen directly, often with an analytics event.
 */
package com.solrino.kilanovel.tabhome.search;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.DataAllSearchBean;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataSearchBean;
import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.ActivityJumper;
import com.solrino.kilanovel.ippage.IpRoleAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.AnimeResultAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.GroupSearchPresenter;
import com.solrino.kilanovel.tabhome.search.adapter.LiveRoomSearchPresenter;
import com.solrino.kilanovel.tabhome.search.adapter.NovelResultAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.RadioResultAdapter;
import com.solrino.kilanovel.tabhome.search.adapter.SearchResultPresenter;
import com.solrino.kilanovel.tabhome.search.adapter.TimelineSearchAdapter;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.business.anime.AnimeInfoWithVideosLayout;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class SearchResultView extends FrameLayout
{
    public static final String TAG = "Android_SearchResultActivity";
    private Context mContext;
    private SearchPresenterHolder presenterHolder;
    /**
     * Assigned only in the user branch of bindResultSection so updateFollowState can reach user
     * rows later; it stays null until a user section with data is bound, and each later user
     * section replaces it.
     */
    private SearchResultPresenter userAdapter;
    /**
     * Sent back with every "more" click and every video click so the holder and presenter know
     * which query the section belongs to.
     */
    private String            keyword;
    private LinearLayout      resultContainer;
    /**
     * Passed on to IP and group jumps and to IpRoleAdapter, so screens opened from here receive
     * the caller-supplied source.
     */
    private String            source;

    public SearchResultView(@NonNull Context context)
    {
        super(context);

    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Must be called once before any add method, since mContext and resultContainer are null until
     * then; calling it again would inflate a second copy of the layout into this view.
     */
    public void init(SearchPresenterHolder searchPresenterHolder, Context context, String keyword, String
            source)
    {
        this.presenterHolder = searchPresenterHolder;
        this.mContext = context;
        this.keyword = keyword;
        this.source = source;
        initView();
        setUp();

    }

    private void initView()
    {
        // Inflating with this as the root attaches the layout as a child and returns this
        // FrameLayout, so the container lookup searches the newly inflated children.
        View resultView = LayoutInflater.from(mContext).inflate(R.layout
                .layout_search_result_view, this);
        resultContainer = (LinearLayout) resultView.findViewById(R.id.layout_search_result_view_container);
    }

    private void setUp()
    {
    }

    public void addIpView(DataInfoIpDetail data)
    {
        // The block is inflated before validation, but it is added to the container only when data
        // is non-null and isEffective returns true; otherwise the page is left unchanged.
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_ip_container, null);
        if (data == null || !data.isEffective())
        {
            return;
        }

        // The header card is bound first, then the horizontal list of related items; both write
        // into the same inflated block before it is attached.
        bindIpInfo(view, data);
        bindIpRoleList(view, data, source);
        resultContainer.addView(view);

    }

    private void bindIpInfo(View view, DataInfoIpDetail dataInfoIpDetail)
    {
        // Each early return leaves the card with its layout defaults and no click listener.
        if (view == null)
        {
            return;
        }
        RelativeLayout rl_search_result_ip_role = view.findViewById(R.id.search_result_ip_role);
        if (rl_search_result_ip_role == null)
        {
            return;
        }
        ImageView iv_cover = rl_search_result_ip_role.findViewById(R.id.iv_cover);
        TextView tv_ip_name = rl_search_result_ip_role.findViewById(R.id.tv_ip_name);
        TextView tv_ref_count = rl_search_result_ip_role.findViewById(R.id.tv_ref_count);
        TextView tv_introduce = rl_search_result_ip_role.findViewById(R.id.tv_introduce);
        TextView tv_roles = rl_search_result_ip_role.findViewById(R.id.tv_roles);
        if (dataInfoIpDetail == null)
        {
            return;
        }
        List<String> roleList = dataInfoIpDetail.getRoleList();
        ImageLoader.displayImage(dataInfoIpDetail.getCoverPicUrl(), iv_cover, R.drawable.icon_ip_page_bg);
        tv_ip_name.setText(dataInfoIpDetail.getName());
        // The reference count is formatted by CountFormatUtils and followed by a localized suffix
        // string, so the number and label form one piece of text.
        tv_ref_count.setText(CountFormatUtils.formatCount(dataInfoIpDetail.getRefCount()) + mContext.getString(R
                .string.same_person_works));
        tv_introduce.setText(dataInfoIpDetail.getIntroduce());
        // The last line depends on the type: type 1 lists roles, type 2 shows the title, and any
        // other type leaves tv_roles with the visibility and text the layout gives it.
        if (dataInfoIpDetail.getType() == 1)
        {
            if (roleList == null || roleList.size() <= 0)
            {
                tv_roles.setVisibility(GONE);
            }
            else
            {
                tv_roles.setVisibility(VISIBLE);
                StringBuilder builder = new StringBuilder();
                // Joins the roles with a full-width comma and none after the last entry; roles A,
                // B and C become "A，B，C", which is then put after the role label.
                for (int i = 0; i < roleList.size(); i++)
                {
                    if (i == roleList.size() - 1)
                    {
                        builder.append(roleList.get(i));
                    }
                    else
                    {
                        builder.append(roleList.get(i) + "，");
                    }
                }
                String roles = builder.toString();
                tv_roles.setText(mContext.getString(R.string.role) + roles);
            }

        }
        else if (dataInfoIpDetail.getType() == 2)
        {
            if (TextUtils.isEmpty(dataInfoIpDetail.getTitle()))
                tv_roles.setVisibility(GONE);
            else
            {
                tv_roles.setVisibility(VISIBLE);
                tv_roles.setText(dataInfoIpDetail.getTitle());
            }
        }

        // Tapping the card opens the target for this IP id through ActivityJumper, passing 1 and
        // this view's source; the id is read from the captured data at click time.
        rl_search_result_ip_role.setOnClickListener(new OnLeftClickListener()
        {
            @Override
            public void onClickView(View v)
            {
                ActivityJumper.jumpTo(mContext, "Android_SearchActivity", dataInfoIpDetail.getId(), 1, null,
                        source);
            }
        });

    }

    /**
     * Shows the bottom strip only when the IP has at least one related item and lists those items
     * horizontally; with null data or an empty list the strip is hidden.
     */
    private void bindIpRoleList(View view, DataInfoIpDetail dataInfoIpDetail, String source)
    {
        if (view == null)
        {
            return;
        }
        RelativeLayout rl_bottom = view.findViewById(R.id.rl_search_result_ip_bottom);
        if (dataInfoIpDetail == null)
        {
            rl_bottom.setVisibility(GONE);
            return;
        }
        List<IpInfoResp> ipInfoRespList = dataInfoIpDetail.getIpInfoRespList();
        if (ipInfoRespList != null && ipInfoRespList.size() > 0)
        {
            rl_bottom.setVisibility(VISIBLE);
            RecyclerView recyclerView = view.findViewById(R.id.rv_search_content_from_ip);
            IpRoleAdapter ipRoleAdapter = new IpRoleAdapter(mContext);
            ipRoleAdapter.setSource(source);
            ipRoleAdapter.setData(ipInfoRespList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // With nested scrolling off, the inner list does not take part in the enclosing scroll
            // view's nested scrolling, so vertical drags move the page.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(ipRoleAdapter);
        }
        else
        {
            rl_bottom.setVisibility(GONE);
        }

    }


    /**
     * A null bean adds nothing; otherwise a fresh list block is inflated and handed to
     * bindResultSection, which decides whether it is attached.
     */
    public void addResultList(int type, DataAllSearchBean dataAllBean)
    {

        if (dataAllBean == null)
        {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_list_container, null);
        bindResultSection(type, dataAllBean, view);
    }

    /**
     * The type picks the list, footer text, adapter and click handling: 1 users, 2 live rooms, 3
     * novels, 1034 tag data shown as groups, 1037 anime, 1044 radio dramas, 1045 records. Any
     * other value builds nothing and the block is dropped.
     */
    private void bindResultSection(int type, DataAllSearchBean dataAllBean, View view)
    {

        if (dataAllBean != null)
        {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerView rvRecords = view.findViewById(R.id.rv_search_result_list_container);
            rvRecords.setLayoutManager(manager);
            // The list sits inside the page's scroll container, so nested scrolling is switched
            // off here as it is for the IP strip.
            rvRecords.setNestedScrollingEnabled(false);
            TextView tv_more = view.findViewById(R.id.tv_more_search_result_list_container);
            // ll_more wraps the footer text; both are shown together when the bean reports more
            // results and hidden together otherwise.
            View ll_more = view.findViewById(R.id.ll_more_search_result);
            switch (type)
            {
                case 1:
                    List<DataSearchBean> userData = dataAllBean.getUserData();
                    if (userData != null && userData.size() > 0)
                    {
                        if (dataAllBean.isUserHasMore())
                        {
                            ll_more.setVisibility(VISIBLE);
                            tv_more.setVisibility(VISIBLE);
                            tv_more.setText(mContext.getResources().getString(R.string
                                    .search_result_footer_user));
                        }
                        else
                        {
                            ll_more.setVisibility(GONE);
                            tv_more.setVisibility(GONE);
                        }
                        // Kept in the field rather than a local so updateFollowState can later
                        // find and refresh a user row.
                        userAdapter = new SearchResultPresenter();
                        userAdapter.setData(userData);
                        rvRecords.setAdapter(userAdapter);
                        userAdapter.setOnItemClickListener(new OnItemEventListener()
                        {
                            @Override
                            public void onItemClick(View view, int position)
                            {
                                // Click positions run one ahead of data indexes, so position 0 is
                                // ignored and position n maps to item n-1; a tap at position 2
                                // opens the user at index 1.
                                if (position != 0)
                                {
                                    DataSearchBean item = userAdapter.getItem(position - 1);
                                    if (item != null)
                                    {
                                        DataLogin userResp = item.getUserResp();
                                        if (userResp != null)
                                        {
                                            UserOtherProfileActivity.launch(mContext,
                                                    userResp.getId());
                                            // Reported after the profile launch, with the user id
                                            // as a string parameter.
                                            AnalyticsUtils.reportEvent(mContext, "click_search_userresult_enter_userpage",
                                                    userResp.getId() + "");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position)
                            {

                            }
                        });

                        // A footer tap asks the holder for the full type 1 list with the current
                        // keyword. The block is attached only inside this branch, so an empty user
                        // list adds nothing.
                        setMoreClickListener(tv_more, 1);
                        resultContainer.addView(view);

                    }
                    break;
                case 3:
                    List<DataSearchBean> novelData = dataAllBean.getNovelData();
                    if (novelData != null && novelData.size() > 0)
                    {
                        if (dataAllBean.isNovelHasMore())
                        {
                            ll_more.setVisibility(VISIBLE);
                            tv_more.setVisibility(VISIBLE);
                            tv_more.setText(mContext.getResources().getString(R.string
                                    .search_result_footer_novel));
                        }
                        else
                        {
                            ll_more.setVisibility(GONE);
                            tv_more.setVisibility(GONE);
                        }
                        NovelResultAdapter adapter = new NovelResultAdapter();
                        adapter.setData(novelData);
                        rvRecords.setAdapter(adapter);
                        // These two tags let SearchScrollView find this list by VIEW_TAG and read
                        // the novel beans stored under search_scroll_view_novel_list when it
                        // reports which rows were seen; only the novel section is tagged this way.
                        rvRecords.setTag(SearchScrollView.VIEW_TAG);
                        rvRecords.setTag(R.id.search_scroll_view_novel_list, novelData);

                        adapter.setOnItemClickListener(new OnItemEventListener()
                        {
                            @Override
                            public void onItemClick(View itemView, int position)
                            {

                                if (position != 0)
                                {
                                    // Same one-off offset as the user list. The event carries the
                                    // novel uid, and the presenter then opens the novel.
                                    DataSearchBean item = adapter.getItem(position - 1);
                                    if (item != null)
                                    {
                                        DataNovelDetail novelResp = item.getNovelResp();
                                        if (novelResp != null)
                                        {
                                            AnalyticsUtils.reportEvent(mContext, "click_novel_result",
                                                    novelResp.getUid() + "");
                                            getPresenter().openNovel(novelResp);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onItemLongClick(View itemView, int position)
                            {

                            }
                        });
                        setMoreClickListener(tv_more, 3);
                        resultContainer.addView(view);
                    }
                    break;
                case 1044:
                    // Here the footer is set before the list is checked, but the block is still
                    // attached only when the radio drama list is non-empty.
                    if (dataAllBean.isRadioDramaHasMore())
                    {
                        ll_more.setVisibility(VISIBLE);
                        tv_more.setVisibility(VISIBLE);
                        tv_more.setText(mContext.getResources().getString(R.string
                                .search_result_footer_radio_drama));
                    }
                    else
                    {
                        ll_more.setVisibility(GONE);
                        tv_more.setVisibility(GONE);
                    }

                    List<DataSearchBean> radioDramaData = dataAllBean.getRadioDramaData();
                    if (radioDramaData != null && radioDramaData.size() > 0)
                    {
                        // The type is passed on so the adapter and tap handler read the radio
                        // drama field for 1044 and the record field for 1045.
                        bindRadioList(rvRecords, type, radioDramaData);
                        setMoreClickListener(tv_more, 1044);
                        resultContainer.addView(view);
                    }
                    break;
                case 1045:
                    if (dataAllBean.isRecordHasMore())
                    {
                        ll_more.setVisibility(VISIBLE);
                        tv_more.setVisibility(VISIBLE);
                        tv_more.setText(mContext.getResources().getString(R.string
                                .search_result_footer_record));
                    }
                    else
                    {
                        ll_more.setVisibility(GONE);
                        tv_more.setVisibility(GONE);
                    }
                    List<DataSearchBean> recordData = dataAllBean.getRecordData();
                    if (recordData != null && recordData.size() > 0)
                    {
                        // Records reuse the radio list binding; type 1045 makes the tap handler
                        // read getRecordResp instead of getRadioDramaResp.
                        bindRadioList(rvRecords, type, recordData);
                        setMoreClickListener(tv_more, 1045);
                        resultContainer.addView(view);
                    }

                    break;
                case 2:
                    List<DataSearchBean> roomData = dataAllBean.getRoomData();
                    if (roomData != null && roomData.size() > 0)
                    {
                        if (dataAllBean.isRoomHasMore())
                        {
                            ll_more.setVisibility(VISIBLE);
                            tv_more.setVisibility(VISIBLE);
                            tv_more.setText(mContext.getResources().getString(R.string
                                    .search_result_footer_room));
                        }
                        else
                        {
                            ll_more.setVisibility(GONE);
                            tv_more.setVisibility(GONE);
                        }
                        LiveRoomSearchPresenter liveRoomAdapter = new LiveRoomSearchPresenter();
                        liveRoomAdapter.setData(roomData);
                        rvRecords.setAdapter(liveRoomAdapter);

                        liveRoomAdapter.setOnItemClickListener(new OnItemEventListener()
                        {
                            @Override
                            public void onItemClick(View itemView, int position)
                            {
                                if (position != 0)
                                {
                                    DataSearchBean item = liveRoomAdapter.getItem(position - 1);
                                    if (item != null)
                                    {
                                        DataLiveRoomInfo roomRespItem = item.getRoomResp();
                                        if (roomRespItem != null)
                                        {
                                            // The room opens first; the analytics label then comes
                                            // from the room status. Statuses 1, 4 and 10 each have
                                            // a label, and any other status reports an empty
                                            // string.
                                            getPresenter().openLiveRoom(roomRespItem);
                                            String events = "";
                                            switch (roomRespItem.getStatus())
                                            {
                                                case 1:
                                                    events = "previewbackroom";
                                                    break;
                                                case 4:
                                                    events = "liveroom";
                                                    break;
                                                case 10:
                                                    events = "playbackroom";
                                                    break;
                                            }
                                            AnalyticsUtils.reportEvent(mContext, "click_search_roomresult_enter_room", events);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onItemLongClick(View itemView, int position)
                            {

                            }
                        });

                        setMoreClickListener(tv_more, 2);
                        resultContainer.addView(view);
                    }

                    break;
                case 1037:
                    // addAnimeList fills this already inflated block itself and attaches it only
                    // when there is anime data; ll_more is not touched for this type.
                    addAnimeList(dataAllBean, view, rvRecords, tv_more);
                    break;
                case 1034:
                    List<DataSearchBean> tagData = dataAllBean.getTagData();
                    if (tagData != null && tagData.size() > 0)
                    {
                        if (dataAllBean.isTagHasMore())
                        {
                            ll_more.setVisibility(VISIBLE);
                            tv_more.setVisibility(VISIBLE);
                            tv_more.setText(mContext.getResources().getString(R.string
                                    .search_result_footer_group));
                        }
                        else
                        {
                            ll_more.setVisibility(GONE);
                            tv_more.setVisibility(GONE);
                        }
                        GroupSearchPresenter tagAdapter = new GroupSearchPresenter();
                        tagAdapter.setData(tagData);
                        rvRecords.setAdapter(tagAdapter);

                        tagAdapter.setOnItemClickListener(new OnItemEventListener()
                        {
                            @Override
                            public void onItemClick(View itemView, int position)
                            {
                                if (position != 0)
                                {
                                    DataSearchBean item = tagAdapter.getItem(position - 1);
                                    if (item != null)
                                    {
                                        DataGroup groupResp = item.getTagResp();
                                        if (groupResp != null)
                                        {
                                            // The group id goes into the event parameters as a
                                            // string, and the position is fixed at "1". The page
                                            // id is added only when the hosting context implements
                                            // PageIdProvider.
                                            HashMap<String, String> data = new HashMap<>();
                                            data.put("group", String.valueOf(groupResp.getId()));
                                            AnalyticsBuilder.Builder builder = AnalyticsBuilder.create()
                                                    .setEvent("default", "click_search_result_group")
                                                    .setPosition("1")
                                                    .setParams(data);
                                            if (mContext instanceof PageIdProvider)
                                            {
                                                builder.setPageId(((PageIdProvider) mContext).getUxaPageId());
                                            }
                                            builder.send();
                                            // After the event is sent, the group opens with the
                                            // same jump call and arguments used for IP cards.
                                            ActivityJumper.jumpTo(mContext, "Android_SearchActivity", groupResp.getId(),
                                                    1, null, source);
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onItemLongClick(View itemView, int position)
                            {

                            }
                        });
                        setMoreClickListener(tv_more, 1034);
                        resultContainer.addView(view);
                    }

                    break;
            }

        }
    }

    private void bindRadioList(RecyclerView rvRecords, int radioType, List<DataSearchBean> radioDramaData)
    {
        // A null or empty list leaves the RecyclerView without an adapter. Otherwise a
        // RadioResultAdapter built with radioType is installed, and a tap goes to openRadioDrama
        // with the item's drama id.
        if (radioDramaData != null && radioDramaData.size() > 0)
        {
            RadioResultAdapter radioAdapter = new RadioResultAdapter(radioType);
            rvRecords.setAdapter(radioAdapter);
            radioAdapter.setData(radioDramaData);
            radioAdapter.setOnItemClickListener(new OnItemEventListener()
            {
                @Override
                public void onItemClick(View itemView, int position)
                {
                    // Skips position 0 and uses the same minus-one index as the other lists.
                    if (position > 0)
                    {
                        DataSearchBean item = radioAdapter.getItem(position - 1);
                        if (item != null)
                        {
                            DataRadioDrama radioDrama;
                            // Only 1044 reads the radio drama field; every other type, here 1045,
                            // reads the record field, and a null result makes the tap do nothing.
                            if (radioType == 1044)
                            {
                                radioDrama = item.getRadioDramaResp();
                            }
                            else
                            {
                                radioDrama = item.getRecordResp();
                            }
                            if (radioDrama != null)
                            {
                                getPresenter().openRadioDrama(radioDrama.getRadioDramaId());
                            }
                        }
                    }
                }

                @Override
                public void onItemLongClick(View itemView, int position)
                {

                }
            });
        }
    }

    public void addVideoList(DataAllSearchBean dataAllBean)
    {
        // Builds the video section outside bindResultSection and attaches it only for a non-null
        // bean with at least one video. Unlike the other sections, only the footer text is toggled
        // and ll_more keeps its layout visibility.
        if (dataAllBean == null)
        {
            return;
        }
        List<TimelineItemResp> videoData = dataAllBean.getVideoData();
        if (videoData != null && videoData.size() > 0)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_list_container, null);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerView rvRecords = view.findViewById(R.id.rv_search_result_list_container);
            rvRecords.setLayoutManager(manager);
            rvRecords.setNestedScrollingEnabled(false);
            TextView tv_more_videos = view.findViewById(R.id.tv_more_search_result_list_container);
            if (dataAllBean.isVideoHasMore())
            {
                tv_more_videos.setVisibility(VISIBLE);
                tv_more_videos.setText(mContext.getResources().getString(R.string.search_result_footer_video));
            }
            else
            {
                tv_more_videos.setVisibility(GONE);
            }
            TimelineSearchAdapter timelineAdapter = new TimelineSearchAdapter();
            // Shows only the first three entries, while the footer depends only on isVideoHasMore;
            // with five videos, indexes 0 to 2 are shown.
            if (videoData.size() > 3)
            {
                timelineAdapter.setData(videoData.subList(0, 3));
            }
            else
            {
                timelineAdapter.setData(videoData);
            }
            rvRecords.setAdapter(timelineAdapter);
            timelineAdapter.setOnItemClickListener(new OnItemEventListener()
            {
                @Override
                public void onItemClick(View itemView, int position)
                {
                    if (position != 0)
                    {
                        TimelineItemResp item = timelineAdapter.getItem(position - 1);
                        if (item != null)
                        {
                            // The presenter gets the keyword, the adapter's source and the
                            // zero-based data index, so a tap at position 1 passes index 0.
                            getPresenter().onVideoItemClick(keyword, timelineAdapter.getSource(), item, position - 1);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View itemView, int position)
                {

                }
            });
            setMoreClickListener(tv_more_videos, 1027);
            resultContainer.addView(view);

        }

    }

    private void setMoreClickListener(View view, int type)
    {
        // Each footer forwards the keyword from init and the section's type code to the holder.
        // The codes match bindResultSection, plus 1027 for videos.
        view.setOnClickListener(new OnLeftClickListener()
        {
            @Override
            public void onClickView(View v)
            {
                presenterHolder.onMoreClick(keyword, type);
            }
        });

    }

    /*** 更新关注状态*/
    public void updateFollowState(long userId, boolean isFollowState)
    {
        // Finds the first user row whose id matches, sets its followed flag in place and refreshes
        // that row. A user section must have been bound first, because userAdapter is assigned
        // only there. If no user matches, position stays -1 and nothing changes.
        int position = -1;
        int count = userAdapter.getItemCount();
        for (int j = 0; j < count; j++)
        {
            DataSearchBean bean = userAdapter.getItem(j);
            if (bean != null)
            {
                DataLogin userResp = bean.getUserResp();
                if (userResp != null && userResp.getId() == userId)
                {
                    position = j;
                    break;
                }
            }
        }
        if (position >= 0)
        {
            DataSearchBean bean = userAdapter.getItem(position);
            if (bean != null)
            {
                if (bean.getUserResp() != null)
                {
                    bean.getUserResp().setFollowed(isFollowState);
                }
            }
            // Refreshed at position + 1 because adapter positions run one ahead of data indexes,
            // with true passed as the change payload.
            userAdapter.notifyItemChanged(position + 1, true);
        }

    }

    private SearchPresenter getPresenter()
    {
        // Whatever the holder returns is cast to SearchPresenter; any other type would throw
        // ClassCastException on the first tap that reaches the presenter.
        return (SearchPresenter) presenterHolder.getSearchPresenter();
    }


    public void addAnimeList(DataAllSearchBean result, View view, RecyclerView rvRecords, TextView tvMoreRecords)
    {
        // Called from bindResultSection with the inflated block, its RecyclerView and its footer.
        // It returns without attaching anything when the bean is null or has no anime data.
        if (result == null)
        {
            return;
        }
        List<DataSearchBean> animeData = result.getAnimeData();
        if (animeData == null || animeData.isEmpty())
        {
            return;
        }
        if (result.isAnimeHasMore())
        {
            tvMoreRecords.setVisibility(VISIBLE);
            tvMoreRecords.setText(mContext.getResources().getString(R.string.see_more_anime_text));
        }
        else
        {
            tvMoreRecords.setVisibility(GONE);
        }
        AnimeResultAdapter adapterNovelChapterRecords = new AnimeResultAdapter();
        adapterNovelChapterRecords.setData(animeData);
        rvRecords.setAdapter(adapterNovelChapterRecords);

        adapterNovelChapterRecords.setOnItemClickListener(new OnItemEventListener()
        {

            @Override
            public void onItemLongClick(View itemView, int position)
            {
            }

            @Override
            public void onItemClick(View view, int position)
            {
                if (position != 0)
                {
                    DataSearchBean item = adapterNovelChapterRecords.getItem(position - 1);
                    if (item != null)
                    {
                        DataAnimeInfo animeResp = item.getAnimeResp();
                        if (animeResp != null)
                        {
                            // Anime taps report the same click_novel_result event name used for
                            // novels, but with the anime uid.
                            AnalyticsUtils.reportEvent(mContext, "click_novel_result", animeResp.getUid() + "");
                            getPresenter().openAnime(animeResp);
                        }
                    }
                }
            }
        });
        // Videos inside an anime row have their own listener and go straight to openAnimeVideo,
        // with no position offset involved.
        adapterNovelChapterRecords.setOnVideoClickListener(new AnimeInfoWithVideosLayout.VideoClickListener()
        {
            @Override
            public void onVideoClick(DataAnimeInfo.SimpleVideoInfo videoInfo)
            {
                getPresenter().openAnimeVideo(videoInfo);
            }
        });
        // Footer taps request the full anime list with type 1037, then the block is attached as
        // the last step.
        setMoreClickListener(tvMoreRecords, 1037);

        resultContainer.addView(view);
    }
}
