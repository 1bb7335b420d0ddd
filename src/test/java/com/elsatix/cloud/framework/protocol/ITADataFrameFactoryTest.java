/*
 * Checks ITADataFrameFactory's pack and unpack on byte frames. A frame has a 5-byte head: two 0xFA
 * bytes, a big-endian total length and a flag byte. The body that follows holds a tag, a serial
 * and a flag short before the JSON, and it is AES/CBC encrypted under keys from the shared
 * ITAKeyCache. Encrypted cases are checked by running the same cipher in the test with the cache's
 * key and default IV. Unpack reads the frame from the Bundle key "cmdBytes", and on success the
 * test reads the decoded ITACommandHolder back from "command". Two tests also scan Robolectric's
 * log for plain body data.
 */
package com.elsatix.cloud.framework.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ITADataFrameFactoryTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with its own key cache and a
     * factory that has packed nothing yet.
     */
    private final ITAKeyCache keys = new ITAKeyCache();
    private final ITADataFrameFactory factory = new ITADataFrameFactory(keys);

    @Test
    public void packedFrameIsHeadLengthAndAesBodyWithTheSequencedSerial() throws Exception {
        ITAChannelInfo channel = new ITAChannelInfo("0000");
        channel.configSecurity(true, true, false);
        ITACommandHolder cmd = new ITACommandHolder("0000");
        cmd.setTag(0x0102);
        cmd.setData("{\"app_name\":\"x\"}".getBytes(StandardCharsets.UTF_8));

        byte[] frame = factory.pack(channel, cmd);

        assertEquals((byte) 0xFA, frame[0]);
        assertEquals((byte) 0xFA, frame[1]);
        // The length field counts the whole frame, head included, not just the body.
        assertEquals(frame.length, ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
        assertEquals((byte) 0xC0, frame[4]); // encrypted, with the public key
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getPublicKey(), "AES"),
                new IvParameterSpec(keys.getDefaultIV()));
        // Decryption starts at offset 5 to skip the head, which stays plain.
        ByteBuffer body = ByteBuffer.wrap(aes.doFinal(frame, 5, frame.length - 5));
        assertEquals(0x0102, body.getShort());
        // This is the factory's first pack, so the test expects serial 1.
        assertEquals(1, body.getShort());
        body.getShort(); // flag and padding
        byte[] json = new byte[body.remaining()];
        body.get(json);
        assertEquals("{\"app_name\":\"x\"}", new String(json, StandardCharsets.UTF_8));
        assertLogHoldsNoneOf("app_name", "61 70 70 5f 6e 61 6d 65");
    }

    /** Plain frame data stays out of the log, as text or as hex. */
    private static void assertLogHoldsNoneOf(String... pieces) {
        // Each logged message is lowercased before the search, so the pieces are given in
        // lowercase to match whatever case was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String piece : pieces) {
                assertFalse(item.msg, item.msg.toLowerCase().contains(piece));
            }
        }
    }

    @Test
    public void inboundFrameUnpacksToTagSerialAndJson() {
        byte[] json = "{\"result_code\":0}".getBytes(StandardCharsets.UTF_8);
        // The 11 bytes are the 5-byte head plus the 6-byte body header. With the 17-byte JSON the
        // frame is 28 bytes, and its length field reads 28.
        ByteBuffer in = ByteBuffer.allocate(11 + json.length);
        // Flag byte 0 marks a plain body, so neither a key nor an "ipAddress" entry is needed.
        in.put((byte) 0xFA).put((byte) 0xFA).putShort((short) (11 + json.length)).put((byte) 0)
                .putShort((short) 0xE124).putShort((short) 7).putShort((short) 0).put(json);
        Bundle stream = new Bundle();
        stream.putByteArray("cmdBytes", in.array());

        assertTrue(factory.unpack(stream));
        ITACommandHolder cmd = stream.getParcelable("command");
        assertEquals(0xE124, cmd.getTag());
        assertEquals(7, cmd.getSerialNumber());
        assertArrayEquals(json, cmd.getData());
    }

    @Test
    public void aFrameForAKeyTheCipherRefusesIsNotPacked() {
        ITAChannelInfo channel = new ITAChannelInfo("0000");
        channel.configSecurity(true, true, false);
        ITACommandHolder cmd = new ITACommandHolder("0000");
        cmd.setData("{}".getBytes(StandardCharsets.UTF_8));
        // A first pack with the public key goes through, so the null below is tied to the device's
        // key and not to the command.
        factory.pack(channel, cmd);

        ITAChannelInfo device = new ITAChannelInfo("1234");
        device.configSecurity(true, true, true);
        // Five bytes is not an AES key length (16, 24 or 32 bytes), so the cipher refuses it and
        // pack for this address is expected to return null.
        keys.update("127.0.0.1", new byte[5]);

        assertEquals(null, factory.pack(device, cmd, "127.0.0.1"));
    }

    @Test
    public void encryptedInboundFrameIsDecryptedWithTheKeyItsFlagNames() throws Exception {
        byte[] json = "{\"result_code\":0}".getBytes(StandardCharsets.UTF_8);
        ByteBuffer body = ByteBuffer.allocate(6 + json.length);
        // The 6-byte body header plus 17 bytes of JSON is 23 bytes. PKCS5 padding brings that to
        // 32, so the frame is 37 bytes.
        body.putShort((short) 0x4100).putShort((short) 9).putShort((short) 0).put(json);
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        keys.update("127.0.0.1", key);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(keys.getDefaultIV()));
        byte[] encrypted = aes.doFinal(body.array());
        ByteBuffer in = ByteBuffer.allocate(5 + encrypted.length);
        // Flag 0xE0, unlike 0xC0 in the pack test, is expected to make unpack take the key cached
        // for the Bundle's "ipAddress".
        in.put((byte) 0xFA).put((byte) 0xFA).putShort((short) (5 + encrypted.length)).put((byte) 0xE0).put(encrypted);
        Bundle stream = new Bundle();
        stream.putByteArray("cmdBytes", in.array());
        stream.putString("ipAddress", "127.0.0.1");

        assertTrue(factory.unpack(stream));
        ITACommandHolder cmd = stream.getParcelable("command");
        assertEquals(0x4100, cmd.getTag());
        assertEquals(9, cmd.getSerialNumber());
        assertArrayEquals(json, cmd.getData());
        assertLogHoldsNoneOf("72 65 73 75 6c 74"); // "result"
    }

    @Test
    public void truncatedFrameIsRejected() {
        Bundle stream = new Bundle();
        // Three bytes cannot hold the 5-byte head, so unpack is expected to return false.
        stream.putByteArray("cmdBytes", new byte[] {(byte) 0xFA, (byte) 0xFA, 0});
        assertFalse(factory.unpack(stream));
    }
}
