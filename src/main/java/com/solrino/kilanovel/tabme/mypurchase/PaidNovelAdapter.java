/*
 * Binds paid novels into rows with a cover, title, author and, depending on the paid type, chapter
 * counts and an auto-pay cancel button. Taps on a row or that button are forwarded to the
 * MyPayNovelView supplied to the constructor. Cancelling auto-pay goes through cancelAutoPay,
 * which changes the item and requests a partial rebind with a payload; bindItem then refreshes
 * only the button instead of the whole row. Cover size and the Context are captured when view
 * holders are created and reused by every later bind.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;
import java.util.Locale;

public class PaidNovelAdapter extends BaseRecyclerAdapter<DataNovelDetailWithUserInfo> {

    /**
     * Receiver of row and button taps; the listeners check it for null before calling.
     */
    private MyPayNovelView novelView;
    /**
     * Captured from the parent in onCreateItemViewHolder; binding relies on it, which holds
     * because a holder is always created before it is bound.
     */
    private Context context;

    /**
     * 封面标准宽高（dp）
     */
    private static final int STD_COVER_WIDTH = 106;
    private static final int STD_COVER_HEIGHT = 146;

    private int width;
    private int height;

    /**
     * Payload sent with notifyItemChanged to mark a change of the auto-pay button only.
     */
    private static final int AUTO_PAY_CHANGED_PAYLOAD = 10;

    public PaidNovelAdapter(MyPayNovelView novelView) {
        super();
        this.novelView = novelView;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Cover target size in pixels, e.g. at density 3 this is 318 by 438.
        width = DensityUtils.dip2px(context, STD_COVER_WIDTH);
        height = DensityUtils.dip2px(context, STD_COVER_HEIGHT);
        View view = inflater.inflate(R.layout.item_my_paid_novel, parent, false);
        return new PaidNovelViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        // getItem may return null, in which case nothing in the row is bound.
        DataNovelDetailWithUserInfo novel = getItem(position);
        if (viewHolder instanceof PaidNovelViewHolder && novel != null) {
            // Original image URLs are loaded as they are; any other URL is requested at the
            // standard cover size.
            if (UrlUtils.isOriginalImageUrl(novel.getCoverPicUrl())) {
                ImageLoader.loadImage(context, novel.getCoverPicUrl(), ((PaidNovelViewHolder) viewHolder).coverImage, R.drawable.fictions_cover_empty);
            } else {
                ImageLoader.loadResizedImage(novel.getCoverPicUrl(), ((PaidNovelViewHolder) viewHolder).coverImage, R.drawable.fictions_cover_empty, width, height);
            }
            PaidNovelViewHolder holder = (PaidNovelViewHolder) viewHolder;

            bindTextOrHide(holder.titleText, novel.getTitle());

            // Only paid types 1 and 2 set these views; for any other type they keep the visibility
            // from whatever item the recycled holder showed before.
            if (novel.getPaidType() == 1) {
                holder.updateText.setVisibility(View.VISIBLE);
                holder.introduceText.setVisibility(View.VISIBLE);
                holder.paidChapterText.setVisibility(View.VISIBLE);
                holder.autoPayCancelText.setVisibility(View.VISIBLE);

                // Formatted with Locale.CHINA, so digits follow that locale whatever the device
                // setting.
                holder.updateText.setText(String.format(Locale.CHINA, context.getString(R.string.novel_paid_publish_count), novel.getPublishedChapterCount()));
                bindTextOrHide(holder.introduceText, novel.getNewestPublishChapterTitle());
                holder.paidChapterText.setText(String.format(Locale.CHINA, context.getString(R.string.novel_paid_chapter), novel.getHasPaidChapterCount()));
                // Overrides the VISIBLE set just above: the button shows only while the novel is
                // auto-paid.
                holder.autoPayCancelText.setVisibility(novel.isNovelAutoPaid() ? View.VISIBLE : View.GONE);
                // The listener captures position and novel at bind time; the partial rebind in
                // bindItem does not replace it.
                holder.autoPayCancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (novelView != null) {
                            novelView.onAutoPayClick(v, position, novel);
                        }
                    }
                });

                // Only the container is hidden for non-AVG novels; the symbol text inside is
                // hidden with it.
                if (novel.isAvgType()) {
                    holder.avgSymbolContainer.setVisibility(View.VISIBLE);
                    holder.avgSymbolText.setVisibility(View.VISIBLE);
                } else {
                    holder.avgSymbolContainer.setVisibility(View.GONE);
                }

            } else if (novel.getPaidType() == 2) {
                holder.updateText.setVisibility(View.GONE);
                holder.introduceText.setVisibility(View.GONE);
                holder.paidChapterText.setVisibility(View.GONE);
                holder.autoPayCancelText.setVisibility(View.GONE);

                if (novel.isAvgType()) {
                    holder.avgSymbolContainer.setVisibility(View.VISIBLE);
                    holder.avgSymbolText.setVisibility(View.VISIBLE);
                } else {
                    holder.avgSymbolContainer.setVisibility(View.GONE);
                }
            }

            holder.authorAvatar.setData(novel.getUserResp());
            // A missing author gives an empty nickname; the avatar and identity layout receive the
            // null as is.
            holder.authorNickname.setText(novel.getUserResp() == null ? "" : novel.getUserResp().getNickname());
            holder.authorInfoLayout.setUserInfo(novel.getUserResp());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (novelView != null) {
                        novelView.onItemClick(v, position, novel);
                    }
                }
            });

        }
    }

    /**
     * 显示值为非空的文本内容， 值为空时隐藏该文本框
     */
    public void bindTextOrHide(TextView textView, String value) {
        // Null and empty strings both hide the view; any other value shows it with that text.
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    /**
     * 取消自动付费
     */
    public void cancelAutoPay(int position) {
        // Negative positions, such as RecyclerView's -1 for no position, are ignored.
        if (position < 0) {
            return;
        }
        DataNovelDetailWithUserInfo novel = getItem(position);
        // A missing item or one already not auto-paid needs no change, so no rebind is requested.
        if (novel == null || !novel.isNovelAutoPaid()) {
            return;
        }
        novel.setNextChapterAutoPayStatus(0);
        // The payload makes bindItem refresh only the cancel button, which reads isNovelAutoPaid
        // after the status set above.
        notifyItemChanged(position, AUTO_PAY_CHANGED_PAYLOAD);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int viewType, int position, List<Object> payloads) {
        // Without payloads the whole row is bound through the base class.
        if (payloads == null || payloads.isEmpty()) {
            super.bindItem(viewHolder, viewType, position, payloads);
        } else {
            for (int i = 0, size = payloads.size(); i < size; i++) {
                Object payload = payloads.get(i);
                // Only this payload is acted on; any other payload is skipped and the row stays as
                // it is.
                if (payload instanceof Integer && ((Integer) payload) == AUTO_PAY_CHANGED_PAYLOAD) {
                    //取消自动付费
                    DataNovelDetailWithUserInfo novel = getItem(position);
                    if (viewHolder instanceof PaidNovelViewHolder && novel != null) {
                        ((PaidNovelViewHolder) viewHolder).autoPayCancelText.setVisibility(novel.isNovelAutoPaid() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created so binds don't search the
     * layout again.
     */
    class PaidNovelViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView updateText;
        TextView introduceText;
        TextView paidChapterText;
        TextView autoPayCancelText;
        LinearLayout avgSymbolContainer;
        TextView avgSymbolText;
        AvatarImageView authorAvatar;
        TextView authorNickname;
        UserIdentificationInfoLayout authorInfoLayout;

        public PaidNovelViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            updateText = itemView.findViewById(R.id.update_tv);
            introduceText = itemView.findViewById(R.id.introduce_tv);
            paidChapterText = itemView.findViewById(R.id.paid_chapter_tv);
            autoPayCancelText = itemView.findViewById(R.id.auto_pay_cancel_tv);
            avgSymbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            avgSymbolText = itemView.findViewById(R.id.tv_avg_novel_symbol);
            authorAvatar = itemView.findViewById(R.id.aiv_author_head);
            authorNickname = itemView.findViewById(R.id.tv_author_nickname);
            authorInfoLayout = itemView.findViewById(R.id.uiil_author_info);
        }
    }
}
