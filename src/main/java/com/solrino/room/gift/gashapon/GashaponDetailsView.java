/*
 * Shows the outcome of a gashapon draw in one of two modes inside a LinearLayout. showList hides
 * the single-result block and fills a four-column grid backed by GashaponDetailAdapter, while
 * showDetail shows the first result with its image, level frame, name with count, and a value
 * line. Every constructor runs initViews, which inflates view_gashapon_detail_, binds all view
 * references and adds the inflated tree as a child, so both show methods can be called as soon as
 * the view exists. The result's level picks both the frame drawable and the value background.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.utils.SpanUtils;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataBackpackGachaGo;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

/**
 * 抽盒详情view
 */
public class GashaponDetailsView extends LinearLayout {

    /**
     * Name-and-count line of the single-result mode; showList hides it and showDetail shows it.
     */
    private TextView                   giftName;
    private View                       soloContainer;          // 单抽 容器
    private ImageView                  giftImage;              // 单抽 礼物图
    private ImageView                  giftStroke;             // 单抽 描边图
    private TextView                   giftValue;              // 单抽 礼物价值
    private TextView                   emptyTitle;
    private RecyclerView               recyclerView;           // 十连抽
    private GashaponDetailAdapter      adapter;
    private int                        itemSpacing;
    private int                        itemCount;

    public GashaponDetailsView(Context context) {
        super(context);
        initViews(context);
    }

    public GashaponDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GashaponDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot false, then added with addView only after every lookup and
        // the grid setup are done.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gashapon_detail_, this, false);
        recyclerView = view.findViewById(R.id.rv_take_ten);
        soloContainer = view.findViewById(R.id.solo_rela);
        giftImage = view.findViewById(R.id.solo_gift);
        giftStroke = view.findViewById(R.id.solo_gift_stroke);
        giftName = view.findViewById(R.id.gift_name);
        giftValue = view.findViewById(R.id.tv_gift_value);
        // The grid uses 4 columns, and the decoration below is given the same span count with 10
        // dp for both spacing values.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new GashaponDetailAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), false));
        addView(view);
    }

    public void showList(DataBackpackGachagoList list) {
        // soloContainer is null only if the layout lacks that id; in that case the call changes
        // nothing.
        if (soloContainer == null) {
            return;
        }
        soloContainer.setVisibility(GONE);
        giftName.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        // list must be non-null; its data list is handed to the adapter as-is.
        adapter.setData(list.getDatas());
    }

    public void showDetail(DataBackpackGachagoList list) {
        // Only the first result is shown, so the data list must hold at least one element; an
        // empty list throws IndexOutOfBoundsException here.
        DataBackpackGachaGo data = list.getDatas().get(0);
        soloContainer.setVisibility(VISIBLE);
        giftName.setVisibility(VISIBLE);
        // Name and count are appended with no separator, so a name "Bear" with count 3 reads
        // "Bear3", and the colour call follows the count append.
        SpanUtils.with(giftName)
                .append((CharSequence) data.getName())
                .append((CharSequence) (""+data.getNum()))
                .setForegroundColor(getResources().getColor(R.color.color_FF8383))
                .create();
        ImageLoader.load(data.getPic(), giftImage,R.drawable.default_gashapon_gift);
        giftStroke.setBackgroundResource(getStrokeDrawable(data.getLevel()));
        // For item type 3 the priceExplain text is used verbatim and the line is hidden when that
        // text is null or empty; every other type shows the gashapon_gift_value string, the
        // bean_white image and the numeric price.
        if(data.getItemType() == 3){
            if(TextUtils.isEmpty(data.getPriceExplain())){
                giftValue.setVisibility(GONE);
            }else{
                giftValue.setVisibility(VISIBLE);
                giftValue.setText(data.getPriceExplain());
            }
        }else{
            giftValue.setVisibility(VISIBLE);
            SpanUtils.with(giftValue)
                    .append((CharSequence) getResources().getString(R.string.gashapon_gift_value))
                    .appendImage(R.drawable.bean_white,2)
                    .append((CharSequence) String.valueOf(data.getPrice()))
                    .create();
        }
        // The value background is set in both branches, even when the line has just been hidden.
        giftValue.setBackgroundResource(getValueBackground(data.getLevel()));
    }

    /**
     * Same level mapping as the adapter's frame lookup: 1 and any unlisted level give the tong
     * stroke.
     */
    private int getStrokeDrawable(int level){
        switch (level){
            case 1:
            default:
                return R.drawable.gashapon_stroke_tong;
            case 2:
                return R.drawable.gashapon_stroke_yin;
            case 3:
                return R.drawable.gashapon_stroke_gold;
            case 4:
                return R.drawable.gashapon_stroke_cai;
        }
    }

    /**
     * Level 1 and any unlisted level give gashapon_value_bg_tong; 2, 3 and 4 give the yin, gold
     * and cai backgrounds.
     */
    private int getValueBackground(int level) {
        switch (level){
            case 1:
            default:
                return R.drawable.gashapon_value_bg_tong;
            case 2:
                return R.drawable.gashapon_value_bg_yin;
            case 3:
                return R.drawable.gashapon_value_bg_gold;
            case 4:
                return R.drawable.gashapon_value_bg_cai;
        }
    }

}
