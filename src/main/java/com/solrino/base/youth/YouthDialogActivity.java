package com.solrino.base.youth;

public class YouthDialogActivity {
}
