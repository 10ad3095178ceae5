package com.solrino.player;

public class PlayerManager {
}
