/*
 * Mutable bean holding one result: averHr, a crackle and a wheeze group (a number, a count and a
 * text result each), a suggestion and a version string. Every String field starts non-null, so
 * getters return a usable value before any setter runs.
 */
package com.kl.common_base.net.entity;

public class AlgoResult {

    /**
     * Starts as "0" rather than null, so a result that is never given a version still reports one.
     */
    private String algoVersion = "0";

    /**
     * Plain int, so it reads 0 until set, as do crackle, crackleCount, wheeze and wheezeCount.
     */
    private int averHr;

    private int crackle;

    private int crackleCount;

    /**
     * Empty rather than null until set; wheezeResult follows the same rule.
     */
    private String crackleResult = "";

    /**
     * Reads "unknown" until replaced; no setter here rejects null.
     */
    private String suggestion = "unknown";

    private int wheeze;

    private int wheezeCount;

    private String wheezeResult = "";

    public String getAlgoVersion() {
        return algoVersion;
    }

    public void setAlgoVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public int getAverHr() {
        return averHr;
    }

    public void setAverHr(int averHr) {
        this.averHr = averHr;
    }

    public int getCrackle() {
        return crackle;
    }

    public void setCrackle(int crackle) {
        this.crackle = crackle;
    }

    public int getCrackleCount() {
        return crackleCount;
    }

    public void setCrackleCount(int crackleCount) {
        this.crackleCount = crackleCount;
    }

    public String getCrackleResult() {
        return crackleResult;
    }

    public void setCrackleResult(String crackleResult) {
        this.crackleResult = crackleResult;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public int getWheeze() {
        return wheeze;
    }

    public void setWheeze(int wheeze) {
        this.wheeze = wheeze;
    }

    public int getWheezeCount() {
        return wheezeCount;
    }

    public void setWheezeCount(int wheezeCount) {
        this.wheezeCount = wheezeCount;
    }

    public String getWheezeResult() {
        return wheezeResult;
    }

    public void setWheezeResult(String wheezeResult) {
        this.wheezeResult = wheezeResult;
    }
}
