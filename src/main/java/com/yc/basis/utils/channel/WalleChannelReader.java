/*
 * Finds the channel packed into the installed APK's signing block. It locates the central
 * directory through the ZIP end record, checks the block's footer, walks the block's ID-value
 * pairs for the channel ID and parses that value as JSON. Any read or format problem ends in null
 * rather than an exception.
 */
package com.yc.basis.utils.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the channel that Walle writes into the APK Signing Block as an ID-value pair.
 */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * The channel, or null when the APK has none or cannot be read.
     */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readValue(apk);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readValue(RandomAccessFile apk) throws Exception {
        long cdOffset = centralDirectoryOffset(apk);
        // An offset under 32 leaves no room for the 8-byte leading size plus the 24-byte footer;
        // the -1 returned when no end record is found also stops here.
        if (cdOffset < 32) return null;
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) return null;
        // blockSize counts everything after the leading size field, so the block starts blockSize
        // + 8 bytes before the directory. Example: blockSize 4096 with the directory at 100000
        // gives start 95896.
        long start = cdOffset - blockSize - 8;
        if (start < 0) return null;
        // Pairs sit between the leading size field and the footer: uint64 length, uint32 id, value.
        ByteBuffer pairs = read(apk, start + 8, (int) (blockSize - 24));
        // Twelve bytes are the least a pair's length and id can take.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            // length covers the 4-byte id plus the value, so anything under 4 or running past the
            // buffer ends the search.
            if (length < 4 || length - 4 > pairs.remaining()) return null;
            byte[] value = new byte[(int) (length - 4)];
            pairs.get(value);
            // A non-matching pair is skipped by having read its value, which leaves the buffer at
            // the next pair.
            if (id == CHANNEL_ID) return new String(value, "UTF-8");
        }
        return null;
    }

    private static long centralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        // The end record is 22 bytes plus a comment of at most 0xffff bytes, so it lies within
        // this tail; a shorter file is read whole.
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer end = read(apk, length - tail, tail);
        // Scanning backward finds the match nearest the end of the file first.
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == 0x06054b50) {
                return end.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        // ZIP and signing-block fields are little-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
