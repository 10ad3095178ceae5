package com.solrino.player;

public class TextureRenderView {
}
