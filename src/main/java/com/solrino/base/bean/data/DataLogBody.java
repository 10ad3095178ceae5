/*
 * Mutable record of one log entry made of short-named String fields plus a long id, each written
 * through its own setter. Nothing here checks or combines values: every getter returns exactly
 * what the matching setter stored, or null when it was never set.
 */
package com.solrino.base.bean.data;

/**
 * id is a long and so holds 0 until set; every other field is a String and starts null.
 */
public class DataLogBody implements BaseData {

    private String n;
    private String p;
    private String te;
    private String tb;
    private String c;
    private String ex;
    private String mt;
    private String rid;
    /**
     * level is a free String; no set of allowed values is enforced here.
     */
    private String level;
    private String rd;
    private String aid;
    /**
     * client and type are stored as given, with no trimming or checks.
     */
    private String client;
    private String type;
    private long id;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getTe() {
        return te;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }
}
