/*
 * Specializes BaseResponse to DataRolePopularity with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRolePopularity;

public class ResponseRolePopularity extends BaseResponse<DataRolePopularity> {
}
