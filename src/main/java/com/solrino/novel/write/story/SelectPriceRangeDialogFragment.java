/*
 * A bottom dialog where the user picks one of four preset prices or types a custom one, then
 * confirms. newInstance packs the preset list and the current price into the arguments.
 * onCreateView finds the views and attaches the listeners, then initSelection labels the presets
 * and marks whichever matches the current price. currentPrice is the shared value: preset clicks,
 * text edits and initSelection all set it through setCurrentPrice, which also shows it in
 * realPriceText. After each call, updateSelection leaves exactly one of the four rows or the edit
 * field marked. Confirm checks that the price is in 0–1,000,000, reports it to the listener and
 * dismisses.
 */
package com.solrino.novel.write.story;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.CenterImageSpan;
import com.solrino.novel.R;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 *<p>选择价格弹窗</p>
 */

public class SelectPriceRangeDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String KEY_CURRENT_PRICE = "current_price";
    public static final String KEY_PRICE_RANGE = "price_range";
    /**
     * The price confirm reports. It is -1 when the arguments hold no price, until initSelection
     * replaces it.
     */
    private long currentPrice;
    private View rootView;
    private RelativeLayout price0Layout;
    private RelativeLayout price1Layout;
    private RelativeLayout price2Layout;
    private RelativeLayout price3Layout;
    private ImageView price0Check;
    private ImageView price1Check;
    private ImageView price2Check;
    private ImageView price3Check;
    private TextView price0ValueText;
    private TextView price1ValueText;
    private TextView price2ValueText;
    private TextView price3ValueText;
    private TextView realPriceText;
    private TextView memberPriceText;
    private TextView priceLabelText;
    private EditText customPriceEdit;
    private OnPriceSelectedListener priceListener;
    /**
     * Entries 0 to 3 are read by index, so a non-empty list must hold at least four prices.
     */
    private List<Long> priceRange;

    public static SelectPriceRangeDialogFragment newInstance(List<Long> longList,
                                                             long price) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CURRENT_PRICE, price);
        // The list must be a Serializable implementation, such as ArrayList, or this cast throws
        // ClassCastException.
        bundle.putSerializable(KEY_PRICE_RANGE, (Serializable) longList);
        SelectPriceRangeDialogFragment fragment = new SelectPriceRangeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_common_price_picker, container);
        bindViews(rootView);
        bindListeners();
        // Runs after bindListeners, so the text watcher is already attached and reacts to the
        // setText calls made during initialisation.
        initSelection();
        return rootView;
    }

    private void bindViews(View rootView) {
        TextView tvPriceTitle = rootView.findViewById(R.id.tv_price_title);
        tvPriceTitle.setText(getString(R.string.goods_price));

        TextView exchangeRate = rootView.findViewById(R.id.exchange_rate_tv);
        exchangeRate.setText(String.format(Locale.CHINA,
                ResourceUtils.getString(R.string.create_live_price_exchange),
                ServiceHub.getInstance().getAccountService().getExchangeRate()));

        customPriceEdit = rootView.findViewById(R.id.live_price_custom_price);

        price0Layout = rootView.findViewById(R.id.rl_live_price_price0);
        // Each preset row reuses the same child ids, so lookups are scoped to the row rather than
        // rootView.
        price0ValueText = price0Layout.findViewById(R.id.tv_price_value);
        price0Check = price0Layout.findViewById(R.id.iv_price_selected);
        price1Layout = rootView.findViewById(R.id.rl_live_price_price1);
        price1ValueText = price1Layout.findViewById(R.id.tv_price_value);
        price1Check = price1Layout.findViewById(R.id.iv_price_selected);
        price2Layout = rootView.findViewById(R.id.rl_live_price_price2);
        price2ValueText = price2Layout.findViewById(R.id.tv_price_value);
        price2Check = price2Layout.findViewById(R.id.iv_price_selected);
        price3Layout = rootView.findViewById(R.id.rl_live_price_price3);
        price3ValueText = price3Layout.findViewById(R.id.tv_price_value);
        price3Check = price3Layout.findViewById(R.id.iv_price_selected);

        realPriceText = rootView.findViewById(R.id.tv_real_price);
        memberPriceText = rootView.findViewById(R.id.tv_member_price);
        memberPriceText.setVisibility(View.GONE);
    }

    private void initSelection() {
        if (getArguments() != null) {
            priceRange = (List<Long>) getArguments().getSerializable(KEY_PRICE_RANGE);
            // -1 when the key is missing. A negative price falls through to the branch that picks
            // the second preset.
            currentPrice = getArguments().getLong(KEY_CURRENT_PRICE, -1L);
            realPriceText.setText(String.valueOf(currentPrice));

            // With a null or empty list, the preset labels stay blank, nothing is marked and
            // currentPrice keeps the argument value.
            if (priceRange != null && priceRange.size() > 0) {
                price0ValueText.setText(buildPriceText(
                        NumberFormatUtils.formatNumber(priceRange.get(0))));
                price1ValueText.setText(buildPriceText(
                        NumberFormatUtils.formatNumber(priceRange.get(1))));
                price2ValueText.setText(buildPriceText(
                        NumberFormatUtils.formatNumber(priceRange.get(2))));
                price3ValueText.setText(buildPriceText(
                        NumberFormatUtils.formatNumber(priceRange.get(3))));
                // The Long is unboxed for the comparison. For example, with presets [10, 50, 100,
                // 200] and current price 50, the second row is marked.
                if (currentPrice == priceRange.get(0)) {
                    updateSelection(price0Layout);
                    // The price is set after updateSelection because clearing the edit field fires
                    // the watcher, which sets the price to 0 first.
                    setCurrentPrice(priceRange.get(0));
                } else if (currentPrice == priceRange.get(1)) {
                    updateSelection(price1Layout);
                    setCurrentPrice(priceRange.get(1));
                } else if (currentPrice == priceRange.get(2)) {
                    updateSelection(price2Layout);
                    setCurrentPrice(priceRange.get(2));
                } else if (currentPrice == priceRange.get(3)) {
                    updateSelection(price3Layout);
                    setCurrentPrice(priceRange.get(3));
                } else {
                    // Worked cases: -1 marks the second preset, while 75 (no preset match) selects
                    // the edit field and fills it with "75".
                    if (currentPrice < 0) {
                        updateSelection(price1Layout);
                        setCurrentPrice(priceRange.get(1));
                    } else {
                        updateSelection(customPriceEdit);
                        setCurrentPrice(currentPrice);
                        // This setText fires the watcher, which marks the edit field again and
                        // sets the same price.
                        customPriceEdit.setText(String.valueOf(currentPrice));
                    }
                }
            }

        }
    }

    private void bindListeners() {
        rootView.findViewById(R.id.dialog_price_picker_close).setOnClickListener(this);
        rootView.findViewById(R.id.live_price_common_confirm).setOnClickListener(this);

        price0Layout.setOnClickListener(this);
        price1Layout.setOnClickListener(this);
        price2Layout.setOnClickListener(this);
        price3Layout.setOnClickListener(this);

        customPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // parseLong accepts only an optional sign and digits within long range; any other
                // text throws NumberFormatException.
                if (!TextUtils.isEmpty(s)) {
                    updateSelection(customPriceEdit);
                    setCurrentPrice(Long.parseLong(s.toString().trim()));
                } else {
                    // Empty text means 0. This also fires when updateSelection clears the field
                    // for a preset, which is why preset callers set their price afterwards.
                    setCurrentPrice(0L);
                }
                customPriceEdit.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 富文本形式
     */
    public SpannableString buildPriceText(String price) {
        // Needs an attached activity, as during onCreateView.
        Drawable drawable = getActivity().getResources().getDrawable(
                R.drawable.icon_beginlive_red_bean);
        drawable.setBounds(0, 0, DensityUtils.dip2px(getActivity(), 13),
                DensityUtils.dip2px(getActivity(), 13));
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
        // The span covers index 0 only, so the icon replaces the first space and the second space
        // separates it from the number, as in "  50".
        String text = "  " + price;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_price_picker_close) {
            dismissAllowingStateLoss();

        } else if (id == R.id.live_price_common_confirm) {
            // Both bounds are inclusive: 0 and 1,000,000 pass, while 1,000,001 or the -1 sentinel
            // shows the toast and leaves the dialog open.
            if (currentPrice < 0 || currentPrice > 1000000) {
                ToastUtils.showToast("请输入0-100万的价格");
                return;
            }
            // A dialog recreated with its activity has lost the listener set in code, so the
            // host activity, when it listens, is told instead.
            if (priceListener == null && getActivity() instanceof OnPriceSelectedListener) {
                priceListener = (OnPriceSelectedListener) getActivity();
            }
            if (priceListener != null) {
                priceListener.onPriceSelected(currentPrice);
            }
            // The AllowingStateLoss variant does not throw if the host's state has already been
            // saved.
            dismissAllowingStateLoss();

        } else if (id == R.id.rl_live_price_price0) {
            // Preset rows do nothing when no preset list was given.
            if (priceRange != null && priceRange.size() > 0) {
                updateSelection(price0Layout);
                setCurrentPrice(priceRange.get(0));
            }


        } else if (id == R.id.rl_live_price_price1) {
            if (priceRange != null && priceRange.size() > 0) {
                updateSelection(price1Layout);
                setCurrentPrice(priceRange.get(1));
            }

        } else if (id == R.id.rl_live_price_price2) {
            if (priceRange != null && priceRange.size() > 0) {
                updateSelection(price2Layout);
                setCurrentPrice(priceRange.get(2));
            }

        } else if (id == R.id.rl_live_price_price3) {
            if (priceRange != null && priceRange.size() > 0) {
                updateSelection(price3Layout);
                setCurrentPrice(priceRange.get(3));
            }

        } else {
            // Each view registered in bindListeners has its own branch above; any other view using
            // this listener dismisses the dialog.
            dismissAllowingStateLoss();

        }
    }

    /**
     * Marks the given view and unmarks the rest. A view that matches none of the branches changes
     * nothing.
     */
    private void updateSelection(View view) {
        if (customPriceEdit == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(false);
            price2Layout.setSelected(false);
            price3Layout.setSelected(false);
            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.GONE);
            customPriceEdit.setSelected(true);
        } else if (price0Layout == view) {
            price0Layout.setSelected(true);
            price1Layout.setSelected(false);
            price2Layout.setSelected(false);
            price3Layout.setSelected(false);
            price0Check.setVisibility(View.VISIBLE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.GONE);
            customPriceEdit.setSelected(false);
            // Clearing the field fires the watcher, which briefly sets the price to 0 until the
            // caller sets the preset.
            customPriceEdit.setText(null);
        } else if (price1Layout == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(true);
            price2Layout.setSelected(false);
            price3Layout.setSelected(false);
            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.VISIBLE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.GONE);
            customPriceEdit.setSelected(false);
            customPriceEdit.setText(null);
        } else if (price2Layout == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(false);
            price2Layout.setSelected(true);
            price3Layout.setSelected(false);
            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.VISIBLE);
            price3Check.setVisibility(View.GONE);
            customPriceEdit.setSelected(false);
            customPriceEdit.setText(null);
        } else if (price3Layout == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(false);
            price2Layout.setSelected(false);
            price3Layout.setSelected(true);
            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.VISIBLE);
            customPriceEdit.setSelected(false);
            customPriceEdit.setText(null);

        }

    }

    /**
     * Keeps the shown label and the confirmed value in step. The only other write is the direct
     * read from the arguments in initSelection.
     */
    private void setCurrentPrice(long price) {
        realPriceText.setText(String.valueOf(price));
        currentPrice = price;

    }

    /**
     * A listener set here takes precedence over the host-activity fallback in onClick.
     */
    public void setOnPriceSelectedListener(OnPriceSelectedListener listener) {
        priceListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Bottom gravity with full width makes the dialog a panel along the bottom edge,
                // over a background dimmed to 0.7.
                window.setWindowAnimations(R.style.LibraryAnimFade);
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.7f);
            }
        }
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(long price);
    }
}
