package com.solrino.room.bean;

import com.solrino.base.bean.data.BaseData;

/** The newbie guide resource description read from the unzipped config.json. */
public class DataNewbieGuideResource implements BaseData {
}
