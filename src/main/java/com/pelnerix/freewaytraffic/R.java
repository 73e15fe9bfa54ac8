package com.pelnerix.freewaytraffic;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int colorAccent = 2131034176;
        public static int colorPrimary = 2131034178;
        public static int colorPrimaryDark = 2131034179;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
    }

    public static final class string {
        private string() {}

        public static int HWBannerId = 2131820544;
        public static int HWInterstitialId = 2131820545;
        public static int HWNativeId = 2131820546;
        public static int adAppId = 2131820575;
        public static int appName = 2131820579;
        public static int bannerId = 2131820581;
        public static int configURL = 2131820618;
        public static int interstitialId = 2131820633;
        public static int nativeId = 2131820747;
        public static int reference = 2131820781;
        public static int reportURL = 2131820783;
        public static int vponBannerId = 2131820803;
        public static int vponInterstitialId = 2131820804;
        public static int vponNativeId = 2131820805;
    }

    public static final class xml {
        private xml() {}

        public static int backup_descriptor = 2132017152;
    }
}
