package com.solrino.base.input;

public class CommonInputActivity {
}
