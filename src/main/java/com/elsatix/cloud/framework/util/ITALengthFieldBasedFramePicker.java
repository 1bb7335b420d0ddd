/*
 * Cuts one length-prefixed frame at a time into a single shared ByteBuffer, either from a byte
 * array (parse) or from a stream (pick and pickAndAutoResync), and then lets callers copy out its
 * prefix, data, check and suffix parts. A frame is a prefix that holds the length field at a fixed
 * offset, then data whose length is the field value plus the adjustment, then a suffix that may
 * hold a check field. Each decode method holds the frame buffer's lock, clears the enabled flag,
 * refills the buffer and records the data and frame lengths. The getters read back through
 * getSpecificField, which refuses to run until the flag is set again. Length fields are decoded by
 * getUnadjustedFrameLength, so only field widths of 1, 2, 3, 4 or 8 bytes are accepted at decode
 * time.
 */
package com.elsatix.cloud.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Picks frames out of a byte array or an {@link InputStream} by the value of the length field in the frame prefix.
 * <br>
 * A frame consists of a prefix holding the length field, the data whose length is given by the length field
 * (plus the length adjustment), and a suffix which may hold a check field.
 */
public class ITALengthFieldBasedFramePicker {

    private final ByteOrder mByteOrder;
    private final int mMaxFrameLength;
    private final int mLengthFieldOffset;
    private final int mLengthFieldLength;
    private final int mLengthAdjustment;
    /**
     * Offset just past the length field; the prefix bytes from here up to mPrefixLength are the
     * head bytes that come after the length.
     */
    private final int mLengthFieldEndOffset;
    /**
     * The constructor requires the prefix to contain the whole length field.
     */
    private final int mPrefixLength;
    private final int mSuffixLength;
    private final int mCheckFieldOffset;
    private final int mCheckFieldLength;
    /**
     * Scratch array of mMaxFrameLength bytes: stream reads land here before being copied into
     * mFrameBuffer, and pickAndAutoResync also uses it as its matching window.
     */
    private byte[] mBuffer;
    /**
     * Holds the current frame in the configured byte order and also serves as the lock for every
     * decode.
     */
    private final ByteBuffer mFrameBuffer;
    /**
     * Prefix plus data plus suffix of the last decoded frame; when a stream frame's length is
     * rejected, this covers only the bytes up to the end of the length field.
     */
    private long mFrameLength;
    /**
     * Field value plus adjustment; after a rejected stream frame it keeps the out-of-range value,
     * capped at Integer.MAX_VALUE.
     */
    private int mDataLength;
    /**
     * False while a decode runs; getSpecificField throws until a decode sets it back to true.
     */
    private boolean mFrameBufferEnabled;

