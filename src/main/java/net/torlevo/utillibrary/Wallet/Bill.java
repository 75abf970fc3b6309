/*
 * Plain bill-entry bean of five string fields, each with a getter and setter; being Serializable
 * lets a whole entry travel in an Intent extra.
 */
package net.torlevo.utillibrary.Wallet;

import java.io.Serializable;

/**
 * 账单明细（wallet 7201）. Serializable, because the list passes one entry to BillInfoActivity.
 */
public class Bill implements Serializable {

    /**
     * The sign is kept as text apart from the amount; all fields are strings, so no number parsing
     * or formatting happens here.
     */
    private String in_out;      //收支符号 "+" / "-"
    private String money;       //金额
    private String typememo;    //类型说明
    private String dates;       //时间
    private String number;      //流水号

    public String getIn_out() {
        return in_out;
    }

    public void setIn_out(String in_out) {
        this.in_out = in_out;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTypememo() {
        return typememo;
    }

    public void setTypememo(String typememo) {
        this.typememo = typememo;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
