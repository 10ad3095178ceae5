/*
 * Declares no state or behaviour; it is only a BaseData type.
 */
package com.solrino.base.bean.data;

public class DataRestRoomBannerInfo implements BaseData {
}
