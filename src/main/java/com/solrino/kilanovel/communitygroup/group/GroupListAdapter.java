/*
 * Adapter for group lists that draws feeder-style cards, compact my-group rows and one extra
 * position at the end that holds a header container. getItemViewType picks the row kind: it checks
 * the last position first, then the mode set by setMode, then layoutType. onCreateViewHolder maps
 * each type back to a holder class, and onBindViewHolder branches on that class. Covers go through
 * loadCover, which caches bitmaps and GIF file paths by group id for getCachedBitmap and
 * getCachedCoverPath. Item clicks go to a wrapper listener built in the constructor, which
 * forwards them to the listener set later and remembers the clicked group's name.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.adapter.BaseRecyclerViewAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class GroupListAdapter extends BaseRecyclerViewAdapter<DataGroupInfo> {

    /**
     * Values for setMode. Any other mode, including the default 0, leaves the choice to
     * layoutType.
     */
    public static final int MODE_CONFIGURATION = 1000;

    public static final int MODE_MY_GROUPS = 1001;

    private static final int VIEW_TYPE_EXTRA = 99;
    private static final int VIEW_TYPE_HEADER = 100;
    private static final int VIEW_TYPE_MY_GROUP = 1;
    /**
     * Cover bitmaps keyed by group id, filled when a non-GIF cover loads successfully.
     */
    private Map<Long, Bitmap> coverBitmaps;

    /**
     * Absolute paths of downloaded GIF cover files, keyed by group id.
     */
    private Map<Long, String> coverPaths;

    /**
     * 配置群列表的item布局
     */
    private static final int LAYOUT_CONFIG_GROUPS_ITEM = R.layout.layout_group_configuration_groups_item;

    /**
     * 我的群列表
     */
    private static final int LAYOUT_MY_GROUPS_ITEM = R.layout.layout_group_my_groups_item;

    /**
     * Checked before layoutType in getItemViewType, so a mode constant overrides layoutType.
     */
    private int mode;

    private Context context;
    /**
     * A value of 1 selects my-group rows when mode is neither constant; any other value uses the
     * base class's view type.
     */
    private int layoutType;

    /**
     * The outside listener that the constructor's wrapper forwards clicks to; setItemListener
     * writes here instead of replacing the wrapper.
     */
    private OnItemEventListener listener;

    /**
     * Created lazily, by setHeaderView or by onCreateViewHolder, whichever runs first, and then
     * reused, so a header set later appears in the row already on screen.
     */
    private FrameLayout headerContainer;

    @Override
    public DataGroupInfo getItem(int position) {
        // Routed through getGroupInfo so the trailing header position yields null instead of
        // reading past the data.
        return getGroupInfo(position);
    }

    /**
     * Group names keyed by id, recorded when a group is clicked.
     */
    private androidx.collection.LongSparseArray<String> groupNameCache = new androidx.collection.LongSparseArray<>();

    public GroupListAdapter(Context context) {
        // Layout type 0 means feeder cards unless a mode says otherwise.
        this(context, 0);
    }

    public GroupListAdapter(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
        coverBitmaps = new HashMap<>();
        coverPaths = new HashMap<>();
        // Calls the super method on purpose to skip this class's override. The wrapper becomes the
        // base listener, and later setItemListener calls only change the forwarding target.
        super.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != listener) {
                    listener.onItemClick(view, position);
                }

                DataGroupInfo groupInfo = getGroupInfo(position);
                if (groupInfo != null) {
                    // Only the first name seen for an id is stored; later clicks on the same id do
                    // not update it.
                    if (groupNameCache.get((long) groupInfo.getId()) == null) {
                        groupNameCache.put(groupInfo.getId(), groupInfo.getName());
                    }
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // One slot is added for the header, so 5 groups give a count of 6, with position 5 as the
        // header.
        return super.getItemCount() + 1;
    }

    /**
     * 给头部添加自定义的View
     *
     * @param view
     */
    public void setHeaderView(View view) {
        if (view != null) {
            // A View can have only one parent, and adding one that is still attached elsewhere
            // throws, so it is detached first.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }

            if (headerContainer == null) {
                headerContainer = new FrameLayout(view.getContext());
            }
            // The container holds a single header; a new one replaces the old.
            headerContainer.removeAllViews();
            headerContainer.addView(view);
        }
    }

    /**
     * 移除头部
     */
    public void clearHeaderView() {
        if (headerContainer != null) {
            // Only empties the container; the count still includes the header position, which
            // stays as an empty row.
            headerContainer.removeAllViews();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked first, so the header type wins over any mode or layoutType.
        if (position == getItemCount() - 1) {
            //头部的布局类型
            return VIEW_TYPE_HEADER;
        }
        if (mode == MODE_CONFIGURATION) {
            // The layout resource id itself is the view type, and onCreateViewHolder compares
            // against the same constants.
            return LAYOUT_CONFIG_GROUPS_ITEM;
        } else if (mode == MODE_MY_GROUPS) {
            return LAYOUT_MY_GROUPS_ITEM;
        } else {
            if (layoutType == 1) {
                return VIEW_TYPE_MY_GROUP;
            } else {
                return super.getItemViewType(position);
            }
        }

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public DataGroupInfo getGroupInfo(int position) {
        // Mirrors the extra slot in getItemCount: the last position has no group behind it.
        if (position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            //头部
            if (headerContainer == null) {
                // Covers the case where no header was set before the list first showed;
                // setHeaderView later fills this same container.
                headerContainer = new FrameLayout(context);
            }
            holder = new BaseViewHolder(headerContainer);
        } else {
            if (viewType == LAYOUT_CONFIG_GROUPS_ITEM) {
                // Uses getItemLayoutRes, so a subclass can swap the feeder layout without touching
                // this method.
                View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), null);
                holder = new GroupFeederViewHolder(view);
            } else if (viewType == LAYOUT_MY_GROUPS_ITEM || viewType == VIEW_TYPE_MY_GROUP) {
                // Both the my-groups mode type and VIEW_TYPE_MY_GROUP (layoutType 1) share the
                // my-group layout and holder.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_group_my_groups_item, null);
                holder = new MyGroupViewHolder(view);
            } else {
                // Any other type, including whatever the base class returns, falls back to a
                // feeder card.
                View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), null);
                holder = new GroupFeederViewHolder(view);
            }
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Runs the base binding first, then returns early for the header, which only hosts the
        // container's content.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }

        final DataGroupInfo groupInfo = getGroupInfo(position);
        if (null == groupInfo) {
            return;
        }

        // Branches on the holder class rather than the view type, since two view types map to
        // MyGroupViewHolder.
        if (holder instanceof MyGroupViewHolder) {
            final MyGroupViewHolder myGroupHolder = (MyGroupViewHolder) holder;
            //加载封面
            loadCover(groupInfo.getId(), groupInfo.getCoverPicUrl(), myGroupHolder.coverView);

            // Hidden again on every bind, so a recycled holder never shows a count left from
            // another row.
            myGroupHolder.messageCountView.setVisibility(View.GONE); //隐藏群消息数字

            myGroupHolder.avgNovelContainer.setVisibility(View.GONE); //隐藏群标签

            myGroupHolder.itemView.setOnClickListener(new View.OnClickListener() { // 点击item
                @Override
                public void onClick(View v) {
                    myGroupHolder.messageCountView.setVisibility(View.GONE);
                    if (null != itemEventListener) {
                        // Forwards to the base class's item listener with the position captured at
                        // bind time.
                        itemEventListener.onItemClick(v, position);
                    }
                }
            });

            //加载群组名
            if (!TextUtils.isEmpty(groupInfo.getName())) {
                myGroupHolder.groupNameView.setText(groupInfo.getName());
            }

            //加载群主题色
            if(myGroupHolder.secondColorBg != null){
                // The null check allows my-group layouts that have no second-color background
                // view.
                myGroupHolder.secondColorBg.setBackgroundColor(GroupColorHelper.getThemeColorTranslucent(groupInfo));
            }
        } else if (holder instanceof GroupFeederViewHolder) {
            GroupFeederViewHolder feederGroupHolder = (GroupFeederViewHolder) holder;

            //加载封面
            loadCover(groupInfo.getId(), groupInfo.getCoverPicUrl(), feederGroupHolder.coverView);

            //加载用户头像,处理为相对布局
            List<DataLogin> userRespList = groupInfo.getUserRespList();
            // Same avatar stack as elsewhere, capped at four, with a 16dp step.
            if (userRespList != null && userRespList.size() > 0) {
                int imgNum = userRespList.size();
                if (imgNum > 4) {
                    imgNum = 4;
                }
                //头像间距16dp
                int radio = DensityUtils.dip2px(context, 16.0F);
                //清除复用时残留的头像
                feederGroupHolder.feederContainer.removeAllViews();
                for (int index = 0; index < imgNum; index++) {
                    DataLogin login = userRespList.get(index);

                    final View view = LayoutInflater.from(context).inflate(R.layout.item_group_cover_avatar_discovery, feederGroupHolder.feederContainer, false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Offsets for four avatars are 0, 16, 32 and 48dp, converted to pixels by
                    // dip2px.
                    layoutParams.setMargins(radio * index, 0, 0, 0);

                    AvatarImageView avatarImageView = (AvatarImageView) view.findViewById(R.id.avatar_view);
                    avatarImageView.setData(login);
                    feederGroupHolder.feederContainer.addView(view, layoutParams);
                }
            } else {
                feederGroupHolder.feederContainer.removeAllViews();
            }

            //加载群名
            feederGroupHolder.groupNameView.setText(groupInfo.getName());
            // The heat string resource is used as a format pattern, filled with the formatted hot
            // score.
            String heat = String.format(context.getString(R.string.heat), NumberFormatUtils.formatHotScore(groupInfo.getHotScore()));
            feederGroupHolder.heatView.setText(heat);

            //加载推荐文案
            if (!TextUtils.isEmpty(groupInfo.getIconUrl()) && !TextUtils.isEmpty(groupInfo.getRecommendContent())) {
                // Shown only when both an icon URL and recommend text are present; otherwise the
                // whole tag layout is hidden.
                feederGroupHolder.recommendTagLayout.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(groupInfo.getIconUrl(), feederGroupHolder.recommendTagIcon);
                feederGroupHolder.recommendTagText.setText(groupInfo.getRecommendContent());
            } else {
                feederGroupHolder.recommendTagLayout.setVisibility(View.GONE);
            }

            //item监听
            feederGroupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemEventListener) {
                        itemEventListener.onItemClick(v, position);
                    }
                }
            });

            if (feederGroupHolder.memberCountView != null) {
                // The formatted count is followed directly by the friend title, with no separator
                // added here.
                String formatMember = NumberFormatUtils.formatMemberCount(groupInfo.getMemberCount()) +
                        groupInfo.getFriendTitle();
                feederGroupHolder.memberCountView.setText(formatMember);
            }
            //加载群组主题色蒙版
            if (feederGroupHolder.layerView != null) {
                // The layer is tinted with the group's translucent theme color when the layout has
                // one.
                feederGroupHolder.layerView.setBackgroundColor(GroupColorHelper.getThemeColorTranslucent(groupInfo));
            }
        }
    }


    /**
     * GIF covers are downloaded to a file and played as a GifDrawable. Other covers load as a
     * Bitmap. Both results are cached by group id. A GIF callback that arrives after the view was
     * rebound to another cover does not write into the passed ImageView.
     */
    private void loadCover(final long id, final String coverPicUrl, final ImageView imageView){
        // The URL is stored on the view before loading so a late callback can tell whether the
        // view still wants this cover.
        imageView.setTag(R.id.iv_group_cover, coverPicUrl);
        //加载封面
        if (UrlUtils.isGifUrl(coverPicUrl)) {
            ImageLoader.downloadFile(context, coverPicUrl, new ImageLoadCallback<File>() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }

                @Override
                public boolean onLoadSuccess(File file) {
                    // The path is cached before the tag check, so getCachedCoverPath works even
                    // when the view has already been rebound.
                    coverPaths.put(id, file.getAbsolutePath());
                    // The tag no longer matches when the holder was rebound to another cover; the
                    // drawable is then dropped and true is returned.
                    if (!TextUtils.equals(coverPicUrl, (String) imageView.getTag(R.id.iv_group_cover))) {
                        return true;
                    }
                    try {
                        GifDrawable gifDrawable = new GifDrawable(file);
                        gifDrawable.setLoopCount(65530);
                        imageView.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        // If the GIF cannot be decoded, the view keeps whatever drawable it had.
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        } else {
            ImageLoader.loadImage(coverPicUrl, imageView, new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }

                @Override
                public boolean onLoadSuccess(Bitmap bitmap) {
                    // Only the bitmap goes into the cache; putting it into the view is left to the
                    // loader and the base callback.
                    coverBitmaps.put(id, bitmap);
                    return super.onLoadSuccess(bitmap);
                }
            });
        }
    }

    public Bitmap getCachedBitmap(long roomId) {
        // Returns null for an empty cache and for an unknown id; roomId is looked up as the group
        // id key used by loadCover.
        if (coverBitmaps.size() > 0) {
            return coverBitmaps.get(roomId);
        }

        return null;
    }

    public String getCachedCoverPath(long roomId) {
        // Same lookup as getCachedBitmap, for the GIF file paths.
        if (coverPaths.size() > 0) {
            return coverPaths.get(roomId);
        }

        return null;
    }

    public void setLayoutType(int layoutType) {
        // Read on every getItemViewType call; a mode constant still takes priority over it.
        this.layoutType = layoutType;
    }

    @Override
    public void setItemListener(OnItemEventListener listener) {
        // Replaces only the forwarding target; the wrapper stays as the base listener, so the
        // group name cache keeps filling.
        this.listener = listener;
    }

    public void setListener(OnItemEventListener listener) {
        setItemListener(listener);
    }

    public void setOnItemClickListener(OnItemEventListener listener) {
        setItemListener(listener);
    }

    public void setGroups(List<DataGroupInfo> groups) {
        // Delegates to the base data methods; the trailing header slot is added on top of whatever
        // they store.
        setData(groups);
    }

    public void addAll(List<DataGroupInfo> groups) {
        addData(groups);
    }

    protected int getItemLayoutRes() {
        // Override point for subclasses; both the configuration type and the fallback type inflate
        // this layout.
        return R.layout.layout_group_configuration_groups_item;
    }

    public class GroupFeederViewHolder extends RecyclerView.ViewHolder {
        //封面
        public ImageView coverView;

        //头像列表
        public RelativeLayout feederContainer;

        //群名
        public TextView groupNameView;

        //热度
        public TextView heatView;

        //推荐提示
        public LinearLayout recommendTagLayout;
        public TextView recommendTagText;
        public ImageView recommendTagIcon;
        public View layerView; //蒙版
        public TextView memberCountView; //成员数量


        public RelativeLayout selectCoverContainer; //可多选时的小钩处的容器
        public ImageView tickView; //小钩
        public View selectCoverView;


        /**
         * Views the layout lacks come back null; bind checks this for layerView and
         * memberCountView.
         */
        public GroupFeederViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_group_cover);
            feederContainer = (RelativeLayout) view.findViewById(R.id.rl_feeder_list);
            groupNameView = (TextView) view.findViewById(R.id.tv_group_name);
            heatView = (TextView) view.findViewById(R.id.tv_group_heat);
            recommendTagLayout = (LinearLayout) view.findViewById(R.id.ll_recommend_tag);
            recommendTagText = (TextView) view.findViewById(R.id.tv_recommend_tag);
            recommendTagIcon = (ImageView) view.findViewById(R.id.iv_recommend_tag);

            selectCoverView = view.findViewById(R.id.select_cover);
            selectCoverContainer = (RelativeLayout) view.findViewById(R.id.rl_select_cover);
            tickView = (ImageView) view.findViewById(R.id.iv_tick_select);
            layerView = view.findViewById(R.id.iv_layer);
            memberCountView = (TextView) view.findViewById(R.id.tv_group_member);
        }

    }

    public class MyGroupViewHolder extends RecyclerView.ViewHolder {
        //封面
        private ImageView coverView;

        //消息数量
        private TextView messageCountView;

        //卡片类型标签
        private ImageView cardTypeIcon;
        private TextView cardTypeText;

        //群组名
        private TextView groupNameView;

        //该群包含的所有AVG.Novel
        private LinearLayout avgNovelContainer; //隐藏

        private View secondColorBg; //群主题色背景


        public RelativeLayout selectCoverContainer;
        public ImageView tickView;

        /**
         * Views are found once; secondColorBg may be null, and bind checks for that.
         */
        public MyGroupViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_group_cover);
            messageCountView = (TextView) view.findViewById(R.id.tv_message_count);
            cardTypeIcon = (ImageView) view.findViewById(R.id.iv_card_type_symbol);
            cardTypeText = (TextView) view.findViewById(R.id.tv_card_type_symbol);
            groupNameView = (TextView) view.findViewById(R.id.tv_group_name);
            avgNovelContainer = (LinearLayout) view.findViewById(R.id.fl_avg_novel_symbol_container);

            selectCoverContainer = (RelativeLayout) view.findViewById(R.id.rl_select_cover);
            tickView = (ImageView) view.findViewById(R.id.iv_tick_select);
            secondColorBg = view.findViewById(R.id.second_color_bg);
        }
    }


}
