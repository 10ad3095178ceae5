/*
 * Maps an id to one of three card drawables by its remainder modulo three.
 */
package com.solrino.kilanovel.common;

import com.solrino.kilanovel.R;

/**
 * Picks the background of a party card: the same id always gets the same colour, and neighbouring
 * ids get different ones.
 */
public class CardBgHelper {
    private static final int[] PARTY_BGS = {
            R.drawable.bg_party_card_blue,
            R.drawable.bg_party_card_pink,
            R.drawable.bg_party_card_yellow
    };

    public static int getPartyBgResource(long id) {
        // Math.abs keeps negative ids in range: id 7 gives 1 (pink), and id -4 gives -1, which
        // becomes 1.
        return PARTY_BGS[(int) Math.abs(id % PARTY_BGS.length)];
    }
}
