/*
 * Adds subject-page item views on top of the auto-play feed adapter. getItemViewType maps item
 * types 41, 42, 43 and 25 to its own negative view types, and any other item falls through to the
 * superclass. onCreateViewHolder builds the matching holder. onBindViewHolder first runs the
 * superclass binding, then fills images scaled to a target width, section text, a recommended-user
 * lane or a group card. Image sizes come from the section's own width and height, so the layout
 * reserves space before the picture loads.
 */
package com.solrino.kilanovel.tabhome.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataSectionResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.dynamic.AutoPlayAdapter;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.TimelineActionListener;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.view.dynamic.RecommendAnchorLane;
import com.solrino.kilanovel.view.dynamic.RecommendGroupCard;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;

/**
 * @Description: 专题
 */


public class SubjectAdapter extends AutoPlayAdapter {

    /**
     * These view type values are compared in all three overrides, so a new item kind needs a
     * constant and a branch in each one.
     */
    private static final int TYPE_IMAGE = -60;
    private static final int TYPE_TEXT = -70;
    private static final int TYPE_INTEREST_USER = -80;
    private static final int TYPE_RECOMMEND_GROUP = -90;
    private static final int TYPE_BANNER_IMAGE = -100;

    /**
     * Used as the image height when a section reports a zero width or height.
     */
    private static final int DEFAULT_IMAGE_HEIGHT = DensityUtils.dp2px(AppManager.getInstance().getContext(), 200.0F);

    private static final int IMAGE_LAYOUT = R.layout.item_subject_image;
    private static final int TEXT_LAYOUT = R.layout.item_subject_text;
    private static final int INTEREST_USER_LAYOUT = R.layout.item_subject_interest_user;

    /**
     * Fixed once at class load: screen width minus 24dp. For example, a 1080px screen at density 3
     * gives 1080 − 72 = 1008px.
     */
    private static final int IMAGE_WIDTH = DensityUtils.getScreenWidth(AppManager.getInstance().getContext())
            - DensityUtils.dp2px(AppManager.getInstance().getContext(), 24.0F);
    /**
     * Bottom margin under the banner image.
     */
    public static final int HALF_MARGIN = AppManager.getInstance().getContext().getResources()
            .getDimensionPixelOffset(R.dimen.subject_half_margin);


    private LayoutInflater inflater;

    /**
     * Given to each RecommendGroupCard and GroupCardHolder that this adapter creates.
     */
    private String sourceName;

    public SubjectAdapter(Context context, String pageId, PlayerOptions playerOptions, TimelineActionListener listener,
                          PageScene pageScene, int sourceType, long sourceId, String sourceName, long receiverUserId) {
        super(context, pageId, playerOptions, listener, pageScene, sourceType, sourceId, sourceName, receiverUserId);
        inflater = LayoutInflater.from(context);
        this.sourceName = sourceName;
    }

