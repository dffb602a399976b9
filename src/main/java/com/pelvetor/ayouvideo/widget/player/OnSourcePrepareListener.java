/*
 * Declares a class with no fields or methods.
 */
package com.pelvetor.ayouvideo.widget.player;

public class OnSourcePrepareListener {

}
