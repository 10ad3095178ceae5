package com.solrino.base.manage;

public interface IManager {
}
