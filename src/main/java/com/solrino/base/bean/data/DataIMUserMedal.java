/*
 * Declares no fields or methods and serves as the element type of a medal list.
 */
package com.solrino.base.bean.data;

public class DataIMUserMedal implements BaseData {
}
