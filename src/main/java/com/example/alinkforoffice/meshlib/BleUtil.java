/*
 * Static helpers for mesh data: hex formatting of byte arrays for logs, little-endian int and byte
 * conversion, and comparison of four-byte virtual addresses. They also parse a colon-separated MAC
 * string into six reversed bytes and turn freely typed hex text into bytes. strToHexByte relies on
 * adjustSendData and isDataOk to filter the text first. The two log methods write to Logcat only
 * when their flags allow.
 */
package com.example.alinkforoffice.meshlib;

import android.util.Log;

public class BleUtil {

    private static boolean DEBUG = true;
    private static boolean TXRX_DEBUG = true;

    /**
     * Returns null, not "", for null or empty input. Otherwise each byte gives two lowercase
     * digits followed by a space, so {0x0A, 0xFF} gives "0a ff " with a trailing space.
     */
    static public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints "ff"
            // rather than "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Same null rule, but walks from the last byte and joins with colons, with none at the end:
     * {0x01, 0x02, 0xAB} gives "ab:02:01".
     */
    static public String bytesToHexStringInv2(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = src.length - 1; i >= 0; i--) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            if (i > 0) {
                stringBuilder.append(":");
            }
        }
        return stringBuilder.toString();
    }

    // int to byte
    static public byte[] int2byte(int res) {
        // Little-endian, lowest byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        byte[] targets = new byte[4];     // low .... high
        targets[0] = (byte) (res & 0xff);// first
        targets[1] = (byte) ((res >> 8) & 0xff);// second
        targets[2] = (byte) ((res >> 16) & 0xff);
        targets[3] = (byte) (res >>> 24);
        return targets;
    }

    // byte to int
    static public int byte2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
        int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示安位或
                | ((res[2] << 24) >>> 8) | (res[3] << 24);
        // Inverse of int2byte, reading res[0] as the lowest byte; res needs at least four
        // elements. The masks keep the sign of res[0] and res[1] from spreading, so {0x78, 0x56,
        // 0x34, 0x12} gives back 0x12345678.
        return targets;
    }

    /**
     * Compares only the first four bytes, so both arrays need at least four; arrays differing only
     * after index 3 still count as equal.
     */
    static public boolean compareVAddr(byte[] addr1, byte[] addr2) {
        boolean res = true;
        for (int i = 0; i < 4; i++) {
            if (addr1[i] != addr2[i]) {
                res = false;
                break;
            }
        }
        return res;
    }

    static public void getBtAddr(String addr, byte[] bTAddr) {
        int i;

        // Only a 17-character string such as "AA:BB:CC:DD:EE:FF" is parsed. Any other length
        // leaves bTAddr untouched, and bTAddr needs at least six slots.
        if (17 == addr.length()) {
            byte[] addr_tmp = addr.getBytes();
            for (i = 0; i < addr_tmp.length; i++) {
                // Each character becomes its nibble value. The order of checks matters because 'a'
                // lies above 'A', which lies above '0'. Colons become 10, but they sit at
                // positions 2, 5, 8, 11 and 14, which are never read.
                if (addr_tmp[i] >= 'a') {
                    addr_tmp[i] = (byte) (addr_tmp[i] - 'a' + 10);
                } else if (addr_tmp[i] >= 'A') {
                    addr_tmp[i] = (byte) (addr_tmp[i] - 'A' + 10);
                } else if (addr_tmp[i] >= '0') {
                    addr_tmp[i] = (byte) (addr_tmp[i] - '0');
                }
            }
            // Bytes are stored reversed: "AA:BB:CC:DD:EE:FF" gives bTAddr[5]=0xAA down to
            // bTAddr[0]=0xFF.
            bTAddr[5] = (byte) ((addr_tmp[0] << 4) | (addr_tmp[1]));
            bTAddr[4] = (byte) ((addr_tmp[3] << 4) | (addr_tmp[4]));
            bTAddr[3] = (byte) ((addr_tmp[6] << 4) | (addr_tmp[7]));
            bTAddr[2] = (byte) ((addr_tmp[9] << 4) | (addr_tmp[10]));
            bTAddr[1] = (byte) ((addr_tmp[12] << 4) | (addr_tmp[13]));
            bTAddr[0] = (byte) ((addr_tmp[15] << 4) | (addr_tmp[16]));
        }
    }

    /**
     * Returns null for "" or when the text holds no hex digit.
     */
    static public byte[] strToHexByte(String str) {
        int i = 0;
        byte[] data = null;
        if (str.length() != 0) {
            byte[] data_temp = str.getBytes();
            int len;
            len = adjustSendData(data_temp);
            if (len != 0) {
                // The array has one byte more than the digit pairs, and data[0] is never written,
                // so it stays 0. For example, "0A 1b" filters to "0A1b" and yields {0x00, 0x0A,
                // 0x1B}. An odd digit count drops the last digit, since len / 2 rounds down.
                data = new byte[len / 2 + 1];
                for (i = 0; i < len; i++) {
                    if (data_temp[i] >= 'a') {
                        data_temp[i] = (byte) (data_temp[i] - 'a' + 10);
                    } else if (data_temp[i] >= 'A') {
                        data_temp[i] = (byte) (data_temp[i] - 'A' + 10);
                    } else if (data_temp[i] >= '0') {
                        data_temp[i] = (byte) (data_temp[i] - '0');
                    }
                }
                for (i = 0; i < len / 2; i++) {
                    data[i + 1] = (byte) ((data_temp[i * 2] << 4) | (data_temp[i * 2 + 1]));
                }
            }
        }
        return data;
    }

    /**
     * Compacts valid hex digits to the front of data in place and returns how many there are.
     * Bytes past that count keep their old values, so only the returned length is meaningful.
     */
    static public int adjustSendData(byte[] data) {
        int index;
        if (data.length == 0) {
            return 0;
        } else {
            index = 0;
            for (int i = 0; i < data.length; i++) {
                if (isDataOk(data[i]) == true) {
                    data[index] = data[i];
                    index++;
                }
            }
            return index;
        }
    }

    /**
     * Accepts only ASCII 0-9, A-F and a-f; spaces, colons and other separators return false.
     */
    static public boolean isDataOk(byte data) {
        // valid data: 0-9,a-f,A-F
        boolean state = false;
        if (data >= '0' && data <= '9') {
            state = true;
        } else if (data >= 'A' && data <= 'F') {
            state = true;
        } else if (data >= 'a' && data <= 'f') {
            state = true;
        }
        return state;
    }

    /**
     * Both log helpers write at debug level only while their flag is true, and both flags start
     * true.
     */
    static public void my_log(String TAG, String log) {
        if (DEBUG) {
            Log.d(TAG, log);
        }
    }

    static public void txrx_log(String TAG, String log) {
        if (TXRX_DEBUG) {
            Log.d(TAG, log);
        }
    }
}
