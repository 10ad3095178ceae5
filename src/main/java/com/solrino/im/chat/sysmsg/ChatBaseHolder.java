/*
 * Root view holder for chat items: it inflates the subclass's content layout into the shared frame
 * and shows or hides the date header for each message. Subclasses supply getLayoutId and extend
 * bindData, calling super first so the header is set before their own views.
 */
package com.solrino.im.chat.sysmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.library.utils.common.DateFormatUtils;

public abstract class ChatBaseHolder extends RecyclerView.ViewHolder {
    protected Context context;
    public final LayoutInflater inflater;
    private TextView dateView;

    /**
     * getLayoutId is called from here, before any subclass field is set, so it must return a
     * constant.
     */
    ChatBaseHolder(View itemView, LayoutInflater inflater) {
        super(itemView);
        context = itemView.getContext();
        this.inflater = inflater;
        initContainer();
    }

    private void initContainer() {
        FrameLayout container = (FrameLayout) itemView.findViewById(R.id.fl_container);
        if (inflater != null) {
            LayoutInflater inflater = this.inflater;
            container.addView(inflater.inflate(getLayoutId(), container, false));
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    public void bindData(DataChatMsgContent data, int position, long preTimTamp) {
        if (position == 0 || needsTimeHeader(data, preTimTamp)) { //消息第一条显示时间，或者本条消息的发送时间跟上一条消息大于5min也显示时间
            long currentTimestamp = data.getCreateTime();
            // A create time of 0 falls back to the client message id, both for display and in the
            // gap check below.
            if (currentTimestamp == 0) {
                currentTimestamp = data.getClientMsgId();
            }
            dateView.setText(DateFormatUtils.formatChatTime(context, currentTimestamp));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }
    }

    private boolean needsTimeHeader(DataChatMsgContent data, long preTimTamp) {
        long currentTimestamp = data.getCreateTime();
        if (currentTimestamp == 0) {
            currentTimestamp = data.getClientMsgId();
        }
        // Strictly greater: with a previous stamp of 1,000,000, a current stamp of 1,300,000 gives
        // 300,000 and no header, while 1,300,001 shows one.
        return currentTimestamp - preTimTamp > 5 * 60 * 1000;
    }

    public abstract int getLayoutId();
}
