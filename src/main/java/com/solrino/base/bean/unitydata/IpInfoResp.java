package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

/**
 * An IP (a story world) as listed on IP and role pages.
 */
public class IpInfoResp implements BaseData {
}
