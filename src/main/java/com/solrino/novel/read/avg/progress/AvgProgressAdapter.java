/*
 * Feeds a RecyclerView with save slots, optionally preceded by a header row about membership. In
 * save mode setProgressList puts a null placeholder at index 0, and getItemViewType treats that
 * same position as the header, so both must see the same mode; setMode therefore has to run before
 * setProgressList. Each slot row shows either an empty placeholder or the saved chapter, dialog
 * text, cover and time. Row clicks and buy-button clicks go to the ItemActionListener.
 */
package com.solrino.novel.read.avg.progress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataAvgProgress;

import java.util.ArrayList;
import java.util.List;

public class AvgProgressAdapter extends RecyclerView.Adapter {

	/**
	 * Layout resource ids double as view type values, so onCreateViewHolder can inflate straight
	 * from the type it receives.
	 */
	public static final int VIP_MSG_LAYOUT = R.layout.recyclerview_item_avg_vip_msg;

	public static final int ITEM_LAYOUT = R.layout.recyclerview_item_avg_item;

	private Context context;

	private List<DataAvgProgress> progressList = new ArrayList<>();

	private int mode;

	private ItemActionListener listener;

	private boolean isVip;

	public AvgProgressAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 in save mode is the header; with MODE_LOAD every position, including 0,
		// is a slot row.
		return mode == AvgSaveLoadActivity.MODE_SAVE && position == 0 ? VIP_MSG_LAYOUT : ITEM_LAYOUT;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIP_MSG_LAYOUT) {
			return new VipMsgViewHolder(View.inflate(context, VIP_MSG_LAYOUT, null));
		}

		return new ProgressViewHolder(View.inflate(context, ITEM_LAYOUT, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// For the header row this is the null placeholder added by setProgressList; only slot rows
		// read it.
		final DataAvgProgress progress = progressList.get(position);

		if (holder instanceof VipMsgViewHolder) {
			VipMsgViewHolder vipMsgViewHolder = (VipMsgViewHolder) holder;
			// The flag is read at bind time, so setVip has to be called before setProgressList for
			// the rebind to show the right text and buttons.
			if (!isVip) {
				vipMsgViewHolder.messageText.setText(R.string.avg_save_progress_not_vip);
				vipMsgViewHolder.buyVipButton.setVisibility(View.VISIBLE);
				vipMsgViewHolder.buyVipIcon.setVisibility(View.VISIBLE);

				// One listener serves both the button and the icon. It checks listener at click
				// time, so a listener set later still gets the event.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onBuyVipClick();
						}
					}
				};

				vipMsgViewHolder.buyVipButton.setOnClickListener(clickListener);
				vipMsgViewHolder.buyVipIcon.setOnClickListener(clickListener);
			} else {
				vipMsgViewHolder.messageText.setText(R.string.avg_save_progress_vip_msg);
				vipMsgViewHolder.buyVipButton.setVisibility(View.GONE);
				vipMsgViewHolder.buyVipIcon.setVisibility(View.GONE);
			}
		} else if (holder instanceof ProgressViewHolder) {
			if (progress == null) {
				return;
			}
			ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
			// Member-only slots get the mark and a different placeholder picture; that picture is
			// visible only for empty slots below.
			if (progress.isMember()) {
				progressViewHolder.vipMarkText.setVisibility(View.VISIBLE);
				progressViewHolder.picImage.setImageResource(R.drawable.icon_click_save_members);
			} else {
				progressViewHolder.vipMarkText.setVisibility(View.GONE);
				progressViewHolder.picImage.setImageResource(R.drawable.icon_empty_me_dynamic);
			}

			// A dialog id of 0 marks an empty slot. The text views are cleared because a recycled
			// holder may still show an earlier slot's values.
			if (progress.getDialogId() == 0) {
				progressViewHolder.picImage.setVisibility(View.VISIBLE);
				progressViewHolder.msgText.setVisibility(View.VISIBLE);
				progressViewHolder.coverImage.setVisibility(View.GONE);

				progressViewHolder.chapterText.setText(null);
				progressViewHolder.contentText.setText(null);
				progressViewHolder.dateText.setText(null);
			} else {
				progressViewHolder.picImage.setVisibility(View.GONE);
				progressViewHolder.msgText.setVisibility(View.GONE);
				progressViewHolder.coverImage.setVisibility(View.VISIBLE);

				ImageLoader.display(progress.getProgressCoverPic(),
						progressViewHolder.coverImage, R.drawable.background_avg_save_cover);

				// A null or empty title becomes "" so the label never shows the word null; rank 3
				// with no title gives only the rank part and a trailing space.
				String chapterTitle = TextUtils.isEmpty(progress.getChapterTitle())
						? "" : progress.getChapterTitle();


				progressViewHolder.chapterText.setText("第" + progress.getChapterRank() + "话 "
						+ chapterTitle);
				progressViewHolder.contentText.setText(progress.getDialogContent());
				progressViewHolder.dateText.setText(DateFormatUtils.formatDate(progress.getProgressTime()));
			}

			// Empty and filled slots are both clickable; the listener decides what a click means
			// in the current mode.
			progressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onProgressClick(progress);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return progressList.size();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setVip(boolean vip) {
		isVip = vip;
	}

	/**
	 * Replaces the content rather than appending, and list must not be null. In save mode there is
	 * one more row than list has, e.g. 5 slots give 6 rows with the header at 0.
	 */
	public void setProgressList(List<DataAvgProgress> list) {
		progressList.clear();
		if (mode == AvgSaveLoadActivity.MODE_SAVE) {
			// VIP提示
			progressList.add(null);
		}
		progressList.addAll(list);
		notifyDataSetChanged();
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	public interface ItemActionListener {

		void onProgressClick(DataAvgProgress progress);

		void onBuyVipClick();
	}

	public static class ProgressViewHolder extends RecyclerView.ViewHolder {

		ImageView coverImage;

		ImageView picImage;

		TextView contentText;

		TextView chapterText;

		TextView vipMarkText;

		TextView msgText;

		TextView dateText;

		public ProgressViewHolder(View itemView) {
			super(itemView);
			coverImage = ((ImageView) itemView.findViewById(R.id.iv_cover));
			picImage = itemView.findViewById(R.id.iv_pic);

			vipMarkText = itemView.findViewById(R.id.tv_vip_mark);
			msgText = itemView.findViewById(R.id.tv_msg);

			chapterText = (TextView) itemView.findViewById(R.id.tv_chapter);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			dateText = (TextView) itemView.findViewById(R.id.tv_date);
		}
	}

	public static class VipMsgViewHolder extends RecyclerView.ViewHolder {

		public VipMsgViewHolder(View itemView) {
			super(itemView);
			messageText = itemView.findViewById(R.id.tv_message);
			buyVipButton = itemView.findViewById(R.id.tv_buy_vip);
			buyVipIcon = itemView.findViewById(R.id.iv_buy_vip);
		}

		TextView messageText;

		TextView buyVipButton;

		ImageView buyVipIcon;
	}
}
