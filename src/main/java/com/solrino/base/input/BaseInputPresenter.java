package com.solrino.base.input;

public class BaseInputPresenter {
}
