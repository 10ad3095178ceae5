/*
 * Binds the user's works page as a list of sections, one per DataWorks, where bizType picks the
 * title, the data wrapper read and the nested two-column grid adapter. Each type has one child
 * adapter, created on first bind and reused, which receives the section's items plus the shared
 * listener and the isSelf flag. bindEntryClick shows a "more" entry only when a section's total
 * exceeds what its grid shows, and routes its click by bizType to a full-list screen. setUser must
 * be called before rows bind, since most branches and the click routes read the user.
 */
package com.solrino.kilanovel.tabme.works;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataNovelList;
import com.solrino.base.bean.data.DataWorkOneTypeList;
import com.solrino.base.bean.data.DataWorks;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.view.CustomGridLayoutManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.read.details.actor.NovelActorsListActivity;

import java.util.List;

public class WorksAdapter extends BaseRecyclerAdapter<DataWorks> {
    private Context context;
    private boolean isSelf;
    /**
     * Child adapters are created lazily and kept for this adapter's lifetime, so every row of the
     * same type binds to the same instance.
     */
    private VideoWorksAdapter videoAdapter;
    private NovelWorksAdapter novelAdapter;
    private AnimeWorksAdapter animeAdapter;
    private LiveWorksAdapter roomAdapter;
    private NovelWorksAdapter actorAdapter;
    private WorksListener listener;
    /**
     * Must be set through setUser before rows bind; only the bizType 1 branch tolerates null, and
     * then it leaves that row's grid unbound.
     */
    private DataLogin user = null;

