/*
 * Lays out selectable role chips as a three-column grid, one chip per role, with only one chip
 * selected at a time. setRoleList fixes the chip size from the screen width and remembers the role
 * to preselect. setData then rebuilds the children and marks the selection. onMeasure sizes the
 * view from the row count, and onLayout places each chip by its index instead of using
 * LinearLayout's own arrangement. The role behind the selected chip is read back from its tag.
 */
package com.solrino.kilanovel.stroy.edit;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;

import java.util.ArrayList;

/**
 * 可选中的角色网格列表
 */

public class StoryEditRoleListView extends LinearLayout implements View.OnClickListener {
    private int rowCount = 1;
    private int columnCount = 3;
    private int verticalSpacing = DensityUtil.dip2px(getContext(), 12.0F);
    private int horizontalSpacing = DensityUtil.dip2px(getContext(), 14.0F);
    private int textPadding = DensityUtil.dip2px(getContext(), 15.0F);
    private int itemWidth;
    private int itemHeight;
    private long selectedRoleId = -1;
    private View selectedView;
    private ArrayList<DataStoryRoleBean> roles;

    public StoryEditRoleListView(Context context) {
        super(context);
    }

    public StoryEditRoleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryEditRoleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoleList(ArrayList<DataStoryRoleBean> roles, long roleId) {
        // Splits the screen width, minus 64dp and two 14dp gaps, among three columns. For example,
        // a 1080 px screen at 3x density gives (1080 - 192 - 84) / 3 = 268 px. This must run
        // before setData, because createRoleView sizes each chip with these values.
        itemWidth = (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 64.0F) - (columnCount - 1) * horizontalSpacing) / columnCount;
        itemHeight = DensityUtil.dip2px(getContext(), 32.0F);
        selectedRoleId = roleId;
        setData(roles);
    }

    public void setData(ArrayList<DataStoryRoleBean> roles) {
        this.removeAllViews();
        selectedView = null;
        if (roles != null) {
            this.roles = roles;
            for (int i = 0; i < roles.size(); i++) {
                DataStoryRoleBean roleBean = roles.get(i);
                if (roleBean != null) {
                    View child = createRoleView(roleBean);
                    // With a negative role id, the first non-null role gets selected. Otherwise a
                    // chip is selected when its role id matches, a later match replacing an
                    // earlier one, and with no match nothing is selected.
                    if (selectedRoleId < 0 && selectedView == null) {
                        setSelectedView(child);
                    } else if (roleBean.getRoleId() == selectedRoleId) {
                        setSelectedView(child);
                    }
                }
            }
            // A new layout pass is needed because the row count and height change with the number
            // of chips.
            this.requestLayout();
        }
    }

    private View createRoleView(DataStoryRoleBean roleBean) {
        LinearLayout linearLayout = null;
        // An isLeader value of 1 uses the leader chip layout, and 0 uses the costar layout.
        if (roleBean.isLeader() == 1) {
            linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.story_role_leader_text, null);
        } else if (roleBean.isLeader() == 0) {
            linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.story_role_costar_text, null);
        }
        // The bean is kept as the tag so clicks and getSelectedData can recover the role from the
        // view.
        linearLayout.setTag(roleBean);
        linearLayout.setOnClickListener(this);
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_role_text);
        textView.setText(roleBean.getName());
        textView.setPadding(textPadding, 0, textPadding, 0);
        this.addView(linearLayout, new LinearLayoutCompat.LayoutParams(itemWidth, itemHeight));
        return linearLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.getChildCount() != 0) {
            // Rows are the chip count divided by three, rounded up. For example, 7 chips give 3
            // rows and a height of 3 × 32dp + 2 × 12dp = 120dp.
            rowCount = this.getChildCount() % this.columnCount == 0 ? this.getChildCount() / this.columnCount : this.getChildCount() / this.columnCount + 1;
            this.setMeasuredDimension(widthMeasureSpec, rowCount == 1 ?
                    rowCount * itemHeight : rowCount * itemHeight + (rowCount - 1) * verticalSpacing);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            int row = i / this.columnCount;
            int column = i % this.columnCount;
            // Chip i goes to row i / 3 and column i % 3. For example, chip 4 sits at row 1, column
            // 1, with left = itemWidth + 14dp and top = 32dp + 12dp.
            int left = column * itemWidth + column * this.horizontalSpacing;
            int top = row * itemHeight + row * this.verticalSpacing;
            child.layout(left, top, left + itemWidth, top + itemHeight);
        }
    }

    public ArrayList<DataStoryRoleBean> getAllRoles() {
        return roles;
    }

    @Override
    public void onClick(View v) {
        setSelectedView(v);
    }

    /**
     * 获取当前选中view对应的角色数据
     */
    public DataStoryRoleBean getSelectedData() {
        return selectedView == null ? null : (DataStoryRoleBean) selectedView.getTag();
    }

    /**
     * 设置选中的view
     */
    public void setSelectedView(View v) {
        // Clearing every child first keeps at most one chip selected.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        selectedView = v;
    }
}
