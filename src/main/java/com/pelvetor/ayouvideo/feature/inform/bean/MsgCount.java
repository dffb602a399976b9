/*
 * Carries two unread message counts, system and interaction, with accessors; getTotalCount adds
 * them, so 3 system and 5 interaction messages give 8. The no-argument constructor leaves both at
 * zero.
 */
package com.pelvetor.ayouvideo.feature.inform.bean;

public class MsgCount {

    private int system_msg_count;
    private int interact_msg_count;

    public MsgCount() {
    }

    public MsgCount(int system_msg_count, int interact_msg_count) {
        this.system_msg_count = system_msg_count;
        this.interact_msg_count = interact_msg_count;
    }

    public int getSystem_msg_count() {
        return system_msg_count;
    }

    public void setSystem_msg_count(int system_msg_count) {
        this.system_msg_count = system_msg_count;
    }

    public int getInteract_msg_count() {
        return interact_msg_count;
    }

    public void setInteract_msg_count(int interact_msg_count) {
        this.interact_msg_count = interact_msg_count;
    }

    public int getTotalCount() {
        return interact_msg_count + system_msg_count;
    }


}
