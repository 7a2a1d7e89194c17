/*
 * Stand-in for Qiniu's Configuration: upload settings. An upload here is a local copy: files
 * above putThreshhold are copied in chunkSize pieces, the whole file at once otherwise; the
 * timeouts and the zone (one local folder serves every zone) have nothing to act on.
 */
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public final class Configuration {
    final int chunkSize;
    final int putThreshold;

    private Configuration(Builder builder) {
        chunkSize = builder.chunkSize;
        putThreshold = builder.putThreshold;
    }

    public static class Builder {
        private int chunkSize = 256 * 1024;
        private int putThreshold = 512 * 1024;

        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshhold(int size) {
            putThreshold = size;
            return this;
        }

        public Builder connectTimeout(int seconds) {
            return this;
        }

        public Builder responseTimeout(int seconds) {
            return this;
        }

        public Builder zone(Zone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
