/*
 * Immutable snapshot of a bike's two battery percentages, a threshold, an available distance, the
 * lock MAC, the bike version and price info. canUnlock compares whichever battery reading applies
 * to the bike version against the threshold.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.PriceInfo;
import com.zenlanor.xiyou.cyou.util.AppConstants.BikeVersion;

import java.io.Serializable;

public class BatteryInfoGotEvent implements Serializable {

    private static final long serialVersionUID = -6675711143996128165L;

    private final int outerPercent;
    private final int innerPercent;
    /**
     * This is the threshold used by canUnlock, and a reading equal to it counts as enough.
     */
    private final int limitPercent;
    private final int availableDistance;
    private final BikeVersion bikeVersion;
    private final PriceInfo priceInfo;
    private final String lockMac;

    public BatteryInfoGotEvent(int outerPercent, int innerPercent, int limitPercent, int availableDistance, String lockMac, BikeVersion bikeVersion, PriceInfo priceInfo) {
        this.outerPercent =outerPercent;
        this.innerPercent = innerPercent;
        this.limitPercent = limitPercent;
        this.availableDistance = availableDistance;
        this.lockMac = lockMac;
        this.bikeVersion = bikeVersion;
        this.priceInfo = priceInfo;
    }

    public boolean canUnlock() {
        // For C1 the inner percent is tested, and for any other version, including null, the outer
        // one. For example, with limit 20, outer 25 and inner 10, the result is true for a non-C1
        // bike and false for C1.
        return (bikeVersion == BikeVersion.C1? innerPercent >= limitPercent : outerPercent >= limitPercent);
    }

    public int getAvailableDistance() {
        return availableDistance;
    }

    public BikeVersion getBikeVersion() {
        return bikeVersion;
    }

    public String getLockMac() {
        return lockMac;
    }

    public int getOuterPercent() {
        return outerPercent;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }
}
