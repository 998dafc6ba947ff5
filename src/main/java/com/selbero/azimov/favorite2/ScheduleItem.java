package com.selbero.azimov.favorite2;

/**
 * One entry of a ticket schedule response: its picture, title, text colour and link. The tile
 * and the ticket view both open the link (url and webUrl are the same address).
 */
public class ScheduleItem {

    public final String imageUrl;
    public final String title;
    public final int textColor;
    public final String url;
    public final String webUrl;

    public ScheduleItem(String imageUrl, String title, int textColor, String url) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.textColor = textColor;
        this.url = url;
        this.webUrl = url;
    }
}
