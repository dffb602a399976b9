/*
 * Holds one list of trade strings; the setter stores the given list object and the getter returns
 * that same object.
 */
package com.pelvetor.ayouvideo.bean.profile;

import java.util.List;

public class TradListBean {
    private List<String> trade_list;
    public List<String> getTrade_list() {
        return trade_list;
    }

    public void setTrade_list(List<String> trade_list) {
        this.trade_list = trade_list;
    }
}
