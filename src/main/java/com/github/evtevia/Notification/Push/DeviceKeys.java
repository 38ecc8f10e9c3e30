/*
 * Shared string names and a few fixed values, held as public static fields. DeviceInfo and
 * FCMActivity use deviceToken, lastLat and lastLong as keys in the "GCM" SharedPreferences, while
 * appCodeValue, version and appId hold values rather than key names. None of the fields is final,
 * so any code can reassign them at run time.
 */
package com.github.evtevia.Notification.Push;

public class DeviceKeys {

    public static String deviceToken = "device_token";
    public static String deviceName = "device_name";
    public static String deviceModel = "device_model";
    public static String deviceOs = "device_os";
    public static String deviceApi = "device_api";
    public static String lastLat = "last_lat";
    public static String lastLong = "last_long";
    public static String deviceMemory = "device_memory";
    public static String deviceId = "device_id";
    public static String pinCode = "pin_code";
    public static String timezone = "timezone";
    public static String email = "email";
    public static String appType = "app_type";
    public static String appCode = "app_code";
    public static String appCodeValue = "2tacax";
    public static String androidId = "android_id";
    public static String deviceType = "device_type";
    public static String tableCode = "tbl_code";
    public static String fieldValue = "field_value";
    public static String apiKey = "api_key";
    public static String userField = "user_field";

    public static String clientKey = "Clientkey";
    public static String apiKeyHeader = "Apikey";
    public static String appVersion = "app_version";
    public static String version = "2.7";
    public static String appIdParam = "app_id";
    public static int appId = 1;
    public static String analyticsIdParam = "analytics_id";


    /**
     * Every member of the class is static, so this empty constructor has nothing to set up.
     */
    public DeviceKeys() {

    }
}
