package com.solrino.person.network.response;

import com.solrino.base.bean.data.DataPurchase;
import com.solrino.base.bean.response.BaseResponse;

/**
 * What the server says the user bought.
 */
public class ResponsePurchase extends BaseResponse<DataPurchase> {
}
