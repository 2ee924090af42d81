/*
 * Wraps a CardMaterialModel with an image id and a name, and adds three String fields, each with
 * its own getter and setter.
 */
package com.fennevia.xoa_group.model;

public class ReportJiageInfo {
    private int img_id;
    private String name;
    private CardMaterialModel model;//将具体的报价单整个捆起来 相当于父item

    public String getLengxing() {
        return lengxing;
    }

    public void setLengxing(String lengxing) {
        this.lengxing = lengxing;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getLenglv() {
        return lenglv;
    }

    public void setLenglv(String lenglv) {
        this.lenglv = lenglv;
    }

    /**
     * Declared after the accessors that use them, which Java allows. Neither constructor sets
     * these, so they stay null until their setters run.
     */
    private String lengxing;
    private String material;
    private String lenglv;

    public ReportJiageInfo(int img_id, String name, CardMaterialModel model) {
        this.img_id = img_id;
        this.name = name;
        this.model = model;
    }

    /**
     * Leaves img_id at 0 and every reference field null.
     */
    public ReportJiageInfo() {
    }


    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CardMaterialModel getModel() {
        return model;
    }

    public void setModel(CardMaterialModel model) {
        this.model = model;
    }
}
