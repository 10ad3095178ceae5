/*
 * Shows a novel's chapters as list rows and turns taps on them into calls on a StoryChapterUI
 * callback. onBindViewHolder fills each row from a ChaptersBean and gives one click handler to the
 * row's tappable views. applyStatusStyle chooses the status label and which edit and publish
 * controls appear. Tapping the more button opens a bottom-sheet menu built by showManageMenu,
 * whose items depend on the chapter status and the readOnly flag. readOnly is read when a row is
 * bound or a menu is built, and loginData only when the set-price item is tapped.
 */
package com.solrino.novel.write.story.chapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.write.util.DialogHelper;

import java.util.List;

public class ChapterAdapter extends BaseRecyclerAdapter<ChaptersBean> {
    /**
     * When true, rows hide the publish button and the menu hides its set-price, publish and share
     * items while showing the float-count item instead. The flag is read at bind time, so rows
     * already on screen keep their old state until they are bound again.
     */
    private boolean readOnly;
    /**
     * Read only when the set-price menu item is tapped; while it is null that tap does nothing and
     * the menu stays open.
     */
    private DataLogin loginData;
    /**
     * Supplies resources and strings and is the context for the dialog and popup. The share item
     * casts it to StoryChapterActivity, so share taps need that activity here.
     */
    private Activity activity;
    /**
     * Receives every row and menu action; the adapter itself never changes a ChaptersBean.
     */
    private StoryChapterUI listener;

    public ChapterAdapter(Activity activity, StoryChapterUI listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setLoginData(DataLogin loginData) {
        this.loginData = loginData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the parent's layout params apply and
        // RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_chapter_item_layout, parent, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ChapterViewHolder.
        ChapterViewHolder holder = (ChapterViewHolder) viewHolder;
        final ChaptersBean chapter = getItem(position);
        // A new handler is made per bind and captures this position's chapter, so taps always
        // report the chapter the row currently shows; it dispatches by the id of the tapped view.
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int id = v.getId();
                // The callback is told first, then the manage menu opens for this chapter.
                if (id == R.id.rt_story_chapter_item_more) {//更多
                    ChapterAdapter.this.listener.onMoreClick();
                    showManageMenu(chapter);
                } else if (id == R.id.ll_story_chapter_item_edit) {
                    // Editing from the row passes true as the fifth argument; the menu's edit item
                    // calls onEditChapterClick instead.
                    ChapterAdapter.this.listener.editChapter(chapter.getNovelId(), chapter.getChapterId(), chapter.getUpdateTime(),
                            chapter.getChapterType(), true, chapter.getStatus());
                } else if (id == R.id.ll_story_chapter_item_upload) {//发布
                    ChapterAdapter.this.listener.onPublishChapterClick(chapter);
                } else if (id == R.id.tv_story_chapter_item_status) {
                    // Status label taps only show the rejection reason as a toast for status 4
                    // with a non-empty reason; otherwise they do nothing.
                    if (chapter.getStatus() == 4 && !TextUtils.isEmpty(chapter.getRejectReason())) {
                        ToastUtils.showToast(chapter.getRejectReason());
                    }
                } else if (id == R.id.iv_chapter_title_edit) {
                    ChapterAdapter.this.listener.onEditChapterNameClick(chapter);
                }
            }
        };

        // A null item leaves a recycled row exactly as it was, including its old listeners.
        if (null != chapter) {
            // Wraps the chapter rank in a fixed label, e.g. rank 3 gives 第3话.
            holder.titleText.setText("第" + chapter.getChapterRank() + "话");
            applyStatusStyle(holder, chapter);

            holder.statusText.setOnClickListener(listener);
            holder.editContainer.setOnClickListener(listener);
            holder.uploadContainer.setOnClickListener(listener);
            // Status 2 makes the title edit icon INVISIBLE, keeping its space, and attaches no
            // listener; an invisible view receives no clicks.
            if (chapter.getStatus() == 2) {
                holder.titleEditIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.titleEditIcon.setVisibility(View.VISIBLE);
                holder.titleEditIcon.setOnClickListener(listener);
            }

            String chapterTitle = chapter.getTitle();
            // A null or empty title shows the hint string in the muted color instead of a blank
            // line.
            if (TextUtils.isEmpty(chapterTitle)) {
                holder.chapterTitleText.setText(R.string.chapter_title_null_hint);
                holder.chapterTitleText.setTextColor(activity.getResources().getColor(R.color.color_989A9B));
            } else {
                holder.chapterTitleText.setText(chapterTitle);
                holder.chapterTitleText.setTextColor(activity.getResources().getColor(R.color.color_27292B));
            }

            holder.moreContainer.setOnClickListener(listener);
            holder.wordsNumText.setText(String.format(activity.getString(R.string.story_info_edit_length_warning),
                    chapter.getWordCount()));
            holder.watchNumText.setText(String.valueOf(chapter.getViewCount()));
            // Only the last row shows the bottom divider, e.g. with 5 items only position 4 does.
            holder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);

