/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

public class SearchAdapter {
}
