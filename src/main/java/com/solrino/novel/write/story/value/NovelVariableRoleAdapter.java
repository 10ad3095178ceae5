/*
 * Lists novel variables with a name, an edit button, a checkbox and the role linked to each, and
 * lets the user tick several of them. Ticked items are collected in selectedVariables, which both
 * binding and tapping keep in step with each item's select flag. A variable can only be ticked
 * when it has a linked role with an id above 0. Taps on the name, role and checkbox are forwarded
 * to OnVariableRoleListener with the variable id and the row position captured at bind time.
 */
package com.solrino.novel.write.story.value;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.utils.ToastUtils;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

public class NovelVariableRoleAdapter extends BaseRecyclerAdapter<DataNovelVariable> {
    private Context context;
    private OnVariableRoleListener listener;
    /**
     * Live list of ticked items: getSelectedVariables returns this same list, and
     * setSelectedVariables swaps in the caller's list, which the adapter then edits in place.
     */
    private List<DataNovelVariable> selectedVariables;

    public NovelVariableRoleAdapter(Context context){
        this.context = context;
        selectedVariables = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VariableRoleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_novel_variable,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        VariableRoleViewHolder holder = (VariableRoleViewHolder)viewHolder;
        DataNovelVariable item = getItem(position);
        if(item != null){
            holder.nameView.setText(item.getName());
            holder.modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onVariableNameClick(item.getId(),item.getName(),position);
                    }

                }
            });
            // Binding re-syncs the list with the item's flag, so items flagged as selected in new
            // data join the list once they are shown. contains() goes by the item's equals, so the
            // same item is not added twice.
            if(item.isSelect()){
                if(!selectedVariables.contains(item)){
                    selectedVariables.add(item);
                }
                holder.selectView.setImageResource(R.drawable.icon_check_button_s);
            }else{
                if(selectedVariables.contains(item)){
                    selectedVariables.remove(item);
                }
                holder.selectView.setImageResource(R.drawable.icon_check_button_n);
            }
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a linked role with an id above 0 allows toggling; otherwise the flag
                    // stays as it is and a toast asks the user to link a role. Example: a roleResp
                    // with roleId 0 counts as unlinked.
                    if(item.getRoleResp()!=null && item.getRoleResp().getRoleId() >0){
                        item.setSelect(!item.isSelect());
                        if(item.isSelect()){
                            if(!selectedVariables.contains(item)){
                                selectedVariables.add(item);
                            }
                            // The icon is set directly on this holder instead of rebinding the
                            // list, and the listener is told the position afterwards.
                            holder.selectView.setImageResource(R.drawable.icon_check_button_s);
                        }else{
                            if(selectedVariables.contains(item)){
                                selectedVariables.remove(item);
                            }
                            holder.selectView.setImageResource(R.drawable.icon_check_button_n);
                        }
                        if(listener != null){
                            listener.onVariableSelectChanged(position);
                        }
                    }else{
                        ToastUtils.showToast(context.getString(R.string.please_associated_role));
                    }
                }
            });
            // A role name is shown only when the role exists, has a non-empty name and has an id
            // above 0; anything else leaves the role text blank.
            if(item.getRoleResp()!=null && !TextUtils.isEmpty(item.getRoleResp().getName()) && item.getRoleResp().getRoleId() >0){
                holder.roleView.setText(item.getRoleResp().getName());
            }else{
                holder.roleView.setText("");
            }
            holder.roleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Without a linked role the listener receives 0 as the current role id.
                        if(item.getRoleResp()==null){
                            listener.onRoleClick(item.getId(),0,position);
                        }else{
                            listener.onRoleClick(item.getId(),item.getRoleResp().getRoleId(),position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the shared variable item layout; this screen hides the delete icon and shows the role
     * text.
     */
    private static class VariableRoleViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView modifyView;
        private ImageView deleteView;
        private ImageView selectView;
        private TextView roleView;

        private VariableRoleViewHolder(View view){
            super(view);
            nameView = (TextView) view.findViewById(R.id.variable_name);
            modifyView = (ImageView) view.findViewById(R.id.variable_modify);
            deleteView = (ImageView) view.findViewById(R.id.variable_delete);
            selectView = (ImageView) view.findViewById(R.id.variable_select);
            roleView = (TextView) view.findViewById(R.id.variable_association_role);
            deleteView.setVisibility(View.GONE);
            roleView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(OnVariableRoleListener listener){
        this.listener = listener;
    }

    interface OnVariableRoleListener{
        void onVariableNameClick(long variableId,String currentName,int position);
        void onRoleClick(long variableId,long currentRoleId,int position);
        void onVariableSelectChanged(int position);
    }

    public List<DataNovelVariable> getSelectedVariables() {
        return selectedVariables;
    }

    public void setSelectedVariables(List<DataNovelVariable> selectedVariables) {
        this.selectedVariables = selectedVariables;
    }
}
