/*
 * Shows a bottom-anchored dialog that lists sound quality options in a RecyclerView, built from
 * arguments packed by newInstance. onCreateView inflates the layout, and initView unpacks the
 * arguments into fields, builds a SoundQualityAdapter and wires its click callback. onViewCreated
 * then paints a top-rounded background whose color depends on the black-background flag read
 * earlier. A pick is forwarded to the listener set through setQualitySelectListener, marked in the
 * adapter, and closes the dialog. Closing notifies the dismiss listener and clears this dialog's
 * pending tag in RadioFragmentManager.
 */
package com.solrino.radio.down.layer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.down.listener.SoundQualityListener;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.RadioFragmentManager;

import java.io.Serializable;
import java.util.List;

/**
 * 声音品质dialog
 */
public class AudioQualityFragment extends DialogFragment {

    public static final String TAG = "AudioQualityFragment";

    /**
     * Argument keys: newInstance writes each one and initView reads it back, so both sides must
     * use the same constant.
     */
    protected static final String KEY_IS_BLACK_BACKGROUND = "is_black_background";

    protected static final String KEY_IS_SHOW_VIP_ICON = "is_show_vip_icon";

    protected static final String KEY_AUDIO_QUALITY_LIST = "audio_quality_list";

    protected static final String KEY_AUDIO_QUALITY_TYPE = "audio_quality_type";

    protected static final String KEY_AUDIO_QUALITY_MODULE = "audio_quality_module";

    private RecyclerView recyclerView;

    private ConstraintLayout constraintLayout;

    private List<DataRadioSoundQuality> qualityList;

    private boolean isBlackBackground;

    private boolean isShowVipIcon;

    private boolean isAudioQualityModule;

    private int qualityType;

    private SoundQualityAdapter adapter;

    /**
     * Optional; when it is null, a pick still updates the adapter and dismisses the dialog.
     */
    private SoundQualityListener qualitySelectListener;

    /**
     * Optional; called from onDismiss whenever the dialog closes, including right after a pick.
     */
    private RadioDramaSetListener dismissListener;

    /**
     * qualityList must be a Serializable List implementation such as ArrayList, or the cast below
     * throws ClassCastException; a null list is stored as null.
     */
    public static AudioQualityFragment newInstance(boolean isBlackBackground, boolean isShowVipIcon,
                                                   List<DataRadioSoundQuality> qualityList, int qualitytype, boolean isAudioQualityModule) {
        AudioQualityFragment fragment = new AudioQualityFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_BLACK_BACKGROUND, isBlackBackground);
        bundle.putBoolean(KEY_IS_SHOW_VIP_ICON, isShowVipIcon);
        bundle.putSerializable(KEY_AUDIO_QUALITY_LIST, (Serializable) qualityList);
        bundle.putInt(KEY_AUDIO_QUALITY_TYPE, qualitytype);
        bundle.putBoolean(KEY_AUDIO_QUALITY_MODULE, isAudioQualityModule);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_layout_audio_quality, container, false);
        // The RecyclerView must be found before initView runs, because initView sets its layout
        // manager and adapter.
        recyclerView = view.findViewById(R.id.rv_audio_quality);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Bundle args = getArguments();

        // Without arguments the fields keep their defaults: a null list, type 0 and every flag
        // false, and these go to the adapter as they are.
        if (args != null) {
            isBlackBackground = args.getBoolean(KEY_IS_BLACK_BACKGROUND);
            // Unchecked cast of the list that newInstance stored with putSerializable.
            qualityList = (List<DataRadioSoundQuality>) args.getSerializable(KEY_AUDIO_QUALITY_LIST);
            qualityType = args.getInt(KEY_AUDIO_QUALITY_TYPE);
            isShowVipIcon = args.getBoolean(KEY_IS_SHOW_VIP_ICON);
            isAudioQualityModule = args.getBoolean(KEY_AUDIO_QUALITY_MODULE);
        }

        adapter = new SoundQualityAdapter(getContext(), qualityList, qualityType, isBlackBackground, isShowVipIcon,isAudioQualityModule);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The order matters: the outside listener sees the pick first, the adapter then marks the
        // chosen type, and dismiss leads to onDismiss.
        adapter.setQualityClickListener(new SoundQualityListener() {
            @Override
            public void onQualitySelected(boolean isSelected, DataRadioSoundQuality quality) {
                if (qualitySelectListener != null) {
                    qualitySelectListener.onQualitySelected(isSelected, quality);
                }
                adapter.setSelectedType(quality.getType());
                dismiss();
            }
        });

    }


    /**
     * setStyle only takes effect when it is called before the dialog is created, so it runs here.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window is pinned to the bottom at full width and content height, and the
        // screen behind it is dimmed to 0.6.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(com.solrino.base.R.style.LibraryAnimFade);
                window.setDimAmount(0.6f);
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GradientDrawable gradientDrawable = new GradientDrawable();
        int roundRadius = DensityUtils.dpToPx(getContext(), 9);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the two top corners get the 9 dp radius.
        gradientDrawable.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0});
        // isBlackBackground was read from the arguments in initView during onCreateView, which
        // runs before this method.
        if (isBlackBackground) {
            gradientDrawable.setColor(getContext().getResources().getColor(R.color.radio_color_FA1B1919));
        } else {
            gradientDrawable.setColor(getContext().getResources().getColor(R.color.white));
        }
        view.setBackground(gradientDrawable);
    }

    public void setQualitySelectListener(SoundQualityListener qualitySelectListener) {
        this.qualitySelectListener = qualitySelectListener;
    }

    public void setDismissListener(RadioDramaSetListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        // Runs after the dismiss listener and drops this dialog's tag from RadioFragmentManager's
        // pending tags.
        RadioFragmentManager.getInstance().removePendingTag("tag_audio_quality_fragment");
    }
}
