package com.solrino.group;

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

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.R;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.WebpLoadOptions;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows groups in a RecyclerView with one extra footer slot at the end; rows are styled by
 * displayMode first and by listType only when no mode is set.
 */
public class GroupListAdapter extends BaseRecyclerAdapter {
    /**
     * 群配置的item的展示样式
     * */
    public static final int MODE_CONFIGURATION = 1000;
    public static final int MODE_MY_GROUPS = 1001;

    private static final int VIEW_TYPE_FOOTER = 100;
    private static final int VIEW_TYPE_PLACEHOLDER = 99;

    private static final int VIEW_TYPE_SIMPLE = 1;

    private static final int LAYOUT_MY_GROUP_ITEM = R.layout.layout_group_my_groups_item;
    private static final int LAYOUT_CONFIG_GROUP_ITEM = R.layout.layout_group_configuration_groups_item;

    private Context context;

    private FrameLayout footerContainer;

    private int displayMode;

    private int listType;

    /**
     * 缓存群名称
     * */
    private LongSparseArray<String> groupNameCache = new LongSparseArray<>();

    private OnItemEventListener listener;

    /**
     * 记录封面的Gif地址
     * */
    private Map<Long, String> gifPathCache;

    /**
     * 记录封面的bitmap
     * */
    private Map<Long, Bitmap> bitmapCache;

    @Override
    public Object getItem(int position) {
        return getGroupInfo(position);
    }

    public GroupListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
        bitmapCache = new HashMap<>();
        gifPathCache = new HashMap<>();
        // The base adapter's click hook is filled here once with a wrapper; the public
        // setOnItemClickListener below stores the caller's listener, so the
        // wrapper can also record opened groups after forwarding the click.
        super.setItemEventListener(new OnItemEventListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }

