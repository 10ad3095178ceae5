/*
 * Holds one queued analytics record: a key, the event JSON, a timestamp, a send counter and two
 * extra strings. AnalyticsDBHelper saves it, reads back only records whose sendCount is at most 3,
 * and deletes by id.
 */
package com.solrino.analytics.db;

public class DataAnalyticsDB {
    /**
     * A boxed Long, so it can be null. deleteData passes it to deleteByKey.
     */
    private Long id;
    private String jsonData; //Json 数据
    /**
     * The sort key for the helper: newest first when fetching a batch, ascending when counting.
     */
    private long datetime; //时间
    /**
     * The helper's queries use sendCount at most 3. A record at 3 is still returned, and one at 4
     * never is.
     */
    private int sendCount; //发送次数
    private String analytic_var1;
    private String analytic_var2;

    public DataAnalyticsDB(Long id, String jsonData, long datetime, int sendCount, String analytic_var1, String analytic_var2) {
        this.id = id;
        this.jsonData = jsonData;
        this.datetime = datetime;
        this.sendCount = sendCount;
        this.analytic_var1 = analytic_var1;
        this.analytic_var2 = analytic_var2;
    }

    /**
     * Leaves id and the strings null and datetime and sendCount at 0.
     */
    public DataAnalyticsDB() {

    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getAnalytic_var1() {
        return analytic_var1;
    }

    public void setAnalytic_var1(String analytic_var1) {
        this.analytic_var1 = analytic_var1;
    }

    public String getAnalytic_var2() {
        return analytic_var2;
    }

    public void setAnalytic_var2(String analytic_var2) {
        this.analytic_var2 = analytic_var2;
    }

    @Override
    public String toString() {
        return "DataAnalyticsDB{" +
                "id=" + id +
                ", jsonData='" + jsonData + '\'' +
                ", datetime=" + datetime +
                ", sendCount=" + sendCount +
                ", analytic_var1='" + analytic_var1 + '\'' +
                ", analytic_var2='" + analytic_var2 + '\'' +
                '}';
    }
}
