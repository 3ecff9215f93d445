package com.calvevik.tinyruuz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
