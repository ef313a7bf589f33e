package com.belranix.windchimes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
