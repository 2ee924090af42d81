/*
 * Describes one option entry by id, image id, name, has-child flag, parent id, unfinished count
 * and selection flag, all read and changed through accessors.
 */
package com.fennevia.xoa_group.model;

public class OptionsInfo {
    /**
     * 选项id，图片id，名字，是否有下级*/
    private int id;
    private int img_id;
    private String name;
    private boolean isHasChild;
    private int strParentId;
    /**
     * No constructor sets this, so it starts at 0 until setCount_unfinished runs.
     */
    private int count_unfinished;
    private boolean isSelected = false;

    public OptionsInfo(int id, int img_id, String name, boolean isHasChild, int strParentId) {
        this.id = id;
        this.img_id = img_id;
        this.name = name;
        this.isHasChild = isHasChild;
        this.strParentId = strParentId;
    }

    /**
     * Sets only id and img_id, leaving name null, isHasChild false and strParentId 0.
     */
    public OptionsInfo(int id, int img_id) {
        this.id = id;
        this.img_id = img_id;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImg_id() {
        return img_id;
    }

    /**
     * The getter is named isHasChild() and the setter setHasChild, so code that matches accessor
     * names must use these exact forms.
     */
    public boolean isHasChild() {
        return isHasChild;
    }

    public void setHasChild(boolean hasChild) {
        isHasChild = hasChild;
    }

    public int getStrParentId() {
        return strParentId;
    }

    public void setStrParentId(int strParentId) {
        this.strParentId = strParentId;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount_unfinished() {
        return count_unfinished;
    }

    public void setCount_unfinished(int count_unfinished) {
        this.count_unfinished = count_unfinished;
    }
}
