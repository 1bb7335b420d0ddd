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

@RunWith(RobolectricTestRunner.class)
public class ITADataFrameFactoryTest {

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
        assertEquals(frame.length, ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getPublicKey(), "AES"),
                new IvParameterSpec(keys.getDefaultIV()));
        ByteBuffer body = ByteBuffer.wrap(aes.doFinal(frame, 5, frame.length - 5));
        assertEquals(0x0102, body.getShort());
        assertEquals(1, body.getShort());
        body.getShort(); // flag and padding
        byte[] json = new byte[body.remaining()];
        body.get(json);
        assertEquals("{\"app_name\":\"x\"}", new String(json, StandardCharsets.UTF_8));
    }

    @Test
    public void inboundFrameUnpacksToTagSerialAndJson() {
        byte[] json = "{\"result_code\":0}".getBytes(StandardCharsets.UTF_8);
        ByteBuffer in = ByteBuffer.allocate(11 + json.length);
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
    public void truncatedFrameIsRejected() {
        Bundle stream = new Bundle();
        stream.putByteArray("cmdBytes", new byte[] {(byte) 0xFA, (byte) 0xFA, 0});
        assertFalse(factory.unpack(stream));
    }
}
