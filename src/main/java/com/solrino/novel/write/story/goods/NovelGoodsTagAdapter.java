/*
 * Renders goods as tags that show the name and formatted price in one fixed layout. Each goods id
 * is used as the item id, so the tag container can identify items by goods rather than by
 * position.
 */
package com.solrino.novel.write.story.goods;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.novel.R;

public class NovelGoodsTagAdapter extends BaseTagAdapter<DataNovelGoods> {
    @Override
    public int getLayoutId(int itemPosition) {
        return R.layout.item_tag_spree_contain_goods;
    }

    @Override
    public void bindView(int itemPosition, int layoutResId, View itemView, DataNovelGoods item) {
        ((TextView) itemView.findViewById(R.id.tv_goods_name)).setText(item.getGoodsName());
        ((TextView) itemView.findViewById(R.id.tv_goods_price)).setText(NumberFormatUtils.formatNumber(item.getPrice()));
    }

    @Override
    public long getItemId(int position) {
        // Reads from the base adapter's dataList; the position has to be within its bounds.
        return dataList.get(position).getId();
    }
}
