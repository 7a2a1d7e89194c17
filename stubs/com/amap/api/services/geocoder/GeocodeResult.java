/*
 * Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder); forward geocoding is not asked for.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
