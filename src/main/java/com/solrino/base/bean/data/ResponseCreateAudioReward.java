package com.solrino.base.bean.data;

public class ResponseCreateAudioReward implements BaseData {
}
