/*
 * Declares an empty class with no fields and no methods.
 */
package com.pelvetor.ayouvideo.feature.user.widget;

public class UserSpaceImageLayout {
}
