/*
 * Drives the horizontal row under the banner: one tile per DataHomeGroupList category, then one
 * extra "more" tile at the end. The more tile holds a grid backed by GroupHeadMoreAdapter, filled
 * from the DataHomeMoreGroup set through setMoreGroup and capped at MAX_ITEMS. setMoreGroup only
 * stores its value, so it must be called before the bind it should affect. Taps either open the
 * login screen when needLogin is set, or open a user, classification or more-groups page through
 * ServiceHub.
 */
package com.solrino.group.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.data.DataHomeMoreGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupHeadAdapter extends BaseRecyclerAdapter<DataHomeGroupList> {
    private Context context;
    private boolean needLogin;

    /**
     * Holds the grid adapter of the most recently created more tile, and bindMoreGroups feeds that
     * one.
     */
    private GroupHeadMoreAdapter innerAdapter;
    private DataHomeMoreGroup moreGroup;

    private static final int VIEW_TYPE_MORE = 100;

    //在此处修改每行需要显示的子圈子item的个数
    private static final int SPAN_COUNT = 3;
    //在此处修改最大展示子圈子item的个数
    private static final int MAX_ITEMS = 9;


    //如果修改了layout文件，请注意修改此处的 id
    private static final int LAYOUT_MORE = R.layout.group_layout_new_head_item;
    /**
     * As onCreateViewHolder uses them, LAYOUT_ITEM builds the more tile and LAYOUT_MORE builds the
     * category tiles.
     */
    private static final int LAYOUT_ITEM = R.layout.group_layout_new_head_more_item;


    public GroupHeadAdapter(Context context, boolean needLogin) {
        this.context = context;
        this.needLogin = needLogin;
    }

    @Override
    public int getItemCount() {
        // One slot is always added for the more tile, so the count is at least 1 even with no
        // categories. Example: 4 categories give 5 items, and position 4 is the more tile.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the more tile, whatever the data.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_MORE) {

            View moreView = LayoutInflater.from(context).inflate(LAYOUT_ITEM, null);
            holder = new HeadMoreHolder(moreView);

            RecyclerView innerRecyclerView = ((HeadMoreHolder) holder).recyclerView;
            // The grid shows SPAN_COUNT groups per row, so 9 groups make three rows of 3.
            GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);
            innerRecyclerView.setLayoutManager(layoutManager);
            innerRecyclerView.setFocusable(false);

            //在此处设置子圈子item的上、下间隙
            float markerSize = DensityUtils.dip2px(context, 1);
            int includeEdge = SPAN_COUNT;
            boolean includeSlide = false;
            // Spacing of 1dp is used for both gaps, with the span count as the first argument.
            GridSpacingDecoration itemDecoration = new GridSpacingDecoration(includeEdge, markerSize, markerSize, includeSlide);

            innerRecyclerView.addItemDecoration(itemDecoration);

            // Each new more holder replaces the stored inner adapter.
            innerAdapter = new GroupHeadMoreAdapter(context, needLogin);
            innerRecyclerView.setAdapter(innerAdapter);
        } else {
            View itemView = LayoutInflater.from(context).inflate(LAYOUT_MORE, null);
            holder = new HeadItemHolder(itemView);
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(getItemViewType(position) == VIEW_TYPE_MORE) {
            if (!(holder instanceof HeadMoreHolder)) {
                return;
            }
            HeadMoreHolder moreHolder = (HeadMoreHolder) holder;

            bindMoreGroups(moreHolder);

            //点击更多
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the context must be an Activity, because the login call casts it.
                    if (needLogin) {
                        ServiceHub.getInstance().getFrameworkService().openLogin((Activity) context, true);
                        return;
                    }
                    ServiceHub.getInstance().getFrameworkService().openMoreGroups(context, needLogin);
                }
            });

            //RecyclerView onTouch 触发父容器（推荐）的onTouch方法
            moreHolder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the inner grid are passed to the tile itself, so a tap on the
                    // grid reaches the tile's "more" click handling.
                    return holder.itemView.onTouchEvent(event);
                }
            });
        } else {
            DataHomeGroupList bannerGroup = getItem(position);
            // A null category leaves the recycled tile as it was.
            if (bannerGroup == null) {
                return;
            }
            if (!(holder instanceof HeadItemHolder)) {
                return;
            }
            HeadItemHolder itemHolder = (HeadItemHolder) holder;

            loadCoverPic(bannerGroup.getClassificationPicUrl(), itemHolder.coverImage);
            if (!TextUtils.isEmpty(bannerGroup.getClassificationName())) {
                itemHolder.nameText.setText(bannerGroup.getClassificationName());
            }

            // The tile's background colour is parsed from the classification description.
            itemHolder.colorBg.setBackgroundColor(GroupColorHelper.parseTranslucentColor(bannerGroup.getClassificationDesc()));

            //查看单个item的子圈子
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needLogin) {
                        ServiceHub.getInstance().getFrameworkService().openLogin((Activity) context, true);
                        return;
                    }
                    // Type 1 opens the current user's own groups; any other type opens that
                    // classification by its type, id and name.
                    if (bannerGroup.getType()==1){
                        ServiceHub.getInstance().getFrameworkService().openUserGroups(context, ServiceHub.getInstance().getAccountService().getUid(), true);
                    } else {
                        ServiceHub.getInstance().getFrameworkService().openGroupClassification(context, bannerGroup.getType(), bannerGroup.getClassificationId(), 0, bannerGroup.getClassificationName());
                    }

                }
            });
        }
    }

    private void bindMoreGroups(HeadMoreHolder moreHolder) {
        // With no more group stored, nothing is bound and the tile keeps whatever it showed
        // before.
        DataHomeMoreGroup groupList = moreGroup;
        if (groupList == null) {
            return;
        }

        //设置名称
        String name = groupList.getName();
        // An empty name keeps the previous title text.
        if (!TextUtils.isEmpty(name)) {
            moreHolder.nameText.setText(name);
        }

        //获取子圈子集合
        List<DataGroupInfo> list = groupList.getTagRespList();
        if (list == null) {
            return;
        }
        List<DataGroupInfo> groupInfos = new ArrayList<>();
        //根据MAX_ITEMS指定截取展示的子圈子集合
        if (list.size() > MAX_ITEMS) {
            groupInfos.addAll(list.subList(0, MAX_ITEMS));
        } else {
            groupInfos.addAll(list);
        }

        //更新内部adapter绑定的数据
        innerAdapter.setData(groupInfos);

    }

    class HeadMoreHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private TextView nameText;

        public HeadMoreHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.rv_group_head_more);
            nameText = itemView.findViewById(R.id.tv_group_name);
        }
    }

    class HeadItemHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView nameText;
        private View colorBg;

        public HeadItemHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_group_cover);
            nameText = itemView.findViewById(R.id.tv_group_name);
            colorBg = itemView.findViewById(R.id.second_color_bg);
        }
    }

    private void loadCoverPic(String url, ImageView imageView) {

        //在此处修改大圈子封面的大小（dp）
        int width = DensityUtils.dip2px(context, 72);
        // Category covers are loaded at 72 by 98 dp.
        int height = DensityUtils.dip2px(context, 98);

        ImageLoader.getInstance().loadImageWithSize(imageView, url, R.drawable.group_rect_f4f4f4_c9,
                width, height);
    }

    /**
     * Only stores the value; it is shown on the next bind, such as the one setData triggers.
     */
    public void setMoreGroup(DataHomeMoreGroup moreGroup) {
        this.moreGroup = moreGroup;
    }
}
