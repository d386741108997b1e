package com.obsalin.FindBall;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
