package com.wellavia;

public interface Config {

    static final String YOUR_SERVER_URL =

            "http://tradeserver.example/webservice/WebServiceTrading.asmx";

    // Google Project Number
    static final String GOOGLE_SENDER_ID = "YOUR_SENDER_ID";

    static final String TAG = "GCM Android Example";

    public static final String DISPLAY_MESSAGE_ACTION = "com.example.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    // Push notification type
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // Notification Key in Prefference
    public static final String KEY_NOTIFICATION = "notify";
    // Global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String SHARED_PREF = "ah_firebase";
}
