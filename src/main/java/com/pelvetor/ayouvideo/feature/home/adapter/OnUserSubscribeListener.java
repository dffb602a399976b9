/*
 * Single-method callback that hands a UserBean to its implementer through onFansSubscribe.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import com.pelvetor.ayouvideo.bean.user.UserBean;

public interface OnUserSubscribeListener {
    void onFansSubscribe(UserBean userBean);
}
