/*
 * Gives package-private access to a row's name visibility and extra view.
 */
package com.solrino.novel.read.role;

import android.widget.TextView;

interface RoleTextAccess {
    boolean isNameVisible();

    TextView getExtraView();
}
