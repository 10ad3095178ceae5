package com.solrino.player;

public class PlayerFactory {
}
