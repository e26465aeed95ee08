package com.example.alinkforoffice.meshlib;

/**
 * Holds a fixed 64-byte buffer, and len starts at zero.
 */
class SendBuffer {
    int len=0;
    byte[] buffer = new byte[64];
}
