/*
 * Mutable static flags and a user identity value that are shared across the whole process.
 */
package com.example.alinkforoffice.ui;

public class Constant_flag {


    public static int user_indentity = 0;

    public static boolean NUM_FLAG=true;


    public static boolean RGB_FLAG = true;

    public static boolean TIMELINE_FLAG=true;



    public static  boolean CURTAIN_FLAG = false;




}
