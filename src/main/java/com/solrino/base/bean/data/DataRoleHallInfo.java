/*
 * A BaseData type with nothing in its body.
 */
package com.solrino.base.bean.data;

public class DataRoleHallInfo implements BaseData {
}
