/*
 * Popup window that lists filter tabs as text rows with icons, always headed by an extra "all
 * works" entry. Each show call rebuilds the rows from the list passed in, then shows the popup
 * either at a screen location or as a drop-down. Tapping a row reports its icon id and tab to the
 * listener and then dismisses the popup.
 */
package com.solrino.person.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.bean.data.DataTabResp;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

import java.util.ArrayList;
import java.util.List;

public class TabFilterPopup extends PopupWindow {

    private LinearLayout container;
    private Context context;
    /**
     * Internal copy of the last non-null list shown, with the extra first entry added.
     */
    private List<DataTabResp> tabs = new ArrayList<>();
    private TabSelectListener listener;

    public TabFilterPopup(Context context) {
        super(context);
        this.context = context;
        initContainer();
    }

    public void showAtPosition(View anchor, int gravity, int x, int y, List<DataTabResp> tabs) {
        populateTabs(tabs);
        showAtLocation(anchor, gravity, x, y);
    }

    public void showAsDropDownWithTabs(View anchor, int x, int y, List<DataTabResp> tabs) {
        populateTabs(tabs);
        showAsDropDown(anchor, x, y);
    }

    private void initContainer() {
        container = new LinearLayout(context);
        // The width is fixed at 93dp and the height wraps the rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 93), ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(DensityUtils.dpToPx(context, 10), 0, DensityUtils.dpToPx(context, 6), DensityUtils.dpToPx(context, 4));
        container.setBackgroundResource(R.drawable.bg_round_corner_sex_select);
        setContentView(container);
    }

    private void populateTabs(List<DataTabResp> tabs) {
        // A null list leaves the previous rows in place, so the popup shows whatever it last held.
        if (tabs == null) {
            return;
        }
        // Both the views and the copied list are cleared, so repeated openings do not stack rows.
        container.removeAllViews();
        this.tabs.clear();
        this.tabs.addAll(tabs);
        int padding0 = DensityUtils.dpToPx(context, 5);
        int padding10 = DensityUtils.dpToPx(context, 10);
        int padding8 = DensityUtils.dpToPx(context, 8);

        // Extra first entry with business type 7, which BusinessTypeIcons maps to the all icon. It
        // is added on every rebuild, so a list of 3 tabs gives 4 rows.
        DataTabResp resp = new DataTabResp();
        resp.setBusinessType(7);
        resp.setName(context.getResources().getString(R.string.person_all_work));
        this.tabs.add(0,resp);

        for (int i = 0;i<this.tabs.size();i++) {
            final TextView item = new TextView(context);
            item.setTextColor(context.getResources().getColor(R.color.color_27292B));
            item.setTextSize(13);
            final DataTabResp tab = this.tabs.get(i);
            // Null entries produce no row, so row positions can differ from list indexes.
            if (tab != null){
                final int businessIcon = BusinessTypeIcons.getIconRes(tab.getBusinessType());
                // 0 means the type has no icon mapping; a placeholder shape is drawn instead with
                // the same compound padding.
                if (businessIcon != 0) {
                    Drawable drawable = context.getResources().getDrawable(businessIcon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    item.setCompoundDrawables(drawable, null, null, null);
                    item.setCompoundDrawablePadding(padding8);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.shape_rect_f4f4f4_c4);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    item.setCompoundDrawables(drawable, null, null, null);
                    item.setCompoundDrawablePadding(padding8);

                }
                item.setText(tab.getName());

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The captured icon id is passed on, so the listener receives 0 for
                            // unmapped types. The listener runs before the popup dismisses.
                            listener.onTabSelected(businessIcon,tab);
                        }
                        dismiss();
                    }
                });

                item.setPadding(padding0, padding10, padding0, padding10);
                container.addView(item);
            }
        }
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.listener = tabSelectListener;
    }

    public interface TabSelectListener {
        void onTabSelected(int businessIcon,DataTabResp resp);
    }
}
