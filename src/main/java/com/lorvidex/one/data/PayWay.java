/*
 * An account. SPUtils stores it as JSON, and it is passed to AddCardActivity as a Serializable
 * extra. id comes from SPUtils.addPayWay and money is the balance. isDefault marks the account
 * that new bills use, and isSelect drives PayWayAdapter's checkbox and is saved with the other
 * fields.
 */
package com.lorvidex.one.data;

import java.io.Serializable;

// type: 银行卡, 信用卡 or a fixed account's type
public class PayWay implements Serializable {
    private long id;
    private String name, type;
    private double money;
    private boolean isDefault, isSelect;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    public boolean isSelect() { return isSelect; }
    public void setSelect(boolean isSelect) { this.isSelect = isSelect; }
}
