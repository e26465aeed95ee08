/*
 * Holds a single mutable base URL string that request paths are appended to.
 */
package com.example.alinkforoffice.ui;

public class Constant_Url {
    public static String ALINK_URL_HEAD = "http://vendor.example/blt_alink/";
}
