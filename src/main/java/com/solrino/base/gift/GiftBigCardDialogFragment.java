/*
 * Dialog showing a gift card title built from the card id, closed by its close button; the id
 * travels in the fragment arguments, so it is still there when the system recreates the dialog.
 */
package com.solrino.base.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.R;

/**
 * 礼物卡的大图弹窗
 */
public class GiftBigCardDialogFragment extends DialogFragment {

    private static final String KEY_CARD_ID = "gift_card_id";

    public static GiftBigCardDialogFragment newInstance(long giftCardId) {
        GiftBigCardDialogFragment fragment = new GiftBigCardDialogFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_CARD_ID, giftCardId);
        fragment.setArguments(args);
        return fragment;
    }

    public long getGiftCardId() {
        // 0 when the fragment was built without arguments rather than through newInstance.
        return getArguments() == null ? 0 : getArguments().getLong(KEY_CARD_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_gift_big_card, container, false);
        ((TextView) root.findViewById(R.id.tv_gift_big_card_title)).setText(getString(R.string.gift_big_card_title, getGiftCardId()));
        root.findViewById(R.id.iv_gift_big_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss means a tap after the activity saved its state dismisses
                // without an IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
