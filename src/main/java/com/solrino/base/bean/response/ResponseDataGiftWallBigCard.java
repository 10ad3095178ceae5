/*
 * Binds BaseResponse to Object, leaving the payload's structure undeclared in this class.
 */
package com.solrino.base.bean.response;

public class ResponseDataGiftWallBigCard extends BaseResponse<Object> {
}
