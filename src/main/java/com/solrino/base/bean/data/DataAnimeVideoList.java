package com.solrino.base.bean.data;

public class DataAnimeVideoList implements BaseData {
}
