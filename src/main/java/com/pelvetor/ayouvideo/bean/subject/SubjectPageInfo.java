package com.pelvetor.ayouvideo.bean.subject;

import java.util.List;

/**
 * One page of subject search results.
 */
public class SubjectPageInfo<T> {
    private List<T> subject_list;

    public List<T> getSubject_list() {
        return subject_list;
    }
}
