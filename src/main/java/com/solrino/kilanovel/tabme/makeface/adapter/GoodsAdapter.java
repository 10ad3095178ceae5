/*
 * Shows a store tab's goods in the shared goods grid and, after FaceGoodsAdapter has marked the
 * tapped goods, hands it and its position to the store presenter's onGoodsSelected.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.content.Context;
import android.view.View;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.kilanovel.tabme.makeface.presenter.MakeFaceStorePresenterApi;

import java.util.List;

/** The store's goods of the picked tab; a tap tries the goods on. */
public class GoodsAdapter extends FaceGoodsAdapter {

    private final MakeFaceStorePresenterApi presenter;
    private long classId;

    public GoodsAdapter(Context context, MakeFaceStorePresenterApi presenter) {
        super(context);
        this.presenter = presenter;
    }

    /** The goods of tab classId, with the one picked there before marked. */
    public void setGoods(List<DataMakeFaceGoods> goods, int lastSelectedPos, long classId) {
        this.classId = classId;
        // setData comes first so the mark lands on the new list; the previously marked row is
        // redrawn too, and a negative lastSelectedPos leaves nothing marked.
        setData(goods);
        setSelectedPosition(lastSelectedPos);
    }

    public void appendGoods(List<DataMakeFaceGoods> goods) {
        addData(goods);
    }

    @Override
    protected void onGoodsClick(View itemView, DataMakeFaceGoods goods, int position) {
        if (presenter != null) {
            presenter.onGoodsSelected(goods, position);
        }
    }
}
