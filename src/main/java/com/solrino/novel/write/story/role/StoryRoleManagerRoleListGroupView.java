/*
 * Lays out the role tiles of one kind (leaders when leaderType is 1, co-stars when it is 0) in a
 * two-column grid, with the add tile kept as the last child. It filters a shared role list by
 * isLeader and handles tile actions: adding a tile, deleting one, or passing a head tap on to
 * StoryRoleManagerActivity. Deleted server roles are kept so the activity can submit them.
 * checkRolesValid and getAllRoles apply the same name-and-picture rule to every tile except the
 * add tile.
 */
package com.solrino.novel.write.story.role;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;

/**
 * 配角、主角分组列表
 */

public class StoryRoleManagerRoleListGroupView extends LinearLayout
        implements StoryRoleManagerRoleListItemView.RoleItemClickListener {

    private int leaderType;

    private int itemWidth;

    private int itemHeight;

    /**
     * Holds roles that were removed but already had a server id. Roles created locally are not
     * kept here.
     */
    private ArrayList<DataStoryRoleBean> deletedRoles = new ArrayList<>();

    private int rowCount = 1;

    /**
     * Only the activity constructor sets this. Groups built from XML leave it null, so head taps
     * do nothing there.
     */
    private StoryRoleManagerActivity activity;

    public StoryRoleManagerRoleListGroupView(StoryRoleManagerActivity context) {
        super(context);
        activity = (StoryRoleManagerActivity) context;
    }

    public StoryRoleManagerRoleListGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryRoleManagerRoleListGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The cell sizes must be set before setData, because both the add tile and the role tiles are
     * created with them. Each cell is half the screen wide and 155dp high.
     */
    public void initGroup(ArrayList<DataStoryRoleBean> roles, int leaderType) {
        this.leaderType = leaderType;
        itemWidth = DensityUtils.getScreenWidth(getContext()) / 2;
        itemHeight = DensityUtils.dp2px(getContext(), 155f);
        setData(roles);
    }

    /**
     * Rebuilds the group from scratch. A null list gives the add tile and one blank tile. A
     * non-null list with no matching roles gives only the add tile.
     */
    public void setData(ArrayList<DataStoryRoleBean> roles) {
        removeAllViews();
        addAddButton();

        if (roles == null) {
            addRoleItem(null, false);
            return;
        }

        for (int index = 0; index < roles.size(); index++) {
            DataStoryRoleBean role = roles.get(index);
            if (role == null) {
                continue;
            }
            if (role.getIsLeader() == leaderType) {
                int currentChildCount = getChildCount();
                // Only the add tile exists yet, so this is the first matching role, and it cannot
                // be deleted. Every later match can be.
                if (currentChildCount == 1) {
                    addRoleItem(role, false);
                } else {
                    addRoleItem(role, true);
                }
            }
        }
    }

    private void addAddButton() {
        DataStoryRoleBean role = new DataStoryRoleBean();
        // A temp id of -1 marks the add tile. The checks and collectors below skip any tile with
        // that id.
        role.setTempID(-1);
        role.setLeader(leaderType);

        StoryRoleManagerRoleListItemView itemView = new StoryRoleManagerRoleListItemView(getContext());
        if (leaderType == 1) {
            itemView.bind(StoryRoleManagerRoleListItemView.TYPE_LEADER_ADD, role);
        } else {
            itemView.bind(StoryRoleManagerRoleListItemView.TYPE_COSTAR_ADD, role);
        }
        addView(itemView, new LinearLayoutCompat.LayoutParams(itemWidth, itemHeight));
        itemView.setRoleItemClickListener(this);
        mAddItemView = itemView;
    }

    public ArrayList<DataStoryRoleBean> getmDeleteCache() {
        return deletedRoles;
    }

    private StoryRoleManagerRoleListItemView mAddItemView;

    private void addRoleItem(DataStoryRoleBean role, boolean canDelete) {
        if (role == null) {
            role = new DataStoryRoleBean();
            // A new blank role gets the current time in milliseconds as its temp id, which keeps
            // it different from -1.
            role.setTempID(System.currentTimeMillis());
            role.setLeader(leaderType);
            role.setCanDelete(canDelete);
        } else {
            role.setCanDelete(canDelete);
        }

        StoryRoleManagerRoleListItemView itemView = new StoryRoleManagerRoleListItemView(getContext());

        if (leaderType == 1) {
            itemView.bind(StoryRoleManagerRoleListItemView.TYPE_LEADER_ROLE, role);
        } else {
            itemView.bind(StoryRoleManagerRoleListItemView.TYPE_COSTAR_ROLE, role);
        }
        // Inserting at childCount - 1 places the tile just before the add tile. For example, with
        // [role, add] the new tile lands at index 1, giving [role, new, add].
        addView(itemView, getChildCount() - 1, new LinearLayoutCompat.LayoutParams(itemWidth, itemHeight));
        itemView.setRoleItemClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The row count is the child count divided by two, rounded up. For example, 3 children
        // give 2 rows, so the height is 2 × 155dp in pixels.
        rowCount = getChildCount() % 2 == 0 ? (getChildCount() / 2) : (getChildCount() / 2 + 1);
        setMeasuredDimension(widthMeasureSpec, rowCount * itemHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tiles fill the grid row by row: even indexes go in the left column and odd ones in the
        // right. Index 3, for example, goes in row 1, right column.
        for (int index = 0; index < getChildCount(); index++) {
            StoryRoleManagerRoleListItemView child = (StoryRoleManagerRoleListItemView) getChildAt(index);
            int row;
            boolean first = index % 2 == 0;
            row = index / 2;
            if (first) {
                child.layout(0, row * itemHeight, itemWidth, (row + 1) * itemHeight);
            } else {
                child.layout(itemWidth, row * itemHeight, 2 * itemWidth, (row + 1) * itemHeight);
            }
        }
    }

    @Override
    public void onRoleItemAction(StoryRoleManagerRoleListItemView roleView, int action) {
        switch (action) {
            case StoryRoleManagerRoleListItemView.ACTION_DELETE:
                removeView(roleView);
                DataStoryRoleBean role = roleView.getRoleData();
                // A role id above 0 means the role exists on the server. It is flagged as deleted
                // and cached so the save can report it. A new tile is simply dropped.
                if (role.getRoleId() > 0) {
                    role.setDelete(true);
                    deletedRoles.add(role);
                }
                break;
            case StoryRoleManagerRoleListItemView.ACTION_PICK_HEAD:
                if (roleView instanceof StoryRoleManagerRoleListItemView) {
                    int roleType = roleView.getRoleType();
                    switch (roleType) {
                        case StoryRoleManagerRoleListItemView.TYPE_COSTAR_ADD:
                        case StoryRoleManagerRoleListItemView.TYPE_LEADER_ADD:
                            // Tapping the add tile's head inserts a deletable blank role tile
                            // instead of picking an image. requestLayout makes the grid grow by
                            // one cell.
                            addRoleItem(null, true);
                            requestLayout();
                            break;
                        case StoryRoleManagerRoleListItemView.TYPE_COSTAR_ROLE:
                        case StoryRoleManagerRoleListItemView.TYPE_LEADER_ROLE:
                            onRoleHeadClick(roleView);
                            break;
                        default:
                            break;

                    }
                }
                break;
            default:
                break;
        }
    }

    private void onRoleHeadClick(StoryRoleManagerRoleListItemView roleView) {
        if (activity == null) {
            return;
        }
        activity.pickRoleImage(roleView);
    }

    //配角或者主角名称或者头像为空的检测
    public boolean checkRolesValid() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            StoryRoleManagerRoleListItemView childView = (StoryRoleManagerRoleListItemView) getChildAt(i);
            DataStoryRoleBean role = childView.getRoleData();
            String name = role.getName();
            String coverPicUrl = role.getCoverPicUrl();
            String ossUrl = role.getOssUrl();
            String editName = role.getEditName();
            if (role.getTempID() != -1) {
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(editName)) {//名字为空
                    return false;
                }
                //检测头像不能为空
                if (TextUtils.isEmpty(coverPicUrl) && TextUtils.isEmpty(ossUrl)) {
                    return false;
                }
            }
        }
        return true;
    }

    //收集待上传的有效角色
    public ArrayList<DataStoryRoleBean> getAllRoles() {
        ArrayList<DataStoryRoleBean> allRoles = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            StoryRoleManagerRoleListItemView childView = (StoryRoleManagerRoleListItemView) getChildAt(i);
            DataStoryRoleBean role = childView.getRoleData();
            String name = role.getName();
            String editName = role.getEditName();
            String coverPicUrl = role.getCoverPicUrl();
            String ossUrl = role.getOssUrl();
            if (role.getTempID() != -1) {//默认添加的角色不传
                if (!TextUtils.isEmpty(editName) || !TextUtils.isEmpty(name)) {//名字不为空
                    if (!TextUtils.isEmpty(coverPicUrl) || !TextUtils.isEmpty(ossUrl)) {//头像不为空
                        allRoles.add(role);
                    }
                }
            }
        }
        return allRoles;
    }
}
