/*
 * Maps favorite timeline items to row view types and builds rows for them. getItemType sorts each
 * item by its own item type and splits video items by aspect ratio. onCreateItemViewHolder builds
 * a real row only for the radio and novel types and an empty placeholder view for every other
 * type. bindClickListeners then pushes the item into the row and into its collect-specific
 * sub-view. The ItemClickListener given to the constructor is attached to every radio and novel
 * row it creates, so taps on those rows are reported back to it.
 */
package com.solrino.person.colection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.purchase.ItemClickListener;
import com.solrino.person.purchase.NovelCommonView;
import com.solrino.person.purchase.PurchaseViewHolder;
import com.solrino.person.purchase.RadioPlayerCommonView;

public class CollectionAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    /**
     * View-type codes returned by getItemType. They sit in their own 100–106 range, apart from the
     * item types read from TimelineItemResp, although 105 and 106 appear as values in both.
     */
    public static final int TYPE_RADIO = 100;
    public static final int TYPE_NOVEL = 101;
    public static final int TYPE_EXTRA_A = 102;
    public static final int TYPE_EXTRA_B = 103;
    public static final int TYPE_LANDSCAPE = 104;
    public static final int TYPE_DEFAULT = 105;
    public static final int TYPE_PORTRAIT = 106;

    /**
     * Taken from the parent in onCreateItemViewHolder; null until the first row is created.
     */
    private Context mContext;
    private ItemClickListener listener;

    /**
     * Wraps a bare View, so rows of unsupported types take up a holder but show no content.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CollectionAdapter(ItemClickListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Item types 105 and 106 become TYPE_RADIO, 8 and 23 TYPE_NOVEL, 1, 7 and any unlisted type
     * TYPE_DEFAULT, and video types 12, 13, 107 and 4 are split by the video's size.
     */
    @Override
    protected int getItemType(int position) {
        TimelineItemResp item = getItem(position);
        if (item != null) {
            int itemType = item.getItemType();
            switch (itemType) {
                case 106:
                case 105:
                    return TYPE_RADIO;
                case 8:
                case 23:
                    return TYPE_NOVEL;
                case 1:
                case 7:
                    return TYPE_DEFAULT;
                case 12:
                case 13:
                case 107:
                case 4:
                    // 宽不小于高时按横屏样式，否则按竖屏样式
                    DataHomeVideoContent videoResp = item.getVideoResp();
                    // For example, 1920×1080 and 1080×1080 give TYPE_LANDSCAPE, 720×1280 gives
                    // TYPE_PORTRAIT, and a missing video also falls through to portrait.
                    if (videoResp != null && videoResp.getWidth() >= videoResp.getHeight()) {
                        return TYPE_LANDSCAPE;
                    }
                    return TYPE_PORTRAIT;
                default:
                    return TYPE_DEFAULT;
            }
        }
        // A position with no item falls back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = new RadioPlayerCommonView(mContext);
                RadioPlayerCollectView collectView = new RadioPlayerCollectView(mContext);
                radioPlayerCommonView.setDifferentView(collectView);
                radioPlayerCommonView.setOnItemClickListener(listener);
                viewHolder = new PurchaseViewHolder(radioPlayerCommonView);
                break;
            case TYPE_NOVEL:
                NovelCommonView novelCommonView = new NovelCommonView(mContext);
                NovelCollectView novelCollectView = new NovelCollectView(mContext);
                novelCommonView.setDifferentView(novelCollectView);
                novelCommonView.setOnItemClickListener(listener);
                viewHolder = new PurchaseViewHolder(novelCommonView);
                break;
            // TYPE_DEFAULT, TYPE_LANDSCAPE, TYPE_PORTRAIT and any other code all land here as an
            // empty placeholder.
            default:
                return new PlaceholderViewHolder(new View(mContext));
        }
        return viewHolder;
    }

    /**
     * Despite the name, this binds row data. It recomputes the type from the position rather than
     * using viewType, and does nothing for placeholder types or a missing item.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        TimelineItemResp item = getItem(position);
        if (item == null) {
            return;
        }
        switch (getItemType(position)) {
            case TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = (RadioPlayerCommonView) viewHolder.itemView;
                radioPlayerCommonView.setData(item);
                // The collect sub-view gets the same item plus the page id, on top of the shared
                // common view.
                View differentView = radioPlayerCommonView.getDifferentView();
                if (differentView instanceof RadioPlayerCollectView) {
                    RadioPlayerCollectView collectView = (RadioPlayerCollectView) differentView;
                    collectView.setData(item);
                    collectView.setRequestPage(ColectionActivity.PAGE_ID);
                }
                break;
            case TYPE_NOVEL:
                NovelCommonView novelCommonView = (NovelCommonView) viewHolder.itemView;
                novelCommonView.setData(item);
                View differentView0 = novelCommonView.getDifferentView();
                if (differentView0 instanceof NovelCollectView) {
                    NovelCollectView collectView = (NovelCollectView) differentView0;
                    collectView.setData(item);
                    collectView.setRequestPage(ColectionActivity.PAGE_ID);
                }
                break;
        }
    }
}
