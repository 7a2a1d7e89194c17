/*
 * Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder): only the formatted address is
 * known; the named parts are empty.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final StreetNumber streetNumber = new StreetNumber();

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public String getBuilding() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }
}
