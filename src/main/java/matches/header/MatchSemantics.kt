package matches.header

/**
 * The texts of the match list's empty state: one title and the subtitle shown for each state
 * (login, badge link, profile, profile settings, tags).
 */
interface MatchSemantics {

    val title: String?

    val subtitle: String?

    val badgeSubtitle: String?

    val profileSubtitle: String?

    val settingsSubtitle: String?

    val tagsSubtitle: String?
}
