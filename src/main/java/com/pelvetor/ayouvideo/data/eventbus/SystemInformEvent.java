/*
 * Event carrying a type code, TYPE_HOME (1) or TYPE_INFORM (2), stored in a public field that
 * accepts any int.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 收到系统通知
 */
public class SystemInformEvent {
//    1.首页 需要变成红点状态
//    2.侧向导航 更新数字
    public static final int TYPE_HOME = 0x01;
    public static final int TYPE_INFORM = 0x02;
    public int type;

    public SystemInformEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
