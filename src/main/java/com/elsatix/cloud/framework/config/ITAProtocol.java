/*
 * Holds the shared message vocabulary: numeric result codes, string field keys, flag bits and tag
 * IDs, all no larger than 0xFFFF. Every member is a compile-time constant, so its value is copied
 * into each class that reads it, and changing one needs those classes recompiled. In the shown
 * values each unbind tag is its bind tag plus 0x10 (0x1100 becomes 0x1110), and removing a home or
 * area is adding it plus 0x10 (0x8100 becomes 0x8110). TAG_SENDTO_DEVICE and
 * TAG_USER_CONTROL_DEVICE are both 0x4100, so a switch on the tag can use only one of them as a
 * case label.
 */
package com.elsatix.cloud.framework.config;

public class ITAProtocol {

    //结果码
    public static final int CODE_SUCCESS = 0;
    /**
     * The value 1 is also ERR_CONTROL_FAIL in the device-control callback and ERR_GET_FAILED in
     * the phone-check callback.
     */
    public static final int CODE_FAILED = 1;
    public static final int CODE_LOGIN_FAILED = 2;
    /**
     * Every ERR_USER_NOT_LOGIN in the callback interfaces is the literal 3, so changing this code
     * would leave those constants unchanged and out of step.
     */
    public static final int CODE_NOT_LOGIN = 3;
    public static final int CODE_REGISTER_FAILED = 4;
    public static final int CODE_ILLEGAL = 5;
    public static final int CODE_PASSWORD_ERR = 6;
    public static final int CODE_VERIFY_ERR = 7;
    /**
     * Equal to ERR_ALREADY_BOUND (8) in both the bind-user and the unbind-user callbacks.
     */
    public static final int CODE_BOUND = 8;
    /**
     * Equal to ERR_PERMISSION_DENIED (9) in the bind-user, unbind-user and device-control
     * callbacks.
     */
    public static final int CODE_PERM_ERR = 9;
    /**
     * In this pair NEED is 10 and NOT is 11. The renew pair below runs the other way, with
     * CODE_NOT_RENEW at 15 and CODE_NEED_RENEW at 16, so check each by value.
     */
    public static final int CODE_NEED_UPDATE = 10;
    public static final int CODE_NOT_UPDATE = 11;
    /**
     * Equal to ERR_DEVICE_NOT_EXIST (12) in the bind-user, unbind-user, device-control and
     * phone-check callbacks.
     */
    public static final int CODE_MISS_DEVICE = 12;
    public static final int CODE_NOT_BOUND = 13;
    public static final int CODE_MISS_APP = 14;
    public static final int CODE_NOT_RENEW = 15;
    public static final int CODE_NEED_RENEW = 16;
    public static final int CODE_MISS_CONFIG = 17;
    public static final int CODE_SERVER_INNER_ERR = 18;
    /**
     * Equal to ERR_MISS_USER in the user-configuration upload callback.
     */
    public static final int CODE_MISS_USER = 19;
    /**
     * Equal to ERR_DEVICE_OFFLINE in the device-control callback.
     */
    public static final int CODE_DEV_OFFLINE = 20;
    public static final int CODE_MISS_FILE = 21;
    public static final int CODE_USER_EXIST = 22;
    public static final int CODE_EMAIL_EXIST = 23;
    public static final int CODE_PHONE_EXIST = 24;

    public static final int FLAG_PHONE = 0;

    /**
     * These three keys mix upper and lower case, unlike the snake_case keys below. A String key
     * matches only identical characters in identical case, so keep each spelling exactly.
     */
    public static final String KEY_TAG = "tagID";
    public static final String KEY_VALIDATION = "Validation";
    public static final String KEY_ISLOGIN = "islogin";

    public static final String KEY_MSG_TYPE = "msg_type";     //消息类型
    public static final String KEY_NEED_PUSH = "need_push";     //消息推送

    /**
     * KEY_APP_ID further down holds the same string, "app_name", so the two constants name one
     * field. A map keyed by these strings holds a single entry for both, and setting one
     * overwrites the other.
     */
    public static final String KEY_APP_IDENTIFIER = "app_name";     //App标识符
    public static final String KEY_QUERY_NUMBER = "query_num";     //查收条数

