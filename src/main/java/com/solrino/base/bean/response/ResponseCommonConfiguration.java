/*
 * Names the BaseResponse variant typed to DataCommonConfiguration, with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCommonConfiguration;

public class ResponseCommonConfiguration extends BaseResponse<DataCommonConfiguration> {
}
