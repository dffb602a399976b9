/*
 * Event tagging an evaluation step with one of four int codes, from EVALUATE (0) through
 * EVALUATE_NEGATIVE_RESULT (3).
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class EvaluateEvent {
    /**
     * evaluateType stays at 0, which equals EVALUATE.
     */
    public EvaluateEvent() {
    }

    /**
     * 用户评价
     */
    public static final int EVALUATE=0;

    /**
     * 用户点击负面评价
     */
    public static final int EVALUATE_NEGATIVE=1;

    /**
     * 用户点击正面评价
     */
    public static final int EVALUATE_POSITIVE=2;

    /**
     * 负面评价 提交结果
     */
    public static final int EVALUATE_NEGATIVE_RESULT=3;

    private int evaluateType;

    /**
     * No range check is done; any int is stored as given.
     */
    public EvaluateEvent(int evaluateType) {
        this.evaluateType = evaluateType;
    }

    public int getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(int evaluateType) {
        this.evaluateType = evaluateType;
    }
}
