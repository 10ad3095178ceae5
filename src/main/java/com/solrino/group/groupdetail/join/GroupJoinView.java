/*
 * Callback the join presenter calls once a join request completes.
 */
package com.solrino.group.groupdetail.join;

import com.solrino.base.BaseView;

public interface GroupJoinView extends BaseView {

    void onJoinSuccess();
}
