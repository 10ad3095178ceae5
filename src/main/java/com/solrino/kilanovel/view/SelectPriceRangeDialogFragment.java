/*
 * Shows a bottom dialog in which the user picks a price from four preset values or types a custom
 * one, then reports the chosen value to a listener on confirm. newInstance packs the preset list
 * and the starting price into the arguments. onCreateView inflates the layout, caches the views
 * and attaches the listeners, and only then applies the arguments, so the text watcher already
 * reacts to text set at startup. currentPrice is the one shared value: preset clicks, the custom
 * input watcher and the startup logic all change it through setCurrentPrice, and the confirm
 * button checks its range before passing it on.
 */
package com.solrino.kilanovel.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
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

import com.solrino.base.config.AppConfig;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StringUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.IconImageSpan;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Description: 选择虚拟币价格的弹出框
 */

public class SelectPriceRangeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in applyArguments.
     */
    public static final String KEY_CURRENT_PRICE = "current_price";
    public static final String KEY_PRICE_RANGE = "price_range";

    private View rootView;
    private RelativeLayout price0Layout;
    private RelativeLayout price1Layout;
    private RelativeLayout price2Layout;
    private RelativeLayout price3Layout;
    private EditText customPriceInput;
    private TextView realPriceText;
    private TextView memberPriceText;
    private TextView unusedPriceText;

    private TextView price0Text;
    private TextView price1Text;
    private TextView price2Text;
    private TextView price3Text;

    private ImageView price0Check;
    private ImageView price1Check;
    private ImageView price2Check;
    private ImageView price3Check;

    /**
     * Preset prices from the arguments; indices 0 to 3 map to the four preset rows.
     */
    private List<Long> priceRange;
    /**
     * Price reported on confirm; it is -1 when the arguments carry no starting price and 0 after
     * the custom input is cleared.
     */
    private long currentPrice;

    private OnPriceSelectedListener priceListener;


    /**
     * The list is cast to Serializable, so the instance passed in must itself implement it, or the
     * cast throws ClassCastException.
     */
    public static SelectPriceRangeDialogFragment newInstance(List<Long> priceRange, long curPrice) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CURRENT_PRICE, curPrice);
        bundle.putSerializable(KEY_PRICE_RANGE, (Serializable) priceRange);
        SelectPriceRangeDialogFragment fragment = new SelectPriceRangeDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog theme here, because setStyle only takes effect before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_common_price_picker, container);
        bindViews(rootView);
        bindListeners();
        // Must run after bindListeners: setting the custom input's text in here goes through the
        // TextWatcher, which selects the custom field and updates the price.
        applyArguments();

        return rootView;
    }

    private void bindViews(View rootView) {

        TextView tvPriceTitle = (TextView) rootView.findViewById(R.id.tv_price_title);
        tvPriceTitle.setText(getString(R.string.goods_price));

        TextView exchangeRateTv = (TextView) rootView.findViewById(R.id.exchange_rate_tv);

        // Inserts the configured exchange rate into the format string, using a fixed Chinese
        // locale so the number formatting does not follow the device locale.
        exchangeRateTv.setText(String.format(Locale.CHINA, StringUtils.getString(R.string
                .create_live_price_exchange), AppConfig.getInstance().getConfig().getExchangeRate()));

        customPriceInput = (EditText) rootView.findViewById(R.id.live_price_custom_price);

        price0Layout = (RelativeLayout) rootView.findViewById(R.id.rl_live_price_price0);
        price0Text =  (TextView) price0Layout.findViewById(R.id.tv_price_value);
        price0Check = (ImageView) price0Layout.findViewById(R.id.iv_price_selected);

        price1Layout = (RelativeLayout) rootView.findViewById(R.id.rl_live_price_price1);
        price1Text = (TextView)  price1Layout.findViewById(R.id.tv_price_value);
        price1Check = (ImageView) price1Layout.findViewById(R.id.iv_price_selected);

        price2Layout = (RelativeLayout) rootView.findViewById(R.id.rl_live_price_price2);
        price2Text = (TextView)  price2Layout.findViewById(R.id.tv_price_value);
        price2Check = (ImageView) price2Layout.findViewById(R.id.iv_price_selected);

        price3Layout = (RelativeLayout) rootView.findViewById(R.id.rl_live_price_price3);
        price3Text = (TextView)  price3Layout.findViewById(R.id.tv_price_value);
        price3Check = (ImageView) price3Layout.findViewById(R.id.iv_price_selected);

        realPriceText = (TextView) rootView.findViewById(R.id.tv_real_price);

        memberPriceText = (TextView) rootView.findViewById(R.id.tv_member_price);
        // The member price line is hidden when the views are bound, and nothing in this dialog
        // shows it again.
        memberPriceText.setVisibility(View.GONE);

    }

    private void applyArguments() {
        if (getArguments() != null) {
            priceRange = (List<Long>) getArguments().getSerializable(KEY_PRICE_RANGE);
            currentPrice = getArguments().getLong(KEY_CURRENT_PRICE, -1);

            // Shows the raw starting price before the list check, so it appears even when no
            // presets exist.
            realPriceText.setText(String.valueOf(currentPrice));

            if (priceRange == null || priceRange.size() <= 0) {
                return;
            }

            // Reads indices 0 to 3, so a non-empty list is expected to hold at least four prices.
            price0Text.setText(buildPriceText(NumberFormatUtils.formatNumber
                    (priceRange.get(0))));
            price1Text.setText(buildPriceText(NumberFormatUtils.formatNumber
                    (priceRange.get(1))));
            price2Text.setText(buildPriceText(NumberFormatUtils.formatNumber
                    (priceRange.get(2))));
            price3Text.setText(buildPriceText(NumberFormatUtils.formatNumber
                    (priceRange.get(3))));

            // Compares the starting price with each unboxed preset. A match selects that row, a
            // negative price such as the -1 default falls back to the second preset, and any other
            // value goes to the custom field. With presets 10, 20, 50 and 100: a start of 50
            // selects row 2, -1 selects row 1 with price 20, and 35 fills the custom input with
            // 35.
            if (currentPrice == priceRange.get(0)) {
                updateSelection(price0Layout);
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
            } else if(currentPrice < 0){
                updateSelection(price1Layout);
                setCurrentPrice(priceRange.get(1));
            } else {
                // The custom branch of updateSelection leaves the input text alone, so the setText
                // below is what fills it.
                updateSelection(customPriceInput);
                setCurrentPrice(currentPrice);
                customPriceInput.setText(String.valueOf(currentPrice));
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

        // Any text in the custom field makes that field the selection and its number the price;
        // clearing the field sets the price to 0. The custom branch of updateSelection does not
        // touch the text, so calling it from here does not re-enter this watcher.
        customPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    updateSelection(customPriceInput);
                    setCurrentPrice(Long.parseLong(s.toString().trim()));
                } else {
                    setCurrentPrice(0);
                }
                // Restores the cursor whenever the text changes, including when a preset click has
                // just cleared it.
                customPriceInput.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 处理价格图标及文字显示
     */
    public SpannableString buildPriceText(String priceStr) {
        // Builds two spaces followed by the price and turns the first space into a 13dp icon,
        // leaving the second space as a gap; for example, "50" becomes icon, space, "50". The
        // drawable needs explicit bounds, or the span would draw it with zero size.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_beginlive_red_bean);
        drawable.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 13.0F), DensityUtil.dip2px(getActivity(), 13.0F));
        IconImageSpan span = new IconImageSpan(drawable);
        String str = "  " + priceStr;
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Window setup happens here, after the dialog exists: it is anchored at the bottom, spans
        // the full width, wraps its content height, dims what is behind it to 0.7 and uses a fade
        // animation.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.LibraryAnimFade);
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(0.7f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_price_picker_close:
                // Allows the dialog to close even after the host has saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.live_price_common_confirm:
                // Accepts 0 to 1,000,000 inclusive. Values such as 1,000,001 or the -1 default
                // show a toast and keep the dialog open.
                if(currentPrice < 0 || currentPrice > 1000000){
                    ToastUtils.showToast("请输入0-100万的价格");
                    break;
                }
                // The listener is optional; a valid confirm closes the dialog either way.
                if (priceListener != null) {
                    priceListener.onPriceSelected(currentPrice);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.rl_live_price_price0:
                // Preset rows ignore clicks when no presets were supplied.
                if (priceRange == null || priceRange.size() <= 0) {
                    return;
                }
                // updateSelection clears the custom input, whose watcher then sets the price to 0,
                // so setCurrentPrice must come after it to put the preset value back. For example,
                // clicking row 2 with presets 10, 20, 50 and 100 sets the price to 0 and then to
                // 50.
                updateSelection(price0Layout);
                setCurrentPrice(priceRange.get(0));
                break;
            case R.id.rl_live_price_price1:
                if (priceRange == null || priceRange.size() <= 0) {
                    return;
                }
                updateSelection(price1Layout);
                setCurrentPrice(priceRange.get(1));
                break;
            case R.id.rl_live_price_price2:
                if (priceRange == null || priceRange.size() <= 0) {
                    return;
                }
                updateSelection(price2Layout);
                setCurrentPrice(priceRange.get(2));
                break;
            case R.id.rl_live_price_price3:
                if (priceRange == null || priceRange.size() <= 0) {
                    return;
                }
                updateSelection(price3Layout);
                setCurrentPrice(priceRange.get(3));
                break;
            default:
                // Any other view routed to this listener closes the dialog.
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Makes the given view the only selected choice. A preset row gets its check mark and selected
     * state while the other rows and the custom input are cleared; choosing the custom input hides
     * all four check marks. A view that matches none of the five changes nothing.
     */
    private void updateSelection(View view) {
        if (customPriceInput == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(false);
            price2Layout.setSelected(false);
            price3Layout.setSelected(false);

            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.GONE);

            customPriceInput.setSelected(true);
        } else if (price0Layout == view) {
            price0Layout.setSelected(true);
            price1Layout.setSelected(false);
            price2Layout.setSelected(false);
            price3Layout.setSelected(false);

            price0Check.setVisibility(View.VISIBLE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.GONE);

            customPriceInput.setSelected(false);
            // Clearing the text fires the watcher, which resets currentPrice to 0 until the caller
            // sets the preset price.
            customPriceInput.setText(null);
        } else if (price1Layout == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(true);
            price2Layout.setSelected(false);
            price3Layout.setSelected(false);

            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.VISIBLE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.GONE);

            customPriceInput.setSelected(false);
            customPriceInput.setText(null);
        } else if (price2Layout == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(false);
            price2Layout.setSelected(true);
            price3Layout.setSelected(false);

            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.VISIBLE);
            price3Check.setVisibility(View.GONE);

            customPriceInput.setSelected(false);
            customPriceInput.setText(null);

        }else if (price3Layout == view) {
            price0Layout.setSelected(false);
            price1Layout.setSelected(false);
            price2Layout.setSelected(false);
            price3Layout.setSelected(true);

            price0Check.setVisibility(View.GONE);
            price1Check.setVisibility(View.GONE);
            price2Check.setVisibility(View.GONE);
            price3Check.setVisibility(View.VISIBLE);

            customPriceInput.setSelected(false);
            customPriceInput.setText(null);
        }
    }

    /**
     * The one place the price changes, so the displayed value and the field always match.
     */
    private void setCurrentPrice(long price) {
        realPriceText.setText(String.valueOf(price));
        currentPrice = price;
    }

    public void setOnPriceSelectedListener(OnPriceSelectedListener listener) {
        priceListener = listener;
    }

    /**
     * Receives the confirmed price, which has already been checked to lie between 0 and 1,000,000.
     */
    public interface OnPriceSelectedListener {
        void onPriceSelected(long price);
    }

}
