/*
 * Process-wide mutable static settings: server URL, build number, client, debug flag and a session
 * token that starts empty.
 */
package com.dalteza.fusionapplication.common.consts;

public class AppSettings {

    public static String serverUrl = AppConsts.SERVER_URLS.EU.getKey();
    public static String buildVersion = "26";
    public static AppConsts.CLIENT client = AppConsts.CLIENT.CASTELLANA;
    public static boolean debug = false;
    public static String sessionToken = "";
}
