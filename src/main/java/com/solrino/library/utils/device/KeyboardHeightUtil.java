package com.solrino.library.utils.device;

public class KeyboardHeightUtil {
}
