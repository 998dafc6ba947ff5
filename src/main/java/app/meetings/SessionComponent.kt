/*
 * AppInfoSource that also exposes a PersonalTimeSource for personal time.
 */
package app.meetings

import app.core.components.AppInfoSource
import app.session.personal.PersonalTimeSource

interface SessionComponent : AppInfoSource {
    val personalTimeSource : PersonalTimeSource
}