    @Override
    public int getItemViewType(int position) {
        TimelineItemResp item = getTimelineItem(position);
        if (item != null) {
            int itemType = item.getItemType();
            if (itemType == 41) {
                // An image item at adapter position 1 becomes a full-screen-width banner; image
                // items at any other position use the inset layout.
                if (position == 1) {
                    return TYPE_BANNER_IMAGE;
                }
                return TYPE_IMAGE;
            } else if (itemType == 42) {
                return TYPE_TEXT;
            } else if (itemType == 43) {
                return TYPE_INTEREST_USER;
            } else if (itemType == 25) {
                return TYPE_RECOMMEND_GROUP;
            }
        }
        // A null item, or a type not listed here, uses the superclass's view types.
        return super.getItemViewType(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The banner is a bare ImageView built in code. It gets the iv_sub_image id so that
        // ImageHolder's findViewById, which also matches the view itself, finds it.
        if (viewType == TYPE_BANNER_IMAGE) {
            ImageView ivImage = new ImageView(parent.getContext());
            ivImage.setId(R.id.iv_sub_image);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // RecyclerView layout params are set here, and bindImage later overwrites their width
            // and height.
            lp.bottomMargin = HALF_MARGIN;
            ivImage.setLayoutParams(lp);
            return new ImageHolder(ivImage);
        }
        if (viewType == TYPE_IMAGE) {
            View view = inflater.inflate(IMAGE_LAYOUT, parent, false);
            return new ImageHolder(view);
        }
        if (viewType == TYPE_TEXT) {
            View view = inflater.inflate(TEXT_LAYOUT, parent, false);
            return new TextHolder(view);
        }
        if (viewType == TYPE_INTEREST_USER) {
            View view = inflater.inflate(INTEREST_USER_LAYOUT, parent, false);
            return new AnchorLaneHolder(view);
        }
        // The group card is built in code, with 12dp margins on the sides and top and 8dp on the
        // bottom.
        if (viewType == TYPE_RECOMMEND_GROUP) {
            Context context = parent.getContext();
            RecommendGroupCard card = new RecommendGroupCard(context, sourceName);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DensityUtils.dp2px(context, 12.0F);
            lp.rightMargin = DensityUtils.dp2px(context, 12.0F);
            lp.topMargin = com.solrino.library.utils.display.DensityUtils.dp2px(context, 12.0F);
            lp.bottomMargin = com.solrino.library.utils.display.DensityUtils.dp2px(context, 8.0F);
            card.setLayoutParams(lp);
            return new GroupCardHolder(card, sourceName);
        }

        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The superclass binds every holder first; the custom types then fill their own views.
        super.onBindViewHolder(holder, position);
        TimelineItemResp item = getTimelineItem(position);
        // The view type is worked out again from the position, so binding follows the same
        // position-1 banner rule as creation.
        int itemViewType = getItemViewType(position);
        if (item != null) {
            if (itemViewType == TYPE_BANNER_IMAGE) {
                // The banner is scaled to the full screen width, not the inset IMAGE_WIDTH.
                bindImage(holder, item, DensityUtils.getScreenWidth(AppManager.getInstance().getContext()));
            } else if (itemViewType == TYPE_IMAGE) {
                bindImage(holder, item, IMAGE_WIDTH);
            } else if (itemViewType == TYPE_TEXT) {
                bindText(holder, item);
            } else if (itemViewType == TYPE_INTEREST_USER) {
                bindInterestUser(holder, item);
            } else if (itemViewType == TYPE_RECOMMEND_GROUP) {
                ((GroupCardHolder) holder).bind(item, position);
            }

        }

    }

    private void bindInterestUser(ViewHolder holder, TimelineItemResp item) {
        if (item != null) {
            AnchorLaneHolder interestUserHolder = (AnchorLaneHolder) holder;
            // Hands the item's user collection to the lane view.
            interestUserHolder.anchorLane.setData(item.getUserCollectionResp());
        }
    }

    /** Shows the section's text; a section without text takes no room. */
    private void setTextContent(TextView textView, String content) {
        textView.setText(content);
        textView.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void bindText(ViewHolder holder, TimelineItemResp item) {
        if (item != null) {
            DataSectionResp sectionResp = item.getSectionResp();
            if (sectionResp != null) {
                TextHolder textHolder = (TextHolder) holder;
                setTextContent(textHolder.textView, sectionResp.getContent());
            }
        }
    }

    /**
     * Scales the section's size to maxWidth and keeps the aspect ratio. The multiplication comes
     * before the division so integer rounding happens only once.
     */
    private void bindImage(ViewHolder holder, TimelineItemResp item, int maxWidth) {
        if (item == null) {
            return;
        }
        DataSectionResp sectionResp = item.getSectionResp();
        if (sectionResp != null) {
            int height = sectionResp.getHeight();
            int width = sectionResp.getWidth();
            ImageHolder imageHolder = (ImageHolder) holder;
            ImageView imageView = imageHolder.imageView;
            // A zero in either dimension falls back to maxWidth × 200dp. This also avoids dividing
            // by a zero width.
            if (height == 0 || width == 0) {
                width = maxWidth;
                height = DEFAULT_IMAGE_HEIGHT;
            } else {
                // For example, a 750×500 section at maxWidth 1008 gives a height of 500 × 1008 /
                // 750 = 672.
                height = height * maxWidth / width;
                width = maxWidth;
            }
            // The view's current params are reused, and their WRAP_CONTENT or layout sizes are
            // replaced with the computed pixels.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = height;
            lp.width = width;
            imageView.setLayoutParams(lp);

            // The loader gets the same computed size and shows the placeholder drawable until the
            // picture arrives.
            ImageLoader.load(sectionResp.getUrl(), imageHolder.imageView,
                    R.drawable.icon_homecover_vacancy, width, height);

        }

    }

    static class ImageHolder extends ViewHolder {

        ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            // This finds the image in the inflated item layout as well as in the bare banner view.
            imageView = (ImageView) itemView.findViewById(R.id.iv_sub_image);
        }
    }

    static class TextHolder extends ViewHolder {

        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_sub_text);
        }
    }

    static class AnchorLaneHolder extends ViewHolder {
        RecommendAnchorLane anchorLane;

        public AnchorLaneHolder(View itemView) {
            super(itemView);
            // The lane view is looked up by id from the inflated interest-user layout.
            anchorLane = (RecommendAnchorLane) itemView.findViewById(R.id.recommend_lane);
        }
    }

    static class GroupCardHolder extends ViewHolder {
        RecommendGroupCard groupCard;
        String pageId;

        public GroupCardHolder(RecommendGroupCard itemView, String pageId) {
            super(itemView);
            groupCard = itemView;
            this.pageId = pageId;
        }

        /**
         * Sets the group data and installs a debounced click that opens that group by its id. A
         * null item leaves the card as it was.
         */
        public void bind(TimelineItemResp resp, int position) {
            if (resp == null) {
                return;
            }
            DataGroup group = resp.getTagResp();
            groupCard.setData(group);
            groupCard.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    ServiceHub.getInstance().getGroupModule().openGroup(groupCard.getContext(), group.getId());
                }
            });
        }
    }
}
