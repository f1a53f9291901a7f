package com.alnebex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
