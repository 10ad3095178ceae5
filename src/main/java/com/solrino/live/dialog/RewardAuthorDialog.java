package com.solrino.live.dialog;

/** PROBE */
public class RewardAuthorDialog {
}
