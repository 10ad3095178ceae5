package com.solrino.base.host;

public class BannerHost {
}
