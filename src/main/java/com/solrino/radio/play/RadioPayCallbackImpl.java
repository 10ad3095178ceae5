/*
 * Answers RadioStateListener events with toasts: onStart asks the user to open VIP, onResume asks
 * them to buy, onRelease does nothing.
 */
package com.solrino.radio.play;

import com.solrino.base.utils.ToastUtils;
import com.solrino.radio.R;
import com.solrino.radio.listener.RadioStateListener;

public class RadioPayCallbackImpl implements RadioStateListener {

    @Override
    public void onStart() {
        ToastUtils.showToast(R.string.radio_need_open_vip);
    }

    @Override
    public void onResume() {
        ToastUtils.showToast(R.string.radio_need_buy);
    }

    @Override
    public void onRelease() {

    }
}
