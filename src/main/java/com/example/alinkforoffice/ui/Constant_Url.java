package com.example.alinkforoffice.ui;

public class Constant_Url {
    /**
     * Base prefix for requests; ends in a slash so paths are appended directly. Not final; the system property alink.url.head overrides it.
     */
    public static String ALINK_URL_HEAD = System.getProperty("alink.url.head", "http://vendor.example/blt_alink/");
}
