// Stand-in for QuickSDK's OrderInfo (the channel SDK is not here): the order the game pays.
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public String getCpOrderID() {
        return (String) fields.get("cpOrderID");
    }

    public void setCpOrderID(String cpOrderID) {
        fields.put("cpOrderID", cpOrderID);
    }

    public void setGoodsName(String goodsName) {
        fields.put("goodsName", goodsName);
    }

    public void setCount(int count) {
        fields.put("count", count);
    }

    public void setAmount(double amount) {
        fields.put("amount", amount);
    }

    public void setGoodsID(String goodsID) {
        fields.put("goodsID", goodsID);
    }

    public String getExtrasParams() {
        return (String) fields.get("extrasParams");
    }

    public void setExtrasParams(String extrasParams) {
        fields.put("extrasParams", extrasParams);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
