package com.solrino.base.manage.image;

public interface ManageListener {
}
