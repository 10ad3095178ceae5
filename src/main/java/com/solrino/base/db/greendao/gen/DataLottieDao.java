package com.solrino.base.db.greendao.gen;

public class DataLottieDao {
}
