/*
 * Holds the shared base URL of the app server as a constant.
 */
package com.zenlanor.xiyou.cyou.f.network;

public interface UrlConstant {

    String BASE_URL = "https://203.0.113.10/sites/rental.example/appServer/";
}