    /**
     * Most user fields carry the "user_" prefix, but KEY_NEW_PASSWORD and KEY_OLD_PASSWORD do not.
     * KEY_USERNAME, "user_name", is a separate key from this one.
     */
    public static final String KEY_USER_ID = "user_id";     //用户账号
    public static final String KEY_PASSWORD = "user_password";     //用户密码
    public static final String KEY_PHONE = "user_phone";     //用户手机
    public static final String KEY_EMAIL = "user_email";     //用户电子邮箱
    public static final String KEY_USER_AREA = "user_area";                     //工作区域
    public static final String KEY_USER_ADDRESS = "user_address";     //用户地址(格式：省-市-区-详细地址)
    public static final String KEY_HOME_NAME = "home_name";

    public static final String KEY_NEW_PASSWORD = "new_password";
    public static final String KEY_OLD_PASSWORD = "old_password";
    public static final String KEY_SMS_CODE = "sms_code";       //短信码
    /**
     * This key differs from KEY_USER_ID, so one message can carry both user IDs as separate
     * fields.
     */
    public static final String KEY_DST_USER_ID = "dst_user_id";        //从用户账号
    public static final String KEY_SHARE_CODE = "share_code";       //分享码
    public static final String KEY_UUID = "UUID";       //服务器域名
    public static final String KEY_SDK_KEY = "SDK_KEY";
    public static final String KEY_BLUETOOTH = "bluetooth_key";
    /**
     * The constant's name and its string differ: the field is "secret", so search by that string
     * when tracing its use.
     */
    public static final String KEY_SECURE_KEY = "secret";
    /**
     * KEY_RESULT_CODE and KEY_RESULT_MSG are separate from KEY_ERROR and KEY_ERROR_MSG below, and
     * all four strings are different.
     */
    public static final String KEY_RESULT_MSG = "result_msg";
    public static final String KEY_RESULT_CODE = "result_code";
    /**
     * The string is "OS_type", with an upper-case OS, and does not match the constant's name.
     */
    public static final String KEY_OS_ANDROID = "OS_type";

    public static final String KEY_USER_NICKNAME = "user_nickname";     //用户昵称
    public static final String KEY_USER_SEX = "user_sex";     //用户性别
    public static final String KEY_USER_PROVINCE = "user_province";     //用户所在省份
    public static final String KEY_USER_CITY = "user_city";             //用户所在城市
    public static final String KEY_USER_STATION_NAME = "user_station_name";             //工作站
    public static final String KEY_USER_VERSION = "user_version";     //用户版本
    public static final String KEY_DEVICE_STATION_NAME = "device_station_name";             //设备工作站
    public static final String KEY_DEVICE_PROVINCE = "device_province";     //设备所在省份
    public static final String KEY_DEVICE_CITY = "device_city";             //设备所在城市
    public static final String KEY_DEVICE_AREA = "device_area";                     //设备工作区域
    /**
     * This key is "device_id", while ITAParameters.EXTRA_DEVICE_ID is "deviceId", so the two
     * cannot be swapped.
     */
    public static final String KEY_DEVICE_ID = "device_id";             //设备地址


    public static final String KEY_USER_DATA = "user_data";     //用户数据
    public static final String KEY_USER_CONFIG = "user_config";     //用户配置

