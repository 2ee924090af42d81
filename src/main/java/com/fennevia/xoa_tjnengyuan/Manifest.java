/*
 * Exposes a custom permission name as a compile-time string constant.
 */
package com.fennevia.xoa_tjnengyuan;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fennevia.xoa_tjnengyuan.permission.JPUSH_MESSAGE";
    }
}
