package com.fennevia.xoa_tjnengyuan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
