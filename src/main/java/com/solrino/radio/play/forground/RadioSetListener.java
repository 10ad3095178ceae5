/*
 * Callback receiving the id of a radio set that changed.
 */
package com.solrino.radio.play.forground;

public interface RadioSetListener
{
    void onRadioSetChanged(long radiosetId);
}
