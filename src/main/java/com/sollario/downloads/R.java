package com.sollario.downloads;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_action_search = 2131231730;

        private drawable() {}
    }
    public static final class string {
        public static final int Connection_TimedOut = 2131951618;
        public static final int Content_Unavailable = 2131951619;
        public static final int Network_Error = 2131951620;

        public static final int No_Cache = 2131951622;
        public static final int No_Internet_Connection = 2131951623;

        public static final int Service_Unavailable = 2131951625;
        public static final int Unexpected_Error = 2131951626;
        public static final int urls_connectionCheck = 2131953620;
        public static final int app_name = 2131951793;
        public static final int intentChooser_sendReportUsing = 2131952571;
        public static final int intentChooser_shareVia = 2131952572;
        public static final int intentChooser_urls = 2131952573;
        public static final int urls_googlePlayPackage = 2131953623;
        public static final int use_user_agent = 2131953624;

        private string() {}
    }
    public static final class style {
        public static final int AppTheme = 2132017172;

        private style() {}
    }
}
