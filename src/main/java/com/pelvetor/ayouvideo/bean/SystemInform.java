/*
 * Declares no fields or methods; only the type itself is used.
 */
package com.pelvetor.ayouvideo.bean;

public class SystemInform {
}
