/*
 * Animation-finish listener holding a gacha result list, its item and a record id. When the
 * animation ends, it opens the details dialog through the BackpackManager singleton. A null
 * activity skips the dialog.
 */
package com.solrino.room.gift.backpack;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.room.gift.gashapon.GashaponAnimFragment;

public class GashaponDetailsLauncher implements GashaponAnimFragment.OnFinishListener {
    private DataBackpackGachagoList giftList;
    private DataBackpackItem item;
    private long sourceId;

    public GashaponDetailsLauncher(DataBackpackGachagoList giftList, DataBackpackItem item, long sourceId) {
        this.giftList = giftList;
        this.item = item;
        this.sourceId = sourceId;
    }

    @Override
    public void onFinish(final FragmentActivity activity) {
        if (null == activity) {
            return;
        }
        // This call goes through isRapidRepeat, so a finish within a second of another debounced
        // call opens nothing.
        BackpackManager.getInstance().showGashaponDetails(activity, item, giftList, sourceId);
    }
}
