/*
 * A text field paired with a counter label that shows the typed length against a maximum, both
 * inflated from one layout into this RelativeLayout. The constructor reads the styleable
 * attributes once: field height, colours, text sizes, hint, maximum length and counter placement.
 * initView then applies them, and addListeners wires the field. Each text change refreshes the
 * counter from the edit_limit format string and then forwards all three TextWatcher callbacks to
 * an optional TextChangeListener. The maximum is also enforced by a LengthFilter, so typed input
 * stops at that length.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.kilanovel.R;

public class EditTextWithCountView extends RelativeLayout {
    /**
     * Kept so setEditTextContent, which takes no context argument, can format the counter.
     */
    private Context context;

    private View rootView;

    private int textSize;
    private int countTextSize;
    private int maxLength;
    private String hint;

    private EditText editText;
    private TextView limitCountText;

    private TextChangeListener textChangeListener;

    private int editHeight;
    private int topMargin;
    private int textColorRes;
    private int hintColorRes;
    private int countColorRes;
    private boolean countBelowEdit;

    public EditTextWithCountView(Context context) {
        this(context, null);
    }

    public EditTextWithCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithCountView);

        // Height and margin default to 0; initView applies the height only when it is greater than
        // 0, so an unset height leaves the layout's own.
        editHeight = (int) typedArray.getDimension(5, 0);
        topMargin = (int) typedArray.getDimension(0, 0);
        // Colour resource ids fall back to library colours, and initView applies each one only
        // when its id is greater than 0.
        textColorRes = typedArray.getResourceId(4, R.color.color_27292B);
        hintColorRes = typedArray.getResourceId(7, R.color.color_989A9B);
        countColorRes = typedArray.getResourceId(2, R.color.color_989A9B);
        // textSize and countTextSize, with fallbacks of 15sp and 13sp, are held in pixels and
        // applied as pixels.
        textSize = (int) typedArray.getDimension(8, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        countTextSize = (int) typedArray.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
        // The maximum length defaults to 10 characters; a value of 0 or below skips both the
        // LengthFilter and the initial counter text.
        maxLength = typedArray.getInt(1, 10);
        hint = typedArray.getString(6);
        // When true, initView skips the top margin and the BELOW rule, leaving the counter where
        // the layout itself places it.
        countBelowEdit = typedArray.getBoolean(9, false);
        typedArray.recycle();
        // The order matters: initView reads the fields set above, and addListeners needs the
        // editText and limitCountText that initView finds.
        initView(context);
        addListeners(context);
    }

    private void addListeners(final Context context) {
        // rootView is this view itself, because inflate attaches to this and returns the root, so
        // a tap anywhere in the widget focuses the field.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (textChangeListener != null) {
                    textChangeListener.beforeTextChanged(charSequence, start, count, after);
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter is updated before the listener runs, so listeners already see it
                // current. For example, with a maximum of 10, typing "abc" passes 3 and 10 to the
                // format.
                limitCountText.setText(String.format(context.getString(R.string.edit_limit), charSequence.length(), maxLength));
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(charSequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(editable);
                }
            }
        });
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_edit_with_count, this);
        editText = rootView.findViewById(R.id.edit);
        // Both sizes are already in pixels, so COMPLEX_UNIT_PX keeps them from being scaled a
        // second time.
        if (textSize > 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textColorRes > 0) editText.setTextColor(context.getResources().getColor(textColorRes));
        if (hintColorRes > 0) editText.setHintTextColor(context.getResources().getColor(hintColorRes));
        if (!TextUtils.isEmpty(hint)) editText.setHint(hint);
        if (editHeight > 0) editText.setHeight(editHeight);

        limitCountText = rootView.findViewById(R.id.limit_count);

        if (countColorRes > 0) limitCountText.setTextColor(context.getResources().getColor(countColorRes));
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            limitCountText.setText(String.format(context.getString(R.string.edit_limit), 0, maxLength));
        }
        if (countTextSize > 0) {
            limitCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        }
        // topMargin defaults to 0, so this branch runs whenever countBelowEdit is false. It places
        // the counter below the field with the configured gap.
        if (topMargin >= 0 && !countBelowEdit) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) limitCountText.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.edit);
            limitCountText.setLayoutParams(limitCountText.getLayoutParams());
        }
    }

    public void setEditTextContent(String value) {
        // Null or empty input is ignored and the existing text is kept; otherwise the cursor moves
        // to the end of the new text.
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
            editText.setSelection(value.length());
            limitCountText.setText(String.format(context.getString(R.string.edit_limit), value.length(), maxLength));
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null stops
     * forwarding.
     */
    public void setTextChangedListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * The callbacks mirror TextWatcher and receive the same arguments the field reports.
     */
    public interface TextChangeListener {
        void beforeTextChanged(CharSequence charSequence, int start, int count, int after);

        void onTextChanged(CharSequence charSequence, int start, int before, int count);

        void afterTextChanged(Editable editable);
    }
}
