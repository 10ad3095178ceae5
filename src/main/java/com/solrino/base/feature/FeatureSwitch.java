package com.solrino.base.feature;

public class FeatureSwitch {
}
