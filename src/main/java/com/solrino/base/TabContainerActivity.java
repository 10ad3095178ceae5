package com.solrino.base;

public class TabContainerActivity {
}
