/*
 * Search list rows report whether their big picture sits right or left.
 */
package com.pelvetor.ayouvideo.feature.search.bean;

public interface ISearchViewType {

    //大图右视图+上下两小图
    int VIEW_BIG_RIGHT = 0;

    //大图左视图+上下两小图
    int VIEW_BIG_LEFT = 1;

    //返回每一个item是属于大左，还是大右
    int getViewState();
}
