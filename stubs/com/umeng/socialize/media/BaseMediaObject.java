/*
 * Stand-in for Umeng share's BaseMediaObject: what is shared (its address as a Uri) with an
 * optional title, description and thumbnail
 * (the thumbnail only serves the platform's own card, so it is kept but not sent).
 */
package com.umeng.socialize.media;

import android.net.Uri;

public abstract class BaseMediaObject {
    private final Uri uri;
    private String title;
    private String description;
    private UMImage thumb;

    BaseMediaObject(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
