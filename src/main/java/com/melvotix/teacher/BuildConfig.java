package com.melvotix.teacher;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
