/*
 * Shows a room's chat in a RecyclerView, one TextView for each message. Messages only ever get
 * appended: addMessage and addMessages add to the end of the list, tell the adapter which rows
 * were inserted, then call followNewest. followNewest scrolls to the last row only while
 * scrollToBottom is true. Each bind builds the line as spannable text, with a tappable coloured
 * name that goes to the ChatItemClickListener. Taps and long taps on the whole line go to the
 * OnItemEventListener, and only in live mode.
 */
package com.solrino.room.core.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.room.R;
import com.solrino.room.core.message.LiveChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of a room: one line a message, "name: content", the name in its own colour. A tap on
 * the name asks for that user's messages; a tap or long tap on the line goes to the item listener.
 * While the list follows the newest message, added messages scroll it to the bottom.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    /** Clicks on the parts of a chat line. */
    public interface ChatItemClickListener {
        /** The sender's name was tapped. */
        void showMsgList(long uid, String name);

        /** A function link of a system line (its number) was tapped. */
        void onCountdownChanged(int function);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final boolean isLive;
    /**
     * The list is the only data source; rows map one to one to its indices, so every change to it
     * must be followed by the matching notify call.
     */
    private final List<LiveChatMessage> messages = new ArrayList<>();
    private ChatItemClickListener chatItemClickListener;
    private OnItemEventListener onItemEventListener;
    private boolean isHost;
    private long hostUid;
    /**
     * Starts true, so a new chat follows the newest message until setScrollToBottom(false) is
     * called, for example while the user reads older lines.
     */
    private boolean scrollToBottom = true;

    public ChatListAdapter(Context context, RecyclerView recyclerView, boolean isLive) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.isLive = isLive;
    }

    public void setChatItemClickListener(ChatItemClickListener listener) {
        this.chatItemClickListener = listener;
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.onItemEventListener = listener;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setSelfIsHost(boolean isHost) {
        setIsHost(isHost);
    }

    public void setHostUid(long hostUid) {
        this.hostUid = hostUid;
    }

    public void setHostId(long hostUid) {
        setHostUid(hostUid);
    }

    public boolean isScrollToBottom() {
        return scrollToBottom;
    }

    public void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    public void addMessage(LiveChatMessage message) {
        // A null message is dropped before it reaches the list, so onBindViewHolder never meets a
        // null entry.
        if (message == null) {
            return;
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
        followNewest();
    }

    public void addMessages(List<LiveChatMessage> newMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        // The first new row's index is the old size. For example, with 10 messages, adding 3
        // reports rows 10 to 12 and scrolls to 12.
        int start = messages.size();
        messages.addAll(newMessages);
        notifyItemRangeInserted(start, newMessages.size());
        followNewest();
    }

    public LiveChatMessage getItem(int position) {
        // Returns null instead of throwing for any index outside 0 to size minus 1, including the
        // -1 a recycled holder may report.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private void followNewest() {
        // The empty check keeps scrollToPosition from ever getting -1.
        if (scrollToBottom && recyclerView != null && !messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setId(R.id.msg_info);
        // Padding is 4dp converted to pixels and used twice as wide on the sides. At density 2.0
        // that is 8px top and bottom and 16px left and right.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
        // Without LinkMovementMethod the ClickableSpan on the name would never get touch events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChatViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChatViewHolder holder, int position) {
        final LiveChatMessage message = messages.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(message.name)) {
            text.append(message.name).append(": ");
            // The name colour depends only on whether the sender's uid equals hostUid. Until
            // setHostUid is called hostUid is 0, so only a uid of 0 matches.
            final int nameColor = context.getResources().getColor(
                    message.uid == hostUid ? R.color.color_FF8383 : R.color.color_F1CE5F);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A uid of -1 marks a sender whose message list can't be asked for, so the tap
                    // does nothing.
                    if (chatItemClickListener != null && message.uid != -1L) {
                        chatItemClickListener.showMsgList(message.uid, message.name);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Overriding the draw state replaces the default link look: the name keeps its
                    // own colour and gets no underline.
                    ds.setColor(nameColor);
                    ds.setUnderlineText(false);
                }
            }, 0, message.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (message.content != null) {
            text.append(message.content);
        }
        holder.textView.setText(text);
        // Holders are recycled, so any tag left from an earlier bind is cleared.
        holder.textView.setTag(null);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEventListener != null && isLive) {
                    // getAdapterPosition is read at tap time, not at bind time, so the index stays
                    // right after rows are inserted above.
                    onItemEventListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemEventListener != null && isLive) {
                    onItemEventListener.onItemLongClick(v, holder.getAdapterPosition());
                    // The long tap is consumed only when it was dispatched. Otherwise false lets
                    // the view treat it normally.
                    return true;
                }
                return false;
            }
        });
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ChatViewHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
