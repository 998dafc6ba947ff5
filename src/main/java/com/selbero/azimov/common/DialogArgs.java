package com.selbero.azimov.common;

/**
 * The name of this class is the argument key under which a loading dialog receives its progress
 * style (ProgressDialog.STYLE_SPINNER or STYLE_HORIZONTAL).
 */
public final class DialogArgs {

    private DialogArgs() {
    }
}
