/*
 * Binds BaseResponse to Object in an otherwise empty subclass.
 */
package com.solrino.base.bean.response;

public class ResponseParadiseRoleStatusList extends BaseResponse<Object> {
}
