package com.solrino.base.constants;

public class AppConstants {
}
