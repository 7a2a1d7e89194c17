/*
 * Holds one entry of the album's directory list: a display name, how many photos it has, the path
 * of the photo used as its cover, and whether it stands for every photo rather than one directory.
 */
package com.zenlanor.xiyou.cyou.common.album;

import android.net.Uri;

import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;

import java.io.Serializable;

public class AlbumDir implements Serializable {

    private static final long serialVersionUID = 6619774873121348918L;
    private String name;
    private int count;
    private String coverPath;
    /**
     * True only for the combined entry that AlbumFragment.loadAlbums puts first; its name is then
     * a display label, not a directory name.
     */
    private boolean all;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public int getCount() {
        return count;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public boolean isAll() {
        return all;
    }

    public Uri getCoverUri() {
        return ResourceUtils.toUri(getCoverPath());
    }
}
