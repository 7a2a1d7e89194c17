// Stand-in for the channel reader library: reads the distribution channel a build wrote into
// the APK as an empty entry named META-INF/channel_<name>.
package com.channel.reader.core;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
    private static final String PREFIX = "META-INF/channel_";

    /**
     * The channel name, or null when the APK carries none or cannot be read.
     */
    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        try {
            ZipFile zip = new ZipFile(apkPath);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                        return name.substring(PREFIX.length());
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
