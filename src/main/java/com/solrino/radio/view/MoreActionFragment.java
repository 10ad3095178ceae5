/*
 * Bottom dialog offering catalogue, download, audio quality, media and gift effect toggles and a
 * countdown timer row. Callers build it through newInstance, so the quality type and toggle states
 * travel in the arguments bundle, which is applied once the views are bound in onCreateView. Every
 * tap dismisses the dialog, then forwards to the ActionListener; the two effect toggles are linked
 * so media effect on implies gift effect on. While open, it takes countdown updates from
 * RadioPlayServiceManager to refresh the timer row. On dismiss it ends that subscription and
 * clears a pending tag in RadioFragmentManager.
 */
package com.solrino.radio.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.R;
import com.solrino.radio.play.RadioFragmentManager;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.play.forground.RadioSetListener;

import java.util.TimeZone;

public class MoreActionFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "MoreActionFragment";
    /**
     * Bundle keys written by newInstance and read back in applyArguments; both sides must use
     * these same constants.
     */
    public final static String ARG_AUDIO_QUALITY_TYPE = "audio_quality_type";
    public final static String ARG_SHOW_GIFT_MEDIA = "show_gift_media";
    public final static String ARG_SHOW_GIFT_EFFECT = "show_gift_effect";
    public final static String ARG_SHOW_DOWNLOAD_ENABLE = "show_download_enable";

    private ActionListener actionListener;
    private int audioQualityType;
    private boolean showGiftMedia;
    private boolean showGiftEffect;
    /**
     * Stays false without an arguments bundle, which keeps the download item disabled.
     */
    private boolean showDownloadEnable = false;
    private ImageView vipDownloadIcon;
    private ImageView qualityIcon;
    private ImageView mediaEffectIcon;
    private ImageView giftEffectIcon;
    private ImageView timerIcon;
    private TextView timerText;
    private LinearLayout catalogueLayout;
    private LinearLayout downloadLayout;
    private LinearLayout qualityLayout;
    private LinearLayout mediaEffectLayout;
    private LinearLayout giftEffectLayout;

    /**
     * The two Boolean parameters are unboxed by putBoolean, so passing null throws
     * NullPointerException.
     */
    public static MoreActionFragment newInstance(int audioQualityType, Boolean showGiftMedia, Boolean showGiftEffect, boolean showDownloadEnable) {
        MoreActionFragment fragment = new MoreActionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_AUDIO_QUALITY_TYPE, audioQualityType);
        args.putBoolean(ARG_SHOW_GIFT_MEDIA, showGiftMedia);
        args.putBoolean(ARG_SHOW_GIFT_EFFECT, showGiftEffect);
        args.putBoolean(ARG_SHOW_DOWNLOAD_ENABLE, showDownloadEnable);
        fragment.setArguments(args);
        return fragment;
    }

    public MoreActionFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment hands the returned view to its dialog itself.
        View rootView = inflater.inflate(R.layout.radio_layout_more_action,
                container, false);
        vipDownloadIcon = rootView.findViewById(R.id.iv_vip_download);
        qualityIcon = rootView.findViewById(R.id.iv_quality);
        catalogueLayout = rootView.findViewById(R.id.ll_catalogue);
        catalogueLayout.setOnClickListener(this);
        downloadLayout = rootView.findViewById(R.id.ll_download);
        downloadLayout.setOnClickListener(this);
        qualityLayout = rootView.findViewById(R.id.ll_quality);
        qualityLayout.setOnClickListener(this);
        mediaEffectIcon = rootView.findViewById(R.id.iv_radio_media_effect);
        giftEffectIcon = rootView.findViewById(R.id.iv_radio_gift_effect);
        mediaEffectLayout = rootView.findViewById(R.id.ll_media_effect);
        mediaEffectLayout.setOnClickListener(this);
        giftEffectLayout = rootView.findViewById(R.id.ll_gift_effect);
        giftEffectLayout.setOnClickListener(this);
        timerIcon = rootView.findViewById(R.id.iv_timer);
        timerText = rootView.findViewById(R.id.tv_timer);
        rootView.findViewById(R.id.ll_timer).setOnClickListener(this);
        // Must run after every findViewById above, since applyArguments writes straight into the
        // icons.
        applyArguments();
        return rootView;
    }

    private void applyArguments() {
        // Without a bundle the fields keep their defaults: quality 0 gives the normal icon and
        // both toggles show unselected.
        Bundle args = getArguments();
        if (args != null) {
            audioQualityType = args.getInt(ARG_AUDIO_QUALITY_TYPE);
            showGiftMedia = args.getBoolean(ARG_SHOW_GIFT_MEDIA);
            showGiftEffect = args.getBoolean(ARG_SHOW_GIFT_EFFECT);
            showDownloadEnable = args.getBoolean(ARG_SHOW_DOWNLOAD_ENABLE);
        }
        // For example, 2 selects the hq icon and 3 the sq icon; any other value, such as 0 or 1,
        // falls to the normal icon.
        switch (audioQualityType) {
            case 2:
                qualityIcon.setImageResource(R.drawable.radio_kl_icon_audio_quality_hq);
                break;
            case 3:
                qualityIcon.setImageResource(R.drawable.radio_kl_icon_audio_quality_sq);
                break;
            default:
                qualityIcon.setImageResource(R.drawable.radio_kl_icon_audio_quality_normal);
        }
        mediaEffectIcon.setSelected(showGiftMedia);
        giftEffectIcon.setSelected(showGiftEffect);
        // 开始倒计时
        RadioPlayServiceManager.getInstance().startCountDown(3, 0, true);
        // Shows the current remaining time at once instead of waiting for the first callback.
        updateTimer(RadioPlayServiceManager.getInstance().getCountDownTime());
        // onDismiss passes null to this same setter, which ends these updates when the dialog
        // closes.
        RadioPlayServiceManager.getInstance().setPlayCompleteCallback(new RadioSetListener() {
            @Override
            public void onRadioSetChanged(long countTime) {
                updateTimer(countTime);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is created.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Both guards skip the window setup when the fragment has no dialog or window to adjust.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Full width, content height, pinned to the bottom, with no dimming behind the dialog.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(com.solrino.base.R.style.LibraryAnimFade);
        window.setDimAmount(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable shape = new GradientDrawable();
        int radius = DensityUtils.dip2px(getContext(), 9);
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // two top corners are rounded, by 9 dp.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0,
                0, 0, 0});
        shape.setColor(getContext().getResources().getColor(R.color.radio_color_FF1B1919));
        view.setBackground(shape);
        // Sets the initial enabled state from the network status at view creation; callers can
        // call updateItemsEnabled again later.
        updateItemsEnabled(NetworkUtils2.isNetworkAvailable(getActivity()));
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the listener check, so any tap closes the dialog even when no
        // listener is set.
        dismiss();
        if (actionListener == null) {
            return;
        }
        if (v.getId() == R.id.ll_catalogue) {
            actionListener.onCatalogueClick();
        } else if (v.getId() == R.id.ll_download) {
            actionListener.onDownloadClick();
        } else if (v.getId() == R.id.ll_quality) {
            actionListener.onQualityClick();
        } else if (v.getId() == R.id.ll_media_effect) {
            // Trace: with media and effect both off, tapping media makes media true. The toast is
            // chosen while effect is still false, so it shows the effect-open text. Effect is then
            // forced on and reported before the media change.
            showGiftMedia = !showGiftMedia;
            showMediaEffectToast(showGiftMedia, showGiftEffect);
            // Turning media on forces the gift effect on; turning media off leaves the effect as
            // it is.
            if (showGiftMedia && !showGiftEffect) {
                showGiftEffect = true;
                actionListener.onGiftEffectChanged(showGiftEffect);
            }
            actionListener.onMediaEffectChanged(showGiftMedia);
        } else if (v.getId() == R.id.ll_gift_effect) {
            showGiftEffect = !showGiftEffect;
            showGiftEffectToast(showGiftEffect);
            // Turning the gift effect off also turns media off, and that media change is reported
            // before the effect change.
            if (!showGiftEffect && showGiftMedia) {
                showGiftMedia = false;
                actionListener.onMediaEffectChanged(showGiftMedia);
            }
            actionListener.onGiftEffectChanged(showGiftEffect);
        } else if (v.getId() == R.id.ll_timer) {
            actionListener.onTimerClick();
        }
    }

    private void showMediaEffectToast(boolean mediaOpen, boolean effectOpen) {
        if (getActivity() == null) {
            return;
        }
        // While the effect is off, the effect-open text is shown whatever the media state;
        // otherwise the text follows the media state.
        String mediaString = effectOpen ? (mediaOpen ? getActivity().getString(R.string.radio_drama_gift_media_open) : getActivity().getString(R.string.radio_drama_gift_media_close)) : getActivity().getString(R.string.radio_drama_gift_effect_open);
        ToastUtils.showToast(mediaString);
    }

    private void showGiftEffectToast(boolean effectOpen) {
        if (getActivity() == null) {
            return;
        }
        String effectString = (effectOpen ? getActivity().getString(R.string.radio_drama_gift_effect_open) : getActivity().getString(R.string.radio_drama_gift_effect_close));
        ToastUtils.showToast(effectString);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Counterpart of the startCountDown call in applyArguments, with the same first two
        // arguments and the flag set to false.
        RadioPlayServiceManager.getInstance().startCountDown(3, 0, false);
        RadioPlayServiceManager.getInstance().setPlayCompleteCallback(null);

        if (actionListener != null) {
            actionListener.onDismissed();
        }
        // This literal tag is not the TAG constant declared above.
        RadioFragmentManager.getInstance().removePendingTag("tag_more_action_fragment");
    }

    private void updateTimer(long countDownTime) {
        // Countdown callbacks can arrive after the fragment is detached; without this guard,
        // getString would throw IllegalStateException.
        if (!isAdded()) {
            return;
        }
        if (countDownTime > 0) {
            timerIcon.setBackgroundResource(R.drawable.radio_kl_icon_audio_timing_open);
            timerText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_FF8383));
            // Subtracts the default zone's raw UTC offset in milliseconds before formatting; for a
            // zone at UTC+8 that offset is 28,800,000.
            long defaultOffset = TimeZone.getDefault().getRawOffset();
            timerText.setText(DateFormatUtils.formatTime(countDownTime - defaultOffset));
        } else {
            // A zero or negative time also resets the service's from-page value, then shows the
            // closed state.
            RadioPlayServiceManager.getInstance().setFromPage("");
            timerIcon.setBackgroundResource(R.drawable.radio_kl_icon_audio_timing_close);
            timerText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.color_BBBEC0));
            timerText.setText(getString(R.string.radio_audio_timing_closure));
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Download needs both the network and the argument flag. The timer row has no field here, so
     * it is never disabled.
     */
    public void updateItemsEnabled(boolean networkAvailable) {
        setItemEnabled(catalogueLayout, networkAvailable);
        setItemEnabled(downloadLayout, networkAvailable && showDownloadEnable);
        setItemEnabled(qualityLayout, networkAvailable);
        setItemEnabled(mediaEffectLayout, networkAvailable);
        setItemEnabled(giftEffectLayout, networkAvailable);
    }

    private void setItemEnabled(View itemView, boolean enabled) {
        if (itemView != null) {
            itemView.setEnabled(enabled);
            // Disabled items are dimmed to 40% opacity, and the null check lets this run before
            // onCreateView has bound the views.
            itemView.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /**
     * onDismissed is called from onDismiss, whatever closed the dialog, including the dismiss that
     * every tap performs.
     */
    public interface ActionListener {
        void onCatalogueClick();

        void onDownloadClick();

        void onQualityClick();

        void onMediaEffectChanged(boolean show);

        void onGiftEffectChanged(boolean show);

        void onTimerClick();

        void onDismissed();
    }
}
