package com.solrino.base.service;

public class LiveRoomJumper {
}
