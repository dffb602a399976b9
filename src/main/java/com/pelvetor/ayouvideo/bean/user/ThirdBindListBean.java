/*
 * Wrapper for a list of ThirdBindBean entries; the getter returns the stored list itself, which is
 * null until set.
 */
package com.pelvetor.ayouvideo.bean.user;

import java.util.List;

public class ThirdBindListBean {
    private List<ThirdBindBean> bind_list;

    public List<ThirdBindBean> getBind_list() {
        return bind_list;
    }

    public void setBind_list(List<ThirdBindBean> bind_list) {
        this.bind_list = bind_list;
    }
}
