package com.solrino.kilanovel.user.profile;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataFansBean;

import java.util.List;

/** A list of the users someone follows or is followed by. */
public interface FansListView extends BaseListView {

    /** The whole list loaded so far. */
    void showFans(List<DataFansBean> list);

    /** The kind of list: 0 my follows, 1 my fans, 2 another user's follows, 3 another user's fans. */
    int getUserId();
}
