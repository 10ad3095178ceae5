package com.solrino.library.utils.display;

public class KeyboardListenerUtils {
}
