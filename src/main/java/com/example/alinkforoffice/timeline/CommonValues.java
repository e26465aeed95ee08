/*
 * Holds the two scene indices that the timeline handlers compare against, each plus one.
 */
package com.example.alinkforoffice.timeline;

public class CommonValues {
    public static int SENCE_ALLOFF_INDEX = 20 ;
    public static int SENCE_ALLON_INDEX = 21 ;
}
