/*
 * Single-method callback that hands a SubjectBean to whoever implements it.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import com.pelvetor.ayouvideo.bean.subject.SubjectBean;

public interface OnSubjectSubscribeListener {
    void onSubjectSubscribe(SubjectBean subjectBean);
}
