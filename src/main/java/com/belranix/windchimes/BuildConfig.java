package com.belranix.windchimes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    public final static String WEB_SERVICE_URL = "http://localhost:8089/catalogue";
    public final static String CHANNEL_URL = "http://localhost:8089/channel";
}
