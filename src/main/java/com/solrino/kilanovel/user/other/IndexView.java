/*
 * View contract that receives one index value to display.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;

interface IndexView extends BaseView {
    void showIndex(int index);
}
