/*
 * Collects fixed settings for the framework: hosts, the encryption switch and cipher names,
 * protocol sizes, port numbers, input limits, extra key names and timing values. Every member
 * except UDP_BROADCAST_HOST is a compile-time constant, so its value is copied into each class
 * that reads it, and a change needs those classes recompiled.
 */
package com.elsatix.cloud.framework.config;

public class ITAParameters {
	public static final String TCP_HOST = "www.cloud-host.example";
	public static final String TCP_HOST_DEBUG = "203.0.113.27";
    /**
     * Read from the system property ita.udp.broadcast once, when the class initializes, with a
     * fixed fallback, so setting the property later has no effect. Because it is not a
     * compile-time constant, callers read it at run time rather than inlining it.
     */
    public static final String UDP_BROADCAST_HOST = System.getProperty("ita.udp.broadcast", "255.255.255.255");

    //加密相关 . 加密开关，算法、加密块模式
    public static final boolean ENABLE_CRYPTOGRAPH = true;
    public static final String ALGORITHM = "AES";
    /**
     * BLOCK_MODE holds both the mode and the padding, so ALGORITHM + "/" + BLOCK_MODE gives a
     * three-part algorithm/mode/padding transformation string.
     */
    public static final String BLOCK_MODE = "CBC/PKCS5PADDING";

    //协议相关 . 最大传送文件长度
    public static final int PROTOCOL_PREFIX_LEN = 4;
    /**
     * 200*1024 evaluates to 204800.
     */
    public static final int PROTOCOL_MAX_LENGTH = 200*1024;
    /**
     * The casts are required because 0xFA is above the byte maximum of 127, so each element is
     * stored as a negative byte. Compare received bytes against these elements, not against the
     * int 0xFA.
     */
    public static final byte[] SYNC_HEAD = { (byte)0xFA, (byte)0xFA };
    public static final int PROTOCOL_UNENCRYPT_LEN = 5;
    public static final int PROTOCOL_ID_LEN = 8;
    public static final int PROTOCOL_DEFAULT_INFO = 0XFFFF;

    //端口相关
    public static final int MACRO_PORT = 17777;
    public static final int MICRO_RECEIVE_PORT = 8091;
    public static final int MICRO_SEND_PORT = 8888;
    public static final int HTML_PORT = 8082;

	//App 运行相关. 操作系统类型
	public static final int OS_ANDROID = 0;

    //输入条件约束
    public static final int MAX_USERNAME_COUNT = 20;
    public static final int MAX_PASSWORD_COUNT = 40;
    public static final int MAX_EMAIL_COUNT = 50;

    //Extra命名
    public static final String EXTRA_COMMAND_HOLDER = "command";
    public static final String EXTRA_SERIAL_NUMBER = "serial";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_COMMAND_BYTES = "cmdBytes";
    public static final String EXTRA_IP_ADDRESS = "ipAddress";
    public static final String EXTRA_SENDER_PORT = "senderPort";
    public static final String EXTRA_APP_PACKAGENAME = "packagename";
    public static final String EXTRA_AUTHORITY = "authority";
    public static final String EXTRA_RESULT = "result";

    //常量
    public static final String CLOUD_CONNECTION = "cloudStubAddress";
    public static final String METADATA_APP_AUTHORITY = "ITAAppAuthority";

    //定时间隔与超时时间
    public static final int DEFAULT_INTERVAL = 40 * 1000;
    /**
     * 5 * 1000 evaluates to 5000, the same as DEFAULT_MACRO_TIMEOUT, while DEFAULT_INTERVAL
     * evaluates to 40000.
     */
    public static final int DEVICE_FOUND_INTERVAL = 5 * 1000;
    public static final int DEFAULT_MACRO_TIMEOUT = 5 * 1000;
}
