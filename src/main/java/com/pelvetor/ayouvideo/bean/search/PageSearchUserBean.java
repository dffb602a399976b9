package com.pelvetor.ayouvideo.bean.search;

import com.pelvetor.ayouvideo.bean.user.UserBean;

import java.util.List;

/**
 * One page of user search results.
 */
public class PageSearchUserBean {
    private List<UserBean> user_list;

    public List<UserBean> getUser_list() {
        return user_list;
    }
}
