package app.strings;

import com.selbero.azimov.Settings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.services.SocialNetwork;

import org.json.JSONObject;

/**
 * Wrappers and helpers for semantic access to localizations (strings.xml)
 */
public class SemanticStrings {

    public static String addLeadFirstNameHint() {
        return Settings.getStringOrDefault("SEMANTICS_add_lead_first_name_hint", "");
    }

    public static String addLeadLastNameHint() {
        return Settings.getStringOrDefault("SEMANTICS_add_lead_last_name_hint", "");
    }

    /**
     * Message shown when action links are disabled
     */
    public static String actionLinksDisabledMessage() {
        return Settings.getStringRes("SEMANTICS_action_links_disabled_message", StringRes.action_links_disabled_message);
    }

    /**
     * Title shown when action links are disabled
     */
    public static String actionLinksDisabledTitle() {
        return Settings.getStringRes("SEMANTICS_action_links_disabled_title", StringRes.action_links_disabled_title);
    }

    /**
     * Text for action bar button that opens the venue list
     */
    public static String actionbarVenueListText() {
        // The default is an English literal, not a localized resource.
        return Settings.getStringOrDefault("SEMANTICS_actionbar_venue_list_text", "List");
    }

    /**
     * Text for action bar button that opens the venue map
     */
    public static String actionbarVenueMapText() {
        // The default is an English literal, not a localized resource.
        return Settings.getStringOrDefault("SEMANTICS_actionbar_venue_map_text", "Map");
    }

    /**
     * Heading string for the score counter on the game home screen
     */
    public static String actionsGameHeaderScoreHeading() {
        return Settings.getStringRes("SEMANTICS_actions_game_header_score_heading", StringRes.game_header_stats_my_points);
    }

    /**
     * Hint for manual code entry in the actions scan prompt
     */
    public static String actionsScanMethodPromptManualHint() {
        return Settings.getStringRes("SEMANTICS_actions_scan_method_prompt_manual_hint", StringRes.game_add_manual_hint);
    }

    /**
     * Manual scan prompt for actions view buttons
     */
    public static String actionsScanMethodPromptManualMessage() {
        return Settings.getStringRes("SEMANTICS_actions_scan_method_prompt_manual_message", StringRes.game_add_manual_title);
    }

    /**
     * Title of the QR scan method in the actions scan prompt
     */
    public static String actionsScanMethodPromptQrTitle() {
        return Settings.getStringRes("SEMANTICS_actions_scan_method_prompt_qr_title", StringRes.game_code_qr_scan_method);
    }

    /**
     * Rules for game
     */
    public static String actionsRules() {
        return Settings.getString("SEMANTICS_actions_rules");
    }

    /**
     * Message shown when the user lacks permission for an action
     */
    public static String actionNoPermissionMessage() {
        return Settings.getStringRes("SEMANTICS_action_no_permission_message", StringRes.action_no_permission_message);
    }

    /**
     * Hint for the password field on login
     */
    public static String loginHintPassword() {
        return Settings.getStringRes("SEMANTICS_login_hint_password", StringRes.attendee_auth_password);
    }

    /**
     * Title for the account login
     */
    public static String loginTitle() {
        return Settings.getStringRes("SEMANTICS_login_title", StringRes.login_to_your_account);
    }

    /**
     * Hint for the username field on login
     */
    public static String loginHintUsername() {
        return Settings.getStringRes("SEMANTICS_login_hint_username", StringRes.attendee_auth_username);
    }

    /**
     * Subtitle for the login instructions
     */
    public static String loginSubtitleInfoInstructions() {
        return Settings.getStringRes("SEMANTICS_login_subtitle_info_instructions", StringRes.empty_view_login_subtitle);
    }

    /**
     * Title for the login instructions
     */
    public static String loginInfoInstructions() {
        return Settings.getStringRes("SEMANTICS_login_info_instructions", StringRes.empty_view_login_title);
    }

    /**
     * Label for the scanner login method
     */
    public static String loginMethodScanner() {
        // The default is an English literal, not a localized resource.
        return Settings.getStringOrDefault("SEMANTICS_login_method_scanner", "Scanner");
    }

    /**
     * Subtitle for the login prompt
     */
    public static String loginPromptSubtitle() {
        return Settings.getStringRes("SEMANTICS_login_prompt_subtitle", StringRes.dialog_msg_features);
    }

    /**
     * Title for the login prompt
     */
    public static String loginPromptTitle() {
        return Settings.getStringRes("SEMANTICS_login_prompt_title", StringRes.dialog_fav_login_msg);
    }

    /**
     * Manual entry method of the login scanner
     */
    public static String loginScannerManual() {
        return Settings.getStringRes("SEMANTICS_login_scanner_manual", StringRes.game_code_manual_method);
    }

    /**
     * Account help text of the login dialog
     */
    public static String loginDialogAccountHelpText() {
        return Settings.getStringRes("SEMANTICS_login_dialog_account_help_text", StringRes.sync_account_help);
    }

    /**
     * Support text of the login dialog
     */
    public static String loginDialogSupportText() {
        return Settings.getStringRes("SEMANTICS_login_dialog_support_text", StringRes.sync_email_support);
    }

    /**
     * Forgot password text of the login dialog
     */
    public static String loginDialogForgotPasswordText() {
        return Settings.getStringRes("SEMANTICS_login_dialog_forgot_password_text", StringRes.sync_forgot_password);
    }

    /**
     * Sign up text of the login dialog
     */
    public static String loginDialogSignUpText() {
        return Settings.getStringRes("SEMANTICS_login_dialog_sign_up_text", StringRes.sync_new_user_sign_up);
    }

    /**
     * Message of the login failure dialog
     */
    public static String loginDialogFailureDialogMessage() {
        return Settings.getStringRes("SEMANTICS_login_dialog_failure_dialog_message", StringRes.login_password_error_message);
    }

    /**
     * Generic login error message
     */
    public static String loginErrorGenericMessage() {
        return Settings.getStringRes("SEMANTICS_login_error_generic_message", StringRes.login_failed_generic_msg);
    }

    /**
     * Label for switching events on logout
     */
    public static String logoutSwitchEvents() {
        return Settings.getStringRes("SEMANTICS_logout_switch_events", StringRes.logout_switch_events);
    }

    /**
     * Message of the favorite alert dialog
     */
    public static String favoriteAlertMessage() {
        return Settings.getStringRes("SEMANTICS_favorite_alert_message", StringRes.warning_favorite_alert_message);
    }

    /**
     * Title of the favorite alert dialog
     */
    public static String favoriteAlertTitle() {
        return Settings.getStringRes("SEMANTICS_favorite_alert_title", StringRes.warning);
    }

    /**
     * Message shown when an item cannot be favorited
     */
    public static String syncFavoritableAlertMessage() {
        return Settings.getStringRes("SEMANTICS_sync_favoritable_alert_message", StringRes.error_favorite_unfavoritable);
    }

    /**
     * Message shown when the Facebook public profile permission is denied
     */
    public static String facebookPermissionPublicProfileDenied() {
        return Settings.getStringRes("SEMANTICS_facebook_permission_public_profile_denied", StringRes.facebook_permission_public_profile_denied);
    }

    /**
     * Message shown when the Facebook user friends permission is denied
     */
    public static String facebookPermissionUserFriendsDenied() {
        return Settings.getStringRes("SEMANTICS_facebook_permission_user_friends_denied", StringRes.facebook_permission_user_friends_denied);
    }

    /**
     * Label text displayed on a placeholder when a search result is empty
     */
    public static String searchEmptyEventSubtitle() {
        // The event, attendee, venue and event type empty-search texts all share
        // search_empty_subtitle and search_empty_title as fallbacks. They look identical until
        // their own keys are set.
        return Settings.getStringRes("SEMANTICS_search_empty_event_subtitle", StringRes.search_empty_subtitle);
    }

    /**
     * Title text displayed on a placeholder when a search result is empty
     */
    public static String searchEmptyEventTitle() {
        return Settings.getStringRes("SEMANTICS_search_empty_event_title", StringRes.search_empty_title);
    }

    /**
     * Label text displayed on a placeholder when a search result is empty
     */
    public static String searchEmptyAttendeeSubtitle() {
        return Settings.getStringRes("SEMANTICS_search_empty_attendee_subtitle", StringRes.search_empty_subtitle);
    }

