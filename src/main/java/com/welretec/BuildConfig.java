package com.welretec;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
