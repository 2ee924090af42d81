/*
 * Holds five lists of String-to-String maps (LevelMap, SortMap, workMap, typeMap and PartMap),
 * each created empty when the object is built. Getters hand out the live list, so adding to a
 * returned list changes this object. Setters swap in the caller's list reference, and passing null
 * makes the matching getter return null.
 */
package com.fennevia.xoa_group.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JXC_JiageOptionModel {
    /**
     * Fields start as empty lists rather than null, so a fresh object can be iterated or appended
     * to before any setter call.
     */
    private List<HashMap<String, String>> LevelMap = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> SortMap = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> workMap = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> typeMap = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> PartMap = new ArrayList<HashMap<String, String>>();

    public List<HashMap<String, String>> getWorkMap() {
        return workMap;
    }

    public void setWorkMap(List<HashMap<String, String>> workMap) {
        this.workMap = workMap;
    }

    public List<HashMap<String, String>> getTypeMap() {
        return typeMap;
    }

    public void setTypeMap(List<HashMap<String, String>> typeMap) {
        this.typeMap = typeMap;
    }


    public List<HashMap<String, String>> getPartMap() {
        return PartMap;
    }

    public void setPartMap(List<HashMap<String, String>> partMap) {
        this.PartMap = partMap;
    }

    public List<HashMap<String, String>> getLevelMap() {
        return LevelMap;
    }

    /**
     * The parameter differs from the field only by case, so the plain assignment reaches the field
     * without needing this.
     */
    public void setLevelMap(List<HashMap<String, String>> levelMap) {
        LevelMap = levelMap;
    }

    public List<HashMap<String, String>> getSortMap() {
        return SortMap;
    }

    public void setSortMap(List<HashMap<String, String>> SortMap) {
        this.SortMap = SortMap;
    }
}
