/*
 * Declares a ContainerActivity subclass that adds no members of its own.
 */
package com.solrino.kilanovel.video;

import com.solrino.base.ContainerActivity;

public class WhiteFeedActivityForSingle extends ContainerActivity {

}
