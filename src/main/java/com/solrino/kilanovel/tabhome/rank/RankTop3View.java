/*
 * Ranking card that shows up to three names with scores under a styled header. The owner calls
 * setStyle once to pick its drawables and title, then calls setData with a RankDataAdapter.
 * setData shows one row per item, up to three, and then, after the next layout pass, sets all
 * score labels to the widest one's width so the columns line up. The adapter turns items of any
 * type into names and formatted scores through the getName and getScore methods the caller
 * supplies.
 */
package com.solrino.kilanovel.tabhome.rank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;

import java.util.List;

/**
 * rankName, icon and bottomContainer are styled by setStyle; the rank fields hold the three rows.
 */
public class RankTop3View extends ConstraintLayout {

    private TextView rankName;
    private ImageView icon;

    private View rank1Container;
    private View rank2Container;
    private View rank3Container;

    private TextView rank1Name;
    private TextView rank2Name;
    private TextView rank3Name;

    private TextView rank1Num;
    private TextView rank2Num;
    private TextView rank3Num;

    private View bottomContainer;

    public RankTop3View(Context context) {
        this(context, null);
    }

    public RankTop3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTop3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates view_rank_top_3 directly into this ConstraintLayout; every field below comes
        // from that layout.
        inflater.inflate(R.layout.view_rank_top_3, this, true);

        icon = findViewById(R.id.iv_icon);
        rankName = findViewById(R.id.tv_rank_name);


        rank1Name = findViewById(R.id.tv_rank_1);
        rank2Name = findViewById(R.id.tv_rank_2);
        rank3Name = findViewById(R.id.tv_rank_3);

        rank1Num = findViewById(R.id.tv_rank_num_1);
        rank2Num = findViewById(R.id.tv_rank_num_2);
        rank3Num = findViewById(R.id.tv_rank_num_3);

        rank1Container = findViewById(R.id.rl_1);
        rank2Container = findViewById(R.id.rl_2);
        rank3Container = findViewById(R.id.rl_3);

        // The bottom strip whose background setStyle replaces.
        bottomContainer = findViewById(R.id.linearLayout);
    }

    public void setStyle(@DrawableRes int bgRes, @DrawableRes int iconRes,
                         @DrawableRes int bottomBgRes, @DrawableRes int numIconRes,
                         @StringRes int rankNameRes){
        setBackgroundResource(bgRes);
        icon.setImageResource(iconRes);
        bottomContainer.setBackgroundResource(bottomBgRes);
        // The same drawable instance is set on all three score labels, each on its left side.
        Drawable numIconDrawable = getResources().getDrawable(numIconRes);
        rank1Num.setCompoundDrawablesWithIntrinsicBounds(numIconDrawable, null, null, null);
        rank2Num.setCompoundDrawablesWithIntrinsicBounds(numIconDrawable, null, null, null);
        rank3Num.setCompoundDrawablesWithIntrinsicBounds(numIconDrawable, null, null, null);
        rankName.setText(rankNameRes);

        invalidate();
    }

    /**
     * 设置数据
     *
     * @param dataAdapter 每个item的数据适配器
     */
    public void setData(@Nullable RankDataAdapter dataAdapter) {
        // A null adapter leaves the card exactly as it was.
        if(dataAdapter == null) return;

        int count = dataAdapter.getCount();
        // The count sets how many rows are shown. Any count of 3 or more fills only the first
        // three rows and ignores later items.
        switch (count) {
            case 0:
                rank1Container.setVisibility(View.GONE);
                rank2Container.setVisibility(View.GONE);
                rank3Container.setVisibility(View.GONE);
                break;
            case 1:
                // 展示第1项数据
                rank1Container.setVisibility(View.VISIBLE);
                rank2Container.setVisibility(View.GONE);
                rank3Container.setVisibility(View.GONE);
                setRankTexts(rank1Name, rank1Num, dataAdapter.getNameAt(0), dataAdapter.getScoreTextAt(0));
                break;
            case 2:
                // 展示第1,2项数据
                rank1Container.setVisibility(View.VISIBLE);
                rank2Container.setVisibility(View.VISIBLE);
                rank3Container.setVisibility(View.GONE);
                setRankTexts(rank1Name, rank1Num, dataAdapter.getNameAt(0), dataAdapter.getScoreTextAt(0));
                setRankTexts(rank2Name, rank2Num, dataAdapter.getNameAt(1), dataAdapter.getScoreTextAt(1));
                break;
            default:
                rank1Container.setVisibility(View.VISIBLE);
                rank2Container.setVisibility(View.VISIBLE);
                rank3Container.setVisibility(View.VISIBLE);
                setRankTexts(rank1Name, rank1Num, dataAdapter.getNameAt(0), dataAdapter.getScoreTextAt(0));
                setRankTexts(rank2Name, rank2Num, dataAdapter.getNameAt(1), dataAdapter.getScoreTextAt(1));
                setRankTexts(rank3Name, rank3Num, dataAdapter.getNameAt(2), dataAdapter.getScoreTextAt(2));
        }
        // Resetting the score labels to WRAP_CONTENT lets the next measure reflect the new text
        // instead of an earlier shared width.
        setTextViewWidth(rank1Num, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextViewWidth(rank2Num, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextViewWidth(rank3Num, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Posted so it runs after the layout pass, when measured widths are available. Widths of
        // 40, 55 and 30 px, for example, make all three labels 55 px wide.
        post(new Runnable() {
            @Override
            public void run() {
                int width1 = rank1Num.getMeasuredWidth();
                int width2 = rank2Num.getMeasuredWidth();
                int width3 = rank3Num.getMeasuredWidth();
                int maxWidth = width1 > width2 ? (width1 > width3 ? width1 : width3) : (width2 > width3 ? width2 : width3);

                setTextViewWidth(rank1Num, maxWidth);
                setTextViewWidth(rank2Num, maxWidth);
                setTextViewWidth(rank3Num, maxWidth);
            }
        });
    }

    /**
     * Replaces only the width in the existing layout params; the height is untouched.
     */
    private void setTextViewWidth(TextView textView, int maxWidth) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = maxWidth;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the name label first and the score label second.
     */
    private void setRankTexts(TextView textView1, TextView textView2, String text1, String text2) {
        textView1.setText(text1);
        textView2.setText(text2);
    }

    /**
     * Package-private contract that lets RankDataAdapter read a name and a numeric score from any
     * item type.
     */
    interface RankItemProvider<T>{
        String getName(T item);

        long getScore(T item);
    }

    /**
     * 用于展示数据的适配器
     */
    public abstract static class RankDataAdapter<T> implements RankItemProvider<T>{
        /**
         * Keeps the caller's list, so later changes to that list show up in getCount and the
         * getters.
         */
        List<T> items;
        public RankDataAdapter(List<T> items) {
            this.items = items;
        }

        public String getNameAt(int position){
            // Reads the item at the position; callers stay within getCount, as setData does.
            return getName(items.get(position));
        }

        public String getScoreTextAt(int position){
            // Formats the raw long score with NumberFormatUtils before display.
            return NumberFormatUtils.format(getScore(items.get(position)));
        }

        public int getCount(){
            return items.size();
        }
    }
}
