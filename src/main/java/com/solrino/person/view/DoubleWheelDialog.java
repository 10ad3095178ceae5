/*
 * Builds a bottom-sheet dialog with two independent wheels of strings and reports both chosen
 * positions together when save is pressed. All setup runs in the constructor. Each wheel's
 * selection callback writes only its own value field, so the two choices never affect each other.
 * Save dismisses and then passes firstValue and secondValue to the listener, while cancel or a
 * touch outside only dismisses.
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

public class DoubleWheelDialog {
    private Context context;
    private BottomSheetDialog dialog;
    /**
     * Start positions for the two wheels; -1 means the middle of that wheel's own list.
     */
    private int firstIndex;
    private int secondIndex;
    private DoubleSelectListener selectionListener;
    /**
     * Positions last reported by each wheel; each stays 0 until its wheel reports a selection.
     */
    private int firstValue;
    private int secondValue;
    private List<String> firstItems;
    private List<String> secondItems;

    public DoubleWheelDialog(Context context, int firstIndex, int secondIndex, List<String> firstItems, List<String> secondItems, int visibleItems) {
        this.context = context;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        setup(visibleItems);
    }

    private void setup(int visibleItems) {
        this.dialog = new BottomSheetDialog(this.context);
        applyWindowStyle(dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_double_character_picker, null);
        PersonWheelPicker firstPicker = view.findViewById(R.id.fp_first);
        PersonWheelPicker secondPicker = view.findViewById(R.id.fp_second);
        // Both wheels get the same visible row count.
        firstPicker.setItemCount(visibleItems);
        secondPicker.setItemCount(visibleItems);
        firstPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position, String text) {
                // Only the first wheel's value is updated here; the second wheel has its own
                // callback.
                firstValue = position;
            }

            @Override
            public void onScrollStateChanged(int state) {

            }

            @Override
            public void onScroll(float progress, float pointerProgress) {

            }
        });
        secondPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int position, String text) {
                secondValue = position;
            }

            @Override
            public void onScrollStateChanged(int state) {

            }

            @Override
            public void onScroll(float progress, float pointerProgress) {

            }
        });

        this.dialog.setContentLayout(view);
        this.dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_double_picker_save).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                DoubleWheelDialog.this.dialog.dismiss();
                // The listener is used without a null check, so setSelectionListener must be
                // called before save can be tapped.
                DoubleWheelDialog.this.selectionListener.onSelected(firstValue,secondValue);
            }
        });
        view.findViewById(R.id.tv_double_picker_cancel).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                DoubleWheelDialog.this.dialog.dismiss();
            }
        });
        // Lists go in before the indices so each index refers to its own wheel's data.
        firstPicker.setData(this.firstItems);
        secondPicker.setData(this.secondItems);
        // Each wheel resolves -1 on its own by integer division: 7 items give 3, 6 items give 3,
        // and an empty list gives 0. One wheel can therefore keep an explicit index while the
        // other uses the middle.
        if (firstIndex == -1){
            firstIndex = (int) Math.ceil(firstItems.size() / 2);
        }
        if (secondIndex == -1){
            secondIndex =  (int) Math.ceil(secondItems.size() / 2);
        }
        // Any other negative index is raised to 0 by Math.max.
        firstPicker.setItemIndex(Math.max(firstIndex, 0));
        secondPicker.setItemIndex(Math.max(secondIndex, 0));
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Sets the menu animation and writes x = 0 and y = the display height in pixels into the
     * window's attribute object. Nothing happens when the dialog has no window.
     */
    private void applyWindowStyle(Dialog target) {
        Window window = target.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = target.getContext().getResources().getDisplayMetrics().heightPixels;
        }
    }

    public void setSelectionListener(DoubleSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface DoubleSelectListener {
        void onSelected(int first,int second);
    }
}
