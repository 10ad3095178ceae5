/*
 * Binds BaseResponse to a List of DataPiaMusic, so the payload is a bare list.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPiaMusic;

import java.util.List;

public class ResponsePiaMusic extends BaseResponse<List<DataPiaMusic>> {
}
