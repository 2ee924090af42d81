/*
 * A private-field holder for an id, a name and a rate, all Strings; each getter returns its field
 * unchanged, null until set.
 */
package com.fennevia.xoa_group.model;

public class LengShapeModel {
    private String peid;//冷热折ID

    private String penm;//冷热折版名称

    private String perate;//冷热折率

    public String getPeid() {
        return peid;
    }

    public void setPeid(String peid) {
        this.peid = peid;
    }

    public String getPenm() {
        return penm;
    }

    public void setPenm(String penm) {
        this.penm = penm;
    }

    public String getPerate() {
        return perate;
    }

    public void setPerate(String perate) {
        this.perate = perate;
    }
}
