package com.talralin.flutterlocalnotifications.models;

import java.io.Serializable;

/**
 * What to show in a notification; kept with a foreground service's start parameters.
 */
public class NotificationDetails implements Serializable {
    public Integer id;
    public String title;
    public String body;

    @Override
    public String toString() {
        return "NotificationDetails{id=" + id + ", title=" + title + ", body=" + body + "}";
    }
}
