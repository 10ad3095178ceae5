/*
 * A FrameLayout overlay that inflates a layout holding a close icon and an open-VIP text. Touches
 * landing outside those two children are consumed by this view and go no further. Tapping close
 * notifies an optional listener. Tapping open-VIP launches the VIP deep link through
 * SchemeJumpUtil, and that works even when no listener is set.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;

public class OpenVipView extends FrameLayout implements View.OnClickListener {
    private OpenVipListener listener;
    private ImageView closeView;
    private TextView openVipView;

    public OpenVipView(Context context) {
        this(context, null);
    }

    public OpenVipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OpenVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs after super, so both children exist and have click listeners before any
        // touch reaches this view.
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY are relative to this view, and the int cast truncates, so 12.7 becomes 12.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches outside both buttons are consumed here
        if (DensityUtils.isTouchInView(closeView, x, y) || DensityUtils.isTouchInView(openVipView, x, y)) {
            // For a touch inside either child, the method returns whatever the inherited intercept
            // check yields instead of a fixed true.
            return super.onInterceptTouchEvent(event);
        }
        return true;
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout as children, which lets the
        // findViewById calls below find both views.
        LayoutInflater.from(context).inflate(R.layout.radio_layout_open_vip, this);
        closeView = findViewById(R.id.iv_close);
        openVipView = findViewById(R.id.open_vip);
        closeView.setOnClickListener(this);
        openVipView.setOnClickListener(this);
    }

    /**
     * Optional: with no listener set, a close tap is ignored but the VIP tap still works.
     */
    public void setmOpenVipListener(OpenVipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_close){
            if (listener==null){
                return;
            }
            listener.onClose();
        }
        if (v.getId()==R.id.open_vip){
            // Uses this view's context and does not depend on the listener.
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildVipUrl());
        }
    }

    public interface OpenVipListener{
        void onClose();
    }
}
