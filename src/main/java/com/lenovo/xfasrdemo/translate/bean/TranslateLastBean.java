/*
 * Holds the source text, its translation and the is_final flag.
 */
package com.lenovo.xfasrdemo.translate.bean;

/** A translation result of the interpretation service; Gson fills it by field name. */
public class TranslateLastBean {
    private String src;
    private String dst;
    /**
     * An int, so a missing is_final reads as 0.
     */
    private int is_final;

    public String getSrc() {
        return src;
    }

    public String getDst() {
        return dst;
    }

    public int getIs_final() {
        return is_final;
    }
}
