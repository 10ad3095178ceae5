/*
 * Builds a bottom-sheet dialog holding one wheel of strings and reports the chosen position to a
 * listener when save is pressed. The constructor does all the setup, so show and
 * setSelectionListener only act on the finished dialog. The wheel's selection callback keeps
 * selectedValue current. Save dismisses first and then hands that value on, while cancel or a
 * touch outside dismisses without any callback.
 */
package com.solrino.person.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.person.R;

import java.util.List;

public class CharacterPickerDialog {
    private Context context;
    private BottomSheetDialog dialog;
    /**
     * Start position for the wheel; -1 asks for the middle of items and is resolved in setup.
     */
    private int initialIndex;
    private SelectionListener selectionListener;
    /**
     * Position last reported by the wheel; it stays 0 until the wheel reports a selection.
     */
    private int selectedValue;
    private List<String> items;
    public static final int MIN_VISIBLE_ITEMS = 3;
    public static final int DEFAULT_VISIBLE_ITEMS = 11;

    public CharacterPickerDialog(Context context, int initialIndex, List<String> items, int visibleItems) {
        this.context = context;
        this.initialIndex = initialIndex;
        this.items = items;
        setup(visibleItems);
    }

    private void setup(int visibleItems) {
        this.dialog = new BottomSheetDialog(this.context);
        applyWindowStyle(this.dialog);
        View contentLayout = LayoutInflater.from(this.context).inflate(R.layout.dialog_character_picker, null);
        PersonWheelPicker picker = (PersonWheelPicker) contentLayout.findViewById(R.id.wheel_picker);
        // visibleItems sets how many rows the wheel displays at once, for example
        // DEFAULT_VISIBLE_ITEMS.
        picker.setItemCount(visibleItems);
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position, String item) {
                CharacterPickerDialog.this.selectedValue = position;
            }

            @Override
            public void onScrollStateChanged(int state) {

            }

            @Override
            public void onScroll(float progress, float pointerProgress) {

            }

        });
        this.dialog.setContentLayout(contentLayout);
        this.dialog.setCanceledOnTouchOutside(true);
        contentLayout.findViewById(R.id.save_tv).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                CharacterPickerDialog.this.dialog.dismiss();
                // The listener is called without a null check, so setSelectionListener must be
                // called before save can be tapped.
                CharacterPickerDialog.this.selectionListener.onSelected(CharacterPickerDialog.this.selectedValue);
            }
        });
        contentLayout.findViewById(R.id.cancel_tv).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                CharacterPickerDialog.this.dialog.dismiss();
            }
        });
        // Data is set before the index so the index refers to the new list.
        picker.setData(this.items);
        // With -1, integer division picks the middle: 5 items give index 2, 4 items give 2, and an
        // empty list gives 0.
        if (initialIndex == -1){
            initialIndex = (int) Math.ceil(items.size() / 2);
        }
        // Math.max turns any other negative start, such as -3, into 0.
        picker.setItemIndex(Math.max(initialIndex, 0));
    }

    private void applyWindowStyle(Dialog target) {
        Window window = target.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = target.getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelected(int id);
    }
}
