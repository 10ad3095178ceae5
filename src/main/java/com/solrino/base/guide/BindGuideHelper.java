package com.solrino.base.guide;

public class BindGuideHelper {
}