    /**
     * Title text displayed on a placeholder when a search result is empty
     */
    public static String searchEmptyAttendeeTitle() {
        return Settings.getStringRes("SEMANTICS_search_empty_attendee_title", StringRes.search_empty_title);
    }

    /**
     * Label text displayed on a placeholder when a venue search result is empty
     */
    public static String searchEmptyVenueSubtitle() {
        return Settings.getStringRes("SEMANTICS_search_empty_venue_subtitle", StringRes.search_empty_subtitle);
    }

    /**
     * Title text displayed on a placeholder when a venue search result is empty
     */
    public static String searchEmptyVenueTitle() {
        return Settings.getStringRes("SEMANTICS_search_empty_venue_title", StringRes.search_empty_title);
    }

    /**
     * Label text displayed on a placeholder when an event type search result is empty
     */
    public static String searchEmptyEventTypeSubtitle() {
        return Settings.getStringRes("SEMANTICS_search_empty_event_type_subtitle", StringRes.search_empty_subtitle);
    }

    /**
     * Title text displayed on a placeholder when an event type search result is empty
     */
    public static String searchEmptyEventTypeTitle() {
        return Settings.getStringRes("SEMANTICS_search_empty_event_type_title", StringRes.search_empty_title);
    }

    /**
     * M Header string for event search
     */
    public static String searchEventHeaderM() {
        return Settings.getStringOrDefault("SEMANTICS_search_event_header_M", "");
    }

    /**
     * M Header string for index search
     */
    public static String searchIndexHeaderM() {
        return Settings.getStringOrDefault("SEMANTICS_search_index_header_M", "");
    }

    /**
     * M Header string for venue search
     */
    public static String searchVenueHeaderM() {
        return Settings.getString("SEMANTICS_search_venue_header_M");
    }

    /**
     * Header string for attendee search
     */
    public static String attendeeSearchHeader() {
        return Settings.getString("SEMANTICS_attendee_search_header");
    }

    /**
     * Placeholder text on global search field
     */
    public static String searchPlaceholder() {
        return Settings.getStringRes("SEMANTICS_search_placeholder", StringRes.search_hint);
    }

    /**
     * Title for a list with no results
     */
    public static String emptyViewNoResultsTitle() {
        return Settings.getStringRes("SEMANTICS_empty_view_no_results_title", StringRes.empty_view_no_results_title);
    }

    /**
     * Label for the favorite degree tier
     */
    public static String favoriteDegreeTier() {
        // The default is an English literal, not a localized resource.
        return Settings.getStringOrDefault("SEMANTICS_favorite_degree_tier", "Tier");
    }

