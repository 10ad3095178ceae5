/*
 * Binds DataAdv items into cards of the two-column game grid. Pixel sizes are measured when
 * holders are created and reused while binding: card height is 9/17 of an estimated column width,
 * and covers load as a 50 dp square. Binding itself happens in bindClickListeners, which either
 * fills a card with title, intro, cover, optional tag and a link click, or turns it into a
 * placeholder.
 */
package com.solrino.kilanovel.subtabparty.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.CardBgHelper;
import com.solrino.library.utils.display.DensityUtils;

public class PartyGameAdapter extends BaseRecyclerAdapter<DataAdv> {
    public static final int ITEM_LAYOUT = R.layout.item_party_game;
    /**
     * Pixel sizes written by onCreateItemViewHolder and read during binding; they stay 0 until the
     * first holder is created.
     */
    private int coverSize;
    private int itemWidth;
    private String pageId;
    public PartyGameAdapter(String pageId) {
        this.pageId = pageId;
    }
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        coverSize = DensityUtils.dip2px(AppManager.getInstance().getContext(), 50);
        // Half the screen minus three 6 dp gaps. Example: a 1080 px screen where 6 dp is 18 px
        // gives 540 - 54 = 486, and the card height below is 486 * 9 / 17 = 257 after integer
        // division.
        itemWidth = DensityUtils.getScreenWidth(AppManager.getInstance().getContext()) / 2 - DensityUtils.dip2px(AppManager.getInstance().getContext(), 6) * 3;
        View val = inflater.inflate(ITEM_LAYOUT, parent, false);
        return new PartyGameHolder(val);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int type) {
        super.bindClickListeners(holder, position, type);
        DataAdv item = getItem(position);

        // Nothing is bound when the position has no item or the holder is another type.
        if (holder instanceof PartyGameHolder && item != null) {
            PartyGameHolder gameHolder = (PartyGameHolder) holder;

            ViewGroup.LayoutParams param = gameHolder.containerView.getLayoutParams();
            param.height = itemWidth * 9 / 17;
            gameHolder.containerView.setLayoutParams(param);

            // getIsDefault() == 1 marks a placeholder card that only shows the no-more image; its
            // title, tag and click listener are cleared, its background goes back to the layout's,
            // and its cover is left unset.
            if (item.getIsDefault() == 1) {
                gameHolder.noMoreView.setVisibility(View.VISIBLE);
                gameHolder.containerView.setOnClickListener(null);
                gameHolder.containerView.setBackgroundResource(R.color.color_f4f4f4);
                gameHolder.tagView.setVisibility(View.GONE);
                gameHolder.titleView.setText(null);
                gameHolder.introduceView.setText(null);
            } else {
                // Each view the placeholder branch changes is set again here, since RecyclerView
                // reuses holders across positions.
                gameHolder.noMoreView.setVisibility(View.GONE);
                gameHolder.containerView.setBackgroundResource(CardBgHelper.getPartyBgResource(item.getId()));

                // The click opens the item's encoded link using the card view's context; item is
                // captured at bind time.
                final Context ctx = gameHolder.containerView.getContext();
                gameHolder.containerView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        SchemeJumpUtil.openUrl(ctx, item.getEncodelink());
                    }
                });

                // Only adType 2 shows the tag view.
                boolean showTag = item.getAdType() == 2;
                gameHolder.tagView.setVisibility(showTag ? View.VISIBLE : View.GONE);
                gameHolder.titleView.setText(item.getTitle());
                gameHolder.introduceView.setText(item.getIntroduce());

                String pic = item.getPicUrl();
                // The cover is requested at coverSize by coverSize pixels with
                // bg_video_equal_ratio as the placeholder.
                ImageLoader.loadImage(pic, gameHolder.coverView, R.drawable.bg_video_equal_ratio, coverSize, coverSize);
            }
        }

    }

    /**
     * Looks up the card's views once so binding does not search the layout again.
     */
    class PartyGameHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView introduceView;
        TextView tagView;
        ImageView coverView;
        ImageView noMoreView;
        View containerView;

        public PartyGameHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            introduceView = itemView.findViewById(R.id.introduce_tv);
            tagView = itemView.findViewById(R.id.mini_program_tag);
            coverView = itemView.findViewById(R.id.cover_iv);
            containerView = itemView.findViewById(R.id.item_container);
            noMoreView = itemView.findViewById(R.id.no_more_iv);
        }
    }
}
