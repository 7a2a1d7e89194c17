/*
 * Stand-in for Getui's GTCmdMessage: the result of an SDK command. The stand-in runs no commands,
 * so none is ever delivered; the type exists for GTIntentService.onReceiveCommandResult.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
