/*
 * Shows a list of story roles with a check mark and lets the user pick one of them. The chosen
 * role is tracked in two ways: roleId decides which row shows the checked icon on each bind, and
 * selectedRole is what getSelectedRole hands back. A tap updates both, rebinds every row and then
 * tells the listener.
 */
package com.solrino.novel.write.story.value;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.novel.R;

class AssociatedRoleAdapter extends BaseRecyclerAdapter<DataStoryRoleBean> {
    private Context context;
    /**
     * Id of the checked role; 0 means none is checked, so no row matches in onBindViewHolder.
     */
    private Long roleId;
    /**
     * Filled only while binding the matching row or on a tap, so it stays null until then, even
     * when a roleId was given.
     */
    private DataStoryRoleBean selectedRole;
    private OnRoleSelectListener listener;
    public AssociatedRoleAdapter(Context context, long roleId) {
        this.context = context;
        this.roleId = roleId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_novel_associated_role,null);
        return new RoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder instanceof  RoleViewHolder){
            RoleViewHolder roleHolder = (RoleViewHolder) holder;
            DataStoryRoleBean role = getItem(position);
            if(role != null){
                roleHolder.nameView.setText(role.getName());
                // Example: with roleId 5 only the row whose role id is 5 gets the checked icon and
                // becomes selectedRole; with 0 every row is unchecked.
                if(roleId != 0 && role.getRoleId() == roleId){
                    selectedRole = role;
                    roleHolder.selectView.setImageResource(R.drawable.icon_check_btn_c);
                }else{
                    roleHolder.selectView.setImageResource(R.drawable.icon_check_button_n);
                }
                roleHolder.selectView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        roleId = role.getRoleId();
                        selectedRole = role;
                        // Rebinding all rows moves the checked icon, because the old row no longer
                        // matches roleId and is unchecked. The listener runs after this, so
                        // getSelectedRole already returns the tapped role.
                        AssociatedRoleAdapter.this.notifyDataSetChanged();
                        if(listener != null){
                            listener.onRoleSelected();
                        }
                    }
                });
            }

        }
    }
    class RoleViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView selectView;
        public RoleViewHolder(View itemView) {
            super(itemView);
            nameView =  (TextView) itemView.findViewById(R.id.tv_role_name);
            selectView = (ImageView) itemView.findViewById(R.id.iv_role_select);
        }
    }

    public DataStoryRoleBean getSelectedRole() {
        return selectedRole;
    }

    public void setListener(OnRoleSelectListener listener) {
        this.listener = listener;
    }

    interface OnRoleSelectListener{
        void onRoleSelected();
    }
}
