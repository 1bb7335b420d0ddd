/*
 * Converts between ITACommandHolder objects and byte frames. pack lays out tag, serial, flag,
 * channel padding and payload. It encrypts that body with the peer's key or the shared public key
 * from ITAKeyCache when the channel is secure, then prefixes a sync head, a two-byte length and
 * the channel's security byte. unpack reads "cmdBytes" and "ipAddress" from a Bundle, decrypts
 * when the header flag has both encrypted and can-send bits, and puts the rebuilt command back
 * under "command". One ByteArrayOutputStream is shared by all pack calls.
 */
package com.elsatix.cloud.framework.protocol;

import android.os.Bundle;

import com.elsatix.cloud.framework.config.ITAParameters;
import com.elsatix.cloud.framework.util.ITALogger;
import com.elsatix.cloud.framework.util.ITAPacketCodec;
import com.elsatix.cloud.framework.util.ITAUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ITADataFrameFactory {
	
	private ITAKeyCache mKeyCache;
	private ByteArrayOutputStream mByteBuffer;
	private ITAPacketCodec mCodec;
	
	public ITADataFrameFactory(ITAKeyCache keyCache) {
		mKeyCache = keyCache;
		
		// One codec, with the IV from the key cache, serves both encryption in pack and decryption
		// in unpack.
		mCodec = new ITAPacketCodec(ITAParameters.ALGORITHM, ITAParameters.BLOCK_MODE);
		mCodec.setIV(mKeyCache.getDefaultIV());
		
		mByteBuffer = new ByteArrayOutputStream();
	}
	
	public byte[] pack(final ITAChannelInfo acquirer, final ITACommandHolder cmd) {
		return pack(acquirer, cmd, acquirer.getIpAddress());
	}
	
	public byte[] pack(final ITAChannelInfo receptor, final ITACommandHolder cmd, final String packetSender) {
		// The shared buffer is reset and read twice per call, so the lock keeps concurrent packs
		// from mixing bytes.
		synchronized (mByteBuffer) {
			mByteBuffer.reset();
			// A serial is assigned only while the channel has never issued one; otherwise the
			// serial already set on cmd is sent.
			if(receptor.getCurrentSequence() == 0){
				cmd.setSerialNumber(receptor.sequensor());
			}

			ITALogger.debug("comand to send with tag=" + Integer.toHexString(cmd.getTag()) + ", length=" + cmd.getData().length);
			
			try {
					//convert tag to binary form.
					int tag = cmd.getTag();
					// Big-endian two bytes; write(int) keeps only the low 8 bits, so tag 0x1234
					// becomes 0x12 then 0x34.
					mByteBuffer.write(tag >> 8);
					mByteBuffer.write(tag);
					
					//convert serialnumber to binary form.
					int serialNumber = cmd.getSerialNumber();
					mByteBuffer.write(serialNumber >> 8);
					mByteBuffer.write(serialNumber);
					
					//convert flag to binary form.
					mByteBuffer.write(cmd.getFlag());
					
					//append padding bytes.
					mByteBuffer.write(receptor.getPaddingBytes());

					//convert binary data to binary form.
					mByteBuffer.write(cmd.getData());
					// Snapshot of the plaintext body, taken before the buffer is reused for the
					// outer frame.
					byte[] datas = mByteBuffer.toByteArray();
					
					//encrypt the frame when the channel is secure.
					byte[] encrypted = datas;
					if(receptor.isSecurity()){
						encrypted = encryptDateFrame(datas, receptor.usePrivateKey()?mKeyCache.getKeyWithIp(packetSender):mKeyCache.getPublicKey());
					}
					// A null from the codec becomes an IOException so every failure shares the
					// catch path that logs and returns null.
					if(encrypted == null){
						ITALogger.e("encrypt data error.");
						throw new IOException();
					}
					
					mByteBuffer.reset();
					
					mByteBuffer.write(ITAParameters.SYNC_HEAD);
					// The length counts the encrypted body plus a fixed unencrypted size from
					// ITAParameters; only its low 16 bits are written.
					int datasLength = encrypted.length + ITAParameters.PROTOCOL_UNENCRYPT_LEN;
					mByteBuffer.write(datasLength >> 8);
					mByteBuffer.write(datasLength);
					// The security byte goes out unencrypted so the receiver can tell whether, and
					// with which key, to decrypt.
					mByteBuffer.write(receptor.getSecurityBytes());
					mByteBuffer.write(encrypted);
					
					return mByteBuffer.toByteArray();
				
			} catch (IOException e) {
				ITALogger.e("Fail to generate a data frame.", e);
				return null;
			}
		}
	}
	
	private byte[] encryptDateFrame(byte[] frame, byte[] keys){
		return mCodec.encrypt(frame, keys);
	}
	
	/**
	 * On success the Bundle gains "command" and loses "cmdBytes". Any exception (missing frame,
	 * too few bytes, decrypt failure) occurs before those edits, so the result is false and the
	 * Bundle is left as it was.
	 */
	public boolean unpack(final Bundle stream) {
		try {
			byte[] frame = stream.getByteArray("cmdBytes");
			String packetSender = stream.getString("ipAddress");
			
			ByteBuffer buffer = ByteBuffer.wrap(frame);
			//only for debug.
			ITALogger.debug("Received data length=" + frame.length);
		
			buffer.getShort();
			ITACommandHolder cmd = restoreCommandHolder(buffer, packetSender);
			stream.putParcelable("command", cmd);
			stream.remove("cmdBytes");
			return true;
		} catch (Exception e) {
			ITALogger.w("Illegal data packet");
			return false;
		}
	}
	
	private void skipHeaderBytes(ByteBuffer buffer) throws IllegalArgumentException{
		((Buffer) buffer).position(buffer.position()+4);
	}

	private int getProtocolVersion(ByteBuffer b){
		return b.getShort();
	}
	
	/**
	 * Bit 5 is the private-key bit set by configSecurity: the sender IP's cached key, else the
	 * shared public key.
	 */
	private byte[] pickSecureKey(final int flag, String packetSender) {
		return (flag & (0x01 << 5)) != 0 ? mKeyCache.getKeyWithIp(packetSender) : mKeyCache.getPublicKey();
	}
	
	/**
	 * Consumes every remaining byte and returns a new buffer over the plaintext, positioned at 0.
	 */
	private ByteBuffer decryptFrameToBuffer(ByteBuffer b, byte[] key) {
		int remains = b.remaining();
		byte[] encrypted = new byte[remains];
		b.get(encrypted);
		
		byte[] decrypted = mCodec.decrypt(encrypted, key);
		return ByteBuffer.wrap(decrypted);
	}
	
	private ITACommandHolder restoreCommandHolder(ByteBuffer b, String packetSender) {
		int tag;
		int serialNumber;
		byte[] nodeIdentityBytes = new byte[2];
		int flag;
		
		// Skips two more bytes, then reads the security byte as unsigned.
		b.getShort();
		flag = b.get() & 255;
		if (testFrameEncrypted(flag)) {
			b = decryptFrameToBuffer(b, pickSecureKey(flag, packetSender));
		}
		// Masked to unsigned 16 bits, so 0xFFFF reads as 65535, not -1.
		tag = b.getShort() & 0xFFFF;
		serialNumber = b.getShort() & 0xFFFF;
		b.get(nodeIdentityBytes);
		
		String id = ITAUtilities.transformBytesToIdentity(nodeIdentityBytes);
		ITACommandHolder cmd = new ITACommandHolder(id);
		cmd.setSerialNumber(serialNumber);
		cmd.setFlag(flag);
		cmd.setTag(tag);
		// Everything after the two id bytes is payload and may be empty.
		byte[] leastdata = new byte[b.remaining()];
		b.get(leastdata);
		cmd.setData(leastdata);
		
		return cmd;
	}
	
	private boolean testFrameEncrypted(int flag) {
		int bitTestResult = flag & (0x01 << 7);
		
		if (bitTestResult != 0){
			bitTestResult = flag & (0x01 << 6);
			if (bitTestResult != 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
