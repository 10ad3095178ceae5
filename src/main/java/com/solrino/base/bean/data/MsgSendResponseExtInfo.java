/*
 * An empty BaseData type with no fields, so instances carry no data.
 */
package com.solrino.base.bean.data;

public class MsgSendResponseExtInfo implements BaseData {
}
