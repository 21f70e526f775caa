/*
 * Defines shared static string constants: keys named for stored user, customer, phone model and
 * menu values, a Firebase token key, and a base URL that, unlike the others, is not final and can
 * be reassigned.
 */
package com.evvano.repairmyphone.Singleton;

/**
 * Constant Values
 */

public class Constants {

    public static final String PREF_USER_ID = "prefuserid";
    public static final String PREF_CUSTOMER_ID = "prefcuslid";
    public static final String PREF_MOBILE = "prefmobile";
    public static final String PREF_REFER_CODE = "prefrefercode";
    public static final String PREF_MODEL_ID = "prefmodelid";
    public static final String PREF_MODEL_NAME = "prefmodelname";
    public static final String PREF_IPHONE = "prefiphone";
    public static final String PREF_MENU_TITLE = "prefmenutitle";
    /**
     * This value contains a space, unlike the other keys.
     */
    public static final String FIREBASE_TOKEN="firebase token";
    // To Show the Live URL
    public static String BASE_URL = "http://service.example";
}
