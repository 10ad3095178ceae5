/*
 * A confirmation dialog for ending a PK early, built on CommonDialog. It keeps the base content
 * text so that a line with the lost score can be added after it. It also holds the force-end
 * warning data so the caller can read it back.
 */
package com.solrino.room.pk;

import android.content.Context;

import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.view.CommonDialog;
import com.solrino.room.R;

/** Asks the host to confirm ending a PK early, telling the score that the early end loses. */
public class PkForceEndDialog extends CommonDialog {

    /**
     * Starts empty and is never null, so setLoseScore still builds valid text when setContent was
     * not called.
     */
    private String content = "";
    private DataForceEndWarn forceEndWarn;

    public PkForceEndDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        setContentText(this.content);
    }

    public void setLoseScore(String loseScore) {
        // Call after setContent. The text is rebuilt from content each time, so a second call
        // replaces the score line instead of adding another one.
        setContentText(content + "\n" + getContext().getString(R.string.pk_force_end_lose_score, loseScore));
    }

    public void setForceEndWarn(DataForceEndWarn forceEndWarn) {
        this.forceEndWarn = forceEndWarn;
    }

    public DataForceEndWarn getForceEndWarn() {
        return forceEndWarn;
    }
}
