/*
 * Declares an empty class with no fields, methods or state.
 */
package com.solrino.radio.play.listdialog;

public class RadioPlayDialogHolder {
}
