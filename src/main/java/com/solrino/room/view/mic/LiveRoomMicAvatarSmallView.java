/*
 * Shows a compact mic seat with an avatar, a name label, a speaking highlight and a muted icon.
 * The label starts from a literal or resource style attribute, or empty text otherwise. The two
 * extra-description methods of MicAvatarView do nothing here.
 */
package com.solrino.room.view.mic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

public class LiveRoomMicAvatarSmallView extends FrameLayout implements MicAvatarView {

    private View rootView, speakView;
    private ImageView avatarImage;
    private TextView nameText;
    private int defaultAvatarRes;
    private ImageView disconnectIcon;

    public LiveRoomMicAvatarSmallView(Context context) {
        this(context, null);
    }

    public LiveRoomMicAvatarSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, context.obtainStyledAttributes(attrs, R.styleable.LiveRoomMicAvatarSmallView));
    }

    private void initView(Context context, TypedArray mTypedArray) {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_room_mic_avatar_small, this, true);
        avatarImage = (ImageView) rootView.findViewById(R.id.mic_avatar);
        nameText = (TextView) rootView.findViewById(R.id.mic_avatar_name);
        speakView = rootView.findViewById(R.id.mic_avatar_speak);
        disconnectIcon = (ImageView) rootView.findViewById(R.id.mic_avatar_disconnection);
        // This falls back to the empty-sofa drawable when the attribute is not set.
        defaultAvatarRes = mTypedArray.getResourceId(R.styleable.LiveRoomMicAvatarSmallView_avatar_default, R.drawable.icon_list_null_sofa);
        avatarImage.setImageResource(defaultAvatarRes);

        TypedValue tv = new TypedValue();
        if (mTypedArray.getValue(R.styleable.LiveRoomMicAvatarSmallView_avatar_text, tv)) {
            if (tv.type == TypedValue.TYPE_STRING) {
                String text = mTypedArray.getString(R.styleable.LiveRoomMicAvatarSmallView_avatar_text);
                nameText.setText(text);
            } else if (tv.type == TypedValue.TYPE_REFERENCE) {
                int res = mTypedArray.getResourceId(R.styleable.LiveRoomMicAvatarSmallView_avatar_text, 0);
                // A reference that resolves to id 0 falls back to empty text.
                if (res != 0) nameText.setText(res);
                else nameText.setText("");
            }
        } else {
            // With no attribute at all, the label also starts empty.
            nameText.setText("");
        }
        setAvatarSpeakStatus(false);
        mTypedArray.recycle();
    }

    public void setAvatarContent(String url) {
        ImageLoader.displayImage(url, avatarImage);
    }

    public void setAvatarText(String text) {
        nameText.setText(text);
    }

    public void setAvatarText(int resId) {
        nameText.setText(resId);
    }

    @Override
    public void setAvatarMicStatus(boolean isOff) {
        if (isOff) {
            disconnectIcon.setVisibility(VISIBLE);
        } else {
            disconnectIcon.setVisibility(GONE);
        }
    }

    public void reset() {
        // Only the image, speaking and mute states are restored; the name text is left as it is.
        if (defaultAvatarRes != 0) avatarImage.setImageResource(defaultAvatarRes);
        setAvatarSpeakStatus(false);
        setAvatarMicStatus(false);
    }

    @Override
    public void setAvatarSpeakStatus(boolean isSpeaking) {
        if (!isSpeaking) {
            speakView.setBackgroundDrawable(null);
        } else {
            speakView.setBackgroundResource(R.drawable.rect_56d6c4_c100);
        }
    }

    /**
     * The small seat has no description line, so the text and icon arguments are ignored.
     */
    @Override
    public void setMicExtralDes(String extralDes,int drawable) {

    }

    @Override
    public void setMicExtralText(String extralText) {

    }
}
