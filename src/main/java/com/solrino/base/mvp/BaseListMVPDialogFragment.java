package com.solrino.base.mvp;

public class BaseListMVPDialogFragment {
}
