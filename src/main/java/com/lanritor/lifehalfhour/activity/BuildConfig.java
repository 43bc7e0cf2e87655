package com.lanritor.lifehalfhour.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
