package com.evsafen.ui;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int amber = 2131034139;
        public static int amberDark = 2131034140;
        public static int amberLight = 2131034141;
        public static int black = 2131034148;
        public static int blue = 2131034149;
        public static int blueDark = 2131034150;
        public static int blueGrey = 2131034151;
        public static int blueGreyDark = 2131034152;
        public static int blueGreyLight = 2131034153;
        public static int blueLight = 2131034154;
        public static int brown = 2131034161;
        public static int brownDark = 2131034162;
        public static int brownLight = 2131034163;
        public static int colorAccent = 2131034176;
        public static int colorAdBackground = 2131034177;
        public static int colorPrimary = 2131034178;
        public static int colorPrimaryDark = 2131034179;
        public static int cyan = 2131034191;
        public static int cyanDark = 2131034192;
        public static int cyanLight = 2131034193;
        public static int deepOrange = 2131034194;
        public static int deepOrangeDark = 2131034195;
        public static int deepOrangeLight = 2131034196;
        public static int deepPleLight = 2131034197;
        public static int deepPurple = 2131034198;
        public static int deepPurpleDark = 2131034199;
        public static int gray = 2131034246;
        public static int grayDark = 2131034247;
        public static int grayLight = 2131034248;
        public static int green = 2131034249;
        public static int greenDark = 2131034250;
        public static int greenLight = 2131034251;
        public static int indigo = 2131034254;
        public static int indigoDark = 2131034255;
        public static int indigoLlight = 2131034256;
        public static int lightBlue = 2131034257;
        public static int lightBlueDark = 2131034258;
        public static int lightBlueLight = 2131034259;
        public static int lightGreen = 2131034260;
        public static int lightGreenDark = 2131034261;
        public static int lightGreenLight = 2131034262;
        public static int lime = 2131034263;
        public static int limeDark = 2131034264;
        public static int limeLight = 2131034265;
        public static int orange = 2131035094;
        public static int orangeDark = 2131035095;
        public static int orangeLight = 2131035096;
        public static int pink = 2131035097;
        public static int pinkDark = 2131035098;
        public static int pinkLight = 2131035099;
        public static int purple = 2131035114;
        public static int purpleDark = 2131035115;
        public static int purpleLight = 2131035116;
        public static int red = 2131035117;
        public static int redDark = 2131035118;
        public static int redLight = 2131035119;
        public static int teal = 2131035132;
        public static int tealDark = 2131035133;
        public static int tealLight = 2131035134;
        public static int transparent = 2131035137;
        public static int white = 2131035139;
        public static int yellow = 2131035140;
        public static int yellowDark = 2131035141;
        public static int yellowLight = 2131035142;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_flight = 2131165374;
        public static int ic_directions = 2131165366;
        public static int ic_more = 2131165391;
        public static int jie_ui_app_logo = 2131165463;
        public static int ic_restaurant = 2131165409;
        public static int ic_bike = 2131165350;
        public static int ic_sort = 2131165415;
        public static int ic_hotel_site_hotelscombined = 2131165380;
        public static int ic_settings = 2131165413;
        public static int ic_favorite_border = 2131165371;
        public static int ic_place = 2131165404;
        public static int ic_bug_report = 2131165351;
        public static int ic_reorder = 2131165408;
        public static int ic_fb_like = 2131165372;
        public static int ic_close = 2131165362;
        public static int ic_link = 2131165385;
        public static int ic_get_app = 2131165375;
        public static int ic_ferry = 2131165373;
        public static int app_logo = 2131165307;
        public static int ic_favorite = 2131165370;
        public static int ic_hotel = 2131165377;
        public static int ic_arrow_right = 2131165349;
        public static int ic_search = 2131165411;
        public static int jie_ui_drawer_header_bg = 2131165464;
        public static int ic_hotel_site_booking = 2131165379;
        public static int ic_my_location = 2131165398;
        public static int ic_cancel = 2131165359;
        public static int ic_swap_arrows = 2131165419;
        public static int jie_ui_map_header_bg = 2131165465;
        public static int ic_time = 2131165420;
        public static int ic_delete = 2131165365;
        public static int ic_public = 2131165406;
        public static int ic_touch_app = 2131165421;
        public static int ic_share = 2131165414;
        public static int ic_train = 2131165422;
        public static int ic_refresh = 2131165407;
        public static int ic_play_circle = 2131165405;
        public static int ic_instagram = 2131165383;
        public static int ic_hotel_site_agoda = 2131165378;
        public static int ic_weather_cloudy_sun = 2131165431;
        public static int ic_streetview = 2131165417;
        public static int ic_up_down_arrows = 2131165425;
        public static int ic_weather_rain = 2131165432;
        public static int ic_transfer = 2131165423;
        public static int ic_android = 2131165347;
        public static int ic_subway = 2131165418;
        public static int ic_coupon = 2131165363;
        public static int ic_transform = 2131165424;
        public static int ic_ad = 2131165346;
        public static int ic_history = 2131165376;
        public static int ic_weather_rain_sun = 2131165433;
        public static int ic_error = 2131165367;
        public static int ic_weather_cloud_sun = 2131165429;
        public static int ic_star = 2131165416;
        public static int ic_info = 2131165382;
        public static int ic_walk = 2131165428;
        public static int ic_weather_rain_umbrella = 2131165434;
        public static int ic_route = 2131165410;
        public static int ic_bus = 2131165352;
        public static int ic_map = 2131165389;
        public static int ic_weather_sunny = 2131165435;
        public static int ic_update = 2131165426;
        public static int ic_phone = 2131165403;
        public static int ic_weather_cloudy = 2131165430;
        public static int ic_date = 2131165364;
        public static int ic_near_me = 2131165399;
        public static int ic_hotel_site_klook = 2131165381;
        public static int ic_more_vert = 2131165392;
    }

    public static final class string {
        private string() {
        }

        public static int loading = 2131820638;
        public static int share_this_app = 2131820796;
        public static int feedback = 2131820629;
        public static int install = 2131820632;
        public static int quit_rate_us = 2131820778;
        public static int bug_report = 2131820587;
        public static int vponInterstitialId = 2131820804;
        public static int default_ad_desc = 2131820620;
        public static int nativeId = 2131820747;
        public static int like_us = 2131820637;
        public static int interstitialId = 2131820633;
        public static int cancel = 2131820595;
        public static int privacy_policy = 2131820775;
        public static int bannerId = 2131820581;
        public static int more_features_desc = 2131820680;
        public static int showAdTimeInterval = 2131820797;
        public static int rate_us = 2131820780;
        public static int adAppId = 2131820575;
        public static int navigation_drawer_close = 2131820753;
        public static int more_apps = 2131820678;
        public static int reference = 2131820781;
        public static int share = 2131820795;
        public static int more_features = 2131820679;
        public static int HWInterstitialId = 2131820545;
        public static int JieUIVersion = 2131820547;
        public static int to_friends = 2131820802;
        public static int HWBannerId = 2131820544;
        public static int ok = 2131820766;
        public static int vponBannerId = 2131820803;
        public static int HWNativeId = 2131820546;
        public static int appName = 2131820579;
        public static int navigation_drawer_open = 2131820754;
        public static int quitting = 2131820779;
        public static int reference_sources = 2131820782;
        public static int vponNativeId = 2131820805;
        public static int quit_bug_report = 2131820777;
        public static int quit = 2131820776;
        public static int social_media = 2131820800;
        public static int reportURL = 2131820783;
        public static int open = 2131820767;
        public static int configURL = 2131820618;
    }

    public static final class id {
        private id() {
        }

        public static int nativeAdLayout = 2131231103;
        public static int fromLabelTextView = 2131230969;
        public static int headerBannerAdLayout = 2131230981;
        public static int fromBgCircleLayout = 2131230967;
        public static int contentLayout = 2131230874;
        public static int queryFromToLayout = 2131231185;
        public static int textLayout = 2131231304;
        public static int nav_view = 2131231111;
        public static int tabLayout = 2131231281;
        public static int toCircleLayout = 2131231330;
        public static int appBarLayout = 2131230806;
        public static int iconLayout = 2131230997;
        public static int directionsTextView = 2131230912;
        public static int coordinatorLayout = 2131230880;
        public static int imageView = 2131231005;
        public static int valueLayout = 2131231360;
        public static int loadingLayout = 2131231033;
        public static int dirImageView = 2131230910;
        public static int bodyBannerAdLayout = 2131230827;
        public static int headerContentViewPager = 2131230982;
        public static int fab = 2131230949;
        public static int adLayout = 2131230792;
        public static int lineTextView = 2131231029;
        public static int temperatureCircleLayout = 2131231298;
        public static int locationImageView = 2131231035;
        public static int nav_share = 2131231109;
        public static int collapsingToolbarLayout = 2131230868;
        public static int topMediaView = 2131231337;
        public static int locationTextView = 2131231037;
        public static int tipsTextView = 2131231322;
        public static int dateTextView = 2131230891;
        public static int menuLayout = 2131231069;
        public static int defaultLayout = 2131230897;
        public static int logoImageView = 2131231039;
        public static int timeLayout = 2131231320;
        public static int descLayout = 2131230901;
        public static int editImageView = 2131230933;
        public static int bottomMediaLayot = 2131230831;
        public static int arrowImageView = 2131230808;
        public static int headerLayout = 2131230983;
        public static int iconImageLayout = 2131230995;
        public static int contentLoadingProgressBar = 2131230875;
        public static int nav_privacy_policy = 2131231106;
        public static int timeImageView = 2131231319;
        public static int toLabelTextView = 2131231331;
        public static int itemLayout = 2131231013;
        public static int nav_like = 2131231105;
        public static int tagTextView = 2131231283;
        public static int rainCircleLayout = 2131231188;
        public static int dateImageView = 2131230889;
        public static int bottomMediaView = 2131230832;
        public static int fromCircleLayout = 2131230968;
        public static int versionTextView = 2131231362;
        public static int progressBar = 2131231182;
        public static int uiVersionTextView = 2131231354;
        public static int webLayout = 2131231378;
        public static int fromTextView = 2131230970;
        public static int rainBgCircleLayout = 2131231187;
        public static int sendTextView = 2131231233;
        public static int recyclerView = 2131231194;
        public static int rainTextView = 2131231190;
        public static int editLayout = 2131230934;

        public static int nav_star = 2131231110;
        public static int timeTextView = 2131231321;

        public static int weatherImageView = 2131231375;

        public static int nav_app = 2131231104;
        public static int nav_reference = 2131231107;
        public static int dateLayout = 2131230890;

        public static int recyclerLayout = 2131231193;
        public static int locationLayout = 2131231036;
        public static int bottomSpaceLayout = 2131230833;
        public static int rainLabelTextView = 2131231189;
        public static int imageLayout = 2131231004;
        public static int descTextView = 2131230902;
        public static int titleDescLayout = 2131231324;

        public static int toTextView = 2131231332;
        public static int footerLayout = 2131230964;
        public static int weatherLayout = 2131231376;

        public static int searchLayout = 2131231218;
        public static int lineLayout = 2131231028;
        public static int drawer_layout = 2131230926;
        public static int toolbar = 2131231334;

        public static int arrowLayout = 2131230809;
        public static int temperatureBgCircleLayout = 2131231297;
        public static int toBgCircleLayout = 2131231329;
        public static int mapFragment = 2131231041;
        public static int bodyContentViewPager = 2131230828;

        public static int dateTimeLayout = 2131230892;
        public static int logoButton = 2131231038;
        public static int mapLayout = 2131231042;

        public static int titleTextView = 2131231327;
        public static int weatherTipsTextView = 2131231377;

        public static int titleLayout = 2131231326;
        public static int topSpaceLayout = 2131231339;
        public static int temperatureTextView = 2131231299;
        public static int iconImageView = 2131230996;
        public static int nav_report = 2131231108;
        public static int searchView = 2131231219;
        public static int bottomLayout = 2131230830;
        public static int topMediaLayot = 2131231336;
        public static int uiLayout = 2131231353;
        public static int valueTextView = 2131231361;
    }

    public static final class layout {
        private layout() {
        }

        public static int jie_ui_layout_image = 2131427388;
        public static int jie_ui_layout_appbar = 2131427382;
        public static int jie_ui_layout_loading = 2131427390;
        public static int jie_ui_layout_recycler = 2131427396;

        public static int jie_ui_layout_list_item = 2131427389;
        public static int jie_ui_layout_menu = 2131427393;
        public static int jie_ui_layout_loading_footer = 2131427391;
        public static int jie_ui_layout_native_ad = 2131427394;
        public static int jie_ui_layout_reference_list_item = 2131427398;
        public static int jie_ui_layout_header = 2131427387;

        public static int jie_ui_layout_web = 2131427400;
        public static int jie_ui_layout_drawer = 2131427385;
        public static int jie_ui_layout_directions_button = 2131427384;
        public static int jie_ui_layout_default = 2131427383;
        public static int jie_ui_layout = 2131427380;
        public static int jie_ui_layout_status_footer = 2131427399;
        public static int jie_ui_layout_reference_info = 2131427397;
        public static int jie_ui_layout_query_from_to = 2131427395;
        public static int jie_ui_layout_map = 2131427392;
        public static int jie_weather_layout_content = 2131427401;
        public static int jie_ui_layout_drawer_header = 2131427386;
        public static int jie_ui_layout_ad = 2131427381;
    }

    public static final class menu {
        private menu() {
        }

        public static int jie_ui_menu_drawer = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
    }

    public static final class style {
        private style() {
        }

        public static int ActionBarSubtitle = 2131886080;
        public static int AppTheme = 2131886092;
        public static int AppTheme_PopupOverlay = 2131886096;
        public static int AppTheme_BrandedLaunch = 2131886094;
        public static int AppTheme_AppBarOverlay = 2131886093;
        public static int AppTheme_NoActionBar = 2131886095;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 2132017159;
    }

}
