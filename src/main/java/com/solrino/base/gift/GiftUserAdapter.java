/*
 * Backs an AdapterView with a list of DataLogin users, showing a nickname and an avatar in each
 * view_regift_user_choose_item row. getView inflates a row only when none is offered for reuse,
 * and it keeps the row's holder in the view tag so a recycled row skips the lookups. setUsers and
 * setSelectedPosition each trigger a full refresh.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class GiftUserAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<DataLogin> users;
    /**
     * Starts at 0 until setSelectedPosition changes it.
     */
    private int selectedPosition;
    private Context context;

    public GiftUserAdapter(Context context) {
        this.users = new ArrayList<>();
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * A non-empty list replaces the stored reference. A null or empty list clears the current list
     * in place, which makes getCount return 0.
     */
    public void setUsers(List<DataLogin> users) {
        if (users != null && users.size() > 0) {
            this.users = users;
        } else {
            this.users.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public DataLogin getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // For a new row, the holder constructor stores the holder in the row's tag. A recycled row
        // reads it back from there.
        GiftUserItemHolder itemHolder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.view_regift_user_choose_item, parent, false);
            itemHolder = new GiftUserItemHolder(view);
        } else {
            itemHolder = (GiftUserItemHolder) view.getTag();
        }
        if (null != itemHolder) {
            itemHolder.bindUser(getUser(position));
        }
        return view;
    }

    class GiftUserItemHolder {
        TextView nicknameView;
        ImageView avatarView;

        GiftUserItemHolder(View view) {
            this.nicknameView = (TextView) view.findViewById(R.id.tv_gift_user_nickname);
            this.avatarView = (ImageView) view.findViewById(R.id.iv_gift_user_header);
            view.setTag(this);
        }

        void bindUser(DataLogin item) {
            // A null entry is skipped, and the row's views stay as they were.
            if (item == null) {
                return;
            }
            nicknameView.setText(item.getNickname());
            // Loads with the application context from AppContextHolder rather than the adapter's
            // own context.
            ImageLoader.displayImage(AppContextHolder.getInstance().getContext(), item.getHeadPortraitUrl(),
                    avatarView);
        }
    }

    /**
     * Repeating the current index skips the refresh.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
