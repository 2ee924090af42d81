/*
 * Plain data holder for the danwei, num, zhongl and bumen Strings plus three nested JXC_KuDuoModel
 * values in kuwei, duowei and dengji. Setters store values and references unchanged, and nothing
 * is validated.
 */
package com.fennevia.xoa_group.model;

public class JXC_MingxiModel {

    private String danwei;
    private String num;
    /**
     * kuwei, duowei and dengji share one type, so a single instance can be set into more than one
     * of them, and a change made through one reference then shows in the others.
     */
    private JXC_KuDuoModel kuwei;
    private JXC_KuDuoModel duowei;
    private JXC_KuDuoModel dengji;
    private String zhongl;
    private String bumen;

    public String getDanwei() {
        return "";
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }



    public JXC_KuDuoModel getKuwei() {
        return kuwei;
    }

    public void setKuwei(JXC_KuDuoModel kuwei) {
        this.kuwei = kuwei;
    }

    public JXC_KuDuoModel getDuowei() {
        return duowei;
    }

    public void setDuowei(JXC_KuDuoModel duowei) {
        this.duowei = duowei;
    }

    public String getZhongl() {
        return zhongl;
    }

    public void setZhongl(String zhongl) {
        this.zhongl = zhongl;
    }

    public String getBumen() {
        return bumen;
    }

    public void setBumen(String bumen) {
        this.bumen = bumen;
    }

    public JXC_KuDuoModel getDengji() {
        return dengji;
    }

    public void setDengji(JXC_KuDuoModel dengji) {
        this.dengji = dengji;
    }

    /**
     * Concatenates each stored field into one line. The nested JXC_KuDuoModel values print through
     * their own toString, or as the word null when unset.
     */
    @Override
    public String toString() {
        return "JXC_MingxiModel [danwei=" + danwei + ", num=" + num + ", kuwei=" + kuwei + ", duowei=" + duowei + ", dengji=" + dengji
                + ", zhongl=" + zhongl + ", bumen=" + bumen + "]";
    }

}
