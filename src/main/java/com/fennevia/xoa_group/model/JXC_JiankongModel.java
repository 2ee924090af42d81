/*
 * Groups a dqid and a dqnm with a list of JXC_CompanyModel entries. The three-argument constructor
 * stores the list reference as given, without copying it. The no-argument constructor leaves all
 * three fields null, including the list.
 */
package com.fennevia.xoa_group.model;

import java.util.List;

public class JXC_JiankongModel {
    private String dqid;
    private String dqnm;
    private List<JXC_CompanyModel> companys;

    public JXC_JiankongModel(String dqid, String dqnm, List<JXC_CompanyModel> companys) {
        super();
        this.dqid = dqid;
        this.dqnm = dqnm;
        this.companys = companys;
    }

    public JXC_JiankongModel() {
        super();
    }

    public String getDqid() {
        return dqid;
    }

    public void setDqid(String dqid) {
        this.dqid = dqid;
    }

    public String getDqnm() {
        return dqnm;
    }

    public void setDqnm(String dqnm) {
        this.dqnm = dqnm;
    }

    public List<JXC_CompanyModel> getCompanys() {
        return companys;
    }

    public void setCompanys(List<JXC_CompanyModel> companys) {
        this.companys = companys;
    }

}
