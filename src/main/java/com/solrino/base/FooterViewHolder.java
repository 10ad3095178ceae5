package com.solrino.base;

public class FooterViewHolder {
}
