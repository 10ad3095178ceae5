/*
 * Shows a voice connect invitation on the PK invitation card, giving the card the voice connect
 * mode text from resources; all other behaviour is inherited from PkInvitationDialog.
 */
package com.solrino.room.voiceconnect;

import android.content.Context;

import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.pk.PkInvitationDialog;

/** The invitation of another host to connect voices: the same card as a PK invitation. */
public class VoiceConnectDialog extends PkInvitationDialog {

    /**
     * Declares no methods of its own, so a voice connect listener gets exactly the PK card's
     * accept callbacks.
     */
    public interface OnAcceptListener extends PkInvitationDialog.OnAcceptListener {
    }

    public VoiceConnectDialog(Context context) {
        super(context);
    }

    public void bindInvitation(DataLogin data, long roomId) {
        bindInvitation(data, roomId, getContext().getString(R.string.voice_connect_invitation_mode));
    }
}