    /**
     * The prefix ends right after the length field, and there is no suffix or check field.
     */
    public ITALengthFieldBasedFramePicker(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
            int lengthFieldLength, int lengthAdjustment) {
        this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment,
                lengthFieldOffset + lengthFieldLength, 0, 0, 0);
    }

    /**
     * Lets the prefix run past the length field, for example to cover header bytes that follow it,
     * with no suffix.
     */
    public ITALengthFieldBasedFramePicker(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
            int lengthFieldLength, int lengthAdjustment, int prefixLength) {
        this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, prefixLength, 0, 0, 0);
    }

    /**
     * The prefix ends at the end of the length field and the check field starts the suffix; for
     * example, suffixLength 2 with checkFieldLength 2 makes the whole suffix the check field.
     */
    public ITALengthFieldBasedFramePicker(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
            int lengthFieldLength, int lengthAdjustment, int suffixLength, int checkFieldLength) {
        this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment,
                lengthFieldOffset + lengthFieldLength, suffixLength, 0, checkFieldLength);
    }

    public ITALengthFieldBasedFramePicker(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
            int lengthFieldLength, int lengthAdjustment, int prefixLength, int suffixLength, int checkFieldOffset,
            int checkFieldLength) {
        if (byteOrder == null) {
            throw new NullPointerException("byteOrder");
        }
        if (maxFrameLength <= 0) {
            throw new IllegalArgumentException("maxFrameLength must be a positive integer: " + maxFrameLength);
        }

        if (lengthFieldOffset < 0) {
            throw new IllegalArgumentException("lengthFieldOffset must be a non-negative integer: " + lengthFieldOffset);
        }

        if (prefixLength < 0) {
            throw new IllegalArgumentException("prefixLength must be a non-negative integer: " + prefixLength);
        }

        if (suffixLength < 0) {
            throw new IllegalArgumentException("suffixLength must be a non-negative integer: " + suffixLength);
        }

        if (checkFieldOffset < 0) {
            throw new IllegalArgumentException("checkFieldOffset must be a non-negative integer: " + checkFieldOffset);
        }

        if (checkFieldLength < 0) {
            throw new IllegalArgumentException("checkFieldLength must be a non-negative integer: "
                    + checkFieldLength);
        }

        // Written as a subtraction: offset 2, field 2 and prefix 3 gives 2 > 1, so it is rejected,
        // because the field would end at byte 4.
        if (lengthFieldOffset > prefixLength - lengthFieldLength) {
            throw new IllegalArgumentException(
                    "prefixLength (" + prefixLength + ") must be equal to or greater than lengthFieldOffset (" +
                            lengthFieldOffset + ") + lengthFieldLength (" + lengthFieldLength + ").");
        }

        if (checkFieldOffset > suffixLength - checkFieldLength) {
            throw new IllegalArgumentException(
                    "suffixLength (" + suffixLength + ") must be equal to or greater than checkFieldOffset (" +
                            checkFieldOffset + ") + checkFieldLength (" + checkFieldLength + ").");
        }

        // Makes sure a frame with zero data bytes still fits; for example, max 16 with prefix 6
        // and suffix 2 leaves room for at most 8 data bytes.
        if (maxFrameLength < prefixLength + suffixLength) {
            throw new IllegalArgumentException(
                    "maxFrameLength (" + maxFrameLength + ") must be equal to or greater than " +
                            "prefixLength (" + prefixLength + ") + suffixLength (" + suffixLength + ").");
        }

        mByteOrder = byteOrder;
        mMaxFrameLength = maxFrameLength;
        mLengthFieldOffset = lengthFieldOffset;
        mLengthFieldLength = lengthFieldLength;
        mLengthAdjustment = lengthAdjustment;
        mLengthFieldEndOffset = lengthFieldOffset + lengthFieldLength;
        mPrefixLength = prefixLength;
        mSuffixLength = suffixLength;
        mCheckFieldOffset = checkFieldOffset;
        mCheckFieldLength = checkFieldLength;
        // Both buffers are allocated once at the maximum frame size and reused by every decode.
        mBuffer = new byte[mMaxFrameLength];
        mFrameBuffer = ByteBuffer.allocate(mMaxFrameLength);
        // The buffer order decides how getShort, getInt and getLong decode multi-byte length
        // fields.
        mFrameBuffer.order(mByteOrder);
    }

    /**
     * The whole array is treated as one frame, so data must not be null.
     */
    public void parse(byte[] data) {
        parse(data, 0, data.length);
    }

    public void parse(byte[] data, int start, int length) {
        // Checked before the lock is taken, so an oversized input leaves the previous frame and
        // flag untouched.
        if (length > mMaxFrameLength) {
            throw new IllegalArgumentException("The frame is too long. frameLength=" + length + ", maxLength=" +
                    mMaxFrameLength);
        }

        synchronized (mFrameBuffer) {
            // Cleared first, so an exception below leaves the getters refusing to read a
            // half-decoded frame.
            mFrameBufferEnabled = false;
            mFrameBuffer.clear();
            mFrameBuffer.put(data, start, length);
            mFrameBuffer.rewind();
            // The put advanced the position, so it is moved back to the length field for
            // getUnadjustedFrameLength to read there.
            mFrameBuffer.position(mLengthFieldOffset);
            long frameLength = getUnadjustedFrameLength(mFrameBuffer);
            long dataLength = frameLength + mLengthAdjustment;
            // frameLength is negative only with an 8-byte field, which is read as a signed long.
            // Example: a 4-byte field of 10 with adjustment -2 gives 8 data bytes; with max 20,
            // prefix 6 and suffix 2 up to 12 are allowed, so the frame length becomes 16.
            if (frameLength < 0 || dataLength < 0
                    || dataLength > mMaxFrameLength - mPrefixLength - mSuffixLength) {
                throw new IllegalArgumentException("Invalid frame data length. lengthField=" + frameLength +
                        ", maxLength=" + mMaxFrameLength);
            }
            mDataLength = (int) dataLength;
            mFrameLength = mPrefixLength + mDataLength + mSuffixLength;
            // The limit marks the frame end, so the getters cannot read past it without a
            // BufferUnderflowException.
            mFrameBuffer.limit((int) mFrameLength);

            mFrameBufferEnabled = true;
        }
    }

    /**
     * Reads exactly one frame with no sync search, blocking until all its bytes arrive; an early
     * end of stream throws IOException from fill and leaves the flag false.
     */
    public void pick(InputStream inputStream) throws IOException {
        synchronized (mFrameBuffer) {
            mFrameBufferEnabled = false;
            mFrameBuffer.clear();
            // Zero means nothing is in the frame buffer yet, so every byte before the length field
            // is read from the stream.
            decodeWithDirtyBufferLocked(inputStream, 0);
            mFrameBufferEnabled = true;
        }
    }

    /**
     * Scans the stream byte by byte for matchBytes, puts them at the start of the frame buffer and
     * decodes the rest of the frame. The scan stops on a full match, end of stream, thread
     * interrupt or shutdown of the socket's input. With resync true no byte is read: the buffer is
     * cleared, the flag is set back to true, and the method returns.
     */
    public void pickAndAutoResync(InputStream inputStream, byte[] matchBytes, Socket socket, boolean resync)
            throws IOException, NullPointerException {
        synchronized (mFrameBuffer) {
            mFrameBufferEnabled = false;
            mFrameBuffer.clear();
            int matchIndex = 0;
            int readIndex = -1;
            int matchLength = 0;
            // Once readIndex reaches this index the window restarts, which keeps writes inside
            // mBuffer; for example, a 64-byte buffer and a 2-byte pattern give 62.
            final int lastIndex = mBuffer.length - matchBytes.length;
            while (!resync
                    && (socket.getInputStream() != null && !Thread.currentThread().isInterrupted() && !socket
                    .isInputShutdown())) {
                // A new byte is read only when matching has moved past every byte read so far;
                // after a mismatch, matchIndex moves back and bytes already in mBuffer are checked
                // again.
                if (matchIndex > readIndex) {
                    int read = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    mBuffer[++readIndex] = (byte) read;
                }

                if (mBuffer[matchIndex] == matchBytes[matchLength]) {
                    matchLength += 1;

                    if (matchLength < matchBytes.length) {
                        matchIndex += 1;
                        continue;
                    }
                    break;
                } else {
                    // Matching restarts one byte after the start of the failed partial match.
                    // Example: pattern AB on input AAB fails at index 1 with matchLength 1, giving
                    // matchIndex 1; that A then matches, the next read B completes the pattern,
                    // and the loop breaks.
                    matchIndex = matchIndex - matchLength + 1;

                    if (readIndex >= lastIndex) {
                        // the buffer is used up, restart the matching from the beginning
                        matchIndex = 0;
                        readIndex = -1;
                        matchLength = 0;
                        continue;
                    }
                    matchLength = 0;
                    continue;
                }
            }

            if (resync) {
                // stop the sync only
                mFrameBufferEnabled = true;
                return;
            }

            // continue read the following bytes
            mFrameBuffer.put(matchBytes);
            // The pattern bytes already count as the frame's first bytes, so the decode reads only
            // the remaining bytes before the length field.
            decodeWithDirtyBufferLocked(inputStream, matchBytes.length);

            mFrameBufferEnabled = true;
        }
    }

    /**
     * Runs with the mFrameBuffer lock held and the buffer positioned after any bytes already
     * placed. It reads the rest of the bytes before the length field and then hands over to
     * decodeAfterSync. Example: with lengthFieldOffset 4 and 2 pattern bytes already placed, it
     * reads 2 more bytes.
     */
    private void decodeWithDirtyBufferLocked(InputStream inputStream, int dirtyBufferLength) throws IOException {
        int readLength = fill(inputStream, mBuffer, 0, mLengthFieldOffset - dirtyBufferLength);
        mFrameBuffer.put(mBuffer, 0, readLength);
        decodeAfterSync(inputStream, mBuffer);
    }

    private void decodeAfterSync(InputStream inputStream, byte[] buffer) throws IOException {
        int readLength = fill(inputStream, buffer, 0, mLengthFieldLength);
        // mark and reset bring the position back to the start of the length field, so
        // getUnadjustedFrameLength reads the bytes just put and leaves the position after the
        // field, where the rest of the prefix goes.
        mFrameBuffer.mark();
        mFrameBuffer.put(buffer, 0, readLength);
        mFrameBuffer.reset();
        long frameLength = getUnadjustedFrameLength(mFrameBuffer);
        long dataLength = frameLength + mLengthAdjustment;
        // A rejected length is logged and the frame length is set to end at the length field, so
        // no further bytes of that frame are read from the stream.
        if (frameLength < 0 || dataLength < 0
                || dataLength > mMaxFrameLength - mPrefixLength - mSuffixLength) {
            ITALogger.e("too long frame data with length=" + frameLength);
            // For example, an 8-byte field whose top bit is set reads as negative, so mDataLength
            // becomes Integer.MAX_VALUE.
            mDataLength = (frameLength >= 0 && dataLength >= 0 && dataLength <= Integer.MAX_VALUE)
                    ? (int) dataLength : Integer.MAX_VALUE;
            mFrameLength = mLengthFieldOffset + mLengthFieldLength;
        } else {
            mDataLength = (int) dataLength;
            // Rest of the prefix, then the data, then the suffix; each fill blocks until its exact
            // count has arrived.
            readLength = fill(inputStream, buffer, 0, mPrefixLength - mLengthFieldEndOffset);
            mFrameBuffer.put(buffer, 0, readLength);
            readLength = fill(inputStream, buffer, 0, mDataLength);
            mFrameBuffer.put(buffer, 0, readLength);
            readLength = fill(inputStream, buffer, 0, mSuffixLength);
            mFrameBuffer.put(buffer, 0, readLength);

            // flip sets the limit to the bytes written and the position to 0, ready for the
            // getters.
            mFrameBuffer.flip();
            mFrameLength = mPrefixLength + mDataLength + mSuffixLength;
        }
    }

    /**
     * Loops because InputStream.read can return fewer bytes than asked, so the result is exactly
     * length, or 0 when length is zero or negative; end of stream throws IOException instead of
     * returning a short count.
     */
    private int fill(InputStream inputStream, byte[] buffer, int start, int length) throws IOException {
        int totalReadLength;
        for (totalReadLength = 0; totalReadLength < length; ) {
            int readLength = inputStream.read(buffer, start + totalReadLength, length - totalReadLength);
            if (readLength >= 0) {
                totalReadLength += readLength;
            } else {
                throw new IOException("End of stream");
            }
        }
        return totalReadLength;
    }

    /**
     * Reads at the buffer's current position and advances it by the field width. The masks keep
     * 1-, 2- and 4-byte values unsigned, so a byte 0xFF gives 255. For 3 bytes 01 02 03, big
     * endian gives 0x010203; little endian reads the low short 0x0201 first, then 0x03 shifted by
     * 16, giving 0x030201.
     */
    private long getUnadjustedFrameLength(ByteBuffer buf) {
        long frameLength;
        switch (mLengthFieldLength) {
            case 1:
                frameLength = buf.get() & 0xff;
                break;
            case 2:
                frameLength = buf.getShort() & 0xffff;
                break;
            case 3:
                if (mByteOrder == ByteOrder.BIG_ENDIAN) {
                    frameLength = ((buf.get() & 0xff) << 16) | (buf.getShort() & 0xffff);
                } else {
                    frameLength = (buf.getShort() & 0xffff) | ((buf.get() & 0xff) << 16);
                }
                break;
            case 4:
                frameLength = buf.getInt() & 0xffffffffL;
                break;
            case 8:
                frameLength = buf.getLong();
                break;
            default:
                throw new IllegalArgumentException("unsupported lengthFieldLength: " + mLengthFieldLength +
                        " (expected: 1, 2, 3, 4, or 8)");
        }
        return frameLength;
    }

    /**
     * Copies length bytes from an absolute frame offset into dest at start. It checks dest's
     * capacity but not the frame limit, so reading past the frame end throws
     * BufferUnderflowException from ByteBuffer.get.
     */
    private void getSpecificField(byte[] dest, int start, int offset, int length) {
        if (!mFrameBufferEnabled) {
            throw new IllegalStateException("Decoder has not decoded successfully yet");
        }
        // Example: a 10-byte dest with start 8 and length 4 needs 12 bytes, so it is rejected.
        if (start + length > dest.length) {
            throw new IllegalArgumentException("There is no enough remaining capacity for requirement, require=" +
                    length);
        }
        mFrameBuffer.rewind();
        mFrameBuffer.position(offset);
        mFrameBuffer.get(dest, start, length);
    }

    public int getFrameLength() { return (int) mFrameLength; }

    /**
     * Like the other copying getters, it returns the number of bytes copied so the caller can
     * advance start.
     */
    public int getHeadBytesBeforeLength(byte[] buffer, int start) {
        int totalLength = mLengthFieldOffset;
        getSpecificField(buffer, start, 0, totalLength);
        return totalLength;
    }

    /**
     * Example: prefix 6 with the length field at bytes 2 and 3 copies bytes 4 and 5 and returns 2.
     */
    public int getHeadBytesAfterLength(byte[] buffer, int start) {
        int offset = mLengthFieldEndOffset;
        int totalLength = mPrefixLength - mLengthFieldEndOffset;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }

    /**
     * Can be Integer.MAX_VALUE after a rejected stream frame.
     */
    public int getDataLength() {
        return mDataLength;
    }

    // Do not invoke this function unless you are sure there is no overflow, refer to getDataLength()
    public int getData(byte[] buffer, int start) {
        int offset = mPrefixLength;
        int totalLength = mDataLength;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }

    public int getCheckBytes(byte[] buffer, int start) {
        // The check field offset is relative to the start of the suffix; with prefix 6, data 8 and
        // check offset 1, the check bytes start at 15.
        int offset = mPrefixLength + mDataLength + mCheckFieldOffset;
        int totalLength = mCheckFieldLength;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }

    public int getSuffixBytesBeforeCheck(byte[] buffer, int start) {
        int offset = mPrefixLength + mDataLength;
        int totalLength = mCheckFieldOffset;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }

    /**
     * Example: suffix 4 with check offset 1 and length 2 after 8 data bytes and a 6-byte prefix
     * copies one byte at 17; getSuffixBytesBeforeCheck copies one byte at 14.
     */
    public int getSuffixBytesAfterCheck(byte[] buffer, int start) {
        int offset = mPrefixLength + mDataLength + mCheckFieldOffset + mCheckFieldLength;
        int totalLength = mSuffixLength - mCheckFieldOffset - mCheckFieldLength;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }

    public int getPrefixBytes(byte[] buffer, int start) {
        int offset = 0;
        int totalLength = mPrefixLength;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }

    public int getSuffixBytes(byte[] buffer, int start) {
        int offset = mPrefixLength + mDataLength;
        int totalLength = mSuffixLength;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }

    /**
     * Copies the whole frame, prefix through suffix, starting at offset 0.
     */
    public int getFrameBytes(byte[] buffer, int start) {
        int offset = 0;
        int totalLength = (int) mFrameLength;
        getSpecificField(buffer, start, offset, totalLength);
        return totalLength;
    }
}
