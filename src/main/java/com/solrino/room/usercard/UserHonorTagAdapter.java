/*
 * Binds each honor entry to a tag view, with the item name in one text view and a type- and
 * rank-dependent label in the other, using one layout for every view type.
 */
package com.solrino.room.usercard;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.room.R;

/**
 * user honor tag adapter .
 */
public class UserHonorTagAdapter extends BaseTagAdapter<UserHonorResp> {

    @Override
    public void bindView(int position, int type, View convertView, UserHonorResp honorResp) {
        String tag = honorResp.getItemName();
        TextView tagView = convertView.findViewById(R.id.tag_tv);
        tagView.setText(tag);

        TextView honorView = convertView.findViewById(R.id.honor_tv);
        // Type 1 shows the bare name. Other types show text only when rank > 0; a rank of 0 or
        // less clears the text.
        if (honorResp.getType() == 1) {
            honorView.setText(honorResp.getName());
        } else {
            if (honorResp.getPresentRank() > 0) {
                // Types 2 and 3 ranked beyond 10 show the name plus the on-list text. Otherwise
                // the rank is printed, so name A at rank 3 gives " A NO.3".
                if (honorResp.getPresentRank() > 10 && (honorResp.getType() == 2 || honorResp.getType() == 3)) {
                    honorView.setText(honorResp.getName() + ResourceUtils.getString(R.string.on_the_list));
                } else {
                    honorView.setText(String.format(" %s NO.%s", honorResp.getName(), String.valueOf(honorResp.getPresentRank())));
                }
            } else {
                honorView.setText("");
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_honor_tag;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
}
