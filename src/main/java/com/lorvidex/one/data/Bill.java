/*
 * A bill row mapped by ORMLite that is also passed between screens as a Serializable intent extra.
 * Besides the millisecond date, it keeps the year, month (1-based) and day as separate columns. It
 * names its account both by id and by display text.
 */
package com.lorvidex.one.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

// price > 0 income, <= 0 expense; date in ms
@DatabaseTable
public class Bill implements Serializable {
    /**
     * SQLite generates the id on insert and ORMLite fills it in. It stays 0 until then, which both
     * DBService.updateData and HomeBillAdapter depend on.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private double price;
    @DatabaseField
    private int year, month, day;
    /**
     * account_id is a PayWay id, and account_name is the text shown for that account.
     */
    @DatabaseField
    private long date, account_id;
    @DatabaseField
    private String type, remark = "", members = "", account_name;

    public long getId() { return id; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getMembers() { return members; }
    public void setMembers(String members) { this.members = members; }
    public long getAccount_id() { return account_id; }
    public void setAccount_id(long account_id) { this.account_id = account_id; }
    public String getAccount_name() { return account_name; }
    public void setAccount_name(String account_name) { this.account_name = account_name; }

    // day key, e.g. "20240229"
    @Override
    public String toString() {
        // Packs the date into one number: 2024, 2, 29 gives 20240000 + 200 + 29.
        return String.valueOf(year * 10000 + month * 100 + day);
    }
}
