// Stand-in for Umeng share (com.umeng.socialize): global SDK switches.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
