package com.mj.params.sdk;

/**
 * Auto-generated class containing resource IDs.
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        /** String resource param: facebook_app_id */
        public static int facebook_app_id = 2131820688;

        /** String resource param: facebook_client_token */
        public static int facebook_client_token = 2131820689;

        /** String resource param: fb_login_protocol_scheme */
        public static int fb_login_protocol_scheme = 2131820693;
    }
}
