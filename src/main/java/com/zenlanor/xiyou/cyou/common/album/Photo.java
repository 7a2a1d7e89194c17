/*
 * Holds one photo's file path and its directory name; AlbumFragment groups photos by dirName, and
 * getUri turns the path into a Uri through ResourceUtils.toUri.
 */
package com.zenlanor.xiyou.cyou.common.album;

import android.net.Uri;

import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;

import java.io.Serializable;

public class Photo implements Serializable {

    private static final long serialVersionUID = 3158917834910031684L;
    private String path;
    private String dirName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public Uri getUri() {
        return ResourceUtils.toUri(getPath());
    }
}
