/*
 * A process-wide switch that turns the black feed guides off.
 */
package com.solrino.video;

/** Settings of the black feed's first-use guides; a run that wants no guide turns them off. */
public class GuideConfig {
    public static boolean guideDisabled = false;
}
