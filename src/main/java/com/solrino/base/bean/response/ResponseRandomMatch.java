/*
 * Specializes BaseResponse to DataPkUser; the class body adds nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPkUser;

public class ResponseRandomMatch extends BaseResponse<DataPkUser> {
}
