/*
 * A BaseView callback that receives the int position that was selected.
 */
package com.solrino.kilanovel.tabhome;

import com.solrino.base.BaseView;

public interface PositionListener extends BaseView{
    void onPositionSelected(int position);
}
