/*
 * Declares an empty inform-list utility class with no members.
 */
package com.pelvetor.ayouvideo.feature.inform.util;

public class InformListUtils {

}
