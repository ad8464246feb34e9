package ru.rustore.sdk.scoring;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int touch_listener_layout_ts = 2131558909;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131951654;

        private string() {
        }
    }
}
