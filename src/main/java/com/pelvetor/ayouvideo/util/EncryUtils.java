package com.pelvetor.ayouvideo.util;

import com.yalantis.ucrop.util.MD5Util;

/**
 * getMd5Value (lowercase hex MD5) is MD5Util's.
 */
public class EncryUtils extends MD5Util {
}
