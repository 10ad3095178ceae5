/*
 * Uses Object as BaseResponse's type argument, keeping the name DescoveryList as spelled.
 */
package com.solrino.base.bean.response;

public class ResponseDescoveryList extends BaseResponse<Object> {
}
