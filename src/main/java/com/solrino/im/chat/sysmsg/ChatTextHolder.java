/*
 * Binds a text message on top of the avatar row: formatted text goes into the bubble, and a long
 * press copies the raw text. For items whose isShowName is false, a bubble holding a single line
 * is centred vertically. The line count comes from measureLines, which lays the text out
 * off-screen in a StaticLayout with the TextView's own settings and the width left beside the
 * avatar. That way the count is known before the view is measured.
 */
package com.solrino.im.chat.sysmsg;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatTxtMsgContent;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.AudioController;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.im.text.TextFormatter;

/**
 * Description:文本
 */
public abstract class ChatTextHolder extends ChatAvatarHolder {

    public TextView messageView;
    private LinearLayout msgContainer;
    private ImageView statusView;
    /**
     * Set from isShowName; when false, the single-line centring below runs.
     */
    private boolean isSelf;

    ChatTextHolder(View itemView, LayoutInflater inflater,
                   boolean isShowName, boolean isShowLiving, MsgListener msgListener, AudioController statusProvider) {
        super(itemView, inflater, isShowName, isShowLiving, msgListener, statusProvider);

        messageView = (TextView) itemView.findViewById(R.id.tv_message);
        msgContainer = (LinearLayout) itemView.findViewById(R.id.ll_msg);
        statusView = (ImageView) itemView.findViewById(R.id.iv_status);
        isSelf = isShowName;
    }

    @Override
    public void bindData(final DataChatMsgContent data, int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);
        final DataChatTxtMsgContent txtContentResp = data.getTxtContentResp();
        if (txtContentResp == null) {
            return;
        }
        final String text = txtContentResp.getContent();
        // The formatted text is displayed, while a long press copies the unformatted text.
        messageView.setText(TextFormatter.format(text));
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copy(AppContextHolder.getInstance().getContext(), text);
                ToastUtils.show(AppContextHolder.getInstance().getContext().getString(com.solrino.base.R.string.copy_uid_to_cliboad));
                // Returning true consumes the long press so no other long-click handling runs.
                return true;
            }
        });

        if (!isSelf) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams lpAvatar = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            RelativeLayout.LayoutParams lpVoice;
            // The message view's params are used when they belong to a RelativeLayout; otherwise
            // the enclosing container, which also holds the status icon, is used.
            if (messageView != null && messageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                lpVoice = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
                // Width left for the text is the screen width minus the avatar width and its
                // margins, minus the bubble's margins: 1080 - 120 - 20 - 20 - 16 - 16 gives 888.
                int leftWidth = dm.widthPixels - lpAvatar.width - lpAvatar.leftMargin - lpAvatar.rightMargin
                        - lpVoice.leftMargin - lpVoice.rightMargin;
                int lineCount = measureLines(messageView, leftWidth);
                // A single line is centred against the avatar; longer text keeps the layout's own
                // position.
                if (lineCount == 1) {
                    lpVoice.addRule(RelativeLayout.CENTER_VERTICAL);
                    messageView.setLayoutParams(lpVoice);
                }
            } else if (msgContainer != null && msgContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                lpVoice = (RelativeLayout.LayoutParams) msgContainer.getLayoutParams();
                LinearLayout.LayoutParams lpStatus = (LinearLayout.LayoutParams) statusView.getLayoutParams();
                // Here the status icon's width and margins are also taken off the available width.
                int leftWidth = dm.widthPixels - lpAvatar.width - lpAvatar.leftMargin - lpAvatar.rightMargin
                        - lpStatus.width - lpStatus.leftMargin - lpStatus.rightMargin - lpVoice.leftMargin - lpVoice.rightMargin;
                int lineCount = measureLines(messageView, leftWidth);
                if (lineCount == 1) {
                    lpVoice.addRule(RelativeLayout.CENTER_VERTICAL);
                    msgContainer.setLayoutParams(lpVoice);
                }
            }
        }
    }


    /**
     * Counts the lines the text would wrap to in the given width, without waiting for the view to
     * be measured.
     */
    private int measureLines(TextView target, int width) {
        final CharSequence text = target.getText();
        final TextPaint paint = target.getPaint();
        final int frameWidth = width;
        // Compound padding covers the padding plus any compound drawables; a width of 888 with 20
        // on each side leaves 848.
        final int availableWidth = frameWidth - target.getCompoundPaddingLeft() - target.getCompoundPaddingRight();
        final StaticLayout staticLayout;
        // StaticLayout.Builder exists from API 23; older devices use the constructor with the same
        // alignment, spacing, padding and ellipsize values.
        if (Build.VERSION.SDK_INT >= 23) {
            final StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, availableWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                    .setLineSpacing(target.getLineSpacingExtra(), target.getLineSpacingMultiplier())
                    .setIncludePad(target.getIncludeFontPadding())
                    .setBreakStrategy(target.getBreakStrategy())
                    .setHyphenationFrequency(target.getHyphenationFrequency())
                    .setMaxLines(target.getMaxLines() == -1 ? Integer.MAX_VALUE : target.getMaxLines());
            // Justification mode is only available from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                layoutBuilder.setJustificationMode(target.getJustificationMode());
            }
            final TextUtils.TruncateAt ellipsize = target.getEllipsize();
            // Ellipsize is applied only when one is set and the view has no key listener.
            if (target.getEllipsize() != null && target.getKeyListener() == null) {
                layoutBuilder.setEllipsize(ellipsize)
                        .setEllipsizedWidth(availableWidth);
            }
            staticLayout = layoutBuilder.build();
        } else {
            staticLayout = new StaticLayout(text, 0, text.length(), paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                    target.getLineSpacingMultiplier(), target.getLineSpacingExtra(), target.getIncludeFontPadding(), target.getEllipsize(), availableWidth);
        }
        int result = staticLayout.getLineCount();
        // Check against {@link TextView#getMaxLines()}
        final int maxLines = target.getMaxLines();
        // The count is capped at the view's max lines: 3 laid-out lines with a limit of 2 gives 2.
        result = maxLines > result ? result : maxLines;
        return result;
    }


}
