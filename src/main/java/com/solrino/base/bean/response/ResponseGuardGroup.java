/*
 * Fixes BaseResponse's type parameter to DataGuardGroup in an otherwise empty subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGuardGroup;

public class ResponseGuardGroup extends BaseResponse<DataGuardGroup> {
}
