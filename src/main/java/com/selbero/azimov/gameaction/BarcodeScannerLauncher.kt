/*
 * A stateless runnable that builds a Nav to the barcode scanner route with a prompt message and
 * posts it via ReplaceInfoUtil.
 */
package com.selbero.azimov.gameaction

import app.strings.SemanticStrings
import com.selbero.azimov.favorite2.Nav
import com.selbero.azimov.util.ReplaceInfoUtil

internal object BarcodeScannerLauncher : Runnable {
    override fun run() {
        val navigator = Nav("/barcode_scanner")
        navigator.message = SemanticStrings.gameAddScanMessage()
        ReplaceInfoUtil.post(navigator)
    }
}
