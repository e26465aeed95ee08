package com.example.alinkforoffice.utils;

import android.util.Log;

public class Utils {

    /**
     * Keeps only letters, digits and Chinese characters, e.g. "a b_1中" gives "ab1中".
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }

    /**
     * Escapes a value for a SQLite LIKE pattern with '/' as the escape character, and doubles
     * single quotes.
     */
    public static String sqliteEscape(String keyWord) {
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }

    /**
     * True when the text is made of digits only.
     */
    public static boolean isDigit(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * Debug log line "[line] msg" under tag; line is the caller's own marker.
     */
    public static void Debug(String tag, int line, String msg) {
        Log.d(tag, "[" + line + "] " + msg);
    }
}
