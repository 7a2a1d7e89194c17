/*
 * Stand-in for Umeng share's Config: its debug switch (nothing here reads it).
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
