package com.solrino.imsdk.core.models;

public class UserModel {
}
