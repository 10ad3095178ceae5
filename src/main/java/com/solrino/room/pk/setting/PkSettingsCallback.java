/*
 * Lets a page ask its host to show another page or close.
 */
package com.solrino.room.pk.setting;

public interface PkSettingsCallback {
    void onPageChanged(PkSettingsBaseView pkSettingsView);

    void onDismiss();
}
