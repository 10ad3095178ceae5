/*
 * Turns each DataMessage into one of four row kinds by its message type: group, extras, talker
 * match, or person for everything else. getItemViewType returns the kind, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder hands the row's message and
 * position to that holder's bind. Person, group and talker holders receive itemListener when
 * created, so setItemListener must be called before the list first lays out.
 */
package com.solrino.im.session.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMessage;
import com.solrino.im.R;

/**
 * 会话列表Adapter
 */
public class SessionListAdapter extends BaseRecyclerAdapter<DataMessage> {

    /**
     * Used only to get a LayoutInflater for the rows.
     */
    protected Context context;
    private final int personLayoutRes = R.layout.im_item_session_list_person; 	    // 个人
    private final int groupLayoutRes = R.layout.im_item_session_list_group;         // 群组

    private final int extrasLayoutRes = R.layout.im_item_session_list_extras;       // 附加会话

    private final int talkerMsgLayoutRes = R.layout.im_item_layout_takler_msg;       // 主播匹配消息会话框

    /**
     * View-type codes returned by getItemViewType; talker rows use their layout id instead.
     */
    protected final int TYPE_PERSON = 1;
    protected final int TYPE_GROUP = 2;
    protected final int TYPE_EXTRAS = 3;
    protected SessionViewHolder.ItemActionListener itemListener;

    public SessionListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // items comes from BaseRecyclerAdapter and holds the rows in display order.
        DataMessage message = items.get(position);
        int type = TYPE_PERSON;
        if (message.getMessageType() == DataMessage.ITEM_GROUP_MSG) {
            type = TYPE_GROUP;
        } else if (message.getMessageType() == DataMessage.ITEM_ATTATIONS) {
            type = TYPE_EXTRAS;
        } else if (message.getMessageType() == DataMessage.ITEM_TALKER) {
            // The talker-match type is the layout resource id itself; app resource ids are large
            // values, so it cannot equal 1, 2 or 3.
            type = talkerMsgLayoutRes;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type not matched here, including TYPE_PERSON, falls back to the person holder.
        if (viewType == TYPE_GROUP) {
            viewHolder = createGroupViewHolder(parent);
        } else if (viewType == TYPE_EXTRAS) {
            viewHolder = createExtrasViewHolder(parent);
        } else if (viewType == talkerMsgLayoutRes) {
            viewHolder = createTalkerMsgViewHolder(parent);
        } else {
            viewHolder = createPersonViewHolder(parent);
        }
        return viewHolder;
    }

    public SessionViewHolder createPersonViewHolder(ViewGroup parent) {
        SessionViewHolder holder = new UserSessionHolder(LayoutInflater.from(context).inflate(personLayoutRes, parent, false));
        holder.setListener(itemListener);
        return holder;
    }

    public SessionViewHolder createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(groupLayoutRes, parent, false);
        SessionViewHolder holder = new GroupSessionHolder(view);
        holder.setListener(itemListener);
        return holder;
    }

    public SessionViewHolder createTalkerMsgViewHolder(ViewGroup parent) {
        SessionViewHolder holder = new TalkerMatchHolder(LayoutInflater.from(context).inflate(talkerMsgLayoutRes, parent, false));
        holder.setListener(itemListener);
        return holder;
    }

    /**
     * Unlike the other creators, no item listener is attached to extras rows.
     */
    public SessionViewHolder createExtrasViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(extrasLayoutRes, parent, false);
        return new MessageNoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Positions outside items are skipped rather than bound to a missing message.
        if (holder instanceof SessionViewHolder && position >= 0 && position < items.size()) {
            ((SessionViewHolder) holder).bind(items.get(position), position);
        }

    }

    /**
     * Holders copy this at creation, so a later change does not reach rows already built.
     */
    public void setItemListener(SessionViewHolder.ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }


}
