package com.lanvifen.yidabang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
