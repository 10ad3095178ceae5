/*
 * A RecyclerView adapter that shows each string in the list as one bulleted text row; rows are
 * display-only and have no click handling.
 */
package com.solrino.novel.write.story.chapter.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.novel.R;

public class RuleListAdapter extends BaseRecyclerAdapter<String> {
    private Context context;

    public RuleListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rule_list, parent, false);
        return new RuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RuleViewHolder viewHolder = (RuleViewHolder) holder;
        // Puts a middle dot and a space before the rule, so "x" is shown as "· x".
        viewHolder.ruleText.setText("\u00B7 " + items.get(position));
    }

    public class RuleViewHolder extends RecyclerView.ViewHolder {
        private TextView ruleText;

        public RuleViewHolder(View itemView) {
            super(itemView);
            ruleText = (TextView) itemView.findViewById(R.id.tv_rule);
        }
    }
}
