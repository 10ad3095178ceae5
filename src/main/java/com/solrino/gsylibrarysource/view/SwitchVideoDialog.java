/*
 * Shows a list of switchable video items in a dialog and reports the tapped row's index to a
 * listener. Only showItems builds the content, not onCreate: it stores the items and listener,
 * inflates the list, attaches an adapter and sizes the window. A tap dismisses the dialog before
 * calling back.
 */
package com.solrino.gsylibrarysource.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrino.base.R;
import com.solrino.gsylibrarysource.model.SwitchVideoItem;

import java.util.List;

public class SwitchVideoDialog extends Dialog {
    private ArrayAdapter<SwitchVideoItem> adapter;
    private Context context;
    private OnItemSelectedListener listener;
    private ListView listView = null;
    private List<SwitchVideoItem> items;

    public interface OnItemSelectedListener {
        void onSelected(int index);
    }

    public SwitchVideoDialog(Context context) {
        super(context, com.solrino.base.R.style.dialog_style);
        adapter = null;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void showItems(List<SwitchVideoItem> items, OnItemSelectedListener listener) {
        this.listener = listener;
        this.items = items;
        View view = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog, null, false);
        listView = (ListView) view.findViewById(R.id.switch_dialog_list);
        setContentView(view);
        // ArrayAdapter fills each row of the item layout with the item's toString text.
        adapter = new ArrayAdapter<SwitchVideoItem>(context, R.layout.switch_video_dialog_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes 80% of the screen width, so a 1080-pixel-wide screen gives 864 pixels.
        params.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }

    private class ItemClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            // The position is the index into the items list passed to showItems.
            listener.onSelected(position);
        }
    }
}
