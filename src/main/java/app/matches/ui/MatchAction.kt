/*
 * Models the call-to-action card for the matches header: icon drawable (held in titleResId),
 * title, subtitle, button text, click listener and sort order. Each nested subclass fills these
 * from MatchSemantics for one account state. ActionBuilder picks the subclass from the
 * AttendeeSync state plus its editable and restricted flags. The private constructor limits the
 * variants to the nested classes.
 */
package app.matches.ui

import android.view.View
import app.recommendations.R
import com.selbero.azimov.services.AttendeeSync
import matches.header.MatchSemantics

/**
 * The defaults describe a login card; EmptyAction keeps them and only sets sortOrder to 1, while
 * every other variant keeps 0.
 */
abstract class MatchAction private constructor(
     val titleResId: Int = R.drawable.attendee_list_login,
     val title: String? = null,
     val subtitle: String? = null,
     val textResId: Int = R.string.login,
     val clickListener: View.OnClickListener? = null,
     val sortOrder: Int = 0
) {

    class LoginAction(semantics: MatchSemantics, clickListener:  View.OnClickListener?) :
            MatchAction(R.drawable.attendee_list_login,
                    semantics.title,
                    semantics.subtitle,
                    R.string.login,
                    clickListener)

    class LinkBadgeAction(semantics: MatchSemantics, clickListener:  View.OnClickListener?) :
            MatchAction(R.drawable.link_badge,
                    semantics.title,
                    semantics.badgeSubtitle,
                    R.string.btn_link_badge,
                    clickListener)


    /**
     * No button text or listener is passed, so the login text default and a null listener apply.
     */
    class ProfileAction(semantics: MatchSemantics) :
            MatchAction(R.drawable.attendee_list_login,
                    semantics.title,
                    semantics.profileSubtitle)

    class MyProfileSettingsAction(semantics: MatchSemantics, clickListener:  View.OnClickListener?) :
            MatchAction(R.drawable.attendee_list_login,
                    semantics.title,
                    semantics.settingsSubtitle,
                    R.string.attendee_my_profile_settings, clickListener)


    class TagsAction(semantics: MatchSemantics, clickListener:  View.OnClickListener?) :
            MatchAction(R.drawable.networking_tags,
                    semantics.title,
                    semantics.tagsSubtitle,
                    R.string.ADD_TAGS,
                    clickListener)

    class EmptyAction : MatchAction(sortOrder = 1)

    class ActionBuilder(private val semantics: MatchSemantics) {

        private var editable = false
        private var restricted = false
        private var clickListener :  View.OnClickListener? = null
        // Defaults to the shared AttendeeSync instance unless setAttendeeApi supplies another
        // before build.
        private var attendeeApi :  AttendeeSync = AttendeeSync.getInstance()

        fun setAttendeeApi(attendeeApi : AttendeeSync) : ActionBuilder{
            this.attendeeApi = attendeeApi
            return this
        }

        fun setEditable(editable: Boolean): ActionBuilder {
            this.editable = editable
            return this
        }

        fun setClickListener(onClick: View.OnClickListener): ActionBuilder {
            this.clickListener = onClick
            return this
        }

        fun setRestricted(restricted: Boolean): ActionBuilder {
            this.restricted = restricted
            return this
        }

        /**
         * Builds and retrieves a [MatchAction] object based on the current state of the
         * [ActionBuilder] instance.
         *
         * @return the generated [MatchAction] object.
         */
        fun build(): MatchAction {
            // Branches are checked in order and the first true one wins. Example: with a database,
            // sync off, editable and restricted both true, a guest gets MyProfileSettingsAction. A
            // non-guest with isDbPresent false gets EmptyAction, and anyone else gets TagsAction
            // with the builder's listener. When not editable, the last three editable branches are
            // skipped and TagsAction gets a null listener.
            when {
                !attendeeApi.hasDb() -> return LoginAction(semantics, clickListener)
                attendeeApi.isSyncEnabled -> return LinkBadgeAction(semantics, clickListener)
                editable && !restricted -> return ProfileAction(semantics)
                // This variant always uses SettingsClickListener and ignores any listener set on
                // the builder.
                editable && attendeeApi.isGuest -> return MyProfileSettingsAction(semantics, SettingsClickListener)
                editable && !attendeeApi.isDbPresent -> return EmptyAction()
                else -> return TagsAction(semantics, if (editable) clickListener else null)
            }
        }
    }


}
