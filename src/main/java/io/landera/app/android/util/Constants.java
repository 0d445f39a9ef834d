/*
 * Holds string constants shared across the app: JSON field names, preference and intent keys,
 * user-facing messages, and base web addresses and relative image paths. A few fields are
 * non-final statics, so they are shared mutable state that any code can reassign, not constants.
 */
package io.landera.app.android.util;

public class Constants {
    /**
     * Non-final and static, so every reader sees the last value any code wrote; it starts at 0.
     */
    public static int groupPosition;
    public static final String ALBUM_ID = "album_id";
    public static final String USER_ID = "user_id";
    public static final String CONTENT_IMAGE = "image/jpeg";
    public static final String CompanyDomain = "https://www.tunely.example";
    public static final String CompanyDomainWithTrendingImageBaseUrl = "https://www.tunely.example/front/assets/uploads/images/subcategory/";
    /**
     * Relative path with no host; joining CompanyDomain with it gives exactly
     * CoverImageBaseUrlWithCompamyDomain.
     */
    public static final String CoverImageBaseUrl = "/assets/uploads/images/album/";
    public static final String CoverImageBaseUrlWithCompamyDomain = "https://www.tunely.example/assets/uploads/images/album/";
    /**
     * Unlike the album and user paths, CompanyDomain plus this path does not equal
     * CompanyDomainWithTrendingImageBaseUrl, because the absolute form has an extra leading
     * segment.
     */
    public static final String TrendingImageBaseUrl = "/assets/uploads/images/subcategory/";

    public static final String ShareAppLink = "https://www.tunely.example/";
    /**
     * The id is appended directly after the '=' sign. CustomDialogHelper builds the same share and
     * profile addresses inline instead of reading these fields, so any change to the address has
     * to be made in both places.
     */
    public static final String ShareLink = "https://www.tunely.example/?album_id=";

    public static final String ShareProfile = "https://www.tunely.example/?user_id=";

    /**
     * Joining CompanyDomain with this path gives exactly ProfileImagBaseUrlWithCompanyDomain.
     */
    public static final String ProfileImagBaseUrl = "/assets/uploads/images/user/";
    public static final String ProfileImagBaseUrlWithCompanyDomain = "https://www.tunely.example/assets/uploads/images/user/";

    public static final String KEY_FETUREIMAGE = "album_cover_img[]";
    public static final String KEY_DATA = "data";
    public static final String KEY_LIST = "list";
    public static final String DeviceHeight = "height";
    public static final String STATUS = "status";
    /**
     * CountDownTimer passes this key to AppSharedPrefrences.getPreference. That method encrypts
     * the key and decrypts the stored value, so the token is stored under an encrypted key, not
     * under this plain text.
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PRIVACY = "privacy";
    public static final String KEY_USER_NAME = "user_name";
    /**
     * Same value as STATUS, so the two are interchangeable.
     */
    public static final String KEY_STATUS = "status";
    public static final String STATUS_SUCCESS = "success";
    public static final String KEY_MESSAGE = "message";
    /**
     * Unlike most fields here, this and ConnectionFail are message text rather than lookup keys.
     */
    public static final String KEY_SOMETHING_WRONG = "Oops something went wrong";
    public static final String ConnectionFail = "The network connection was lost.";
    public static final String DEVICE_TYPE_ANDROID = "android";
    public static final String STARTING_TIME = "startingTime";
    public static final String KEY_FOLLOW_ME = "followme";
    public static final String ALBUM_TITLE = "album_title";
    public static final String LISTEN_TIME = "listen_times";
    public static final String TOTAL_LIKES = "total_likes";
    public static final String CREATED = "created";
    public static final String USER_IMAGE = "user_image";
    public static final String KEY_IMAGE_PATH_FROM_FACEBOOK = "imagePathFacebook";
    public static final String KEY_USER_PROFILE = "profile";
    public static final String KEY_REG_TYPE_SITE = "site";
    public static final String SIGNIN_TYPE = "signintype";
    public static final String UPDATE_NOW = "updatenow";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String SHARED_USER_ID = "shareduserid";
    public static final String ON_BOARDING = "onboarding";
    public static final String SINGLE_ALBUM_ID = "singlealbumeid";
    /**
     * Identical to CompanyDomainWithTrendingImageBaseUrl.
     */
    public static final String onBoardingGenre = "https://www.tunely.example/front/assets/uploads/images/subcategory/";

    public static final String KEY_INLINE_PLAYLIST_ID = "inlineplaylist";
    public static final String KEY_LOVE_MY_PLAYLIST = "loveplaylist";
    public static final String KEY_WISHLIST = "wishlist";
    /**
     * Non-final, and it holds the text "yes" rather than a boolean, so it works as a shared string
     * flag that any code can overwrite.
     */
    public static String UPDATE_APP_CLOSED_FOR_ONE_WEEK = "yes";
    public static String FROM_NOTIFICATION = "false";
    public static final String UPDTAE_BAR_CLOSED_TIME = "closedTime";
    public static final String FIND_EM = "findem";
    public static final String DefaultCoveImage = "https://www.tunely.example/front/assets/default_cover.png";

    public static final String KEY_PLAYED_TRACK_ID = "playtrackid";
    public static final String KEY_PLAYED_ALBUME_ID = "albumid";
    /**
     * Same value as KEY_USER_NAME.
     */
    public static final String USER_NAME = "user_name";
    public static final String PLAYLIST_NAME = "playlistname";

    public static final String BASEBOTTOM_OPEN = "basebottomopen";
    public static final String IsBaseBottomShow = "basebottom";
    public static final String BaseBottomDistroy = "no";
    public static final String XCoordinate = "xcoordinate";
    public static final String YCoordinate = "ycoordinate";
    /**
     * CustomDialogHelper.showPermissionDialog writes 1 or 2 under this key through the unencrypted
     * setInt.
     */
    public static final String PRMISSIONDAYSCOUNT = "permissionDay";

    public static final String PREF_ACCOUNT_NAME = "accountName";
    public static final String PREF_DEVICE_TOKEN = "prefDeviceToken";


    /**
     * Mutable app-wide flag that starts as false.
     */
    public static boolean isFollowerUnFollowerOpen;
    public static final String Https = "https://";

    public static final String FACEBOOK_Imported = "facebook";
    public static final String CONTACT_Imported = "contact";
    public static final String YoutubeImported = "youtubeImported";
    public static final String IS_FOLLOW = "is_follow";
    public static final String TYPE = "type";
    /**
     * Mutable app-wide flag that starts as false.
     */
    public static boolean isOpenRightTab;
    public static final String PLAYED_LIST = "playedList";
}
