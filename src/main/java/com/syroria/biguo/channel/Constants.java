/*
 * Holds one public static config name; not final, so callers can reassign it.
 */
package com.syroria.biguo.channel;

public class Constants {
    public   static String BASE_CONFIG = "mj_event_conf";
}
