/*
 * Picks a color and a header background for a discovery jump type and caches the discovery list as
 * JSON in shared preferences. typeToIndex maps a type to one slot, and getColorRes and
 * getBgDrawableRes both use it, so a type always gets the color and background from the same
 * position. saveDiscoveryList writes and loadDiscoveryList reads the same "PrefsDiscoveryList" key
 * through Gson.
 */
package com.solrino.kilanovel.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Kila发现页面Helper。
 */

public class DiscoveryHelper {

    /**
     * 跳转类型对应的颜色id。
     */
    public static int getColorRes(int type) {
        // Example: type 4 gives index 0, color_FB5D51; type 1 gives index 2, color_FE879D; any
        // other type gives index 1, color_FDB932.
        int index = typeToIndex(type);
        int[] colorIds = new int[]{R.color.color_FB5D51, R.color.color_FDB932, R.color.color_FE879D};
        return colorIds[index];
    }

    /**
     * 跳转类型对应的背景图。
     */
    public static int getBgDrawableRes(int type) {
        // Uses the same index as getColorRes, so type 4 pairs pic_head_bg_r with the red-named
        // color and so on.
        int index = typeToIndex(type);
        int[] bgIds = new int[]{R.drawable.pic_head_bg_r, R.drawable.pic_head_bg_y, R.drawable.pic_head_bg_p};
        return bgIds[index];
    }

    /**
     * 计算最后一位数字，比如550264，最后一位是4。
     */
    private static int getLastDigit(long id) {
        // Zero and negative ids yield 0; otherwise the last decimal character is parsed, e.g.
        // 550264 -> "4" -> 4.
        if (id <= 0) {
            return 0;
        }
        String str = String.valueOf(id);
        String result = str.substring(str.length() - 1);
        return Integer.parseInt(result);
    }

    /**
     * 保存Discovery页面的数据
     */
    public static void saveDiscoveryList(List<DataDiscoveryBean> list) {
        // A null or empty list is not written, so the previously cached list stays in place.
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String discoverystr = gson.toJson(list);
            SpUtils.put(AppManager.getInstance().getContext(), "PrefsDiscoveryList", discoverystr);
        }
    }

    /**
     * 获取Discovery页面的数据
     */
    public static List<DataDiscoveryBean> loadDiscoveryList() {
        // When nothing is stored the empty list created here is returned, not null.
        List<DataDiscoveryBean> list = new ArrayList<>();
        String discoverystr = (String) SpUtils.get(AppManager.getInstance().getContext(), "PrefsDiscoveryList", "");
        if (!TextUtils.isEmpty(discoverystr)) {
            Gson gson = new Gson();
            list = gson.fromJson(discoverystr, new TypeToken<ArrayList<DataDiscoveryBean>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 将type转到index
     *
     * @param type 跳转类型
     */
    private static int typeToIndex(int type) {
        // Only types 4 and 1 have their own slots; every other value, including 0 and negatives,
        // falls to slot 1.
        switch (type) {
            case 4:
                return 0;
            case 1:
                return 2;
            default:
                return 1;
        }
    }

}
