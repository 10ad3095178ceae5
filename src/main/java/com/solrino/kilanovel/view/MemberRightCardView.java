/*
 * Card for one member privilege category: an icon, a title and a four-column grid holding at most
 * four items. initView inflates the layout and sets up the grid and its SpecialRightsAdapter once
 * per view. setData then loads the icon and title and passes no more than the first four items to
 * the adapter.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMember;
import com.solrino.base.bean.data.DataMemberPrivilege;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.decoration.SpacingItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.member.SpecialRightsAdapter;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

/**
 * 会员权益卡片控件
 *
 */

public class MemberRightCardView extends FrameLayout {
    private ImageView icon;
    private TextView title;
    private SpecialRightsAdapter adapter;
    private RecyclerView recycler;


    public MemberRightCardView(Context context) {
        this(context, null);
    }

    public MemberRightCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MemberRightCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_member_right_card, this, true);
        icon = view.findViewById(R.id.iv_member);
        title = view.findViewById(R.id.tv_member);
        recycler = view.findViewById(R.id.rv_member_right);

        // Four columns match the limit of four items in setData, so the grid fills at most one
        // row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recycler.setLayoutManager(manager);
        // The 10dp spacing is converted to pixels for the current screen density.
        recycler.addItemDecoration(new SpacingItemDecoration(0, DensityUtils.dp2px(getContext(), 10f), 0, 0));

        adapter = new SpecialRightsAdapter();
        // With nested scrolling off and the layout frozen, the grid does not scroll or lay itself
        // out again inside a scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(adapter);
        recycler.setLayoutFrozen(true);
    }

    /**
     * 设置卡片详细信息
     */
    public void setData(DataMemberPrivilege bean) {
        if (bean == null) {
            return;
        }
        String classificationName = bean.getClassificationName();
        String classificationPicUrl = bean.getClassificationPicUrl();
        List<DataMember> data = bean.getClassificationItems();
        ImageLoader.displayImage(classificationPicUrl, icon, R.drawable.icon_default_member_rights);
        title.setText(classificationName);

        // A null or empty list returns after the icon and title are set, so the adapter keeps
        // whatever items it held before.
        if (data == null || data.size() <= 0) {
            return;
        }
        // subList keeps only the first four, so a list of 6 items is reduced to items 0 to 3.
        if (data.size() > 4) {//取前四条数据
            data = data.subList(0, 4);
        }
        adapter.setData(data);
    }


}
