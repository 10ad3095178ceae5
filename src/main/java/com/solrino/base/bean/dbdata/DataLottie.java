/*
 * Holds a Long id, a long lottieId and a string path, with full and empty constructors and a
 * getter and setter for each.
 */
package com.solrino.base.bean.dbdata;

/**
 * A downloaded lottie animation stored in the database: the gift, bubble or gashapon id it plays for
 * and the folder its files were unpacked to.
 */
public class DataLottie {
    /**
     * The empty constructor leaves id and jsonPath null and lottieId 0.
     */
    private Long id;
    /**
     * lottieId is a plain long kept apart from the boxed id.
     */
    private long lottieId;
    private String jsonPath;

    public DataLottie(Long id, long lottieId, String jsonPath) {
        this.id = id;
        this.lottieId = lottieId;
        this.jsonPath = jsonPath;
    }

    public DataLottie() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLottieId() {
        return lottieId;
    }

    public void setLottieId(long lottieId) {
        this.lottieId = lottieId;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }
}
