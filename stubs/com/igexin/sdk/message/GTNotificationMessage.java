/*
 * Stand-in for Getui's GTNotificationMessage: a notification shown by the SDK. The stand-in's
 * cloud only sends pass-through messages, so none is ever delivered; the type exists for
 * GTIntentService.onNotificationMessageArrived/Clicked.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
