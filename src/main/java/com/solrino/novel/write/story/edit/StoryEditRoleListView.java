/*
 * Custom LinearLayout that shows story roles as a grid of equal-size items, three per row, with
 * one item selected at a time. bindRoles must run first: it computes the item width from the
 * screen width and sets the fixed item height, then setData rebuilds the children and picks the
 * initial selection. onMeasure and onLayout replace the normal linear layout and place children by
 * index into rows and columns, so the height grows with the role count. Selection lives in
 * selectedView, whose tag holds the role bean that getSelectedData returns.
 */
package com.solrino.novel.write.story.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.util.ArrayList;

/**
 * 这是一个选择角色view
 */
public class StoryEditRoleListView extends LinearLayout implements View.OnClickListener {

    private ArrayList<DataStoryRoleBean> roles;
    /**
     * Recomputed in onMeasure from the child count.
     */
    private int rowCount = 1;
    private int columnCount = 3; // 一行3列

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already set
     * here.
     */
    private int verticalGap = DensityUtils.dip2px(getContext(), 12);
    private int horizontalGap = DensityUtils.dip2px(getContext(), 14);

    private int textPadding = DensityUtils.dip2px(getContext(), 15);

    private int itemWidth;
    private int itemHeight;

    /**
     * Any negative value means the first role gets selected.
     */
    private long selectedRoleId = -1;

    private View selectedView;

    public StoryEditRoleListView(Context context) {
        super(context);
    }

    public StoryEditRoleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryEditRoleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindRoles(ArrayList<DataStoryRoleBean> roles, long selectedRoleId) {
        // Screen width minus 64dp and the two column gaps, split in three. With a 1080 px width,
        // 192 px for 64dp and 42 px per gap: (1080 - 192 - 84) / 3 = 268 px.
        itemWidth = (DensityUtils.getScreenWidth(getContext())
                - DensityUtils.dip2px(getContext(), 64)
                - (columnCount - 1) * horizontalGap) / columnCount;
        itemHeight = DensityUtils.dip2px(getContext(), 32);

        this.selectedRoleId = selectedRoleId;

        setData(roles);
    }

    public void setData(ArrayList<DataStoryRoleBean> roles) {
        // Old children and selection are cleared first; a null list leaves the view empty and
        // keeps the previous roles field.
        removeAllViews();
        selectedView = null;

        if (roles == null) {
            return;
        }
        this.roles = roles;

        for (int i = 0; i < roles.size(); i++) {
            DataStoryRoleBean role = roles.get(i);
            if (role != null) {
                View itemView = createRoleView(role);
                // With no chosen ID the first non-null role is selected. Otherwise each role whose
                // ID matches is selected in turn, so the last duplicate wins and no match leaves
                // nothing selected.
                if (selectedRoleId < 0 && selectedView == null) {
                    setSelectedView(itemView);
                } else {
                    if (role.getRoleId() == selectedRoleId) {
                        setSelectedView(itemView);
                    }
                }
            }
        }
        requestLayout();
    }

    private View createRoleView(DataStoryRoleBean role) {
        LinearLayout itemView = null;
        if (role.isLeader() == 1) {
            itemView = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.story_role_leader_text, null);
        } else if (role.isLeader() == 0) {
            itemView = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.story_role_costar_text, null);
        }
        // The tag carries the bean back to getSelectedData.
        itemView.setTag(role);
        itemView.setOnClickListener(this);
        TextView textView = itemView.findViewById(R.id.tv_role_text);
        textView.setText(role.getName());
        textView.setPadding(textPadding, 0, textPadding, 0);

        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(itemWidth, itemHeight);
        // Children are added in list order, and onLayout places them by that index.
        addView(itemView, params);
        return itemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }

        // Ceiling division: 7 children give 7 / 3 = 2 with a remainder, so 3 rows.
        rowCount = getChildCount() % columnCount == 0 ? getChildCount() / columnCount : getChildCount() / columnCount + 1;

        int height;
        if (rowCount == 1) {
            height = rowCount * itemHeight;
        } else {
            // Three rows give 3 item heights plus 2 vertical gaps; a single row has no gap.
            height = rowCount * itemHeight + (rowCount - 1) * verticalGap;
        }

        setMeasuredDimension(widthMeasureSpec, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super lays the children out first, then the loop sets each child's final position.
        super.onLayout(changed, l, t, r, b);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Index 4 lands in row 1, column 1: left = itemWidth + horizontalGap, top = itemHeight
            // + verticalGap.
            int row = i / columnCount;
            int column = i % columnCount;

            int childLeft = column * itemWidth + column * horizontalGap;
            int childTop = row * itemHeight + row * verticalGap;
            int childRight = childLeft + itemWidth;
            int childBottom = childTop + itemHeight;

            child.layout(childLeft, childTop, childRight, childBottom);
        }

    }

    public ArrayList<DataStoryRoleBean> getAllRoles() {
        return roles;
    }

    @Override
    public void onClick(View v) {
        setSelectedView(v);
    }

    public DataStoryRoleBean getSelectedData() {
        // null when no role has been selected.
        if (selectedView == null) {
            return null;
        }
        DataStoryRoleBean roleData = (DataStoryRoleBean) selectedView.getTag();

        return roleData;
    }

    public void setSelectedView(View view) {

        // Clearing every child before selecting keeps at most one item selected.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
    }
}
