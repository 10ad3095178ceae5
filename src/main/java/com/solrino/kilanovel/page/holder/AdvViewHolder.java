/*
 * Holds a full-width ad banner that shows the first ad's picture, and forwards taps on the image
 * to the adapter's child click listener.
 */
package com.solrino.kilanovel.page.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseRecyclerViewHolder;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/**
 * desc: 直播发现栏广告位
 */
public class AdvViewHolder extends BaseRecyclerViewHolder {

    public static final int LAYOUT_ID = R.layout.item_home_adv;

    public AdvViewHolder(View itemView, BaseRecyclerAdapter adapter) {
        super(itemView, adapter);

        Context context = itemView.getContext();
        int screenWidth = DensityUtils.getScreenWidth(AppManager.getInstance().getContext());
        // The height keeps an 80:375 ratio to the screen width, so a 1080px screen gives
        // 1080*80/375 = 230px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth*80/375);
        layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(context, 14));
        itemView.setLayoutParams(layoutParams);
        // Registers the banner view, so a tap reaches the iv_home_adv case in the fragment's
        // onItemChildClick.
        setOnClickListener(R.id.iv_home_adv);
    }

    public void bindData(DataDiscoveryBean data) {
        ImageView image = getView(R.id.iv_home_adv);
        if (data != null && data.getAdvInfoRespList() != null) {
            List<DataAdv> advInfoRespList = data.getAdvInfoRespList();
            // An empty ad list loads nothing and leaves the image view as it is.
            if (advInfoRespList.size() > 0) {
                ImageLoader.loadImage(advInfoRespList.get(0).getPicUrl(), image, R.drawable.bg_default_adv);
            }
        }
    }
}
