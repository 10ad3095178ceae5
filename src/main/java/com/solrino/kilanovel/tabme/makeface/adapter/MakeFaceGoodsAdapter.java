/*
 * Lists the parts of one class through FaceGoodsAdapter and hands each tap to the listener as
 * onGoodsSelected; categoryId is only stored here for the caller to read back.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.View;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.kilanovel.tabme.makeface.listener.ColorSelectListener;

import java.util.List;

/** The parts of the picked class on the make-face screen; a tap puts the part on the model. */
public class MakeFaceGoodsAdapter extends FaceGoodsAdapter {

    private final ColorSelectListener listener;
    private long categoryId;

    public MakeFaceGoodsAdapter(Context context, ColorSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setData(List<DataMakeFaceGoods> data, boolean noMore) {
        setData(data);
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Forwards the tapped part with its position; without a listener a tap does nothing.
     */
    @Override
    protected void onGoodsClick(View itemView, DataMakeFaceGoods goods, int position) {
        if (listener != null) {
            listener.onGoodsSelected(goods, position);
        }
    }
}
