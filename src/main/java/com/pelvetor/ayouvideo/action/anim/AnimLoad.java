/*
 * Declares a class with no members, holding no state or behavior.
 */
package com.pelvetor.ayouvideo.action.anim;

public class AnimLoad {


}