            Integer price = chapter.getPrice();
            int payCount = chapter.getPaidCount();
            // The price area shows only for a non-null positive price. For example, price 5 with 0
            // paid shows the plain price string, and price 5 with 1200 paid adds the count
            // formatted by NumberFormatUtils. A price of 0 or null hides both the icon and the
            // text.
            if (null != price && price > 0) {
                if (payCount > 0) {
                    holder.priceText.setText(activity.getString(R.string.novel_chapter_price_and_pay_count, price,
                            NumberFormatUtils.formatCount(payCount)));
                } else {
                    holder.priceText.setText(activity.getString(R.string.novel_chapter_price, price));
                }
                holder.priceIcon.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);
            } else {
                holder.priceIcon.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.GONE);
            }

            // Any non-empty rejection reason is shown under the row, whatever the status.
            if (!TextUtils.isEmpty(chapter.getRejectReason())) {
                holder.rejectReasonText.setVisibility(View.VISIBLE);
                holder.rejectReasonText.setText(chapter.getRejectReason());
            } else {
                holder.rejectReasonText.setVisibility(View.GONE);
            }
        }
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     * Maps the chapter status to the status label, its color and which edit and publish controls
     * show. Every branch sets the visibility of statusIcon, editIcon, editLabel and
     * uploadContainer, so a recycled row never keeps the previous chapter's controls. Statuses 1
     * and 4 allow editing with the red icon and allow publishing unless readOnly. Status 3 allows
     * editing only, and 2, 5 and any other value hide both.
     */
    private void applyStatusStyle(ChapterViewHolder holder, ChaptersBean bean) {
        int status = bean.getStatus();
        if (status == 1) {
            holder.statusText.setText(R.string.story_chapter_item_status_normal);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_989A9B));

            holder.statusIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setImageResource((R.drawable.icon_fictions_particulars_edit_red));
            holder.editLabel.setVisibility(View.VISIBLE);
            holder.editLabel.setTextColor(activity.getResources().getColor(R.color.color_FF8383));

            holder.uploadContainer.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        } else if (status == 2) {
            holder.statusText.setText(R.string.story_chapter_item_status_1);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_989A9B));

            holder.statusIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
            holder.editIcon.setImageResource((R.drawable.icon_fictions_particulars_edit));
            holder.editLabel.setTextColor(activity.getResources().getColor(R.color.color_27292B));
            holder.editLabel.setVisibility(View.GONE);

            holder.uploadContainer.setVisibility(View.GONE);
        } else if (status == 3) {
            holder.statusText.setText(R.string.story_chapter_item_status_2);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_989A9B));

            holder.statusIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setImageResource((R.drawable.icon_fictions_particulars_edit));
            holder.editLabel.setVisibility(View.VISIBLE);
            holder.editLabel.setTextColor(activity.getResources().getColor(R.color.color_27292B));

            holder.uploadContainer.setVisibility(View.GONE);
        } else if (status == 4) {
            // Status 4 alone colors its label red and shows the status icon, and its label is the
            // one whose tap shows the rejection reason.
            holder.statusText.setText(R.string.story_chapter_item_status_3);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_FF8383));

            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.editIcon.setImageResource((R.drawable.icon_fictions_particulars_edit_red));
            holder.editLabel.setVisibility(View.VISIBLE);
            holder.editLabel.setTextColor(activity.getResources().getColor(R.color.color_FF8383));

            holder.uploadContainer.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        } else if (status == 5) {
            holder.statusText.setText(R.string.story_chapter_item_status_4);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_989A9B));

            holder.statusIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
            holder.editLabel.setVisibility(View.GONE);

            holder.uploadContainer.setVisibility(View.GONE);
        } else {
            holder.statusText.setText(R.string.story_chapter_item_status_5);
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.color_989A9B));

            holder.statusIcon.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
            holder.editLabel.setVisibility(View.GONE);

            holder.uploadContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding never searches the view tree
     * again.
     */
    static class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView statusText;
        ImageView statusIcon;
        View editContainer;
        ImageView editIcon;
        TextView editLabel;
        TextView wordsNumText;
        TextView watchNumText;
        ImageView priceIcon;
        TextView priceText;
        View uploadContainer;
        TextView uploadText;
        View moreContainer;
        View bottomLine;
        TextView chapterTitleText;
        ImageView titleEditIcon;
        TextView rejectReasonText;

        ChapterViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_story_chapter_item_title);
            statusText = itemView.findViewById(R.id.tv_story_chapter_item_status);
            statusIcon = itemView.findViewById(R.id.iv_story_chapter_item_statusicon);
            editLabel = itemView.findViewById(R.id.tv_story_chapter_item_editlable);
            editIcon = itemView.findViewById(R.id.iv_story_chapter_item_editicon);
            editContainer = itemView.findViewById(R.id.ll_story_chapter_item_edit);
            chapterTitleText = itemView.findViewById(R.id.tv_chapter_title);
            titleEditIcon = itemView.findViewById(R.id.iv_chapter_title_edit);
            wordsNumText = itemView.findViewById(R.id.tv_story_chapter_item_wordsNum);
            watchNumText = itemView.findViewById(R.id.tv_story_chapter_item_watchNum);
            priceIcon = itemView.findViewById(R.id.iv_chapter_price_icon);
            priceText = itemView.findViewById(R.id.tv_chapter_price_and_pay_count);
            uploadText = itemView.findViewById(R.id.tv_story_chapter_item_upload_text);
            uploadContainer = itemView.findViewById(R.id.ll_story_chapter_item_upload);
            moreContainer = itemView.findViewById(R.id.rt_story_chapter_item_more);
            bottomLine = itemView.findViewById(R.id.story_chapter_item_bottom_line);
            rejectReasonText = itemView.findViewById(R.id.tv_publish_fail_reason);
        }
    }

    /**
     * 设置管理菜单
     */
    private void showManageMenu(ChaptersBean chapter) {
        // A fresh sheet is built on each tap, so item visibility always reflects the chapter's
        // current status and the current readOnly value.
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        // The window's animation and bottom placement are set before the content is attached and
        // the sheet is shown.
        setDialogBottomStyle(dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_story_chapter_manage_menu, null);
        TextView text = view.findViewById(R.id.story_chapter_menu_look);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterAdapter.this.listener.onReadChapter(chapter.getChapterId());
                dialog.dismiss();
            }
        });

        View menuEdit = view.findViewById(R.id.story_chapter_menu_edit);
        View line2View = view.findViewById(R.id.line_2);
        menuEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterAdapter.this.listener.onEditChapterClick(chapter.getChapterId(), chapter.getUpdateTime(),
                        chapter.getChapterType(), chapter.getStatus());
                dialog.dismiss();
            }
        });
        // Status 2 removes the edit item and its divider, just as the row hides editing for that
        // status.
        if (chapter.getStatus() == 2) {
            line2View.setVisibility(View.GONE);
            menuEdit.setVisibility(View.GONE);
        }
        View menuSetPrice = view.findViewById(R.id.story_chapter_menu_set_price);
        View menuSetPriceLine = view.findViewById(R.id.line_set_price);
        menuSetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login data the tap is ignored and the sheet stays open.
                if (loginData == null) {
                    return;
                }

                int viplevel = ServiceHub.getInstance().getAccountService().getUserInfo().getLevel();
                // Price editing is refused only when all three checks fail: the login data does
                // not allow it, the account is not privileged, and the level is below the limit.
                // E.g. level 2 with limit 5 shows the membership dialog and keeps the sheet open,
                // while level 5 or a privileged account goes through and closes it.
                if (!loginData.canSetChapterPrice() && !ServiceHub.getInstance().getAccountService().isPrivileged() && viplevel < loginData.getPriceLevelLimit()) {
                    DialogHelper.showMembershipDialog(activity, loginData.getPriceLevelLimit());
                } else {
                    ChapterAdapter.this.listener.onEditChapterPriceClick(chapter);
                    dialog.dismiss();
                }
            }
        });
        if (readOnly) {
            menuSetPrice.setVisibility(View.GONE);
            menuSetPriceLine.setVisibility(View.GONE);
        } else {
            menuSetPrice.setVisibility(View.VISIBLE);
            menuSetPriceLine.setVisibility(View.VISIBLE);
        }

        View menuFloatTime = view.findViewById(R.id.story_chapter_menu_set_float_num);
        View menuFloatTimeLine = view.findViewById(R.id.line_set_float_num);
        // The float-count item is the reverse of the set-price item: it shows only in read-only
        // mode.
        if (readOnly) {
            menuFloatTime.setVisibility(View.VISIBLE);
            menuFloatTimeLine.setVisibility(View.VISIBLE);
        } else {
            menuFloatTime.setVisibility(View.GONE);
            menuFloatTimeLine.setVisibility(View.GONE);
        }
        menuFloatTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // This bare listener field refers to the adapter's StoryChapterUI, because
                // this anonymous class declares no field of its own with that name.
                listener.onSetVariableClick(chapter.getChapterId());
                dialog.dismiss();
            }
        });

        View menuSend = view.findViewById(R.id.story_chapter_menu_send);//发布
        View line3View = view.findViewById(R.id.line_3);
        menuSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterAdapter.this.listener.onPublishChapter(chapter);
                dialog.dismiss();
            }
        });
        // Publish is offered only for statuses other than 2 and 3, and only when not read-only.
        if (chapter.getStatus() == 2 || chapter.getStatus() == 3 || readOnly) {
            line3View.setVisibility(View.GONE);
            menuSend.setVisibility(View.GONE);
        }

        View menuShare = view.findViewById(R.id.story_chapter_menu_share);
        if (readOnly) {
            menuShare.setVisibility(View.GONE);
        } else {
            menuShare.setVisibility(View.VISIBLE);
            menuShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share callback runs only if the activity's permission check passes, but
                    // the sheet closes either way.
                    if (((StoryChapterActivity) activity).checkOperationalPermission(true)) {
                        ChapterAdapter.this.listener.onShareChapter(chapter.getChapterId(), chapter.getChapterRank());
                    }
                    dialog.dismiss();
                }
            });
        }

        View menuDele = view.findViewById(R.id.story_chapter_menu_del);
        // Delete is shown for every status, read-only mode included.
        menuDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterAdapter.this.listener.onDeleteChapterClick(chapter);
                dialog.dismiss();
            }
        });

        View menuCancel = view.findViewById(R.id.tv_cancel);
        menuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentLayout(view);
        // Touching outside the sheet closes it, the same as the cancel item.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Gives the dialog's window the menu animation and pins it to the bottom of the screen; a
     * dialog without a window is left unchanged.
     */
    private void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (null != window) {
            //设置窗口弹出动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            //设置对话框位置，贴底显示
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Shows the rejection reason in a focusable popup below anchor, sized to the text. Its width
     * is the measured text width plus 20 dp of padding converted by DensityUtils, capped at 300
     * dp, and its height is fixed at 100 dp. An empty reason shows nothing.
     */
    private void showReportPopup(View anchor, String rejectReason) {
        if (TextUtils.isEmpty(rejectReason)) {
            return;
        }
        View view = View.inflate(activity, R.layout.pop_story_report_content, null);
        TextView contentText = view.findViewById(R.id.tv_report_content);
        contentText.setText(rejectReason);

        float density = this.activity.getResources().getDisplayMetrics().density;
        // E.g. at density 3 the cap is 900 px, so any reason whose padded width reaches 900 px
        // gets exactly 900.
        int maxWidth = (int) (density * 300);
        TextPaint tp = contentText.getPaint();
        Rect rect = new Rect();
        // Measures the reason as one unbroken line, so a long reason reaches the cap.
        tp.getTextBounds(rejectReason, 0, rejectReason.length(), rect);
        int w = rect.width() + DensityUtils.dpToPx(activity, (float) 20);
        if(w >= maxWidth) {
            w = maxWidth;
        }

        PopupWindow pop = new PopupWindow(view, w, (int) (density * 100), true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.showAsDropDown(anchor);
    }

    /**
     * Nothing is redrawn here; visible rows take the new value only when they are next bound, for
     * example after setChapters.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Stores the given list itself as the items, not a copy, and then redraws every row.
     */
    public void setChapters(List<ChaptersBean> chapterList) {
        this.items = chapterList;
        notifyDataSetChanged();
    }
}
