package com.solrino.player;

public class IRenderView {
}