                DataGroupInfo groupInfo = getGroupInfo(position);
                // A group is recorded only the first time it is clicked, keyed by id; an entry
                // present means the unread badge stays hidden on later binds.
                if (groupInfo != null && groupNameCache.get(groupInfo.getId()) == null) {
                    // 记录已点开过的群，之后不再展示未读角标
                    groupNameCache.put(groupInfo.getId(), groupInfo.getName());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    public GroupListAdapter(Context context) {
        this(context,0);
    }

    @Override
    public int getItemCount() {
        // One slot more than the data count is reserved for the footer, so with no data the count
        // is 1 and position 0 is the footer.
        return super.getItemCount() + 1;//加一个 footer 的位置
    }

    /**
     * The footer view is detached from any old parent first, because adding a view that already
     * has a parent throws; the container is reused so the footer holder keeps pointing at it.
     */
    public void setFooterView(View footerView) {
        if (null != footerView) {
            ViewParent parent = footerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerView);
            }
            if (footerContainer == null) {
                footerContainer = new FrameLayout(footerView.getContext());
            }
            footerContainer.removeAllViews();
            footerContainer.addView(footerView);
        }
    }

    public void clearFooter() {
        if (footerContainer != null) {
            footerContainer.removeAllViews();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, checked before the mode so no data row is ever
        // styled as the footer.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        if (displayMode == MODE_CONFIGURATION) {
            return LAYOUT_CONFIG_GROUP_ITEM;
        } else if (displayMode == MODE_MY_GROUPS) {
            return LAYOUT_MY_GROUP_ITEM;
        }

        // listType 1 is used only when displayMode is neither known mode, and is rendered with the
        // my-groups layout.
        if (listType == 1) {
            return VIEW_TYPE_SIMPLE;
        }

        return super.getItemViewType(position);
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public DataGroupInfo getGroupInfo(int position) {
        // Returns null for the footer position so callers must handle null instead of reading past
        // the data list.
        if (position == getItemCount() - 1) {
            return null;
        }
        return (DataGroupInfo) super.getItem(position);
    }

    protected int getItemLayoutId() {
        return LAYOUT_CONFIG_GROUP_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_FOOTER) {
            // The container may not exist yet if setFooterView was never called; an empty
            // FrameLayout keeps the footer slot valid.
            if (footerContainer == null) {
                footerContainer = new FrameLayout(context);
            }
            holder = new BaseViewHolder(footerContainer);
        } else if (viewType == LAYOUT_CONFIG_GROUP_ITEM) {
            // 群配置界面
            View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
            holder = new ConfigGroupViewHolder(itemView);
        } else if (viewType == LAYOUT_MY_GROUP_ITEM || viewType == VIEW_TYPE_SIMPLE) {
            // 我的群组界面
            View itemView = LayoutInflater.from(context).inflate(LAYOUT_MY_GROUP_ITEM, null);
            holder = new MyGroupViewHolder(itemView);
        } else {
            // 默认使用群配置界面的样式
            View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
            holder = new ConfigGroupViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Footer rows carry no group data and are left as they are.
        if (VIEW_TYPE_FOOTER == getItemViewType(position)) {
            return;
        }

        final DataGroupInfo bean = getGroupInfo(position);

        if (bean == null) {
            return;
        }

        if (holder instanceof MyGroupViewHolder) {
            final MyGroupViewHolder viewHolder = (MyGroupViewHolder) holder;
            ImageLoader.loadWithOptions(bean.getCoverPicUrl(), viewHolder.coverImage, (WebpLoadOptions)null);
            // The badge is shown only for groups never clicked in this adapter and with a positive
            // count; counts above 99 are capped, so 150 reads as "99+".
            if (groupNameCache.get(bean.getId()) == null) {
                //本地不存在，说明还未点开过，此时有未读消息才显示红点
                if (bean.getContentCount() > 0) {
                    viewHolder.messageCountText.setVisibility(View.VISIBLE);
                    if (bean.getContentCount() > 99) {
                        viewHolder.messageCountText.setText("99+");
                    } else {
                        viewHolder.messageCountText.setText(bean.getContentCount() + "");
                    }
                } else {
                    viewHolder.messageCountText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.messageCountText.setVisibility(View.GONE);
            }
            // Leaders show the leader icon and hide the type text; non-leaders hide the whole
            // symbol container, so the text is not reset for them.
            if (bean.isLeader()) {
                viewHolder.symbolContainer.setVisibility(View.VISIBLE);
                //群主显示群主图标，隐藏类型文字
                viewHolder.cardTypeIcon.setImageResource(R.drawable.icon_group_leader_white);
                viewHolder.cardTypeText.setVisibility(View.GONE);
            } else {
                viewHolder.symbolContainer.setVisibility(View.GONE);
            }
            // Clicking hides the badge at once, before the recorded click state is seen on the
            // next bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.messageCountText.setVisibility(View.GONE);
                    if (itemEventListener != null) {
                        itemEventListener.onItemClick(v, position);
                    }
                }
            });
            // An empty name keeps whatever text the recycled view held before.
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.groupNameText.setText(bean.getName());
            }
            if (viewHolder.bgView !=  null) {
                viewHolder.bgView.setBackgroundColor(GroupColorHelper.getBackgroundColor(bean));
            }
        } else if (holder instanceof ConfigGroupViewHolder) {
            final ConfigGroupViewHolder viewHolder = (ConfigGroupViewHolder) holder;
            ImageLoader.loadWithOptions(bean.getCoverPicUrl(), viewHolder.coverImage, (WebpLoadOptions)null);
            final List<DataLogin> userList = bean.getUserRespList();
            if (userList != null && userList.size() > 0) {
                // 大于4个只展示4个
                int showCount;
                // At most four avatars are drawn, each shifted right by 16dp times its index, so
                // the fourth starts 48dp from the left and they overlap.
                showCount = userList.size() > 4 ? 4 : userList.size();
                int offsetWidth = DensityUtils.dip2px(context, 16.0F);
                // Old avatars are removed first because recycled holders still hold those of an
                // earlier group.
                viewHolder.userAvatarContainer.removeAllViews();
                for (int i = 0; i < showCount; i++) {
                    DataLogin user = userList.get(i);
                    View avatarView = LayoutInflater.from(context).inflate(R.layout.item_group_cover_avatar_discovery, viewHolder.userAvatarContainer, false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                    layoutParams.setMargins(i * offsetWidth, 0, 0, 0);
                    AvatarImageView avatarImageView = (AvatarImageView) avatarView.findViewById(R.id.avatar_view);
                    avatarImageView.setData(user);
                    viewHolder.userAvatarContainer.addView(avatarView, layoutParams);
                }
            } else {
                viewHolder.userAvatarContainer.removeAllViews();
            }
            viewHolder.nameText.setText(bean.getName());
            String format = context.getString(R.string.heat);
            format = String.format(format, NumberFormatUtils.formatHeat(bean.getHotScore()));
            viewHolder.heatText.setText(format);
            // 展示推荐语
            if (TextUtils.isEmpty(bean.getIconUrl()) || TextUtils.isEmpty(bean.getRecommendContent())) {
                viewHolder.recommendTagLayout.setVisibility(View.GONE);
            } else {
                viewHolder.recommendTagLayout.setVisibility(View.VISIBLE);
                ImageLoader.load(bean.getIconUrl(), viewHolder.recommendTagIcon);
                viewHolder.recommendTagText.setText(bean.getRecommendContent());
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemEventListener != null) {
                        itemEventListener.onItemClick(v, position);
                    }
                }
            });
            if (viewHolder.memberCountText != null) {
                String memberCount = NumberFormatUtils.formatCount(bean.getMemberCount())+ bean.getFriendTitle();
                viewHolder.memberCountText.setText(memberCount);
            }
            if (viewHolder.layerView != null) {
                viewHolder.layerView.setBackgroundColor(GroupColorHelper.getBackgroundColor(bean));
            }
        }

    }

    /**
     * GIF covers are downloaded as files and the path is kept per group; other covers are kept as
     * bitmaps per group, filling the caches read by getBitmap and getGifPath.
     */
    private void loadCover(final long groupId, final String coverUrl, final ImageView image) {
        if (UrlUtils.isGifUrl(coverUrl)) {
            ImageLoader.downloadFile(context, coverUrl, new ImageLoadCallback<File>() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }

                @Override
                public boolean onLoadSuccess(File file) {
                    gifPathCache.put(groupId, file.getAbsolutePath());
                    try {
                        GifDrawable drawable = new GifDrawable(file);
                        // A GIF that fails to open is only logged; the path has already been
                        // stored, so getGifPath still returns it.
                        drawable.setLoopCount(65530);
                        image.setImageDrawable(drawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        } else {
            ImageLoader.loadBitmap(coverUrl, image, new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onLoadFailed(Exception e) {
                    return super.onLoadFailed(e);
                }

                @Override
                public boolean onLoadSuccess(Bitmap res) {
                    bitmapCache.put(groupId, res);
                    return super.onLoadSuccess(res);
                }
            });
        }

    }

    /**
     * 获取圈子封面图片
     * */
    public Bitmap getBitmap(long groupId) {
        // Returns null when nothing has been cached or the group has no loaded cover.
        if (bitmapCache.size() > 0) {
            return bitmapCache.get(groupId);
        } else {
            return null;
        }
    }

    /**
     * 获取圈子封面的Gif地址
     * */
    public String getGifPath(long groupId) {
        if (gifPathCache.size() > 0) {
            return gifPathCache.get(groupId);
        } else {
            return null;
        }
    }

    public void setListType(int type) {
        this.listType = type;
    }

    public void setOnItemClickListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    // 这个是我创建的群，我加入的群的视图
    public class MyGroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView messageCountText;
        private ImageView cardTypeIcon;
        private TextView cardTypeText;
        private LinearLayout symbolContainer;
        private TextView groupNameText;
        private View bgView;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_group_cover);
            messageCountText = (TextView) itemView.findViewById(R.id.tv_message_count);
            cardTypeIcon = (ImageView) itemView.findViewById(R.id.iv_card_type_symbol);
            cardTypeText = (TextView) itemView.findViewById(R.id.tv_card_type_symbol);
            groupNameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            symbolContainer = (LinearLayout) itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            bgView = itemView.findViewById(R.id.second_color_bg);
        }
    }

    public class ConfigGroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public RelativeLayout userAvatarContainer;
        public TextView nameText;
        public TextView heatText;
        public LinearLayout recommendTagLayout;
        public TextView recommendTagText;
        public ImageView recommendTagIcon;
        public View layerView;
        public TextView memberCountText;

        public ConfigGroupViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_group_cover);
            userAvatarContainer = (RelativeLayout) itemView.findViewById(R.id.rl_feeder_list);
            nameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            heatText = (TextView) itemView.findViewById(R.id.tv_group_heat);
            recommendTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_recommend_tag);
            recommendTagText = (TextView) itemView.findViewById(R.id.tv_recommend_tag);
            recommendTagIcon = (ImageView) itemView.findViewById(R.id.iv_recommend_tag);
            layerView  = itemView.findViewById(R.id.iv_layer);
            memberCountText = (TextView) itemView.findViewById(R.id.tv_group_member);
        }
    }
}
