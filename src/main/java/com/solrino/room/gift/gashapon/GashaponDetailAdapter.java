/*
 * Binds a list of DataBackpackGachaGo draw results into cells that each show an image, a name, a
 * count and a frame drawable picked by the result's level. onCreateViewHolder inflates
 * item_gashapon_detail and the holder looks up its child views once, and onBindViewHolder then
 * fills them from getItem(position).
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataBackpackGachaGo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/**
 * 抽盒详情-十抽
 */
public class GashaponDetailAdapter extends BaseRecyclerAdapter<DataBackpackGachaGo> {

    private Context context;

    /**
     * The context is kept for the adapter's lifetime and is used only to get the LayoutInflater in
     * onCreateViewHolder.
     */
    public GashaponDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gashapon_detail, parent, false);
        return new GashaponDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataBackpackGachaGo data = getItem(position);
        GashaponDetailHolder detailHolder = (GashaponDetailHolder) holder;
        // The third argument is the drawable resource passed to ImageLoader alongside the picture
        // address.
        ImageLoader.load(data.getPic(), detailHolder.giftImage,R.drawable.default_gashapon_gift);
        setTextOrEmpty(detailHolder.nameView,data.getName());
        // The frame is set on every bind, so a recycled cell never keeps the previous item's
        // level.
        detailHolder.giftStroke.setBackgroundResource(getStrokeDrawable(data.getLevel()));
        int num = data.getNum();
        // The count is concatenated into a String so that it goes in as text rather than as an int
        // value; a count of 10 becomes "10".
        setTextOrEmpty(detailHolder.numView,""+num);
    }

    /**
     * Level 1 and any value not listed, for example 0 or 5, fall through to gashapon_stroke_tong;
     * levels 2, 3 and 4 map to the yin, gold and cai strokes.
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
     * Each inflated row's views are found once here, so binding a recycled row does no lookups.
     */
    private static class GashaponDetailHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        private final ImageView      giftImage;
        private final ImageView      giftStroke;
        private final TextView       nameView;          // 礼物名称
        private final TextView       numView;           // 礼物数量

        public GashaponDetailHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.solo_rela);
            giftImage = (ImageView) itemView.findViewById(R.id.solo_gift);
            giftStroke = (ImageView) itemView.findViewById(R.id.solo_gift_stroke);
            nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
            numView = (TextView) itemView.findViewById(R.id.tv_gift_num);
        }
    }
}
