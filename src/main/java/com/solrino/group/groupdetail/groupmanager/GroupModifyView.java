/*
 * View callback contract for the outcome of a group edit.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.BaseView;

public interface GroupModifyView extends BaseView {

    void onModifyResult(boolean succeed);

}
