package com.example.alinkforoffice.meshlib;

/**
 * Holds a fixed 26-byte buffer, and len starts at zero.
 */
class SendBuffer {
    int len=0;
    byte[] buffer = new byte[26];
}
