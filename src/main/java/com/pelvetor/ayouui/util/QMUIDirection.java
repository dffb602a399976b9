/*
 * Four screen directions: left, right, up and down.
 */
package com.pelvetor.ayouui.util;

public enum QMUIDirection {

    LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP
}
