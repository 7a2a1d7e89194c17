/*
 * Stand-in for AMap's StreetNumber (com.amap.api.services.geocoder): unknown here, so empty.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {
    public String getStreet() {
        return "";
    }

    public String getNumber() {
        return "";
    }
}
