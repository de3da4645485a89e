/*
 * Splits an int high byte first; 0x01020304 gives bytes 1, 2, 3, 4.
 */
package com.ut.mini.device;

public class ByteConverter {

    /**
     * 高位在前的 4 个字节
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
