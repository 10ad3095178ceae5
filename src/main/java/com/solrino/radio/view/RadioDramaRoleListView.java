/*
 * Shows a drama's roles as a horizontal card list backed by RoleCardAdapter, plus a role-count
 * label. The view itself listens for adapter item clicks and label clicks, and forwards them to
 * one RoleListEventListener, with item clicks translated to role ids. A scroll listener asks that
 * listener for more roles when scrolling stops at the last item of a list longer than what is
 * attached on screen; further roles are then added through appendRoles.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.decoration.ItemSpaceDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.adapter.RoleCardAdapter;

import java.util.List;

/**
 * 剧集角色列表view
 */

public class RadioDramaRoleListView extends FrameLayout implements View.OnClickListener,
        OnItemEventListener {
    private TextView roleNumText;
    private RecyclerView roleRecycler;
    private RoleCardAdapter roleAdapter;
    /**
     * Single receiver for count-label clicks, load-more requests and role clicks; each callback is
     * skipped while it is null.
     */
    private RoleListEventListener eventListener;

    public RadioDramaRoleListView(Context context) {
        this(context, null);
    }

    public RadioDramaRoleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioDramaRoleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first, since addScrollListener attaches to the RecyclerView found
        // there.
        initView(context);
        addScrollListener();
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.radio_item_drama_detail_role_list, this, true);
        roleNumText = rootView.findViewById(R.id.tv_role_num);
        roleRecycler = rootView.findViewById(R.id.rv_role);

        // Spacing values of 10dp and 12dp are converted to pixels and handed to
        // ItemSpaceDecoration for the horizontal list.
        int horizonWhiteSize = DensityUtils.dip2px(context, 12f);
        int centerWhiteSize = DensityUtils.dip2px(context, 10f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roleRecycler.setLayoutManager(layoutManager);
        roleRecycler.addItemDecoration(new ItemSpaceDecoration(centerWhiteSize, 0, horizonWhiteSize, 0, horizonWhiteSize, 0));
        // The adapter is created once, and this view registers itself as the adapter's item
        // listener.
        if (null == roleAdapter) {
            roleAdapter = new RoleCardAdapter(context);
        }
        roleAdapter.setItemEventListener(this);
        roleRecycler.setAdapter(roleAdapter);
        roleNumText.setOnClickListener(this);
        // The count label starts hidden; setData fills its text but does not change its
        // visibility.
        roleNumText.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_role_num) {
            if (null != eventListener) {
                eventListener.onRoleNumClick();
            }
        }
    }

    private void addScrollListener() {
        if (null != roleRecycler) {
            roleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                         @Override
                         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                             super.onScrollStateChanged(recyclerView, newState);
                             if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                 //获取最后一个可见view的位置
                                 LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                 int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                                 // Load more fires only when scrolling has come to rest, the last
                                 // adapter item is visible and there are more items than attached
                                 // children. With 10 roles and 4 cards attached, stopping at
                                 // position 9 calls onLoadMore. With 3 roles that are all
                                 // attached, 3 is not greater than 3, so nothing is requested.
                                 if (layoutManager.getChildCount() > 0 && lastItemPosition >= layoutManager.getItemCount() - 1) {
                                     int itemCount = layoutManager.getItemCount();
                                     if (itemCount > layoutManager.getChildCount()) {
                                         if (eventListener != null) {
                                             eventListener.onLoadMore();
                                         }
                                         //可刷新，请求下一个界面的数据
                                     } 
                                 }
                             }
                         }

                         @Override
                         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                             super.onScrolled(recyclerView, dx, dy);
                         }
                     }
            );
        }
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        if (null != eventListener && null != roleAdapter) {
            // Maps the clicked adapter position to the role's id; a position for which the adapter
            // returns no item is ignored.
            DataDramaRoleResp item = roleAdapter.getItem(adapterPosition);
            if (null != item) {
                eventListener.onRoleClick(item.getId());
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Null or empty lists are ignored and leave the label and adapter as they were. setNum, not
     * the list size, fills the radio_total_number format string.
     */
    public void setData(List<DataDramaRoleResp> roleResp, int setNum ) {
        if (null != roleResp && roleResp.size() > 0) {
            roleNumText.setText(String.format(getContext().getString(R.string.radio_total_number), setNum));
            roleAdapter.setData(roleResp);
        }
    }

    public void setRoleListEventListener(RoleListEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Passes non-empty lists to the adapter's addData; null or empty lists do nothing.
     */
    public void appendRoles(List<DataDramaRoleResp> list) {
        if (null != list && list.size() > 0) {
            roleAdapter.addData(list);
        }
    }

    /**
     * Callbacks forwarded from this view: the label click, reaching the end of a scrollable list,
     * and a role click carrying the role id.
     */
    public interface RoleListEventListener {
        void onRoleNumClick();
        void onLoadMore();
        void onRoleClick(long dramaRoleId);
    }
}
