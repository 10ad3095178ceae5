package com.solrino.library.list.adapter.holder;

public class ItemViewHolder {
}
