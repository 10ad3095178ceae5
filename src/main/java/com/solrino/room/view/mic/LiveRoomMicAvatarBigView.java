/*
 * Shows one mic seat: a sized avatar, a number-and-name label strip, a speaking highlight, a muted
 * icon and an extra-description line. Style attributes set the avatar size, the default image, the
 * initial speaking and question styles, and a default description. reset and setMicExtralDes fall
 * back to that default description. setAvatarContent fills the seat and reveals the label strip,
 * while reset hides the strip again and restores the defaults.
 */
package com.solrino.room.view.mic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

public class LiveRoomMicAvatarBigView extends FrameLayout implements MicAvatarView {

    private View rootView, avatarContainer, speakView;
    private ImageView avatarImage;
    private LinearLayout bottomLayout;
    private ImageView disconnectIcon;
    private TextView extralDesText, numberText, nameText;
    private int defaultAvatarRes;
    private String defaultExtralDes = "";

    public LiveRoomMicAvatarBigView(Context context) {
        this(context, null);
    }

    public LiveRoomMicAvatarBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor, attrs is null and every attribute takes its default;
        // initView recycles the TypedArray when it finishes.
        initView(context, context.obtainStyledAttributes(attrs, R.styleable.LiveRoomMicAvatarBigView));
    }

    private void initView(Context context, TypedArray mTypedArray) {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_room_mic_avatar_big, this, true);
        avatarContainer = rootView.findViewById(R.id.fl_mic_avatar);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_mic_avatar_bottom);
        avatarImage = (ImageView) rootView.findViewById(R.id.mic_avatar);
        speakView = rootView.findViewById(R.id.mic_avatar_speak);
        disconnectIcon = (ImageView) rootView.findViewById(R.id.mic_avatar_disconnection);
        numberText = (TextView) rootView.findViewById(R.id.mic_avatar_number);
        nameText = (TextView) rootView.findViewById(R.id.mic_avatar_name);
        extralDesText = (TextView) rootView.findViewById(R.id.tv_mic_extral_des);
        // The attributes are read as pixel dimensions; 72 dp is the default for both sides.
        int widthPx = (int) mTypedArray.getDimension(R.styleable.LiveRoomMicAvatarBigView_avatar_width, DensityUtils.dip2px(context, 72));
        int heightPx = (int) mTypedArray.getDimension(R.styleable.LiveRoomMicAvatarBigView_avatar_height, DensityUtils.dip2px(context, 72));
        // New params replace the container's layout params from the XML, including any rules or
        // margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthPx, heightPx);
        avatarContainer.setLayoutParams(lp);
        defaultAvatarRes = mTypedArray.getResourceId(R.styleable.LiveRoomMicAvatarBigView_avatar_bg_default, R.drawable.icon_list_null_sofa);
        avatarImage.setImageResource(defaultAvatarRes);
        // The cast requires bottomLayout to sit in a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The label strip is kept as wide as the avatar.
        bottomLp.width = widthPx;
        bottomLayout.setLayoutParams(bottomLp);
        boolean isSpeaking = mTypedArray.getBoolean(R.styleable.LiveRoomMicAvatarBigView_avatar_bg_show, false);
        setAvatarSpeakStatus(isSpeaking);
        boolean isQuestion = mTypedArray.getBoolean(R.styleable.LiveRoomMicAvatarBigView_avatar_is_question, false);
        setQuestionStyle(isQuestion);

        TypedValue tv = new TypedValue();
        // The default description may be a literal string or a string resource; any other type, or
        // a missing attribute, leaves it as "".
        if (mTypedArray.getValue(R.styleable.LiveRoomMicAvatarBigView_avatar_default_extral_des, tv)) {
            if (tv.type == TypedValue.TYPE_STRING) {
                defaultExtralDes = mTypedArray.getString(R.styleable.LiveRoomMicAvatarBigView_avatar_default_extral_des);
            } else if (tv.type == TypedValue.TYPE_REFERENCE) {
                int res = mTypedArray.getResourceId(R.styleable.LiveRoomMicAvatarBigView_avatar_default_extral_des, 0);
                if (res != 0) {
                    defaultExtralDes = context.getString(res);
                }
            }
        }
        extralDesText.setText(defaultExtralDes);

        mTypedArray.recycle();
    }

    public void setQuestionStyle(boolean isQuestion) {
        if (isQuestion) {
            numberText.setBackgroundResource(R.drawable.icon_live_join_question_left);
            nameText.setBackgroundResource(R.drawable.icon_live_join_question_right);
        } else {
            numberText.setBackgroundResource(R.drawable.icon_live_join_name_left);
            nameText.setBackgroundResource(R.drawable.icon_live_join_name_right);
        }

        // Padding is given in raw pixels, not dp.
        numberText.setPadding(5, 0, 0, 0);
        nameText.setPadding(5, 0, 20, 0);
    }

    public void setAvatarContent(String url, String number, String name) {
        // Only non-empty "file" URLs are decoded into a bitmap through the callback; every other
        // value, including null or empty, goes to displayImage.
        if (!TextUtils.isEmpty(url) && url.startsWith("file") ) {
            ImageLoader.loadBitmap(url, new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onLoadComplete(Bitmap bitmap) {
                    avatarImage.setImageBitmap(bitmap);
                    return true;
                }
            });
        }else {
            ImageLoader.displayImage(url, avatarImage);
        }
        nameText.setText(name);
        numberText.setText(number);
        // The strip, hidden by reset, is revealed when content is first set.
        if (bottomLayout.getVisibility() != VISIBLE) {
            bottomLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAvatarSpeakStatus(boolean isSpeaking) {
        if (!isSpeaking) {
            speakView.setBackgroundDrawable(null);
        } else {
            speakView.setBackgroundResource(R.drawable.rect_56d6c4_c100);
        }
    }

    @Override
    public void setAvatarMicStatus(boolean isOff) {
        if (isOff) {
            disconnectIcon.setVisibility(VISIBLE);
        } else {
            disconnectIcon.setVisibility(GONE);
        }
    }

    @Override
    public void setMicExtralDes(String extralDes, int drawable) {
        if (extralDesText != null) {
            // A null or "0" description counts as none, so setMicExtralDes("0", icon) shows
            // defaultExtralDes and no icon.
            if (!"0".equals(extralDes) && extralDes != null) {
                extralDesText.setText(extralDes);
                // drawable is a resource id drawn at the left of the text; 0 draws nothing.
                extralDesText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            } else {
                extralDesText.setText(defaultExtralDes);
                extralDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }


    @Override
    public void setMicExtralText(String extralText) {
        // Only the text changes here; any left icon set earlier stays in place.
        if (extralDesText != null) extralDesText.setText(extralText);

    }

    public void reset() {
        setAvatarSpeakStatus(false);
        setAvatarMicStatus(false);
        if (bottomLayout.getVisibility() == VISIBLE) {
            // INVISIBLE hides the strip but keeps its space in the layout, unlike GONE.
            bottomLayout.setVisibility(INVISIBLE);
        }
        avatarImage.setImageResource(defaultAvatarRes);
        extralDesText.setText(defaultExtralDes);
        extralDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
