/*
 * Shows member privileges as MemberRightCardView cards that are built in code at full width and
 * wrapped height rather than inflated. Each holder keeps the privilege it was last bound to. When
 * the card is clicked, the holder opens that privilege's classification schema through
 * SchemeJumpUtil.
 */
package com.solrino.kilanovel.tabme.member;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMemberPrivilege;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.kilanovel.view.MemberRightCardView;

public class MemberPrivilegeAdapter extends BaseRecyclerAdapter<DataMemberPrivilege> {

    private static final String TAG = "MemberSpecialRightsAdap";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MemberRightCardView itemView = new MemberRightCardView(parent.getContext());
        // A view created with new has no layout params of its own, so without these the layout
        // manager's defaults would decide the card's width.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        PrivilegeViewHolder holder = new PrivilegeViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
        DataMemberPrivilege privilege = null;

        privilege = dataList.get(position);

        // Null items skip binding, so the holder keeps its earlier privilege as the click target.
        if (privilege != null) {
            privilegeViewHolder.bindPrivilege(privilege);
        }
    }

    /**
     * The holder registers itself as the click listener once, in its constructor, so each click
     * reads whichever privilege was bound most recently.
     */
    static class PrivilegeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private DataMemberPrivilege privilege;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Logger.log(TAG, "on member special rights click");

            // Clicks made before any bind only log.
            if (null != privilege) {
                SchemeJumpUtil.openUrl(view.getContext(), privilege.getClassificationSchema());
            }
        }

        public void bindPrivilege(DataMemberPrivilege specialRight) {
            // The field is stored before the null check, so binding null clears the click target
            // but leaves the card showing its old data.
            this.privilege = specialRight;
            if (specialRight == null) {
                return;
            }

            // This check holds for every holder created by this adapter's onCreateViewHolder,
            // since each one wraps a MemberRightCardView.
            if (itemView instanceof MemberRightCardView) {
                ((MemberRightCardView) itemView).setData(specialRight);
            }
        }
    }
}
