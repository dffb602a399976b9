/*
 * Computes a logarithm in any base by change of base, e.g. log(8, 2) = 3.
 */
package com.yalantis.ucrop.util;

/**
 * 类的描述：对数相关计算
 */

public class LogMath {

    public static double log(double x,double base){
        return Math.log(x)/Math.log(base);
    }

}