    /**
     * Ten of the device keys drop the "device_" prefix: this one, KEY_DEVICE_COLOR, the
     * temperature, humidity and windspeed keys, shortcut, insect_type, trap_id, trap_info and
     * last_count.
     */
    public static final String KEY_DEVICE_TOKEN = "token";     //设备token
    /**
     * KEY_DEVICE_OPEN below carries the same inline note but holds the different string
     * "device_open", so these are two separate fields.
     */
    public static final String KEY_DEVICE_CONTROL = "device_control";     //设备开关
    public static final String KEY_DEVICE_CONNECT = "device_connect";     // 设备连接
    public static final String KEY_DEVICE_NAME = "device_name";     // 设备名称
    public static final String KEY_DEVICE_NICKNAME = "device_nickname";     //设备昵称
    public static final String KEY_DEVICE_TYPE = "device_type";     //设备类型
    public static final String KEY_DEVICE_ONLINE = "device_online";     //设备在线
    public static final String KEY_DEVICE_HIDE = "device_hide";     //设备隐藏
    public static final String KEY_DEVICE_COLOR = "bgColor";     //设备背景色
    public static final String KEY_DEVICE_MAC = "device_mac";     // 设备MAC
    public static final String KEY_DEVICE_KEY = "device_key";     // 设备KEY
    public static final String KEY_DEVICE_VERSION = "device_version";     //设备版本
    /**
     * The date and the release date are separate fields, "device_date" and "device_release".
     */
    public static final String KEY_DEVICE_DATE = "device_date";     //设备出厂日期
    public static final String KEY_DEVICE_RELEASE = "device_release";     //设备出厂日期Release
    public static final String KEY_DEVICE_TEMPERATURE = "temperature";     //设备工作温度
    public static final String KEY_DEVICE_HUMIDITY = "humidity";     //设备工作湿度
    public static final String KEY_DEVICE_WINDSPEED = "windspeed";     //设备工作风速
    public static final String KEY_DEVICE_OPEN = "device_open";     //设备开关
    public static final String KEY_DEVICE_BRAND = "device_brand";     //设备品牌
    public static final String KEY_DEVICE_SHORTCUT = "shortcut";     //设备简称
    public static final String KEY_DEVICE_INSECT_TYPE = "insect_type";     //设备引诱虫种
    public static final String KEY_DEVICE_IOT_TYPE = "device_iot_type";     //设备物联网类型
    public static final String KEY_DEVICE_TRAP_ID = "trap_id";     //设备捕虫灯Id
    public static final String KEY_DEVICE_TRAP_INFO = "trap_info";     //设备捕虫灯Info
    public static final String KEY_DEVICE_LAST_COUNT = "last_count";     //取上次虫数

    public static final String ID_UNSPECIFIED = "0000000000000000";
    public static final String ID_CLOUD = "0000";
    public static final String KEY = "key";
    public static final String KEY_VALUE = "value";
    /**
     * KEY_DATA ("data") and KEY_USER_DATA ("user_data") are distinct fields.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_ERROR = "error";
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String KEY_ID = "id";
    /**
     * KEY_TIMES and KEY_TIME differ only by a trailing s, so a slip between them reads a different
     * field.
     */
    public static final String KEY_TIMES = "times";
    public static final String KEY_TIME = "time";
    public static final String KEY_ISPUSH = "isPush";
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_HISTORY_ID = "history_id";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_QR_CODE = "qrcode";
    
    //App更新
    public static final String KEY_APP_ID = "app_name";     //App标识符
    
    //塔领域
    public static final String KEY_AREA_ID = "area_id";             //区域Id
    /**
     * These keys share the "area_" prefix. KEY_USER_AREA and KEY_DEVICE_AREA are other fields, not
     * aliases of KEY_AREA_ID.
     */
    public static final String KEY_AREA_NAME = "area_name";             //区域名称
    public static final String KEY_AREA_TYPE = "area_type";             //区域类型
    public static final String KEY_AREA_VERSION = "area_version";       //区域版本
    
    public static final String KEY_DEVICE_LIST = "device_list";     //设备列表
    
    //家庭域
    public static final String KEY_HOME_ID = "home_id";     	//家庭Id
    /**
     * KEY_HOME_NAME also uses the "home_" prefix but is declared among the user keys above.
     */
    public static final String KEY_HOME_TYPE = "home_type";     //家庭类型
    public static final String KEY_HOME_VERSION = "home_version";     //家庭版本

    /**
     * The string is plural, "user_friends", although the constant's name is singular.
     */
    public static final String KEY_USER_FRIEND = "user_friends";     //好友列表
    
    public static final String KEY_REGISTER_STATUS = "register_status";     //注册状态 
    
    /**
     * Three user identity fields stay distinct: "user_name" here, "user_id" and "user_nickname".
     */
    public static final String KEY_USERNAME = "user_name";     //用户名 

    /**
     * Each mark is a single, separate bit (0x80, 0x40 and 0x20), so the marks can be OR-ed into
     * one flag byte and tested with (flags & MARK_ENABLE_CRYPTOGRAM) != 0. As a byte,
     * MARK_SUPPORT_CRYPTOGRAM is -128 and sign-extends to 0xFFFFFF80 when widened to int. Mask
     * with 0xFF or cast back to byte when mixing it with int values, and never test it with > 0.
     */
    public static final byte MARK_SUPPORT_CRYPTOGRAM = (byte)0x80;
    public static final byte MARK_PRIVATE_KEY = (byte)0x20;
    public static final byte MARK_ENABLE_CRYPTOGRAM = (byte)0x40;


