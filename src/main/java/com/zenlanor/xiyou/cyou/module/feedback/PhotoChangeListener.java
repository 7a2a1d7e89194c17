/*
 * Listener that the photo list notifies whenever its set of photos changes.
 */
package com.zenlanor.xiyou.cyou.module.feedback;

public interface PhotoChangeListener {
    void onPhotosChanged();
}