    /**
     * Title text for label for accreditation credit
     */
    public static String accreditationTotalCreditTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_total_credit_title", StringRes.SEMANTICS_accreditation_total_credit_title);
    }

    /**
     * Title text for label for accreditation
     */
    public static String accreditationOverallFeedbackTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_overall_feedback_title", StringRes.SEMANTICS_accreditation_overall_feedback_title);
    }

    /**
     * Subtitle text for label for accreditation
     */
    public static String accreditationOverallFeedbackSubtitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_overall_feedback_subtitle", StringRes.SEMANTICS_accreditation_overall_feedback_subtitle);
    }

    /**
     * Title text for label for accreditation
     */
    public static String accreditationFeedbackHeaderTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_feedback_header_title", StringRes.SEMANTICS_accreditation_feedback_header_title);
    }

    /**
     * Title text for the accreditation certificates header
     */
    public static String accreditationCertificatesHeaderTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_certificates_header_title", StringRes.SEMANTICS_accreditation_certificates_header_title);
    }

    /**
     * Title text for label for accreditation tab title
     */
    public static String accreditationCreditsTabTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_credits_tab_title", StringRes.SEMANTICS_accreditation_credits_tab_title);
    }

    /**
     * Title text for label for accreditation tab title
     */
    public static String accreditationClaimTabTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_claim_tab_title", StringRes.SEMANTICS_accreditation_claim_tab_title);
    }

    /**
     * Title text for label for accreditation needs favoriting subtitle
     */
    public static String accreditationNeedsFavoritingStateSubtitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_needs_favoriting_state_subtitle", StringRes.SEMANTICS_accreditation_needs_favoriting_state_subtitle);
    }

    /**
     * Title text for label for accreditation needs favoriting title
     */
    public static String accreditationNeedsFavoritingStateTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_needs_favoriting_state_title", StringRes.SEMANTICS_accreditation_needs_favoriting_state_title);
    }

    /**
     * Title text for label for accreditation needs login state subtitle
     */
    public static String accreditationNeedsLoginStateSubtitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_needs_login_state_subtitle", StringRes.SEMANTICS_accreditation_needs_login_state_subtitle);
    }

    /**
     * Title text for label for accreditation needs login state title
     */
    public static String accreditationNeedsLoginStateTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_needs_login_state_title", StringRes.SEMANTICS_accreditation_needs_login_state_title);
    }

    /**
     * Title text for label for accreditation needs permission state subtitle
     */
    public static String accreditationNeedsPermissionStateSubtitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_needs_permission_state_subtitle", StringRes.SEMANTICS_accreditation_needs_permission_state_subtitle);
    }

    /**
     * Title text for label for accreditation needs permission state title
     */
    public static String accreditationNeedsPermissionStateTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_needs_permission_state_title", StringRes.SEMANTICS_accreditation_needs_permission_state_title);
    }

    /**
     * Title text for label for accreditation request header
     */
    public static String accreditationRequestHeaderTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_request_header_title", StringRes.SEMANTICS_accreditation_request_header_title);
    }

    /**
     * Title for the accreditation certificate request submitted dialog
     */
    public static String accreditationCertificateRequestSubmittedAlertTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_certificate_request_submitted_alert_title", StringRes.SEMANTICS_accreditation_certificate_request_submitted_alert_title);
    }

    /**
     * Title for the accreditation certificate request failed dialog
     */
    public static String accreditationCertificateRequestFailedAlertTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_certificate_request_failed_alert_title", StringRes.SEMANTICS_accreditation_certificate_request_failed_alert_title);
    }

    /**
     * Message for the accreditation certificate request submitted dialog
     */
    public static String accreditationCertificateRequestSubmittedAlertMessage() {
        return Settings.getStringRes("SEMANTICS_accreditation_certificate_request_submitted_alert_message", StringRes.SEMANTICS_accreditation_certificate_request_submitted_alert_message);
    }

    /**
     * Message for the accreditation incomplete overall feedback dialog
     */
    public static String accreditationOverallFeedbackIncompleteMessage() {
        return Settings.getStringRes("SEMANTICS_accreditation_overall_feedback_incomplete_message", StringRes.SEMANTICS_accreditation_overall_feedback_incomplete_message);
    }

    /**
     * Title for the accreditation incomplete overall feedback dialog
     */
    public static String accreditationOverallFeedbackIncompleteTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_overall_feedback_incomplete_title", StringRes.SEMANTICS_accreditation_overall_feedback_incomplete_title);
    }

    /**
     * Title for certificate type
     */
    public static String accreditationCertificateTypeAttendanceRequestTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_certificate_type_attendance_request_title", StringRes.SEMANTICS_accreditation_certificate_type_attendance_request_title);
    }

    /**
     * Title for certificate type one
     */
    public static String accreditationCertificateTypeOneRequestTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_certificate_type_one_request_title", StringRes.SEMANTICS_accreditation_certificate_type_one_request_title);
    }

    /**
     * Title for certificate type two
     */
    public static String accreditationCertificateTypeTwoRequestTitle() {
        return Settings.getStringRes("SEMANTICS_accreditation_certificate_type_two_request_title", StringRes.SEMANTICS_accreditation_certificate_type_two_request_title);
    }

    /**
     * Subtitle for a section of a detail view
     */
    public static String detailSubtitle(String category, String section) {
        // The category goes into the key as given and only the section is lowercased.
        // detailSubtitle("event", "Speakers") reads "SEMANTICS_detail_event_speakers_subtitle". A
        // null section throws NullPointerException, while a null category puts "null" into the
        // key. toLowerCase() follows the default locale of the device.
        return Settings.getString("SEMANTICS_detail_" + category + "_" + section.toLowerCase() + "_subtitle");
    }

    /**
     * Title for a section of a detail view
     */
    public static String detailTitle(String category, String section) {
        // Same key scheme as detailSubtitle: the category stays verbatim and the section is
        // lowercased. detailTitle("event", "Speakers") reads
        // "SEMANTICS_detail_event_speakers_title".
        return Settings.getString("SEMANTICS_detail_" + category + "_" + section.toLowerCase() + "_title");
    }

    /**
     * Title for a detail view in a section for an event in a particular category
     */
    public static String eventDetailTitle(String category) {
        // Unlike detailTitle, the category is lowercased here. eventDetailTitle("Keynote") reads
        // "SEMANTICS_detail_event_keynote_title". A null category throws NullPointerException.
        return Settings.getString("SEMANTICS_detail_event_" + category.toLowerCase() + "_title");
    }

    /**
     * Subtitle for a detail view in a section for an event in a particular category
     */
    public static String eventDetailSubtitle(String category) {
        // Category lowercased as in eventDetailTitle, so "Keynote" reads
        // "SEMANTICS_detail_event_keynote_subtitle".
        return Settings.getString("SEMANTICS_detail_event_" + category.toLowerCase() + "_subtitle");
    }

    /**
     * Title of the call action on a detail view
     */
    public static String detailActionCall(String elementType) {
        // elementType is inserted without any case change, so it must match the configured key
        // exactly. detailActionCall("speaker") reads "SEMANTICS_detail_speaker_action_call". The
        // other detailAction methods below build their keys the same way.
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_call", StringRes.Call);
    }

    /**
     * Title of the exchange email action on a detail view
     */
    public static String detailActionExchangeEmail(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_exchange_email", StringRes.email);
    }

    /**
     * Title of the Google Play action on a detail view
     */
    public static String detailActionGooglePlay(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_google_play", StringRes.eventdetail_action_google_play);
    }

    /**
     * Title of the play music action on a detail view
     */
    public static String detailActionPlayMusic(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_play_music", StringRes.Listen);
    }

    /**
     * Title of the view Facebook action on a detail view
     */
    public static String detailActionViewFacebook(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_view_facebook", StringRes.visit_facebook_page);
    }

    /**
     * Title of the view LinkedIn action on a detail view
     */
    public static String detailActionViewLinkedin(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_view_linkedin", StringRes.visit_linkedin);
    }

    /**
     * Title of the view Twitter action on a detail view
     */
    public static String detailActionViewTwitter(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_view_twitter", StringRes.visit_twitter);
    }

    /**
     * Title of the visit website action on a detail view
     */
    public static String detailActionVisitWebsite(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_visit_website", StringRes.visit_website);
    }

    /**
     * Title of the watch video action on a detail view
     */
    public static String detailActionWatchVideo(String elementType) {
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_action_watch_video", StringRes.Play_Video);
    }

    /**
     * Title for the intro next button
     */
    public static String buttonIntroNext() {
        return Settings.getString("SEMANTICS_button_intro_next");
    }

    /**
     * The caller supplies the fallback text; no resource is consulted.
     */
    public static String eventCategoryAllCellText(String defaultText) {
        return Settings.getStringOrDefault("SEMANTICS_event_category_all_cell_text", defaultText);
    }

    /**
     * The caller supplies the fallback text; no resource is consulted.
     */
    public static String indexCategoryAllCellText(String defaultText) {
        return Settings.getStringOrDefault("SEMANTICS_index_category_all_cell_text", defaultText);
    }

    /**
     * Text for the "all" cell of a category list
     */
    public static String categoryAllCellText() {
        return Settings.getStringRes("SEMANTICS_category_all_cell_text", StringRes.all);
    }

    /**
     * Title for on-boarding next button
     */
    public static String introButtonNext() {
        return Settings.getStringRes("SEMANTICS_intro_button_next", StringRes.no_thanks);
    }

    /**
     * Subtitle shown when there are no favorites
     */
    @Deprecated
    public static String noFavoritesSubtitle() {
        // Still the source of the default for favoritesEmptySubtitle.
        return Settings.getStringRes("SEMANTICS_no_favorites_subtitle", StringRes.no_favorites_subtitle);
    }

    /**
     * Title shown when there are no favorites
     */
    @Deprecated
    public static String noFavoritesTitle() {
        // Still the source of the default for favoritesEmptyTitle.
        return Settings.getStringRes("SEMANTICS_no_favorites_title", StringRes.no_favorites_title);
    }

    /**
     * Title for the my profile screen when logged in / opted in
     */
    public static String myProfileLoggedInTitle() {
        return Settings.getStringRes("SEMANTICS_my_profile_logged_in_title", StringRes.attendee_my_profile);
    }

    /**
     * Subtitle for the my profile screen when not logged in / opted in
     */
    public static String myProfileLoginSubtitle() {
        return Settings.getStringRes("SEMANTICS_my_profile_login_subtitle", StringRes.login_to_your_account_subtitle);
    }

    /**
     * Title for the my profile screen when not logged in / opted in
     */
    public static String myProfileLoginTitle() {
        // Shares the login_to_your_account fallback with loginTitle.
        return Settings.getStringRes("SEMANTICS_my_profile_login_title", StringRes.login_to_your_account);
    }

    /**
     * Title for the roles tile on my profile
     */
    public static String myProfileRolesTileTitle() {
        return Settings.getStringRes("SEMANTICS_my_profile_roles_tile_title", StringRes.my_profile_roles_tile_title);
    }

    /**
     * Title for my profile view webpage button
     */
    public static String myProfileViewWebprofile() {
        return Settings.getStringRes("SEMANTICS_my_profile_view_webprofile", StringRes.attendee_my_profile_view_profile);
    }

    /**
     * Subtitle for favorites when not logged in.
     */
    public static String favoritesLoginSubtitle() {
        return Settings.getStringRes("SEMANTICS_favorites_login_subtitle", StringRes.favorites_login_subtitle);
    }

    /**
     * Shares the StringRes.all fallback with categoryAllCellText.
     */
    public static String multiEventAllHeader() {
        return Settings.getStringRes("SEMANTICS_multi_event_all_header", StringRes.all);
    }

    public static String multiEventFeaturedHeader() {
        return Settings.getStringRes("SEMANTICS_multi_event_featured_header", StringRes.multievent_catalog_header_featured);
    }

    /**
     * Empty subtitle for the favorites screen
     */
    public static String favoritesEmptySubtitle() {
        // The default is computed by calling the deprecated noFavoritesSubtitle on every call,
        // even when this key is set. That method can't be removed while this call remains.
        return Settings.getStringOrDefault("SEMANTICS_favorites_empty_subtitle", noFavoritesSubtitle());
    }

    /**
     * Empty title for the favorites screen
     */
    public static String favoritesEmptyTitle() {
        // The default is computed from the deprecated noFavoritesTitle on every call. That method
        // can't be removed while this call remains.
        return Settings.getStringOrDefault("SEMANTICS_favorites_empty_title", noFavoritesTitle());
    }

    /**
     * Title for favorites when not logged in.
     */
    public static String favoritesLoginTitle() {
        return Settings.getStringRes("SEMANTICS_favorites_login_title", StringRes.favorites_login_title);
    }

    /**
     * Title text for TBA section
     */
    public static String favoritesTbaSection() {
        return Settings.getStringRes("SEMANTICS_favorites_tba_section", StringRes.tba_section);
    }

    /**
     * Message shown when the user lacks permission for the attendee list
     */
    public static String noPermissionAttendeeList() {
        return Settings.getStringRes("SEMANTICS_no_permission_attendee_list", StringRes.no_permission_attendee_list);
    }

    /**
     * Subtitle of the attendees permission view
     */
    public static String attendeesPermissionViewSubtitle() {
        // Shares its fallback resource with noPermissionAttendeeList, so both show the same text
        // unless a key is set.
        return Settings.getStringRes("SEMANTICS_attendees_permission_view_subtitle", StringRes.no_permission_attendee_list);
    }

    /**
     * Title for login button
     */
    public static String attendeeLoginButtonTitle() {
        return Settings.getStringRes("SEMANTICS_attendee_login_button_title", StringRes.attendee_list_login);
    }

    /**
     * Title for the attendees header of the attendee list
     */
    public static String attendeeListAttendeesTitle() {
        return Settings.getStringOrDefault("SEMANTICS_attendee_list_attendees_title", "");
    }

    /**
     * Text for attendees without a badge
     */
    public static String attendeeListNoBadge() {
        return Settings.getStringRes("SEMANTICS_attendee_list_no_badge", StringRes.attendee_list_no_badge);
    }

    /**
     * Message for selecting attendee categories
     */
    public static String attendeeCategorySelectionMessage() {
        return Settings.getStringRes("SEMANTICS_attendee_category_selection_message", StringRes.attendee_profile_select_categories_message);
    }

    /**
     * Label for settings analytics screen for user tracking switch
     */
    public static String settingsAnalyticsUserTrackingOptinTitle() {
        return Settings.getStringRes("SEMANTICS_settings_analytics_user_tracking_optin_title",
                StringRes.settings_analytics_user_tracking_optin_title);
    }

    /**
     * Label for settings analytics screen for opt in switch
     */
    public static String settingsAnalyticsOptinTitle() {
        return Settings.getStringRes("SEMANTICS_settings_analytics_optin_title", StringRes.settings_analytics_optin_title);
    }

    /**
     * Label for settings analytics screen
     */
    public static String settingsAnalyticsSectionTitle() {
        return Settings.getStringRes("SEMANTICS_settings_analytics_section_title", StringRes.settings_analytics_section_title);
    }

    /**
     * Label for settings attendee opt in
     */
    public static String settingsAttendeeOptin() {
        return Settings.getStringRes("SEMANTICS_settings_attendee_optin", StringRes.settings_attendee_list_opt_in);
    }

    /**
     * Label for settings attendee opt in subtitle
     */
    public static String settingsAttendeeOptinSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_attendee_optin_subtitle", StringRes.settings_attendee_list_opt_in_subtitle);
    }

    /**
     * Label for settings attendee opt out
     */
    public static String settingsAttendeeOptout() {
        return Settings.getStringRes("SEMANTICS_settings_attendee_optout", StringRes.settings_attendee_list_opt_out);
    }

    /**
     * Label for settings attendee section subtitle
     */
    public static String settingsAttendeeSectionSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_attendee_section_subtitle", StringRes.settings_attendee_section_subtitle);
    }

    /**
     * Label for settings attendee section title
     */
    public static String settingsAttendeeSectionTitle() {
        return Settings.getStringRes("SEMANTICS_settings_attendee_section_title", StringRes.settings_attendee_section_title);
    }

    /**
     * Label for settings beacons
     */
    public static String settingsBeacons() {
        return Settings.getStringRes("SEMANTICS_settings_beacons", StringRes.settings_beacons);
    }

    /**
     * Label for settings beacons subtitle
     */
    public static String settingsBeaconsSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_beacons_subtitle", StringRes.settings_beacons_subtitle);
    }

    /**
     * Label for settings direct message opt in
     */
    public static String settingsDirectMessageOptin() {
        return Settings.getStringRes("SEMANTICS_settings_direct_message_optin", StringRes.settings_direct_message_opt_in);
    }

    /**
     * Label for settings direct message opt in subtitle
     */
    public static String settingsDirectMessageOptinSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_direct_message_optin_subtitle", StringRes.settings_direct_message_opt_in_subtitle);
    }

    /**
     * Label for settings direct message opt out
     */
    public static String settingsDirectMessageOptout() {
        return Settings.getStringRes("SEMANTICS_settings_direct_message_optout", StringRes.settings_direct_message_opt_out);
    }

    /**
     * Label for settings email opt in
     */
    public static String settingsEmailOptin() {
        return Settings.getStringRes("SEMANTICS_settings_email_optin", StringRes.settings_email_opt_in);
    }

    /**
     * Label for settings email opt in subtitle
     */
    public static String settingsEmailOptinSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_email_optin_subtitle", StringRes.settings_email_opt_in_subtitle);
    }

    /**
     * Label for settings email opt out
     */
    public static String settingsEmailOptout() {
        return Settings.getStringRes("SEMANTICS_settings_email_optout", StringRes.settings_email_opt_out);
    }

    /**
     * Label for settings notification section subtitle
     */
    public static String settingsNotificationSectionSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_notification_section_subtitle", StringRes.settings_notification_section_subtitle);
    }

    /**
     * Label for settings notification section title
     */
    public static String settingsNotificationSectionTitle() {
        return Settings.getStringRes("SEMANTICS_settings_notification_section_title", StringRes.settings_notification_section_title);
    }

    /**
     * Label for settings  push notifications based on location opt in
     */
    public static String settingsPushLocation() {
        return Settings.getStringRes("SEMANTICS_settings_push_location", StringRes.settings_push_location);
    }

    /**
     * Label for settings  push notifications based on location opt in subtitle
     */
    public static String settingsPushLocationSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_push_location_subtitle", StringRes.settings_push_location_subtitle);
    }

    /**
     * Label for settings  push notifications opt in
     */
    public static String settingsPushOptin() {
        return Settings.getStringRes("SEMANTICS_settings_push_optin", StringRes.settings_push_opt_in);
    }

    /**
     * Label for settings  push notifications optin subtitle
     */
    public static String settingsPushOptinSubtitle() {
        return Settings.getStringRes("SEMANTICS_settings_push_optin_subtitle", StringRes.settings_push_opt_in_subtitle);
    }

    /**
     * String for any semantic key, with a default
     */
    public static String keyedString(String key, String defaultString) {
        // The SEMANTICS_ prefix is added here, so callers pass the key without it.
        // keyedString("foo_bar", d) reads "SEMANTICS_foo_bar". Keys that start with another
        // spelling, such as SEMANITICS_, can't be reached through this helper.
        return Settings.getStringOrDefault("SEMANTICS_" + key, defaultString);
    }

    /**
     * Name shown for an opted out attendee
     */
    public static String optedOutAttendeeName() {
        return Settings.getStringRes("SEMANTICS_opted_out_attendee_name", StringRes.SEMANTICS_opted_out_attendee_name);
    }

    /**
     * Registration conflict removal error message
     */
    public static String registrationConflictRemovalError() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_removal_error", StringRes.SEMANTICS_registration_conflict_removal_error);
    }

    /**
     * Title of the multiple registration conflict dialog
     */
    public static String registrationConflictMultipleAlertTitle() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_multiple_alert_title", StringRes.SEMANTICS_registration_conflict_multiple_alert_title);
    }

    /**
     * Message of the multiple registration conflict dialog
     */
    public static String registrationConflictMultipleAlertMessage() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_multiple_alert_message", StringRes.SEMANTICS_registration_conflict_multiple_alert_message);
    }

    /**
     * Favorite conflict alert message when unfavoriting
     */
    public static String favoriteConflictAlertMessageUnfavorite() {
        return Settings.getStringRes("SEMANTICS_favorite_conflict_alert_message_unfavorite", StringRes.SEMANTICS_favorite_conflict_alert_message_unfavorite);
    }

    /**
     * Favorite conflict alert message when favoriting
     */
    public static String favoriteConflictAlertMessageFavorite() {
        return Settings.getStringRes("SEMANTICS_favorite_conflict_alert_message_favorite", StringRes.SEMANTICS_favorite_conflict_alert_message_favorite);
    }

    /**
     * Registration conflict alert message when unregistering
     */
    public static String registrationConflictAlertMessageUnregister() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_alert_message_unregister", StringRes.SEMANTICS_registration_conflict_alert_message_unregister);
    }

    /**
     * Message shown while a registration is in progress
     */
    public static String registrationConflictRegistrationInProgressAlertMessage() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_registration_in_progress_alert_message", StringRes.SEMANTICS_registration_pending_message);
    }

    /**
     * Registration conflict alert message when registering
     */
    public static String registrationConflictAlertMessageRegister() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_alert_message_register", StringRes.SEMANTICS_registration_conflict_alert_message_register);
    }

    /**
     * Title of the registration conflict dialog
     */
    public static String registrationConflictAlertTitle() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_alert_title", StringRes.registration_conflict_title);
    }

    /**
     * Affirmative button of the registration conflict dialog
     */
    public static String registrationConflictAffirmativeButtonTitle() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_affirmative_button_title", StringRes.proceed);
    }

    /**
     * Negative button of the registration conflict dialog
     */
    public static String registrationConflictNegativeButtonTitle() {
        // The fallback is the platform's android.R.string.cancel, not an app resource from
        // StringRes.
        return Settings.getStringRes("SEMANTICS_registration_conflict_negative_button_title", android.R.string.cancel);
    }

    /**
     * Affirmative button of the multiple registration conflict dialog
     */
    public static String registrationConflictMultipleAlertAffirmativeButtonTitle() {
        return Settings.getStringRes("SEMANTICS_registration_conflict_multiple_alert_affirmative_button_title", StringRes.proceed);
    }

    /**
     * Negative button of the multiple registration conflict dialog
     */
    public static String registrationConflictMultipleAlertNegativeButtonTitle() {
        // The fallback is the platform's android.R.string.cancel, as for the single-conflict
        // dialog.
        return Settings.getStringRes("SEMANTICS_registration_conflict_multiple_alert_negative_button_title", android.R.string.cancel);
    }

    /**
     * Message shown when the registration cutoff time has started
     */
    public static String registrationCutoffTimeStartAlertMessage() {
        return Settings.getStringRes("SEMANTICS_registration_cutoff_time_start_alert_message", StringRes.registration_cutoff);
    }

    /**
     * Message shown when registration is restricted
     */
    public static String registrationRestrictionMessage() {
        // The default is an English literal rather than a resource, so it stays the same whatever
        // the device language.
        return Settings.getStringOrDefault("SEMANTICS_registration_restriction_message", "Please register for this session via the website.");
    }

    /**
     * Message shown when the user is not authorized to register
     */
    public static String registrationUnauthorizedMessage() {
        return Settings.getStringRes("SEMANTICS_registration_unauthorized_message", StringRes.registration_unauthorized);
    }

    /**
     * Title for attendee deep links
     */
    public static String attendeeDeepLinkTitle() {
        return Settings.getStringRes("SEMANTICS_attendee_deep_link_title", StringRes.SEMANTICS_attendee_deep_link_title);
    }

    public static String attendeeDirectMessageEmpty() {
        return Settings.getStringRes("SEMANTICS_attendee_direct_message_empty", StringRes.attendee_direct_message_empty);
    }

    /**
     * String for any semantic key, with a resource fallback
     */
    public static String forKeyOrResource(String key, int resourceid) {
        // The SEMANTICS_ prefix is added here, as in keyedString, and the key goes in without it.
        // resourceid is used as a resource id, whatever int is passed.
        return Settings.getStringRes("SEMANTICS_" + key, resourceid);
    }

    /**
     * Message for scanning a game code
     */
    public static String gameAddScanMessage() {
        return Settings.getStringRes("SEMANTICS_game_add_scan_message", StringRes.game_add_scan_message);
    }

    /**
     * Alert message when the game scanner is offline
     */
    public static String gameActionScannerOfflineAlertMessage() {
        return Settings.getStringRes("SEMANTICS_game_action_scanner_offline_alert_message", StringRes.game_add_offline);
    }

    /**
     * Instructions for the game intro
     */
    public static JSONObject gameIntroInstructions() {
        return Settings.getJSONObject("SEMANTICS_game_intro_instructions");
    }

    /**
     * General share message for game rewards
     */
    public static String gameRewardGeneralShareMsg() {
        return Settings.getStringOrDefault("SEMANTICS_game_reward_general_share_msg", "");
    }

    /**
     * Instructions of the QR alert
     */
    public static String qrAlertViewControllerInstructions() {
        return Settings.getStringRes("SEMANTICS_qr_alert_view_controller_instructions", StringRes.qr_alert_view_controller_instructions);
    }

    /**
     * Instructional title of the QR code scanner
     */
    public static String qrCodeScannerInstructionalTitle() {
        return Settings.getStringRes("SEMANTICS_qr_code_scanner_instructional_title", StringRes.qr_code_scanner_instructional_title);
    }

    /**
     * Key for the action text on the location unavailable indicator
     */
    public static String locationUnavailableCheckConnection() {
        return Settings.getStringRes("SEMANTICS_location_unavailable_check_connection", StringRes.location_unavailable_check_connection);
    }

    /**
     * Fallback venue name
     */
    public static String venueNameFallback() {
        return Settings.getStringRes("SEMANTICS_venue_name_fallback", StringRes.VenueTBA);
    }

    /**
     * Key for the sponsor screen header
     */
    public static String detailEventTypeHeaderSponsor() {
        // The default is an English literal, not a localized resource.
        return Settings.getStringOrDefault("SEMANTICS_detail_event_type_header_sponsor", "Sponsors");
    }

    /**
     * Header for the categories of an event detail
     */
    public static String detailEventHeaderCategories() {
        return Settings.getStringRes("SEMANTICS_detail_event_header_categories", StringRes.categories);
    }

    /**
     * The title of an action that gets directions to a venue
     */
    public static String detailVenueActionGetDirections() {
        return Settings.getStringRes("SEMANTICS_detail_venue_action_get_directions", StringRes.Directions);
    }

    /**
     * Login screen subtitle
     */
    public static String detailEventShareWebsiteLink() {
        return Settings.getString("SEMANTICS_detail_event_share_website_link");
    }

    /**
     * The title of an action to add an item to favorites
     */
    public static String detailFavoriteAdd(String elementType) {
        // elementType is inserted verbatim. "session" reads
        // "SEMANTICS_detail_session_favorite_add".
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_favorite_add", StringRes.add_to_my_favorites);
    }

    /**
     * Message shown when an item was added to favorites
     */
    public static String detailFavoriteAdded(String elementType) {
        // elementType is inserted verbatim. "session" reads
        // "SEMANTICS_detail_session_favorite_added".
        return Settings.getStringRes("SEMANTICS_detail_" + elementType + "_favorite_added", StringRes.added_to_my_favorites);
    }

    /**
     * Title of the upload image dialog of an attendee
     */
    public static String detailAttendeeAlertUploadImageAlertTitle() {
        return Settings.getStringRes("SEMANTICS_detail_attendee_alert_upload_image_alert_title", StringRes.change_photo_dialog_title);
    }

    /**
     * Subject of the share note email
     */
    public static String detailShareNoteEmailSubject() {
        return Settings.getString("SEMANTICS_detail_share_note_email_subject");
    }

    /**
     * Message shown when a friend's schedule is empty
     */
    public static String detailsFriendScheduleEmptyMessage() {
        return Settings.getStringRes("SEMANTICS_details_friend_schedule_empty_message", StringRes.SEMANTICS_details_friend_schedule_empty_message);
    }

    /**
     * Hint text of the tag selection search field
     */
    public static String tagSelectionSearchPlaceholderText() {
        return Settings.getStringRes("SEMANTICS_tag_selection_search_placeholder_text", StringRes.hint_search_tags);
    }

    /**
     * Title of the add tag button of a section
     */
    public static String sectionAddTagButton() {
        // The key begins with SEMANITICS_, and configured values must use exactly that spelling.
        // Changing the literal stops existing configured values from matching.
        return Settings.getStringRes("SEMANITICS_section_add_tag_button", StringRes.section_add_tag_button);
    }

    /**
     * Description of the add tag button of a section
     */
    public static String sectionAddTagDescription() {
        // Key prefix SEMANITICS_ as written; it must match configuration exactly.
        return Settings.getStringRes("SEMANITICS_section_add_tag_description", StringRes.section_add_tag_description);
    }

    /**
     * Title for editing the tags of a section
     */
    public static String sectionEditTags() {
        return Settings.getStringRes("SEMANTICS_section_edit_tags", StringRes.section_edit_tags);
    }

    /**
     * Snackbar network download button
     */
    public static String snackbarNetworkDownloadButton() {
        // The network download keys here and below use the SEMANITICS_ prefix, both in the key and
        // in the resource names.
        return Settings.getStringRes("SEMANITICS_snackbar_network_download_button", StringRes.SEMANITICS_snackbar_network_download_button);
    }

    /**
     * Snackbar network download text
     */
    public static String snackbarNetworkDownloadMessage() {
        return Settings.getStringRes("SEMANITICS_snackbar_network_download_message", StringRes.SEMANITICS_snackbar_network_download_message);
    }

    /**
     * Dialog network download text
     */
    public static String dialogNetworkDownloadMessage() {
        return Settings.getStringRes("SEMANITICS_dialog_network_download_message", StringRes.SEMANITICS_dialog_network_download_message);
    }

    /**
     * Dialog network download negative button
     */
    public static String dialogNetworkDownloadNegative() {
        return Settings.getStringRes("SEMANITICS_dialog_network_download_negative", StringRes.SEMANITICS_dialog_network_download_negative);
    }

    /**
     * Dialog network download positive button
     */
    public static String dialogNetworkDownloadPositive() {
        return Settings.getStringRes("SEMANITICS_dialog_network_download_positive", StringRes.SEMANITICS_dialog_network_download_positive);
    }

    /**
     * Dialog network download title
     */
    public static String dialogNetworkDownloadTitle() {
        return Settings.getStringRes("SEMANITICS_dialog_network_download_title", StringRes.SEMANITICS_dialog_network_download_title);
    }

    /**
     * Request for reading the calendar
     */
    public static String dialogReadCalendarRequest() {
        return Settings.getStringRes("SEMANTICS_dialog_read_calendar_request", StringRes.dialog_read_calendar_request);
    }

    /**
     * Request for writing the calendar
     */
    public static String dialogWriteCalendarRequest() {
        return Settings.getStringRes("SEMANTICS_dialog_write_calendar_request", StringRes.dialog_write_calendar_request);
    }

    /**
     * Request for writing the external storage
     */
    public static String dialogWriteExternalStorageRequest() {
        return Settings.getStringRes("SEMANTICS_dialog_write_external_storage_request", StringRes.dialog_write_external_storage_request);
    }

    /**
     * Key for the share my schedule text below the switch
     */
    public static String shareMyScheduleIntroSeeWhosHereText(String network) {
        // Three tiers of lookup: the key for this network, then the shared
        // SEMANTICS_share_my_schedule_intro_desc key, then a resource chosen by network. Java
        // evaluates the inner getStringRes before the outer call, so the shared key is read on
        // every call, even when the network-specific key is set. The network is appended to the
        // key exactly as given, so it must match the suffix used in configuration. The comparison
        // with SocialNetwork.LINKEDIN.toString() is exact and case-sensitive, and any other value
        // gets the Facebook resource. A null network ends in a NullPointerException at
        // network.equals.
        return Settings.getStringOrDefault("SEMANTICS_share_my_schedule_intro_see_whos_here_text_" + network, Settings.getStringRes("SEMANTICS_share_my_schedule_intro_desc",
                network.equals(SocialNetwork.LINKEDIN.toString()) ? StringRes.share_my_sched_activate_subtitle_linkedin : StringRes.share_my_sched_activate_subtitle_facebook));
    }

    /**
     * Key for the share my schedule title above the switch
     */
    public static String shareMyScheduleIntroConnectText(String network) {
        // Same three tiers as shareMyScheduleIntroSeeWhosHereText, with
        // SEMANTICS_share_my_schedule_intro_title as the shared middle key. The inner lookup is
        // always evaluated, and a null network throws at network.equals.
        return Settings.getStringOrDefault("SEMANTICS_share_my_schedule_intro_connect_text_" + network, Settings.getStringRes("SEMANTICS_share_my_schedule_intro_title",
                network.equals(SocialNetwork.LINKEDIN.toString()) ? StringRes.share_my_sched_activate_title_linkedin : StringRes.share_my_sched_activate_title_facebook));
    }

    /**
     * Key for the share my schedule connect button
     */
    public static String shareMyScheduleConnectButtonTitle(String network) {
        // Two tiers only: the key for this network, then the resource picked by network. Only an
        // exact match of SocialNetwork.LINKEDIN.toString() selects the LinkedIn resource; every
        // other value falls to the Facebook one. A null network throws NullPointerException.
        return Settings.getStringRes("SEMANTICS_share_my_schedule_connect_button_title_" + network,
                network.equals(SocialNetwork.LINKEDIN.toString()) ? StringRes.share_my_sched_linkedin : StringRes.share_my_sched_facebook);
    }

    /**
     * Key for the share my schedule sharing post prefix
     */
    public static String shareMyScheduleActivatedPost(int prefixPost) {
        // prefixPost is a resource id passed on as the fallback, not text. Any int given here is
        // taken as a resource id.
        return Settings.getStringRes("SEMANTICS_share_my_schedule_activated_post", prefixPost);
    }

    /**
     * Key for the share my schedule title
     */
    public static String shareMyScheduleActivatedTitle() {
        return Settings.getString("SEMANTICS_share_my_schedule_activated_title");
    }

    /**
     * Message of the close app dialog
     */
    public static String closeAppMessage() {
        // The close app keys use the SEMANITICS_ prefix, which configuration must match.
        return Settings.getStringRes("SEMANITICS_close_app_message", StringRes.SEMANITICS_close_app_message);
    }

    /**
     * Negative button of the close app dialog
     */
    public static String closeAppNegative() {
        return Settings.getStringRes("SEMANITICS_close_app_negative", StringRes.SEMANITICS_close_app_negative);
    }

    /**
     * Positive button of the close app dialog
     */
    public static String closeAppPositive() {
        return Settings.getStringRes("SEMANITICS_close_app_positive", StringRes.SEMANITICS_close_app_positive);
    }

    /**
     * Rate this app question
     */
    public static String rateThisApp() {
        return Settings.getStringRes("SEMANTICS_rate_this_app", StringRes.rate_this_app_question);
    }

    /**
     * Message asking to upgrade the app
     */
    public static String upgradeApp() {
        // Key prefix SEMANITICS_ as written.
        return Settings.getStringRes("SEMANITICS_upgrade_app", StringRes.error_upgrade_app);
    }

    /**
     * Title of the sections in the export email
     */
    public static String exportEmailSectionsTitle() {
        return Settings.getString("SEMANTICS_export_email_sections_title");
    }

    /**
     * Title of the notes section in the export email
     */
    public static String exportEmailSectionsNotesTitle() {
        return Settings.getString("SEMANTICS_export_email_sections_notes_title");
    }

    /**
     * Key for the live expo share string
     */
    public static String livexpSharePostcard() {
        // The default is an English literal, not a localized resource.
        return Settings.getStringOrDefault("SEMANTICS_livexp_share_postcard", "My Photo Frame");
    }

    /**
     * Key for the live expo share string
     */
    public static String livexpSharePostcardFacebook() {
        return Settings.getString("SEMANTICS_livexp_share_postcard_facebook");
    }

    /**
     * Export notes button title
     */
    public static String notesEditExportButtonTitle() {
        return Settings.getStringRes("SEMANTICS_notes_edit_export_button_title", StringRes.export_notes);
    }

    /**
     * Text for invitation body
     */
    public static String shareMySchedInviteBody() {
        return Settings.getStringRes("SEMANTICS_share_my_sched_invite_body", StringRes.share_my_sched_invite_body);
    }

    /**
     * Text for invitation subject
     */
    public static String shareMySchedInviteSubject() {
        return Settings.getStringRes("SEMANTICS_share_my_sched_invite_subject", StringRes.share_my_sched_invite_subject);
    }

    /**
     * Title of the add reminder action
     */
    public static String detailEventReminderAdd() {
        return Settings.getStringRes("SEMANTICS_detail_event_reminder_add", StringRes.add_reminder);
    }

    /**
     * Title of the edit reminder action
     */
    public static String detailEventReminderEdit() {
        return Settings.getStringRes("SEMANTICS_detail_event_reminder_edit", StringRes.edit_reminder);
    }

    /**
     * Message shown when the email has an invalid format
     */
    public static String createAccountEmailInvalidFormatMessage() {
        return Settings.getStringRes("SEMANTICS_create_account_email_invalid_format_message",
                StringRes.create_account_email_invalid_format_message);
    }

    /**
     * Default hint text for create account confirm password field
     */
    public static String createAccountFieldConfirmPasswordDefaultHintText() {
        return Settings.getStringRes("SEMANTICS_create_account_field_confirm_password_default_hint_text", StringRes.create_account_field_confirm_password_default_hint_text);
    }

    /**
     * Message shown when a number is invalid
     */
    public static String createAccountNumberInvalidMessage() {
        return Settings.getStringRes("SEMANTICS_create_account_number_invalid_message", StringRes.create_account_number_invalid_message);
    }

    /**
     * Message shown when the passwords do not match
     */
    public static String createAccountPasswordsMismatchMessage() {
        return Settings.getStringRes("SEMANTICS_create_account_passwords_mismatch_message", StringRes.create_account_passwords_mismatch_message);
    }

    /**
     * Message shown when two fields that must match do not; null titles count as empty
     */
    public static String createAccountConfirmFieldsMismatchMessage(String fieldTitle, String matchingFieldTitle) {
        // String.replace throws NullPointerException on a null replacement, so both titles are
        // mapped to empty text before substitution.
        String field = fieldTitle == null ? "" : fieldTitle;
        String matchingField = matchingFieldTitle == null ? "" : matchingFieldTitle;
        // Each placeholder is replaced everywhere it occurs, with fieldTitle first. If the field
        // title itself contains "{:matchingFieldTitle:}", that text is then replaced in the second
        // pass. Example: a template "{:fieldTitle:} must match {:matchingFieldTitle:}" with
        // "Email" and "Confirm email" gives "Email must match Confirm email". A template without
        // the placeholders comes back unchanged.
        return Settings.getStringRes("SEMANTICS_create_account_confirm_fields_mismatch_message",
                StringRes.create_account_field_mismatch_message).replace("{:fieldTitle:}", field)
                .replace("{:matchingFieldTitle:}", matchingField);
    }

    /**
     * Message shown when an email is shorter than the minimum length
     */
    public static String createAccountEmailShortMessage(int minLength) {
        // minLength is written as plain decimal digits into every "{:minLength:}" in the template,
        // so 8 gives "8". Nothing bounds it, so 0 or -1 appear as "0" or "-1".
        return Settings.getStringRes("SEMANTICS_create_account_email_short_message", StringRes.create_account_email_short_message)
                .replace("{:minLength:}", Integer.toString(minLength));
    }

    /**
     * Message shown when a number is shorter than the minimum length
     */
    public static String createAccountNumberShortMessage(int minLength) {
        // Same "{:minLength:}" substitution as createAccountEmailShortMessage.
        return Settings.getStringRes("SEMANTICS_create_account_number_short_message", StringRes.create_account_number_short_message)
                .replace("{:minLength:}", Integer.toString(minLength));
    }

    /**
     * Message shown when a password is shorter than the minimum length
     */
    public static String createAccountPasswordShortMessage(int minLength) {
        // Same "{:minLength:}" substitution as createAccountEmailShortMessage.
        return Settings.getStringRes("SEMANTICS_create_account_password_short_message", StringRes.create_account_password_short_message)
                .replace("{:minLength:}", Integer.toString(minLength));
    }

    /**
     * Message shown when a text is shorter than the minimum length
     */
    public static String createAccountTextShortMessage(int minLength) {
        // Same "{:minLength:}" substitution as createAccountEmailShortMessage.
        return Settings.getStringRes("SEMANTICS_create_account_text_short_message", StringRes.create_account_text_short_message)
                .replace("{:minLength:}", Integer.toString(minLength));
    }

    /**
     * Title for create account submit button
     */
    public static String createAccountSubmitButtonTitle() {
        // Key prefix SEMNATICS_ as written; configured values must match that exact spelling.
        return Settings.getStringRes("SEMNATICS_create_account_submit_button_title", StringRes.create_account_btn);
    }

    /**
     * Title for the passwordless login button
     */
    public static String accountHelpActionPasswordlessLoginButton() {
        return Settings.getStringRes("SEMANTICS_account_help_action_passwordless_login_button", StringRes.account_help_action_passwordless_login_button);
    }

    /**
     * Toast message when passwordless request submitted successfully
     */
    public static String accountHelpActionPasswordlessLoginSent() {
        return Settings.getStringRes("SEMANTICS_account_help_action_passwordless_login_sent", StringRes.account_help_action_passwordless_login_sent);
    }

    /**
     * Login failed message when fields are missing
     */
    public static String loginErrorMandatoryUsername() {
        return Settings.getStringRes("SEMANTICS_login_error_mandatory_username", StringRes.attendee_signin_mandatory_username);
    }

    /**
     * Login failed message when fields are missing
     */
    public static String loginErrorMandatoryPassword() {
        return Settings.getStringRes("SEMANTICS_login_error_mandatory_password", StringRes.attendee_signin_mandatory_password);
    }

    /**
     * Title of the additional notes of a lead
     */
    public static String leadGenAdditional() {
        return Settings.getStringRes("SEMANTICS_lead_gen_additional", StringRes.lead_notes_additional);
    }

    /**
     * Title of the leads export button
     */
    public static String leadsExportButtonTitle() {
        return Settings.getStringRes("SEMANTICS_leads_export_button_title", StringRes.lead_gen_export_all);
    }

    /**
     * Title of the leads export chooser
     */
    public static String leadsExportChooserTitle() {
        return Settings.getStringRes("SEMANTICS_leads_export_chooser_title", StringRes.lead_gen_export_email_chooser_title);
    }

    /**
     * Subject for export email
     */
    public static String leadsExportEmailSubject() {
        return Settings.getStringRes("SEMANTICS_leads_export_email_subject", StringRes.lead_gen_export_email_subject);
    }

    /**
     * Body for export email
     */
    public static String leadsExportEmailBody() {
        return Settings.getStringRes("SEMANTICS_leads_export_email_body", StringRes.lead_gen_export_email_body);
    }

    /**
     * File name for exported leads
     */
    public static String leadsExportFileTitle() {
        // A configured value replaces the whole file name. No extension is appended here, so the
        // value must carry its own.
        return Settings.getStringOrDefault("SEMANTICS_leads_export_file_title", "leads.csv");
    }

    /**
     * Button title for sync button
     */
    public static String leadsSyncButtonTitle() {
        return Settings.getStringRes("SEMANTICS_leads_sync_button_title", StringRes.sync);
    }

    /**
     * Login title of the session live stream
     */
    public static String sessionLiveStreamLoginTitle() {
        return Settings.getStringRes("SEMANTICS_session_live_stream_login_title", StringRes.list_messages_login);
    }

    /**
     * Login title of the session live polls
     */
    public static String sessionLivePollsLoginTitle() {
        return Settings.getStringRes("SEMANTICS_session_live_polls_login_title", StringRes.list_polls_login);
    }

    /**
     * Login title of the session live radar
     */
    public static String sessionLiveRadarLoginTitle() {
        return Settings.getStringRes("SEMANTICS_session_live_radar_login_title", StringRes.login_radar_list);
    }

    /**
     * Post button of the session live stream composer
     */
    public static String sessionLiveStreamComposerPost() {
        return Settings.getStringRes("SEMANTICS_session_live_stream_composer_post", StringRes.session_live_stream_composer_post);
    }

    /**
     * Title shown when the session live stream is not opened yet
     */
    public static String sessionLiveStreamNotOpenedYetTitle() {
        return Settings.getStringRes("SEMANTICS_session_live_stream_not_opened_yet_title", StringRes.session_live_stream_not_opened_yet_title);
    }

    /**
     * Permission message of the session live stream
     */
    public static String sessionLiveStreamPermission() {
        return Settings.getStringRes("SEMANTICS_session_live_stream_permission", StringRes.session_live_stream_permission);
    }

    /**
     * Title of the feedback list
     */
    public static String titleListFeedback() {
        return Settings.getStringRes("SEMANTICS_title_list_feedback", StringRes.title_list_feedback);
    }

    /**
     * Title of the attendee favorites list
     */
    public static String titleListFavoritesAttendee() {
        return Settings.getStringRes("SEMANTICS_title_list_favorites_attendee", StringRes.title_list_favorites_attendee);
    }

    /**
     * Categories label of the filter screen
     */
    public static String filterScreenCategories() {
        return Settings.getStringRes("SEMANTICS_filter_screen_categories", StringRes.filters_categories);
    }

    /**
     * Filter label of the filter screen
     */
    public static String filterScreenFilter() {
        return Settings.getStringRes("SEMANTICS_filter_screen_filter", StringRes.filters);
    }

    /**
     * Title of the Flickr view
     */
    public static String flickrTitle() {
        return Settings.getStringRes("SEMANTICS_flickr_title", StringRes.view_flickr);
    }

    /**
     * Title of the edit button
     */
    public static String editButton() {
        return Settings.getStringRes("SEMANTICS_edit_button", StringRes.edit);
    }

    /**
     * Title of the edit profile dialog
     */
    public static String editProfileDialogTitle() {
        return Settings.getStringRes("SEMANTICS_edit_profile_dialog_title", StringRes.edit_profile_dialog_title);
    }

    /**
     * "No" button of a feedback cell
     */
    public static String feedbackCellNoButton() {
        return Settings.getStringRes("SEMANTICS_feedback_cell_no_button", StringRes.no);
    }

    /**
     * "Yes" button of a feedback cell
     */
    public static String feedbackCellYesButton() {
        return Settings.getStringRes("SEMANTICS_feedback_cell_yes_button", StringRes.yes);
    }

    /**
     * Label for the high end of a feedback rating scale
     */
    public static String feedbackDegreeLabelHigh() {
        return Settings.getStringRes("SEMANTICS_feedback_degree_label_high", StringRes.feedback_rating_scale_5);
    }

    /**
     * Label for the low end of a feedback rating scale
     */
    public static String feedbackDegreeLabelLow() {
        return Settings.getStringRes("SEMANTICS_feedback_degree_label_low", StringRes.feedback_rating_scale_1);
    }

    /**
     * Label for the middle of a feedback rating scale
     */
    public static String feedbackDegreeLabelMedium() {
        return Settings.getStringRes("SEMANTICS_feedback_degree_label_medium", StringRes.feedback_rating_scale_3);
    }

    /**
     * Message shown when a required feedback answer is missing
     */
    public static String feedbackRequiredAlertMessage() {
        return Settings.getStringRes("SEMANTICS_feedback_required_alert_message", StringRes.feedback_answer_missing);
    }

    /**
     * Legend for required feedback questions
     */
    public static String feedbackRequiredLegend() {
        return Settings.getStringRes("SEMANTICS_feedback_required_legend", StringRes.feedback_required_legend);
    }

    /**
     * Message shown when feedback was submitted
     */
    public static String feedbackSubmitSuccessBody() {
        return Settings.getStringRes("SEMANTICS_feedback_submit_success_body", StringRes.feedback_submit_successful);
    }

    /**
     * Message shown when submitting feedback failed
     */
    public static String feedbackFavsSyncErrorMessage() {
        return Settings.getStringRes("SEMANTICS_feedback_favs_sync_error_message", StringRes.feedback_submit_failed);
    }

    /**
     * Title of the completed feedbacks tab
     */
    public static String feedbacksTabCompleted() {
        return Settings.getStringRes("SEMANTICS_feedbacks_tab_completed", StringRes.feedbacks_tab_completed);
    }

    /**
     * Title of the pending feedbacks tab
     */
    public static String feedbacksTabPending() {
        return Settings.getStringRes("SEMANTICS_feedbacks_tab_pending", StringRes.feedbacks_tab_pending);
    }

    /**
     * Label of the around me toggle
     */
    public static String aroundMeToggle() {
        return Settings.getStringRes("SEMANTICS_around_me_toggle", StringRes.around_me_venue_toggle);
    }

    /**
     * Title shown for beacons in range
     */
    public static String beaconInRangeTitle() {
        return Settings.getStringRes("SEMANTICS_beacon_in_range_title", StringRes.around_me_venue_empty_title);
    }

    /**
     * Title of beacon notifications
     */
    public static String beaconNotificationTitle() {
        return Settings.getStringRes("SEMANTICS_beacon_notification_title", StringRes.beacon_notification_title);
    }

    /**
     * Fallback message for the session live user count of beacons
     */
    public static String beaconSessionLiveUserCountFallbackMessage() {
        return Settings.getStringRes("SEMANTICS_beacon_session_live_user_count_fallback_message",
                StringRes.beacon_session_live_user_count_fallback_message);
    }

    /**
     * Text shown while a map is downloading
     */
    public static String mapDownloadText() {
        return Settings.getStringRes("SEMANTICS_map_download_text", StringRes.map_overlay_downloading);
    }

    /**
     * Text shown while a map is installing
     */
    public static String mapInstallText() {
        return Settings.getStringRes("SEMANTICS_map_install_text", StringRes.map_overlay_initialising);
    }

    /**
     * Toast shown when the map overlay is unavailable
     */
    public static String mapOverlayUnavailableToast() {
        return Settings.getStringRes("SEMANTICS_map_overlay_unavailable_toast", StringRes.map_overlay_unavailable_toast);
    }

    /**
     * Title of the map region select button
     */
    public static String mapRegionSelectButtonTitle() {
        // The default is read eagerly from the SEMANTICS_mapregion_button_name_multiple_maps key
        // through mapRegionButtonNameMultipleMaps. That key has no default of its own in this
        // class.
        return Settings.getStringOrDefault("SEMANTICS_map_region_select_button_title", mapRegionButtonNameMultipleMaps());
    }

    /**
     * Name of the map region button when there are multiple maps
     */
    public static String mapRegionButtonNameMultipleMaps() {
        return Settings.getString("SEMANTICS_mapregion_button_name_multiple_maps");
    }

    /**
     * Title of the floorplans list
     */
    public static String mapsFloorplansList() {
        return Settings.getStringRes("SEMANTICS_maps_floorplans_list", StringRes.maps);
    }

    /**
     * Error message of the media player
     */
    public static String mediaPlayerError() {
        return Settings.getStringRes("SEMANTICS_media_player_error", StringRes.media_player_error);
    }

    /**
     * Title of the radar favorites
     */
    public static String radarFavoritesTitle() {
        return Settings.getStringRes("SEMANTICS_radar_favorites_title", StringRes.my_connections);
    }

    /**
     * Title of the radar social section
     */
    public static String radarSocialTitle() {
        return Settings.getStringRes("SEMANTICS_radar_social_title", StringRes.SEMANTICS_radar_social_title);
    }

    /**
     * Title of the radar speakers
     */
    public static String radarSpeakersTitle() {
        return Settings.getStringRes("SEMANTICS_radar_speakers_title", StringRes.speakers);
    }

    /**
     * Message shown when a vote was already given in a category
     */
    public static String votingAlreadyVoted() {
        // The default is an English literal rather than a resource, so it stays the same whatever
        // the device language.
        return Settings.getStringOrDefault("SEMANTICS_voting_already_voted",
                "You already voted in this category, please unselect your vote before.");
    }

    public static String getStreamAnonymousName() {
        return Settings.getStringRes("SEMANTICS_stream_anonymous_name", StringRes.session_live_stream_anonymous);
    }

    public static String getStreamModeratorName() {
        return Settings.getStringRes("SEMANTICS_stream_moderator_name", StringRes.session_live_stream_message_moderator);
    }

    public static String certificateEvaluationsEmptyTitle() {
        return Settings.getStringRes("SEMANTICS_certificate_evaluations_empty_title", com.selbero.azimov.R.string.SEMANTICS_certificate_evaluations_empty_title);
    }

    public static String certificateEvaluationsEmptyMessage() {
        return Settings.getStringRes("SEMANTICS_certificate_evaluations_empty_message", com.selbero.azimov.R.string.SEMANTICS_certificate_evaluations_empty_message);
    }

    public static String certificateEvaluationsSyncTitle() {
        return Settings.getStringRes("SEMANTICS_certificate_evaluations_sync_title", com.selbero.azimov.R.string.SEMANTICS_certificate_evaluations_sync_title);
    }

    public static String certificateEvaluationsSyncMessage() {
        return Settings.getStringRes("SEMANTICS_certificate_evaluations_sync_message", com.selbero.azimov.R.string.SEMANTICS_certificate_evaluations_sync_message);
    }

    public static String getDefaultName() {
        return Settings.getStringOrDefault("SEMANTICS_default_name", "");
    }

    public static String magicLinkSentText() {
        return Settings.getStringOrDefault("SEMANTICS_magic_link_sent_text", "");
    }

    public static String beaconsTitle() {
        return Settings.getStringOrDefault("SEMANTICS_beacons_title", "");
    }

    public static String beaconSwitchTitle() {
        return Settings.getStringOrDefault("SEMANTICS_beacon_switch_title", "");
    }

    public static String getDirectionsTrackingId() {
        return Settings.getStringOrDefault("SEMANTICS_directions_tracking_id", "");
    }

    public static String detailsFriendSocialScheduleEmptyMessage() {
        return Settings.getStringOrDefault("SEMANTICS_details_friend_social_schedule_empty_message", "");
    }

    public static String firstNameHint() {
        return Settings.getStringOrDefault("SEMANTICS_first_name_hint", "");
    }

    public static String lastNameHint() {
        return Settings.getStringOrDefault("SEMANTICS_last_name_hint", "");
    }

    public static String shareInviteSubject() {
        return Settings.getStringOrDefault("SEMANTICS_share_invite_subject", "");
    }

    public static String shareInviteBody() {
        return Settings.getStringOrDefault("SEMANTICS_share_invite_body", "");
    }

    public static String attendeeMyProfileSettings() {
        return Settings.getStringOrDefault("SEMANTICS_attendee_my_profile_settings", "");
    }

    /**
     * A text that may name a setting: the setting's value when there is one, else the text itself
     */
    public static String resolve(String text) {
        return text == null ? null : Settings.getStringOrDefault(text, text);
    }

}
