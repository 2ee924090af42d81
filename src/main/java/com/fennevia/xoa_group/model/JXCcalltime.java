/*
 * Holds two public String fields, tv_callstarttime and tv_callendtime, which are read and written
 * directly. The no-argument constructor leaves both null.
 */
package com.fennevia.xoa_group.model;

public class JXCcalltime {
    public String tv_callstarttime;
    public String tv_callendtime;

    public JXCcalltime(String tv_callstarttime, String tv_callendtime) {
        this.tv_callstarttime = tv_callstarttime;
        this.tv_callendtime = tv_callendtime;
    }

    public JXCcalltime() {
    }
}
