/*
 * Wraps a file_status string and maps it to one of five known status codes. Each is-check compares
 * one constant against the field, so a null or unrecognised status makes every check false.
 */
package com.pelvetor.ayouvideo.data.upload.model;

public class UploadStatusModel {

    /**
     * WAIT_CHECK 等待校验 SUCCESS 检测通过 FAILURE 上传失败
     */
    private static final String NOT_UPLOAD = "NOT_UPLOAD";
    private static final String UPLOADING = "UPLOADING";
    private static final String SUCCESS = "SUCCESS";
    private static final String WAIT_CHECK = "WAIT_CHECK";
    private static final String FAILURE = "FAILURE";
    private String file_status;


    public String getFileStatus() {
        return file_status;
    }

    public boolean isNotUpload() {
        return NOT_UPLOAD.equals(file_status);
    }

    public boolean isUploading() {
        return UPLOADING.equals(file_status);
    }

    public boolean isSuccess() {
        return SUCCESS.equals(file_status);
    }

    public boolean isWaitCheck() {
        return WAIT_CHECK.equals(file_status);
    }

    public boolean isFAIL() {
        return FAILURE.equals(file_status);
    }

    /**
     * Runs the checks in a fixed order and returns a Chinese label. Any status that matches none
     * of the five, including null, falls through to the unknown-error label.
     */
    public String statusToString() {

        String statusMsg = "";
        if (isSuccess()) {
            statusMsg = "成功 上传完成，检测通过";
        } else if (isNotUpload()) {
            statusMsg = "未上传";

        } else if (isUploading()) {
            statusMsg = "上传中";

        } else if (isWaitCheck()) {
            statusMsg = "上传完成，等待校验";
        } else if (isFAIL()) {
            statusMsg = "上传失败";
        } else {
            statusMsg = "未知的错误 查看日志。。。。";
        }

        return statusMsg;
    }

}
