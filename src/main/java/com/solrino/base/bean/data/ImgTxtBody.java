package com.solrino.base.bean.data;

public class ImgTxtBody implements BaseData {
}
