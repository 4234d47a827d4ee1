/*
 * Decodes a byte payload that carries a 16-byte marker at offsets 16 to 31. When the marker
 * matches a fixed tag, bytes 32 to 47 are XORed with a fixed 16-byte string to form the key. The
 * bytes from offset 48 onward are then unpacked into little-endian 32-bit words, run through one
 * decryption pass, repacked and stripped of trailing padding. Any other input, or any input that
 * throws, comes back unchanged.
 */
package com.qualevel.game.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class XXTeaUtil {

    private final String tag = "XXTeaUtil";

    private final long DELTA = 0x9e3779b9L;
    private final long MAX_32 = (1L << 32) - 1;

    private final long bit0 = 0xff;

    public XXTeaUtil() {

    }

    public byte[] process(byte[] data) {
        try {
            byte[] retData = data;
            // Inputs shorter than 16 bytes throw here, and the catch returns them unchanged.
            byte[] marker = Arrays.copyOfRange(retData, 16, 32);
            String flag = new String(marker, StandardCharsets.UTF_8);
            if (flag.equals("onepieceencrypts")) {
                byte[] maskedKey = Arrays.copyOfRange(retData, 32, 48);
                // Passing 1 as n fixes the round count at one instead of the length-based count.
                long[] bytes = decryptIntArray(
                        bytes2longs(Arrays.copyOfRange(retData, 48, retData.length), false),
                        bytes2longs(xor(maskedKey), false), 1);
                retData = longs2bytes(bytes, true);
            }
            return retData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Packs bytes little-endian into words held in longs, four bytes per word; for example, bytes
     * 01 02 03 04 give 0x04030201. Fewer than four bytes still yields two words.
     */
    private long[] bytes2longs(byte[] data, boolean addPadding) {
        int length = data.length;
        int n = (length < 4) ? 2 : (length >> 2) + (addPadding ? 1 : 0);
        long[] ret = new long[n];
        for (int i = 0; i < length; i++) {
            ret[i >>> 2] |= byte2UnsignedLong(data[i]) << ((i & 3) << 3);
        }
        if (addPadding) {
            // With addPadding set, pads up to the next word with bytes equal to the pad count. For example,
            // 6 bytes get two pad bytes of value 2, and 8 bytes get four of value 4.
            int padCount = 4 - (length & 3);
            if (length < 4) {
                padCount += 4;
            }
            for (int i = length; i < length + padCount; i++) {
                ret[i >>> 2] |= padCount << ((i & 3) << 3);
            }
        }
        return ret;
    }

    private byte[] longs2bytes(long[] longs, boolean stripPadding) {
        int len = longs.length;
        byte[] ret = new byte[len * 4];
        for (int i = 0; i < len; i++) {
            ret[i * 4] = (byte) (longs[i] & bit0);
            ret[i * 4 + 1] = (byte) ((longs[i] >>> 8) & bit0);
            ret[i * 4 + 2] = (byte) ((longs[i] >>> 16) & bit0);
            ret[i * 4 + 3] = (byte) ((longs[i] >>> 24) & bit0);
        }
        if (stripPadding) {
            // The last byte gives how many bytes to drop; for example, a final byte of 2 removes
            // the last two bytes.
            int clear = ret[ret.length - 1];
            return Arrays.copyOfRange(ret, 0, ret.length - clear);
        } else {
            return ret;
        }
    }

    /**
     * Only the low 32 bits of y, z and sum affect the result. The key index (p & 3) ^ e is always
     * 0 to 3, so the key must hold four words, which a 16-byte key gives.
     */
    private long mix(long sum, long y, long z, long p, long e, long[] key) {
        int z_i = (int) z;
        int y_i = (int) y;
        long zleft_mright = int2UnsignedLong(z_i >>> 5 ^ y_i << 2);
        long ysi_zte = int2UnsignedLong(z_i << 4 ^ y_i >>> 3);
        long z1 = zleft_mright + ysi_zte;
        int key_idx = (int) ((p & 3) ^ e);
        long xor2_l = int2UnsignedLong((int) (z ^ key[key_idx]));
        return ((int) (y ^ sum) + xor2_l) ^ z1;
    }

    private long[] decryptIntArray(long[] v, long[] k, int n) {
        long length = v.length;
        long sum;
        long y, z, p, rounds, e;

        if (n == 0) {
            // An n of 0 would select 6 + 52 / length rounds; for example, 8 words give 52 / 8 = 6,
            // so 12 rounds.
            rounds = (long) Math.floor(52 / length) + 6;
        } else {
            rounds = n;
        }
        // Rounds are undone in reverse, so sum starts at rounds times DELTA and drops by DELTA
        // after each pass; with one round it starts at DELTA.
        sum = (rounds * DELTA);
        y = v[0];
        do {
            e = (sum >>> 2) & 3;
            // Each pass updates the words from last to first. Each word uses its already-updated
            // successor as y and its predecessor as z; word 0 takes the last word as z.
            for (p = length - 1; p > 0; p--) {
                z = v[(int) p - 1];
                v[(int) p] -= mix(sum, y, z, p, e, k);
                y = v[(int) p];
            }
            z = v[(int) length - 1];
            v[0] -= mix(sum, y, z, p, e, k);
            y = v[0];
            sum -= DELTA;
        } while (--rounds > 0);
        return v;
    }

    /**
     * Modifies the passed array in place and returns it; key byte i is XORed with mask byte i mod
     * the mask length.
     */
    private byte[] xor(byte[] key) {
        try {
            byte[] mask = "onepiecedecryptk".getBytes(StandardCharsets.UTF_8);
            int maskLength = mask.length;
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) (key[i] ^ mask[i % maskLength]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Each byte becomes two lowercase hex digits; for example, 0x0A gives "0a".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            String s = Integer.toHexString(aByte & 0xff);
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public long byte2UnsignedLong(byte b) {
        return ((long) b) & 0xFF;
    }

    public long int2UnsignedLong(int i) {
        return ((long) i) & MAX_32;
    }
}
