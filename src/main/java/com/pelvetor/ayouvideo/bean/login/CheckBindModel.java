/*
 * Wraps one status string and reports which of five binding outcomes it names: bound, bound to
 * another third-party account, bound to another phone number, unbound or unregistered. Each check
 * calls equals on status, so status must be non-null before any check runs.
 */
package com.pelvetor.ayouvideo.bean.login;

/**
 * 类描述：检查是否绑定model
 */
public class CheckBindModel {
    private static final String BINDED = "BINDED";
    private static final String BINDED_OTHER_THIRD_ACCOUNT = "BINDED_OTHER_THIRD_ACCOUNT";
    private static final String BINDED_OTHER_PHONE_NUMBER = "BINDED_OTHER_PHONE_NUMBER";
    private static final String UNBIND = "UNBIND";
    private static final String UNREGISTER = "UNREGISTER";
    private String status;
    public String getStatus() {
        return status;
    }

    /**
     * Exact, case-sensitive match; a status that is none of the five constants makes every check
     * return false.
     */
    public boolean isBinded() {
        return status.equals(BINDED);
    }
    public boolean isBindedOtherThirdAccount() {
        return status.equals(BINDED_OTHER_THIRD_ACCOUNT);
    }
    public boolean isBindedOtherPhoneNumber(){
        return status.equals(BINDED_OTHER_PHONE_NUMBER);
    }
    public boolean isUnBinded(){
        return status.equals(UNBIND);
    }

    public boolean isUnregister(){
        return status.equals(UNREGISTER);
    }
}
