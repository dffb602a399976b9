/*
 * Wraps one UpdateInfoModel, whose string fields can only be read, and classifies its type string
 * with four exact checks.
 */
package com.pelvetor.ayouvideo.data.model;

import android.text.TextUtils;

public class ConfigInfoModel {

    private UpdateInfoModel update_info;

    public UpdateInfoModel getUpdateInfo() {
        // Returns null when update_info was never set.
        return update_info;
    }

    public static class UpdateInfoModel {
        private String type;
        private String version;
        private String title;
        private String desc;
        private String app_url;

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getApp_url() {
            return app_url;
        }

        /**
         * 是否不升级.
         */
        public boolean isNone() {
            // Each check is an exact, case-sensitive match. A null or empty type makes all four
            // false, as does any other value, for example "Required".
            return !TextUtils.isEmpty(type) && type.equals("none");
        }

        /**
         * 是否强制升级.
         */
        public boolean isRequired() {
            return !TextUtils.isEmpty(type) && type.equals("required");
        }

        /**
         * 是否可选升级.
         */
        public boolean isOptional() {
            return !TextUtils.isEmpty(type) && type.equals("optional");
        }

        /**
         * 是否忽略升级.
         */
        public boolean isIgnore() {
            return !TextUtils.isEmpty(type) && type.equals("ignore");
        }
    }
}
