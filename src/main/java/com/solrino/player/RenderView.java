package com.solrino.player;

public class RenderView {
}
