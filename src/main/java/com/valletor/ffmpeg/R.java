package com.valletor.ffmpeg;

public final class R {

    private R() {
    }


    public static final class array {
        public static final int speed = 2130903040;

        private array() {

        }

    }


    public static final class string {
        public static final int app_name = 2131820592;

        private string() {
        }

    }

}
