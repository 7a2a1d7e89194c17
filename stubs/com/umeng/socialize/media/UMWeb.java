/*
 * Stand-in for Umeng share's UMWeb: a web page link with title, description and thumbnail.
 */
package com.umeng.socialize.media;

import android.net.Uri;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(Uri.parse(url));
    }
}
