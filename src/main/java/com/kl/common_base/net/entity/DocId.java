/*
 * Mutable holder for a single traditionDataInfoId string, which stays null until its setter runs.
 */
package com.kl.common_base.net.entity;

public class DocId {
    private String traditionDataInfoId;

    public String getTraditionDataInfoId() {
        return traditionDataInfoId;
    }

    public void setTraditionDataInfoId(String traditionDataInfoId) {
        this.traditionDataInfoId = traditionDataInfoId;
    }
}
