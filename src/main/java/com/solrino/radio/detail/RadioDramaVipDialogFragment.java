/*
 * Shows a bottom dialog telling a non-member that the episode needs a membership, with a button
 * that opens the VIP recharge deep link. The window is placed at the bottom at full width once the
 * activity exists. Each dismissal notifies an optional listener and clears the pending VIP tag in
 * RadioFragmentManager.
 */
package com.solrino.radio.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.radio.R;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.RadioFragmentManager;

/**
 * 电台非会员不可购买剧集弹窗
 */
public class RadioDramaVipDialogFragment extends DialogFragment {

    private View rootView;

    private RadioDramaSetListener dismissListener;

    public static RadioDramaVipDialogFragment newInstance() {
        RadioDramaVipDialogFragment vipDialogFragment = new RadioDramaVipDialogFragment();
        Bundle bundle = new Bundle();
        // The arguments bundle stays empty, because the dialog reads no input.
        vipDialogFragment.setArguments(bundle);
        return vipDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the library dialog style here, because setStyle must run before the dialog is
        // built to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radio_dialog_vip_fragment, container, false);
        TextView tvOpenVip = rootView.findViewById(R.id.tv_open_vip);
        // Debounced, so several quick taps are collapsed into one opening of the recharge page.
        tvOpenVip.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildVipRechargeUrl());
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // The dialog window exists only after the dialog is created, so its layout is set here
        // rather than in onCreateView; a missing dialog or window leaves the defaults in place.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.LibraryAnimFade_two);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }
        }
    }

    public void setDismissListener(RadioDramaSetListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * dismissListener is notified only when setDismissListener has been called; it is not kept
     * when the fragment is recreated.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        // Cleared on every dismissal, whether or not a listener is set.
        RadioFragmentManager.getInstance().removePendingTag("tag_radio_vip");
    }
}
