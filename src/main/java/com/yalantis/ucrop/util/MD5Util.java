/*
 * Builds lowercase hexadecimal MD5 keys from a string, optionally after appending a number, the
 * word mirror, or two float coordinates plus a mirror marker. Each variant hashes the combined
 * string's bytes in the platform default charset and formats the 16 digest bytes as 32 hex
 * characters. If MD5 is unavailable, the stack trace is printed and an empty string is returned.
 */
package com.yalantis.ucrop.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 获取字符串的 md5 值
     *
     * @param plain
     * @return
     */
    public static String getMd5Value(String plain) {
        // Delegates to the mirror variant with false, so the string is hashed unchanged.
        return getMd5Value(plain, false);
    }



    /**
     * 字符串后拼接数字后求 md5 值
     * @param plain
     * @param num
     * @return
     */
    public static String getMd5Value(String plain, int num){
        String re_md5 = "";

        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The number is appended as decimal text, so ("img", 12) hashes the string img12.
            md.update((plain+num).getBytes());

            StringBuilder buf = new StringBuilder();
            for(byte b: md.digest()){
                // Java bytes are signed, so adding 256 maps a value such as -1 to 255 before
                // formatting.
                int i = b;
                if(i<0){
                    i+= 256;
                }
                // toHexString returns one digit for values below 16, so the leading zero keeps
                // every byte at two characters, e.g. 10 becomes 0a.
                if(i < 16){
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return re_md5;
    }

    /**
     * 镜像时拼接 "mirror" 后求 md5，以区别于原来的 key
     * @param plain
     * @param isMirror
     * @return
     */
    public static String getMd5Value(String plain,boolean isMirror) {
        String re_md5 = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Appending mirror gives a mirrored image a key that differs from the one for the same
            // plain string.
            if (isMirror){
                md.update((plain + "mirror").getBytes());
            }else {
                md.update(plain.getBytes());
            }

            StringBuilder buf = new StringBuilder();
            for (byte b : md.digest()) {
                int i = b;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return re_md5;
    }

    /**
     * 拼接 x、y 以及镜像标记后求 md5 值
     * @param plain
     * @param isMirror 是否镜像
     * @param x
     * @param y
     * @return
     */
    public static String getMd5Value(String plain,boolean isMirror,float x,float y) {
        String re_md5 = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Floats are appended via their default string form, so "p", x 1.5 and y 2.0 with
            // mirror set hash the string p1.52.0mirror.
            md.update((plain + x + y + (isMirror ? "mirror":"")).getBytes());

            StringBuilder buf = new StringBuilder();
            for (byte b : md.digest()) {
                int i = b;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            re_md5 = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return re_md5;
    }
}
