/*
 * Binds BaseResponse to RadioDanmakuListsData, whose name does not start with Data.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.RadioDanmakuListsData;

public class ResponseRadioDanmaku extends BaseResponse<RadioDanmakuListsData> {
}
