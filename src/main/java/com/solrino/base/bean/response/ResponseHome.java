/*
 * Binds BaseResponse to DataHome and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHome;

public class ResponseHome extends BaseResponse<DataHome> {
}
