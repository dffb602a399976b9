/*
 * Turns the change in a receive counter, measured in KB, into a KB-per-second rate. The last
 * counter value and timestamp live in instance fields, so one instance must be reused across
 * calls, and every call, including getNetSpeedDesc, advances the sample.
 */
package com.pelvetor.ayouvideo.util;

import android.net.TrafficStats;

public class NetSpeed {

    private static final String TAG = NetSpeed.class.getSimpleName();

    //上一次的总的接收的流量，之所以要保存这个，是为了求出本次跟上次的流量（total）差值
    private long lastTotalRxBytes = 0;
    //上一次保存的时间，差值又是时间差，这个都是成对使用了
    private long lastTimeStamp = 0;

    /**
     * 获取网速值，      uid 是应用的ID，可以通过     PackageManager.getApplicationInfo(String packageName, int flags)  获得
     */
    public long getNetSpeed(int uid) {
        //(1)获取当前的总接收流量：(注意   TrafficStats.getUidRxBytes(uid) 与Android系统有关，并不是所有Android系统能用)
        long nowTotalRxBytes = getTotalRxBytes(uid);
        //(2)获取当前的时间戳，准备用于计算时间差
        long nowTimeStamp = System.currentTimeMillis();
        //(3)计算，与上一次的接收的总流量差，    计算网速的方法为：
        // （当前总的接收流量 - 上次总的接收流量）*1000/（当前时间戳  -  上次时间戳）。
        // 之所以这样，主要是因为当前  的流量数nowTotalRxBytes不是时时的（这个显而易见）,而我们用户又需要看到时时的网速，所以再将这个值与上一次值相减
        // 时间差以毫秒计，所以乘以1000换算成每秒的流量。
        // 两次调用的间隔不一定固定，所以这里用   当前时间戳  -  上次时间戳 力求时间更精确
        long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp);//毫秒转换
        //(4)保存这次的数据和时间戳，下次使用
        lastTimeStamp = nowTimeStamp;
        // Both fields start at 0, so the first call divides the whole counter by the epoch time
        // and gives no real rate. Two calls within the same millisecond divide by zero and throw
        // ArithmeticException.
        lastTotalRxBytes = nowTotalRxBytes;
        //(5)返回速度
        return speed;
    }

    /**
     * Both units come from one KB/s value: 1536 formats as "1536 kb/s" or as "1.50 mb/s". A null
     * or other unit returns "" but still uses up a sample.
     */
    public String getNetSpeedDesc(int uid, SPEED speed) {
        long netSpeed = getNetSpeed(uid);
        if (SPEED.KB.equals(speed)) {
            return String.format("%s kb/s", netSpeed);
        } else if (SPEED.MB.equals(speed)) {
            return String.format("%.2f mb/s", netSpeed * 1.0f / 1024);
        } else {
            return "";
        }
    }

    /**
     * 获得总的接收的流量，包括Mobile和WiFi等；不支持流量统计时返回0
     *
     * @return  KB
     */
    public long getTotalRxBytes(int uid) {
        // The uid only decides whether per-uid accounting is supported. The value read is the
        // device-wide total divided by 1024, so rates come out in KB.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    public enum SPEED {
        MB, KB
    }

}
