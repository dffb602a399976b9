/*
 * Event telling which screen changed a subject's subscription (LABEL_LIST 0, LABEL_INFO 1,
 * LABEL_SEARCH 2), along with the subject id and the new subscribe flag.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class LabelSubscribeEvent {
    public static final int LABEL_LIST = 0;//标签列表界面
    public static final int LABEL_INFO = 1;//标签信息界面
    public static final int LABEL_SEARCH = 2;//搜索界面

    private int labelType;
    private String subjectId;
    private boolean isSubscribe;

    /**
     * labelType is not checked against the three constants, and every field can be changed later
     * through the setters.
     */
    public LabelSubscribeEvent(int labelType ,String subjectId, boolean isSubscribe) {
        this.labelType = labelType;
        this.subjectId = subjectId;
        this.isSubscribe = isSubscribe;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
