package com.solrino.base.bean.data;

public class DataEnterRoomInfoMessage implements BaseData {
}
