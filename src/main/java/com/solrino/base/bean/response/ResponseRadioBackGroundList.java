/*
 * Names the BaseResponse variant typed to DataRadioBackGroundList, with no added members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioBackGroundList;

public class ResponseRadioBackGroundList extends BaseResponse<DataRadioBackGroundList> {
}
