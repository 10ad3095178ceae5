/*
 * Holds a user's currency balances as long values: the diamond, gold and amount fields and three
 * further balance fields described in their own comments. It has plain accessors only, and
 * toString prints all six values.
 */
package com.solrino.base.bean.data;

public class DataBalance implements BaseData {


    /**
     * diamond : 0
     * gold : 10000000000
     * amount : 0
     */

    private long diamond;
    /**
     * These fields need long: the sample gold of 10000000000 is beyond the int maximum of
     * 2147483647 and would not fit in an int.
     */
    private long gold;
    private long amount;


    /**
     * 新的可提现帝钻数量，初始为充值帝钻，每次充值后增加当前充值的帝钻数量+额外赠送帝钻数量
     */
    private long diamondBalance;
    /**
     * 新的可提现 amount 数量
     */
    private long amountBalance;
    /**
     * 新的不可提现帝钻数量
     */
    private long totalDiamond;

    public long getDiamondBalance() {
        return diamondBalance;
    }

    public void setDiamondBalance(long diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    public long getAmountBalance() {
        return amountBalance;
    }

    public void setAmountBalance(long amountBalance) {
        this.amountBalance = amountBalance;
    }

    public long getTotalDiamond() {
        return totalDiamond;
    }

    public void setTotalDiamond(long totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    /**
     * Each setter and getter reads or writes only its own field. The class keeps no sum or other
     * link among the six balances, so updating one never changes another.
     */
    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getDiamond() {
        return diamond;
    }

    public long getGold() {
        return gold;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "DataBalance{" +
                "diamond=" + diamond +
                ", gold=" + gold +
                ", amount=" + amount +
                ", totalDiamond=" + totalDiamond +
                ", diamondBalance=" + diamondBalance +
                ", amountBalance=" + amountBalance +
                '}';
    }
}
