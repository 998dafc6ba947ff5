/*
 * Lists the kinds of user action the app tells apart: navigation, ad clicks, app open, sharing
 * channels, detail-screen links, about-screen actions, beacons, photos, quizzes, codes, links and
 * feedback.
 */
package com.selbero.azimov.gameaction;

/** The supported action types */
public enum ActionType {

    NAV_ITEM,
    BANNER_CLICK,
    INTERSTITIAL_CLICK,
    APP_OPEN,
    SHARE_TWITTER,
    SHARE_FACEBOOK,
    SHARE_LINKEDIN,
    SHARE_SMS,
    SHARE_EMAIL,
    ENABLE_BLUETOOTH,
    DETAIL_AUDIO,
    DETAIL_VIDEO,
    DETAIL_DOCUMENT,
    DETAIL_WEBSITE,
    DETAIL_TICKET,
    DETAIL_EMAIL,
    DETAIL_PHONE,
    DETAIL_DIRECTIONS,
    ABOUT_RATE,
    ABOUT_SEND_FEEDBACK,
    BEACON_TRIGGERED,
    PICTURE_POST,
    PHOTO_FRAME,
    QUIZ_COMPLETE,
    CODE,
    ACTION_LINK,
    ADD_FEEDBACK

}
