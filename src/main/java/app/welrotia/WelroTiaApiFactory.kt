package app.welrotia

import app.base.SyncMeetingSource
import com.selbero.azimov.interfaces.EntryParser

class WelroTiaApiFactory : SyncMeetingSource() {
    /**
     * Every call builds a new WelroTiaApi with the default ProxyConfig.
     */
    override fun getRepository(): EntryParser {
        return WelroTiaApi()
    }
}
