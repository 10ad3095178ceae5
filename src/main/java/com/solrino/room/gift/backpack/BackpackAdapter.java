/*
 * Binds backpack entries to a grid of RecyclerView cells and tracks one highlighted cell through
 * selectedPosition. onBindViewHolder fills each cell by item type (coin price, count, conversion
 * ratio or status), greys out empty non-coin entries, and wires clicks that toggle the highlight
 * and report it through the GiftCallback. A partial bind carrying a NumChangePayload, sent through
 * updateItems, plays a timed claim-count animation instead of a full rebind. getItemRect and
 * animateItemShift read the GridLayoutManager's laid-out children, so they only give results once
 * the grid has children. themeStyle, set by setTheme, picks colours, backgrounds and which rect
 * calculation is used.
 */
package com.solrino.room.gift.backpack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataUnclaimedInfo;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageDisplayUtils;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包列表
 */
public class BackpackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int INVALID_POSITION = -100;
    private String logTag = getClass().getSimpleName();
    /**
     * Adapter position of the highlighted cell; -1 means nothing is highlighted. The click
     * handler, setSelectedPosition and clearSelection change it, and every bind compares its
     * position against it.
     */
    protected int selectedPosition = -1;
    protected Context context;
    protected ArrayList<DataBackpackItem> items;
    protected LayoutInflater inflater;
    protected Animation scaleAnimation;
    protected GiftCallback listener;
    private GridLayoutManager layoutManager;
    /**
     * Reused buffer for getLocationOnScreen, so rect lookups don't allocate a new array on each
     * call.
     */
    private int[] screenLocation = new int[2];
    /**
     * Size of the last measured child, overwritten on every rect lookup rather than computed once.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * 0 selects white text and the translucent selected background; other values select dark text
     * and the bg_backpack_item_selected background. A value of 1 also switches getItemRect to the
     * visible-child lookup.
     */
    private int themeStyle;

    private DisplayOptions imageOptions;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is built the same way, by inflating the single backpack_item layout.
        return createBackpackViewHolder(parent, viewType);
    }


    /**
     * The list is kept by reference, so later changes the caller makes to it are shown once a
     * notify call runs. The scale animation is loaded once and shared by whichever cell is
     * selected.
     */
    public BackpackAdapter(Context context, ArrayList<DataBackpackItem> items, GiftCallback listener, GridLayoutManager layoutManager) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        scaleAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_gift_list_item_scale);
        this.layoutManager = layoutManager;
        imageOptions = DisplayOptions.create().setEnabled(true);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only a real change rebinds, and it rebinds every cell, because both the old and the new
        // highlight must be redrawn. Passing -1 clears the highlight.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(GiftCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BackpackViewHolder)) {
            return;
        }

        final BackpackViewHolder viewHolder = (BackpackViewHolder) holder;
        final DataBackpackItem item = items.get(position);
        updateTextColors(viewHolder, position);
        viewHolder.getNameText().setText(item.getName());
        // A non-coin item with zero count is drawn desaturated, with its text at 60% opacity. Coin
        // items (type 0) keep full colour even at zero.
        if(item.getNum() == 0 && item.getItemType() != 0){
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            viewHolder.getGiftImage().setColorFilter(new ColorMatrixColorFilter(cm));
            viewHolder.getNameText().setAlpha(0.6f);
            viewHolder.getCostText().setAlpha(0.6f);
        } else {
            viewHolder.getGiftImage().clearColorFilter();
            viewHolder.getNameText().setAlpha(1);
            viewHolder.getCostText().setAlpha(1);
        }

        ImageDisplayUtils.displayImage(item.getPic(), viewHolder.getGiftImage(), R.drawable.li_icon_gift_n);
        String tagPic = item.getTagPic();
        // A non-empty tag with tagPosition 1 shows on the left and with 2 on the right. Any other
        // position, or an empty tag, hides both labels.
        if(!TextUtils.isEmpty(tagPic)){
            if(item.getTagPosition() == 1){
                viewHolder.getLeftLabel().setVisibility(View.VISIBLE);
                viewHolder.getRightLabel().setVisibility(View.GONE);
                ImageLoader.getInstance().display(viewHolder.getLeftLabel(), tagPic, imageOptions);
            } else if(item.getTagPosition() == 2){
                viewHolder.getLeftLabel().setVisibility(View.GONE);
                viewHolder.getRightLabel().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(viewHolder.getRightLabel(), tagPic, imageOptions);
            } else {
                viewHolder.getLeftLabel().setVisibility(View.GONE);
                viewHolder.getRightLabel().setVisibility(View.GONE);
            }
        } else {
            viewHolder.getLeftLabel().setVisibility(View.GONE);
            viewHolder.getRightLabel().setVisibility(View.GONE);
        }

        // These are defaults for every bind. Only the type 1 branch with unclaimed gifts shows the
        // receive text again and dims the image.
        viewHolder.receiveText.setVisibility(View.GONE);
        viewHolder.giftImage.setAlpha(1.0f);
        viewHolder.getCostText().setCompoundDrawables(null, null, null, null);
        // Shows whole coins: the part of the price's string form before the first '.' is parsed
        // and formatted. For example, a price whose string form is 1500.0 becomes 1500, and the
        // coin label is appended after it.
        if(item.getItemType() == 0){//金币
            String string = String.valueOf(item.getPrice());
            String amount = string.substring(0,string.indexOf("."));
            viewHolder.getCostText().setText(NumberFormatUtils.format(Long.parseLong(amount)) + ResourceUtils.getString(R.string.gold_coin));
            viewHolder.compoundNumText.setVisibility(View.GONE);
        } else if(item.getItemType() == 1){
            // Counts above 9999 are capped, so a count of 12000 shows as x9999+.
            viewHolder.getCostText().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
            viewHolder.compoundNumText.setVisibility(View.GONE);
            if(item.getUnclaimedInfo() != null){
                DataUnclaimedInfo info = item.getUnclaimedInfo();
                // Pending gifts dim the image to 0.7 and show how many can be received, capped at
                // 99+. The click handler also treats these cells differently.
                if(info.getNumber() > 0){
                    viewHolder.giftImage.setAlpha(0.7f);
                    viewHolder.receiveText.setVisibility(View.VISIBLE);
                    String countText = info.getNumber() > 99 ? "99+" : String.valueOf(info.getNumber());
                    String fromStr = String.format(context.getString(R.string.get_the_gift), countText);
                    viewHolder.receiveText.setText(fromStr);
                }
            }
        } else if(item.getItemType() == 3){
            // Sub-type 4 shows a status and expiry through bindItemStatus instead of a count.
            if(item.getSubItemType() == 4){
                bindItemStatus(viewHolder,item);
            } else {
                viewHolder.getCostText().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
                viewHolder.compoundNumText.setVisibility(View.GONE);
            }
        } else if(item.getItemType() == 2){
            // Shows held/needed, with the held part capped at 999+. getNum is the number of whole
            // conversions the count allows; for example, 25 held with 10 needed gives 25/10 and 2.
            String costStr = (item.getNum() > 999 ? "999+" : item.getNum()) + "/" + item.getConvertNum();
            int getNum = item.getNum()/item.getConvertNum();
            // When not even one conversion is possible, the held part before the '/' is coloured
            // red.
            if(getNum <= 0){
                SpannableString spanStr = new SpannableString(costStr);
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_common_red)), 0, costStr.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.getCostText().setText(spanStr);
            } else {
                viewHolder.getCostText().setText(costStr);
            }
            if (getNum <= 0) {
                viewHolder.compoundNumText.setVisibility(View.GONE);
            } else {
                viewHolder.compoundNumText.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = viewHolder.compoundNumText.getLayoutParams();
                // The badge is 15dp wide for one or two digits. From 100 conversions up it is 24dp
                // wide and reads 99+.
                if (getNum < 10) {
                    viewHolder.compoundNumText.setText(getNum + "");
                    layoutParams.width = DensityUtils.dpToPx(context, 15);
                } else if (getNum < 100) {
                    viewHolder.compoundNumText.setText(getNum + "");
                    layoutParams.width = DensityUtils.dpToPx(context, 15);
                } else {
                    layoutParams.width = DensityUtils.dpToPx(context, 24);
                    viewHolder.compoundNumText.setText("99+");
                }
                viewHolder.compoundNumText.setLayoutParams(layoutParams);
            }
        }else {
            viewHolder.getCostText().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
            viewHolder.compoundNumText.setVisibility(View.GONE);
        }
        // Click handlers are attached only when a listener exists. The position tag they read is
        // set at the end of this block, from the latest bind.
        if (listener != null) {
            viewHolder.bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a position tag the tap is ignored.
                    if(v.getTag(R.id.data) == null){
                        return;
                    }
                    DataUnclaimedInfo info = item.getUnclaimedInfo();
                    // A cell with unclaimed gifts always reports a selection (true) and leaves
                    // selectedPosition untouched.
                    if(info != null && info.getNumber()>0){
                        listener.onComboSelected(viewHolder.bgImage, viewHolder.getAdapterPosition(), true);
                    } else {
                        int itemPosition = (int) v.getTag(R.id.data);
                        // Tapping the highlighted cell again removes the highlight: only that cell
                        // is redrawn, and the callback receives false.
                        if (selectedPosition == itemPosition) { // 重复点击
                            int temp = selectedPosition;
                            selectedPosition = -1;
                            notifyItemChanged(temp);
                            listener.onComboSelected(viewHolder.bgImage, viewHolder.getAdapterPosition(), false);
                        } else {
                            // On a different cell, the callback hears of the selection first. The
                            // highlight then moves only if isSelectable allows it, and both the
                            // old and the new positions are redrawn.
                            listener.onComboSelected(viewHolder.bgImage, viewHolder.getAdapterPosition(), true);
                            if(isSelectable(item)){
                                int temp = selectedPosition;
                                selectedPosition = itemPosition;
                                notifyItemChanged(temp);
                                notifyItemChanged(selectedPosition);
                            }
                        }
                    }
                }
            });
            viewHolder.rightLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right label also acts as a button that reports this item's gift card id.
                    listener.onGiftSelected(item.getGiftCardId());
                }
            });
            viewHolder.bgImage.setTag(R.id.data, position);
        }
        if (position == selectedPosition) {
            // In the selected cell, a positive gift card id replaces any right tag with the notice
            // icon; otherwise the right label is hidden.
            if(item.getGiftCardId() > 0){
                viewHolder.rightLabel.setVisibility(View.VISIBLE);
                viewHolder.rightLabel.setImageResource(R.drawable.icon_backpack_gashapon_notice);
            } else {
                viewHolder.rightLabel.setVisibility(View.GONE);
            }
            viewHolder.getGiftImage().startAnimation(scaleAnimation);
            Drawable drawable;
            if(themeStyle == 0) {
                drawable = context.getResources().getDrawable(R.drawable.rect_11ffffff_c9);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.bg_backpack_item_selected);
            }
            viewHolder.getBgImage().setBackgroundDrawable(drawable);
        } else {
            // Unselected cells keep the right label only while it shows a right-positioned tag, so
            // a notice icon left by an earlier selection disappears.
            if (TextUtils.isEmpty(tagPic) || item.getTagPosition() != 2) {
                viewHolder.rightLabel.setVisibility(View.GONE);
            }
            viewHolder.getGiftImage().clearAnimation();
            viewHolder.getBgImage().setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // The item's own alpha is applied last, to the whole cell.
        viewHolder.getRootView().setAlpha(item.getLocalAlpha());
    }


    /**
     * Sets base text colours by theme. bindItemStatus may override the cost colour afterwards for
     * sub-type 4 items.
     */
    private void updateTextColors(BackpackViewHolder viewHolder, int position){
        TextView nameTx = viewHolder.getNameText();
        TextView coinTx = viewHolder.getCostText();
        if(themeStyle == 0){
            nameTx.setTextColor(context.getResources().getColor(R.color.color_gift_white));
            coinTx.setTextColor(context.getResources().getColor(R.color.color_gift_white));
        } else {
            nameTx.setTextColor(context.getResources().getColor(R.color.color_E627292B));
            coinTx.setTextColor(context.getResources().getColor(R.color.color_E627292B));
        }
    }

    /**
     * Status 0 shows the count, status 1 shows the expiry text with a tick icon, and any other
     * status shows the expiry in red with a down icon. Each icon gets setBounds from its minimum
     * size, because setCompoundDrawables draws a drawable with the bounds it already has.
     */
    private void bindItemStatus(BackpackViewHolder holder,DataBackpackItem item){
        if(item.getStatus() == 0){//正常
            holder.getCostText().setTextColor(context.getResources().getColor(R.color.color_FF8383));
            holder.getCostText().setText("x" + (item.getNum() > 9999 ? "9999+" : item.getNum()));
            holder.getCostText().setCompoundDrawables(null, null, null, null);
            if(themeStyle == 0){
                holder.getCostText().setTextColor(
                        context.getResources().getColor(R.color.color_FFFFFF));
            } else {
                holder.getCostText().setTextColor(context.getResources().getColor(R.color.color_27292B));
            }
        } else if(item.getStatus() == 1) { //已使用
            holder.getCostText().setText(item.getExpireTime());
            Drawable drawable;
            if(themeStyle == 0){
                holder.getCostText().setTextColor(
                        context.getResources().getColor(R.color.color_FFFFFF));
                drawable = context.getResources().getDrawable(R.drawable.kl_icon_special_bubble_knapsack_tick);
            } else {
                holder.getCostText().setTextColor(
                        context.getResources().getColor(R.color.color_27292B));
                drawable = context.getResources().getDrawable(R.drawable.kl_icon_special_bubble_knapsack_tick_1);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.getCostText().setCompoundDrawablePadding(DensityUtils.dpToPx(context, 1));
            holder.getCostText().setCompoundDrawables(drawable, null, null, null);
        } else {//已过期
            holder.getCostText().setText(item.getExpireTime());
            holder.getCostText().setTextColor(context.getResources().getColor(R.color.color_FF8383));
            Drawable drawable = context.getResources().getDrawable(R.drawable.kl_icon_special_bubble_knapsack_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.getCostText().setCompoundDrawablePadding(DensityUtils.dpToPx(context, 1));
            holder.getCostText().setCompoundDrawables(drawable, null, null, null);
        }
        holder.compoundNumText.setVisibility(View.GONE);
    }

    /**
     * 类型为20的物品不能选中
     */
    protected boolean isSelectable(DataGoods backpackList){
        // This check only decides whether the highlight moves on a click; the callback is still
        // notified for type 20 items.
        return backpackList.getTypeId() != 20;
    }

    /**
     * Looks up each sub-view once per inflated cell, so binds avoid repeated findViewById calls.
     * The adapter reads receiveText, compoundNumText and claimedCountText directly and the other
     * views through getters.
     */
    public class BackpackViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameText;
        private ImageView giftImage;
        private TextView compoundNumText;
        private TextView costText;
        private ImageView leftLabel;
        private ImageView rightLabel;
        private ImageView bgImage;
        private TextView receiveText;
        private TextView claimedCountText;


        public BackpackViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
            giftImage = (ImageView) itemView.findViewById(R.id.iv_gift);
            compoundNumText = (TextView) itemView.findViewById(R.id.tv_compound_num);
            costText = (TextView) itemView.findViewById(R.id.tv_gift_cost_coins);
            leftLabel = (ImageView) itemView.findViewById(R.id.iv_gift_lable_left);
            rightLabel = (ImageView) itemView.findViewById(R.id.iv_gift_lable_right);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_gift_item_bg);
            receiveText = (TextView) itemView.findViewById(R.id.gift_receive);
            claimedCountText = (TextView) itemView.findViewById(R.id.claimed_anim_receive_count_tv);
        }

        public TextView getNameText() {
            return nameText;
        }
        public View getRootView() {
            return rootView;
        }

        public ImageView getGiftImage() {
            return giftImage;
        }

        public TextView getCostText() {
            return costText;
        }

        public ImageView getLeftLabel() {
            return leftLabel;
        }

        public ImageView getRightLabel() {
            return rightLabel;
        }

        public ImageView getBgImage() {
            return bgImage;
        }
    }


    public BackpackViewHolder createBackpackViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, so RecyclerView can add the view itself with the grid's
        // layout params.
        View view = inflater.inflate(R.layout.backpack_item, parent, false);
        return new BackpackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the list reference and rebinds every cell. selectedPosition is left unchanged.
     */
    public void setItems(ArrayList<DataBackpackItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * A missing list or an out-of-range position is ignored; otherwise only that one cell is
     * rebound.
     */
    public void updateItem(DataBackpackItem item, int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Swaps in the new list and rebinds one cell with num as the payload. A NumChangePayload
     * triggers the claim animation in the payload bind, while any other payload object leaves that
     * cell's views as they were.
     */
    public void updateItems(ArrayList<DataBackpackItem> items, int removePosition, Object num) {
        this.items = items;
        notifyItemChanged(removePosition, num);
    }

    /**
     * Returns a cell's screen rectangle, taking the top from the first child and forcing the left
     * to 0, so x is the column times the cell width. Returns null when there are no items, no
     * layout manager, a negative position or no laid-out child.
     */
    public Rect getItemRect(int position){
        if(themeStyle == 1){
            return getGridItemRect(position);
        }
        if(items == null || items.size() == 0) {
            return null;
        }
        if(layoutManager == null || position < 0){
            return null;
        }
        //根据角标获取View
        View firstChild = layoutManager.getChildAt(0);
        if(firstChild == null){
            Logger.log(logTag,"firstChild==null");
            return null;
        }
        firstChild.getLocationOnScreen(screenLocation);
        screenLocation[0] = 0;
        itemWidth = firstChild.getMeasuredWidth();
        itemHeight = firstChild.getMeasuredHeight();
        Rect targetRect;
        // With four per row and cells 90 px wide, position 6 is column 2 of the second row: left
        // 180, right 270, top one cell height below the first child.
        if(GiftConfig.ROWS == 4){
            if(position >= 0 && position <= 3){
                targetRect = new Rect(itemWidth*position, screenLocation[1], itemWidth*(position+1), screenLocation[1]+itemHeight);
            } else {
                int pos = position % 4;
                targetRect = new Rect(itemWidth*pos, screenLocation[1] +itemHeight, itemWidth*(pos+1), screenLocation[1] +itemHeight*2);
            }
        } else {
            // With other ROWS values, every position is placed on the first child's row at x =
            // position × width.
            targetRect = new Rect(itemWidth*position, screenLocation[1], itemWidth*(position+1), screenLocation[1]+itemHeight);
        }
        return targetRect;
    }

    /**
     * Maps the adapter position to a child index by subtracting the first visible position, then
     * uses that child's real top. x is again the column (position mod 4) times the width. Returns
     * null when that cell is not laid out.
     */
    private Rect getGridItemRect(int position){
        if(items == null || items.size() == 0) {
            return null;
        }
        if(layoutManager == null || position < 0){
            return null;
        }
        // For example, a first visible position of 8 and a position of 10 give child index 2 and
        // column 2.
        int index = position - layoutManager.findFirstVisibleItemPosition();
        //根据角标获取View
        View targetView = layoutManager.getChildAt(index);
        if(targetView == null){
            Logger.log(logTag,"targetView==null");
            return null;
        }

        targetView.getLocationOnScreen(screenLocation);
        itemWidth = targetView.getMeasuredWidth();
        itemHeight = targetView.getMeasuredHeight();
        int pos = position % 4;
        return new Rect(itemWidth*pos, screenLocation[1], itemWidth*(pos+1), screenLocation[1]+itemHeight);
    }

    /**
     * Opens a visual gap at position: the cells from there onward slide one width to the right.
     * With four per row, the cell in column 3 of the first row moves down-left to the start of the
     * second row. Nothing happens when the item already at position has selectedItem's item id.
     */
    public void animateItemShift(DataBackpackItem selectedItem, int position){
        if(items == null || items.size() == 0 || layoutManager == null || selectedItem == null || position < 0){
            return;
        }
        if(position > items.size()-1){
            return;
        }
        if(items.get(position).getItemId() == selectedItem.getItemId()){
            return;
        }
        if(GiftConfig.ROWS == 4){
            // With fewer than four items there is one row, and every child from position onward
            // slides to the right.
            if(items.size() < 4){//只有1行,只需处理1行
                ArrayList<View> list = new ArrayList<>(4);
                for(int i = position; i < layoutManager.getChildCount(); i++){
                    View view = layoutManager.getChildAt(i);
                    list.add(view);
                    animateListSlide(list);
                }
            } else if(position <= 3){//第一个在第一行,先处理第一行,再处理第二行
                ArrayList<View> list = new ArrayList<>(8);
                for(int i = position; i <= 2; i++){
                    View view = layoutManager.getChildAt(i);
                    list.add(view);
                }
                for(int i = 4; i < items.size(); i++){
                    View view = layoutManager.findViewByPosition(i);
                    if(view != null){
                        list.add(view);
                    }
                }
                animateListSlide(list);

                View rightItem = layoutManager.getChildAt(3);
                animateSlideView(rightItem);

            } else {//只需要处理第二行
                ArrayList<View> list = new ArrayList<>(8);
                for(int i = position; i < items.size(); i++){
                    View view = layoutManager.findViewByPosition(i);
                    if(view != null){
                        list.add(view);
                    }
                }
                animateListSlide(list);
            }
        } else {
            ArrayList<View> list = new ArrayList<>(8);
            for(int i = position; i < items.size(); i++){
                View view = layoutManager.findViewByPosition(i);
                if(view != null){
                    list.add(view);
                }
            }
            animateListSlide(list);
        }
    }


    /**
     * One shared TranslateAnimation moves each view one full width of itself to the right over 300
     * ms. fillAfter keeps the views drawn there, because a view animation shifts only drawing, not
     * layout, until it is cleared or replaced.
     */
    private void animateListSlide(ArrayList<View> list) {
        if(layoutManager == null || layoutManager.getChildCount() <= 0){
            return;
        }
        TranslateAnimation dragAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        dragAnimation.setDuration(300);
        dragAnimation.setRepeatCount(0);
        dragAnimation.setFillAfter(true);
        for (View view : list) {
            view.startAnimation(dragAnimation);
        }
    }

    /**
     * Moves a view three widths left and one height down, from the last column of a row to the
     * first column of the next, with the same 300 ms timing. Nothing happens with fewer than three
     * children.
     */
    private void animateSlideView(View view) {
        if(layoutManager == null || layoutManager.getChildCount() < 3){
            return;
        }
        TranslateAnimation dragAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -3.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        dragAnimation.setDuration(300);
        dragAnimation.setRepeatCount(0);
        dragAnimation.setFillAfter(true);
        view.startAnimation(dragAnimation);
    }

    public void clearSelection(){
        // Unlike setSelectedPosition, this redraws only the previously highlighted cell.
        int temp = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(temp);
    }

    public void setTheme(int themeStyle){
        // No notify is issued here, so the new theme takes effect on the next bind.
        this.themeStyle = themeStyle;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof BackpackViewHolder)) {
            return;
        }
        final BackpackViewHolder viewHolder = (BackpackViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
            return;
        }
        for (int i = 0, size = payloads.size(); i < size; i++) {
            Object object = payloads.get(i);
            if (object instanceof NumChangePayload) {
                final DataBackpackItem item = items.get(position);
                // A missing item stops handling of any remaining payloads as well.
                if (item == null) {
                    return;
                }
                NumChangePayload changePayload = (NumChangePayload) object;
                final int claimCount = changePayload.getClaimCount();
                viewHolder.claimedCountText.setText(formatCount(claimCount));
                viewHolder.compoundNumText.setVisibility(View.GONE);
                viewHolder.claimedCountText.setVisibility(View.VISIBLE);
                viewHolder.claimedCountText.setAlpha(0f);
                playNumChangeAnimation(viewHolder, item, changePayload.getUnclaimedCount());
            }
        }
    }

    /**
     * Runs four stages on one cell, all started at once and ordered only by start delays. 0–600
     * ms: the receive label pops to 1.4x and vanishes. 300–1200 ms: the claimed count grows, rises
     * and fades. From 1200 ms, over 500 ms: the texts swap and the cost slides into place.
     * 1500–1700 ms: the gift image returns from 0.7 to full alpha.
     */
    private void playNumChangeAnimation(final BackpackViewHolder viewHolder, final DataBackpackItem item, final int unclaimedCount){
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewHolder.receiveText, "ScaleX", new float[] {1f, 1.4f, 1f, 0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewHolder.receiveText, "ScaleY", new float[] {1f, 1.4f, 1f, 0f});
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewHolder.receiveText, "Alpha", new float[] {1f, 1f, 1f, 0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX,scaleY,alphaAnimator);
        animatorSet.setDuration(600);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewHolder.receiveText.setVisibility(View.GONE);
            }
        });

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(viewHolder.claimedCountText, "ScaleX",new float[]{1f,2f,1f});
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(viewHolder.claimedCountText, "ScaleY",new float[]{1f,2f,1f});
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(viewHolder.claimedCountText, "Alpha", new float[]{0f, 0.9f, 1f, 0.9f,0f});
        int toDownYa = DensityUtils.dpToPx(context, 35);
        int toDownYb = DensityUtils.dpToPx(context, 60);
        float currentY = DensityUtils.dpToPxFloat(context, 10);
        // The claimed count starts 35 dp above its resting spot, rises to 60 dp above it and
        // settles 10 dp above it.
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(viewHolder.claimedCountText, "TranslationY", -toDownYa, -toDownYb, -currentY);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(scaleX2, scaleY2, alphaAnimator2, translationY2);
        animatorSet2.setInterpolator(new DecelerateInterpolator());
        animatorSet2.setDuration(900);
        animatorSet2.setStartDelay(300);
        animatorSet2.start();
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the 1200 ms mark the old cost text moves to the floating label so it can
                // drift up and fade, while costText shows the item's current count.
                viewHolder.claimedCountText.setText(viewHolder.costText.getText());
                viewHolder.costText.setText(formatCount(item.getNum()));
            }
        });

        float valueY = DensityUtils.dpToPxFloat(context, 10);
        // costText rises from 10 dp below into place while fading in, as the claimed label moves
        // 10 dp up and fades out.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(viewHolder.costText,"TranslationY", valueY, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewHolder.costText, "Alpha", 0f, 1f);

        ObjectAnimator translationY3 = ObjectAnimator.ofFloat(viewHolder.claimedCountText,"TranslationY", 0, -valueY);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(viewHolder.claimedCountText, "Alpha", 1f, 0f);

        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(translationY, alpha, translationY3,alpha3);
        animatorSet3.setStartDelay(1200);
        animatorSet3.setDuration(500);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewHolder.claimedCountText.setVisibility(View.GONE);
            }
        });
        animatorSet3.start();

        ObjectAnimator colorChange = ObjectAnimator.ofFloat(viewHolder.giftImage, "Alpha", 0.7f, 1f);
        colorChange.setStartDelay(1500);
        colorChange.setDuration(200);
        colorChange.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only when nothing is left unclaimed is the colour filter removed and the name
                // returned to full opacity; otherwise those keep their state from the last bind.
                if (unclaimedCount <= 0) {
                    viewHolder.getGiftImage().clearColorFilter();
                    viewHolder.getNameText().setAlpha(1);
                }
            }
        });
        colorChange.start();
    }

    /**
     * Uses the same cap as the bind path: 12000 gives x9999+ and 5 gives x5.
     */
    private String formatCount(int num){
        return String.format("x%s", (num > 9999 ? "9999+" : String.valueOf(num)));
    }


    public GiftCallback getListener(){
        return listener;
    }
}