    public WorksAdapter(Context context, boolean isSelf) {
        this.context = context;
        this.isSelf = isSelf;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever its bizType; type differences are all
        // applied at bind time.
        return new WorksViewHolder(LayoutInflater.from(context).inflate(R.layout.item_works_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorksViewHolder viewHolder = (WorksViewHolder) holder;
        DataWorks dataWorks = dataList.get(position);
        if (dataWorks != null) {
            String name = "";
            // Stays 0 when the section has no data wrapper, so the count text then shows the
            // formatted zero.
            int worksTotal = 0;
            if (dataWorks.getBizType() == 1) {
                name = context.getString(R.string.main_title_live);
                if (dataWorks.getRoomData() != null) {
                    worksTotal = dataWorks.getRoomData().getDataTotal();
                    // The live section also needs the user for its click route and placeholder
                    // image, so without a user the row gets a title and count but no grid.
                    if (dataWorks.getRoomData().getData() != null&&user!=null) {
                        bindEntryClick(viewHolder.moreLayout, dataWorks.getRoomData().getDataTotal(), dataWorks.getBizType(), user.getId(), user.getNickname());
                        if (roomAdapter == null) roomAdapter = new LiveWorksAdapter(context, isSelf);
                        roomAdapter.setData(dataWorks.getRoomData().getData());
                        // The listener is handed over at bind time, so setListener has to come
                        // before the rows bind for the child adapters to receive it.
                        roomAdapter.setListener(listener);
                        roomAdapter.setPlaceholderUrl(user.getHeadPortraitUrl());
                        viewHolder.recyclerView.setAdapter(roomAdapter);
                    }
                }
            } else if (dataWorks.getBizType() == 12) {
                name = context.getString(R.string.video_txt);
                if (dataWorks.getVideoData() != null) {
                    worksTotal = dataWorks.getVideoData().getDataTotal();
                    if (dataWorks.getVideoData().getData() != null) {
                        bindEntryClick(viewHolder.moreLayout, dataWorks.getVideoData().getDataTotal(), dataWorks.getBizType(), user.getId(), user.getNickname());
                        if (videoAdapter == null) videoAdapter = new VideoWorksAdapter(context, isSelf);
                        List<TimelineItemResp> datas=dataWorks.getVideoData().getData();
                        // The video grid shows at most four items; subList gives a view of the
                        // first four, so seven videos bind the first four while the total of seven
                        // still goes to the count and the more entry.
                        if(datas!=null&&datas.size()>4)datas=datas.subList(0,4);
                        videoAdapter.setData(datas);
                        videoAdapter.setListener(listener);
                        viewHolder.recyclerView.setAdapter(videoAdapter);
                    }
                }
            } else if (dataWorks.getBizType() == 8) {
                name = context.getString(R.string.home_novel);
                if (dataWorks.getNovelData() != null) {
                    worksTotal = dataWorks.getNovelData().getDataTotal();
                    if (dataWorks.getNovelData().getData() != null) {
                        bindEntryClick(viewHolder.moreLayout, dataWorks.getNovelData().getDataTotal(), dataWorks.getBizType(), user.getId(), user.getNickname());
                        if (novelAdapter == null) novelAdapter = new NovelWorksAdapter(context, isSelf);
                        novelAdapter.setData(dataWorks.getNovelData().getData());
                        novelAdapter.setListener(listener);
                        viewHolder.recyclerView.setAdapter(novelAdapter);
                    }
                }
            } else if (dataWorks.getBizType() == 36) {
                name = context.getString(R.string.home_anime);
                DataWorkOneTypeList<DataAnimeInfo> list = dataWorks.getAnimeData();
                if (list != null) {
                    worksTotal = list.getDataTotal();
                    if (list.getData() != null) {
                        bindEntryClick(viewHolder.moreLayout, worksTotal, 36, user.getId(), user.getNickname());
                        if (animeAdapter == null) animeAdapter = new AnimeWorksAdapter(context, isSelf);
                        animeAdapter.setData(list.getData());
                        animeAdapter.setListener(listener);
                        viewHolder.recyclerView.setAdapter(animeAdapter);
                    }
                }
            }else if (dataWorks.getBizType() == 104) {
                // The own page uses a fixed title; another user's page formats that user's
                // nickname into the string resource.
                name =isSelf?context.getString(R.string.my_novel_actor):String.format(context.getString(R.string.someone_novel_actor),user.getNickname());
                DataNovelList novelList = dataWorks.getDubNovelData();
                if (novelList != null) {
                    worksTotal = novelList.getDataTotal();
                    List<DataNovelInfo> list=novelList.getData();
                    // Unlike the other types, an empty list here also leaves the grid unbound.
                    if (list != null&&list.size()>0) {
                        bindEntryClick(viewHolder.moreLayout, worksTotal, dataWorks.getBizType(), user.getId(), user.getNickname());
                        if (actorAdapter == null) actorAdapter = new NovelWorksAdapter(context, isSelf);
                        actorAdapter.setHideWatch(true);
                        actorAdapter.setData(list);
                        actorAdapter.setListener(listener);
                        viewHolder.recyclerView.setAdapter(actorAdapter);
                    }
                }
            } else {
                // Unknown bizTypes get an empty title, with the count still set from worksTotal.
                name = "";
            }
            viewHolder.typeText.setText(name);
            viewHolder.countText.setText(NumberFormatUtils.formatCount(worksTotal));
        }
    }

    /**
     * The visibility threshold is 4 for videos, matching the truncation in the bind, and 2 for
     * every other type; a novel total of 3 shows the entry while a video total of 4 hides it.
     */
    private void bindEntryClick(LinearLayout layout, int total, int bizType, long uid, String userName) {
        if (bizType == 12) {
            if (total <= 4) layout.setVisibility(View.GONE);
            else layout.setVisibility(View.VISIBLE);
        } else {
            if (total <= 2) layout.setVisibility(View.GONE);
            else layout.setVisibility(View.VISIBLE);
        }
        // The click listener is replaced on every bind and captures this row's uid, name and
        // bizType.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putLong("uid", uid);
                bundle.putString("userName", userName);
                if (bizType == 12) {
                    ContainerActivity.startFragment(context, MeTabVideoFragment.class, bundle);
                } else if (bizType == 1) {
                    // Only the live route passes the head portrait URL, read from the user at
                    // click time.
                    bundle.putString("headPortraitUrl",user.getHeadPortraitUrl());
                    ContainerActivity.startFragment(context, MeTabLivingFragment.class, bundle);
                } else if (bizType == 8) {
                    ContainerActivity.startFragment(context, MeTabNovelFragment.class, bundle);
                } else if (bizType == 36) {
                    ContainerActivity.startFragment(context, MeTabAnimeFragment.class, bundle);
                }else if (bizType == 104) {
                    // This route takes the uid from user.getUid() rather than the uid argument and
                    // does not use the bundle.
                    NovelActorsListActivity.start(context,user.getUid(),userName);
                }
            }
        });
    }

    private class WorksViewHolder extends RecyclerView.ViewHolder {
        private TextView typeText, countText;
        private RecyclerView recyclerView;
        private LinearLayout moreLayout;

        public WorksViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.item_works_list_type_text);
            countText = itemView.findViewById(R.id.item_works_list_type_works_count);
            recyclerView = itemView.findViewById(R.id.item_works_list);
            moreLayout = itemView.findViewById(R.id.item_works_list_more);
            // The layout manager and decoration are set once, when the holder is created, so
            // rebinding a recycled holder does not stack decorations.
            recyclerView.setLayoutManager(new CustomGridLayoutManager(context, 2));
            recyclerView.addItemDecoration(new GridSpacingDecoration(2, 22.0F, 0.0F, false));

        }
    }

    public void setListener(WorksListener listener) {
        this.listener = listener;
    }

    public void setUser(DataLogin user) {
        this.user = user;
    }

    /**
     * Delegates straight to setData.
     */
    public void setWorks(List<DataWorks> works) {
        setData(works);
    }
}