    /**< tag_id = 0x0000 >*/
    public static final int TAG_HEART_BEAT = 0X0000;

    //Security Layer
    /**< tag_id = 0x0101 >*/
    public static final int TAG_GET_SECURE_KEY = 0X0101;
    /**< tag_id = 0x0102 >*/
    public static final int TAG_VERIFY_APP_RIGHT = 0X0102;
    /**< tag_id = 0x0103 >*/
    public static final int TAG_USER_REGISTER = 0X0103;
    /**< tag_id = 0x0104 >*/
    public static final int TAG_USER_LOGIN = 0X0104;
    /**< tag_id = 0x0105 >*/
    public static final int TAG_USER_LOGOUT = 0X0105;
    /**< tag_id = 0x0106 >*/
    public static final int TAG_PASSWORD_MODIFY = 0X0106;
    /**< tag_id = 0x0107 >*/
    public static final int TAG_PASSWORD_RETAKEN = 0X0107;
    /**< tag_id = 0x0109 >*/
    public static final int TAG_SEARCH_DEVICE = 0X0109;
    /**< tag_id = 0x010A >*/
    public static final int TAG_GET_SHARE_CODE = 0X010A;
    /**< tag_id = 0x010B >*/
    public static final int TAG_VALIDATE_SHARE_CODE = 0X010B;
    /**< tag_id = 0x0108 >*/
    public static final int TAG_ANOTHER_LOGIN = 0X0108;
    /**< tag_id = 0x0113 >*/
    public static final int TAG_USER_REGISTER_SMS = 0X0113;
    /**< tag_id = 0x0116 >*/
    public static final int TAG_NEWPASSWORD_SET = 0X0116;
    /**< tag_id = 0x0117 >*/
    public static final int TAG_PASSWORD_RETAKEN_SMS = 0X0117;
    
    /**< tag_id = 0x1100 >*/
    public static final int TAG_USER_BIND_DEVICE = 0X1100;
    /**< tag_id = 0x1101 >*/
    public static final int TAG_DEVICE_BIND_DEVICE = 0X1101;
    /**< tag_id = 0x1102 >*/
    public static final int TAG_USER_BIND_USER = 0X1102;
    /**< tag_id = 0x1103 >*/
    public static final int TAG_DEVICE_BIND_AREA = 0X1103;
    /**< tag_id = 0x1110 >*/
    public static final int TAG_USER_UNBIND_DEVICE = 0X1110;
    /**< tag_id = 0x1111 >*/
    public static final int TAG_DEVICE_UNBIND_DEVICE = 0X1111;
    /**< tag_id = 0x1112 >*/
    public static final int TAG_USER_UN_BIND_USER = 0X1112;


    /**< tag_id = 0x2116>
     * 根据手机号码查询用户信息 **/
    public static final int TAG_QUERY_USER_INFO_BY_PHONE = 0X2116;

    /**
     * 0x2105 continues the 0x2100 to 0x2104 run of query tags declared around it.
     */
    public static final int TAG_GET_AREA_BOUND_DEVICE = 0X2105;

    /**
     * Its low byte matches TAG_DEVICE_BIND_DEVICE (0x1101), just as TAG_GET_USER_BOUND_DEVICES
     * (0x2100) matches TAG_USER_BIND_DEVICE (0x1100).
     */
    public static final int TAG_DEVICE_BOUND_DEVICE = 0X2101;
    /**< tag_id = 0x1400>  **/
    public static final int TAG_USER_BIND_DEVICE_BY_CLOUD = 0X1400;
    /**< tag_id = 0x8100>  **/
    public static final int TAG_USER_ADD_HOME = 0X8100;
    /**< tag_id = 0x8101>  **/
    public static final int TAG_USER_ADD_AREA = 0X8101;

    /**< tag_id = 0x8120>
     * Home Config**/
    public static final int TAG_USER_UPLOAD_HOME_CONFIG = 0X8120;
    /**< tag_id = 0x8121>
     * Area Config **/
    public static final int TAG_USER_UPLOAD_AREA_CONFIG = 0X8121;
    /**< tag_id = 0x8110>  **/
    public static final int TAG_USER_REMOVE_HOME = 0X8110;
    /**< tag_id = 0x8111>  **/
    public static final int TAG_USER_REMOVE_AREA = 0X8111;
    /**< tag_id = 0x8112>  **/
    public static final int TAG_USER_REMOVE_FAMILY_MEMBER = 0X8112;

