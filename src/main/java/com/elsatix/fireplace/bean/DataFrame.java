/*
 * Holds one packet: an eight-byte header of magic, version, length, command id and sequence
 * number, followed by a protobuf ByteString payload. toByteArray turns the header and payload into
 * a single byte array.
 */
package com.elsatix.fireplace.bean;

import com.google.protobuf.ByteString;
import com.elsatix.fireplace.utils.DataUtil;

public class DataFrame {
    /**
     * 包头长度
     */
    public static final byte PACKET_HEAD_COUNT = 8;
    /**
     * 默认包头特征码
     */
    private static final char PACKET_HEAD_MAGIC = 0xFA;

    /**
     * Defaults to PACKET_HEAD_MAGIC; only the six-argument constructor overrides it.
     */
    private int magic = PACKET_HEAD_MAGIC;
    private int version;
    private short length; //数据包长度
    private short cmdId; //命令码
    private short seq; //包序号
    private ByteString content; //具体数据内容


    public DataFrame(int magic, int version, short length, short cmdId, short seq,
                     ByteString content) {
        super();
        this.magic = magic;
        this.version = version;
        this.length = length;
        this.cmdId = cmdId;
        this.seq = seq;
        this.content = content;
    }

    public DataFrame(int version, short length, short cmdId, short seq, ByteString content) {
        super();
        this.version = version;
        this.length = length;
        this.cmdId = cmdId;
        this.seq = seq;
        this.content = content;
    }

    public int getMagic() {
        return magic;
    }

    public int getVersion() {
        return version;
    }

    public short getLength() {
        return length;
    }

    public short getCmdId() {
        return cmdId;
    }

    public short getSeq() {
        return seq;
    }

    public ByteString getContent() {
        return content;
    }

    public byte[] toByteArray() {
        byte[] contentData = content.toByteArray();

        // The array is header plus payload, so a 5-byte payload gives a 13-byte array. The length
        // field is written as passed in and is not derived from the payload size.
        int allCount = PACKET_HEAD_COUNT + contentData.length;
        // Bytes 0 and 1 take only the low 8 bits of magic and version, so a version of 258 is
        // written as 2. length, cmdId and seq then fill bytes 2-3, 4-5 and 6-7 through
        // DataUtil.putShort.
        byte[] dataArray = new byte[allCount];
        //数据转换
        dataArray[0] = (byte) magic;
        dataArray[1] = (byte) version;

        DataUtil.putShort(dataArray, length, 2);
        DataUtil.putShort(dataArray, cmdId, 4);
        DataUtil.putShort(dataArray, seq, 6);

        // The payload starts right after the header, at offset PACKET_HEAD_COUNT.
        System.arraycopy(contentData, 0, dataArray, PACKET_HEAD_COUNT, contentData.length);
        return dataArray;
    }

    @Override
    public String toString() {
        return "DataFrame{" +
                " magic=" + magic +
                ", version=" + version +
                ", length=" + length +
                ", cmdId=" + cmdId +
                ", seq=" + seq +
                ", content=" + content +
                '}';
    }
}