    /**< tag_id = 0x2100>  **/
    // 获取user_id绑定的所有设备(include online和offline)
    public static final int TAG_GET_USER_BOUND_DEVICES = 0X2100;
    
    /**< tag_id = 0x2102>  **/
    // 获取家庭成员
    public static final int TAG_GET_HOME_FAMILY_MEMBER = 0X2102;
    
    /**< tag_id = 0x2103>  **/
    // 根据user_id搜索所有家庭 to 用户获取家庭列表
    public static final int TAG_GET_USER_BOUND_HOME = 0X2103;
    
    /**< tag_id = 0X2104>  **/
    // 根据home_id获取区域列表
    public static final int TAG_GET_HOME_BOUND_AREA = 0X2104;
    
    /**< tag_id = 0x3100 >*/
    //增加家庭成员的设备
    public static final int TAG_UPDATE_FAMILY_MEMBER_DEVICE = 0X3100;
    
    //上传用户配置
    /**< tag_id = 0x3102*/
    public static final int TAG_USER_CONFIG_UPLOAD = 0X3102;
    
    //上传设备数据
    /**< tag_id = 0x3101*/
    public static final int TAG_DEVICE_DATA_UPLOAD = 0X3101;

    //蓝牙上传设备属性
    public static final int TAG_BLUETOOTH_DEVICE_UPDATA_PROPERTY = 0X3124;

    //蓝牙上传设备阵钩数
    public static final int TAG_BUGCATCH_AMOUNT = 0XF110;
    
    //上传设备通用参数
    /**< tag_id = 0x3123*/
    public static final int TAG_DEVICE_CONFIG_UPLOAD = 0X3123;

    /**< tag_id = 0x2110>  **/
    // 历史信息上传
    public static final int TAG_DEVICE_HISTORY = 0X2110;

    /**< tag_id = 0x2113>  **/
    // 设备信息查询
    public static final int TAG_DEVICE_CONFIG_QUERY = 0X2113;
    /**< tag_id = 0x2114>  **/
    // 查询总的阵数
    public static final int TAG_DEVICE_ALL_CONFIG_QUERY = 0X2114;

    /**< tag_id = 0x2111>  **/
    // 设备状态回传查询（多数据项）
    public static final int TAG_DEVICE_MULTI_ARGUMENTS = 0X2111;
    /**< tag_id = 0x3221>  **/
    // 设备状态回传上传（多数据项）
    public static final int TAG_DEVICE_ARGUMENTS_UPLOAD = 0X3221;
    /**< tag_id = 0x2112 >*/
    public static final int TAG_USER_CONFIG_QUERY = 0X2112;
    
    /** < tag_id = 0x4100 >*/
    public static final int TAG_SENDTO_DEVICE = 0X4100;
    /**< tag_id = 0x4100> **/
    public static final int TAG_USER_CONTROL_DEVICE = 0X4100;
    /**< tag_id = 0x0604> Virtual user info **/
    public static final int TAG_VIRTUAL_USER_LOGIN = 0X0604;
    /**< tag_id = 0x4600> Virtual control. **/
    public static final int TAG_VIRTUAL_USER_CONTROL = 0X4600;
    
    /**
     * < tag_id = 0x7100 >
     */
    public static final int TAG_UDP_CONTROL_DEVICE = 0X7100;
    
    /**
     * < tag_id = 0x7110 >
     */
    public static final int TAG_UDP_SEND_DEVICE_KEY = 0X7110;

    /**
     * < PushMessages >
     */
    public static final int TAG_PUSH_BACK = 0X00B1;
    /**
     * These two push tags differ only in the low byte, 0x01 and 0x10. TAG_PUSH_BACK above is
     * 0x00B1 and lies outside the 0x54xx range.
     */
    public static final int TAG_PUSH_UPDATE_MESSAGE = 0X5401;
    public static final int TAG_PUSH_COMMON_MESSAGE = 0X5410;

    /**
     * < tag_id = 0x2120 > 验证手机是否注册
     */
    public static final int TAG_VERIFY_PHONE_IS_REGISTERSD = 0X2120;

}
