package io.landera.app.android.http.apis;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every backend call, relative to ServerUrl.BASE_URL. Each reply is JSON
 * {"status","message","data"}; the access token travels as a plain field or part.
 */
public interface RegisterUserApi {

    /*sign in and account*/
    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseBody> login(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/register")
    Call<ResponseBody> register(@Field("name") String name, @Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/social_login")
    Call<ResponseBody> socialLogin(@Field("social_id") String socialId, @Field("email") String email, @Field("name") String name, @Field("social_type") String socialType);

    @FormUrlEncoded
    @POST("user/forgot_password")
    Call<ResponseBody> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("user/activate")
    Call<ResponseBody> activateAccount(@Field("activation_hash") String hash);

    @FormUrlEncoded
    @POST("user/check_activation")
    Call<ResponseBody> checkActivation(@Field("activation_hash") String hash);

    @FormUrlEncoded
    @POST("user/reset_password")
    Call<ResponseBody> resetPassword(@Field("activation_hash") String hash, @Field("password") String password);

    /*search*/
    @FormUrlEncoded
    @POST("search/playlists")
    Call<ResponseBody> playlist(@Field("access_token") String accessToken, @Field("phrase") String phrase, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("search/users")
    Call<ResponseBody> callUsers(@Field("access_token") String accessToken, @Field("phrase") String phrase, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("search/tags")
    Call<ResponseBody> callTags(@Field("access_token") String accessToken, @Field("phrase") String phrase, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("search/youtube")
    Call<ResponseBody> searchYouTube(@Field("phrase") String phrase, @Field("pagination_key") String paginationKey, @Field("playlist") String isPlaylist);

    @FormUrlEncoded
    @POST("search/soundcloud")
    Call<ResponseBody> searchSoundClould(@Field("phrase") String phrase, @Field("pagination_key") String paginationKey, @Field("playlist") String isPlaylist);

    @FormUrlEncoded
    @POST("search/following")
    Call<ResponseBody> peopleISearch(@Field("access_token") String accessToken, @Field("phrase") String phrase);

    @FormUrlEncoded
    @POST("search/all")
    Call<ResponseBody> myStrimz(@Field("access_token") String accessToken, @Field("phrase") String phrase, @Field("pagination_key") String paginationKey);

    /*wishlist*/
    @FormUrlEncoded
    @POST("wishlist")
    Call<ResponseBody> wishList(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("wishlist/delete_track")
    Call<ResponseBody> deleteWishListTrack(@Field("access_token") String accessToken, @Field("track_id") String trackId);

    @FormUrlEncoded
    @POST("wishlist/clear")
    Call<ResponseBody> clearWishList(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("wishlist/to_playlist")
    Call<ResponseBody> turnWishList(@Field("access_token") String accessToken, @Field("title") String title, @Field("sharing") String sharing);

    @Multipart
    @POST("wishlist/add")
    Call<ResponseBody> addSongToWishList(@Part("tracks") RequestBody tracks, @Part("access_token") RequestBody accessToken);

    /*onboarding and import*/
    @FormUrlEncoded
    @POST("onboarding/categories")
    Call<ResponseBody> onBoardingUser(@Field("access_token") String accessToken, @Field("offset") int offset);

    @Multipart
    @POST("onboarding/follow")
    Call<ResponseBody> onBoardingFollow(@Part("subcategory_ids") RequestBody subcategoryIds, @Part("access_token") RequestBody accessToken);

    @FormUrlEncoded
    @POST("onboarding/done")
    Call<ResponseBody> onBoardingStatus(@Field("access_token") String accessToken);

    @Multipart
    @POST("youtube/import")
    Call<ResponseBody> impotYoutubePlaylist(@Part("playlists") RequestBody playlists, @Part("access_token") RequestBody accessToken);

    @FormUrlEncoded
    @POST("youtube/imported")
    Call<ResponseBody> importedList(@Field("access_token") String accessToken);

    /*notifications and suggestions*/
    @FormUrlEncoded
    @POST("notifications/count")
    Call<ResponseBody> notificationsCount(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("notifications")
    Call<ResponseBody> notifications(@Field("access_token") String accessToken, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("suggestions/all")
    Call<ResponseBody> dismissAcceptAll(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("status") String status);

    @FormUrlEncoded
    @POST("suggestions/one")
    Call<ResponseBody> dismissAcceptSuggestion(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("track_id") String trackId, @Field("status") String status);

    /*users*/
    @FormUrlEncoded
    @POST("user/block")
    Call<ResponseBody> blockUserApi(@Field("access_token") String accessToken, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("user/follow")
    Call<ResponseBody> followUnfollow(@Field("user_id") String userId, @Field("access_token") String accessToken, @Field("follow") String follow);

    @Multipart
    @POST("user/auto_follow")
    Call<ResponseBody> autoFollow(@Part("access_token") RequestBody accessToken, @Part("facebook_ids") RequestBody facebookIds);

    @Multipart
    @POST("user/import_contacts")
    Call<ResponseBody> importContacts(@Part("access_token") RequestBody accessToken, @Part("emails") RequestBody emails);

    @FormUrlEncoded
    @POST("user/info")
    Call<ResponseBody> updateInfo(@Field("access_token") String accessToken, @Field("version") String version);

    @FormUrlEncoded
    @POST("user/profile")
    Call<ResponseBody> userProfile(@Field("user_id") String userId, @Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("user/social_profile")
    Call<ResponseBody> socialProfile(@Field("social_id") String socialId, @Field("access_token") String accessToken, @Field("social_type") String socialType);

    @FormUrlEncoded
    @POST("user/settings")
    Call<ResponseBody> saveState(@Field("access_token") String accessToken, @Field("scope") String scope, @Field("name") String name, @Field("value") String value);

    @FormUrlEncoded
    @POST("user/followers")
    Call<ResponseBody> followers(@Field("access_token") String accessToken, @Field("user_id") String userId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("user/following")
    Call<ResponseBody> following(@Field("access_token") String accessToken, @Field("user_id") String userId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("top_djs")
    Call<ResponseBody> topDJ(@Field("access_token") String accessToken, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("suggested_djs")
    Call<ResponseBody> suggestedDJs(@Field("access_token") String accessToken, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("app/check_update")
    Call<ResponseBody> checkUpdate(@Field("access_token") String accessToken, @Field("version") String version, @Field("os_type") String osType);

    @FormUrlEncoded
    @POST("contact")
    Call<ResponseBody> contactUs(@Field("access_token") String accessToken, @Field("user_name") String userName, @Field("email") String email, @Field("message") String message);

    @FormUrlEncoded
    @POST("report")
    Call<ResponseBody> reportContent(@Field("access_token") String accessToken, @Field("user_id") String userId, @Field("message") String message);

    /*playlists*/
    @FormUrlEncoded
    @POST("playlist/countdown")
    Call<ResponseBody> countDown(@Field("access_token") String accessToken, @Field("album_id") String albumId);

    @FormUrlEncoded
    @POST("playlist/tags")
    Call<ResponseBody> playlistTags(@Field("album_id") String albumId, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("playlist/play")
    Call<ResponseBody> playTrack(@Field("access_token") String accessToken, @Field("album_id") String albumId);

    @Multipart
    @POST("playlist/save")
    Call<ResponseBody> addPlaylist(@Part MultipartBody.Part image, @Part("access_token") RequestBody accessToken, @Part("title") RequestBody title,
                                   @Part("sharing") RequestBody sharing, @Part("tracks") RequestBody tracks, @Part("tags") RequestBody tags,
                                   @Part("album_id") RequestBody albumId);

    @Multipart
    @POST("playlist/save")
    Call<ResponseBody> editPlaylist(@Part("access_token") RequestBody accessToken, @Part("title") RequestBody title, @Part("sharing") RequestBody sharing,
                                    @Part("tracks") RequestBody tracks, @Part("tags") RequestBody tags, @Part("cover_img") RequestBody coverImg,
                                    @Part("album_id") RequestBody albumId);

    @Multipart
    @POST("playlist/add_track")
    Call<ResponseBody> addTrackToAlbum(@Part("access_token") RequestBody accessToken, @Part("album_id") RequestBody albumId, @Part("tracks") RequestBody tracks);

    @Multipart
    @POST("playlist/suggest_tracks")
    Call<ResponseBody> addSCTracks(@Part("access_token") RequestBody accessToken, @Part("album_id") RequestBody albumId, @Part("tracks") RequestBody tracks);

    @FormUrlEncoded
    @POST("playlist/like")
    Call<ResponseBody> likeDislike(@Field("access_token") String accessToken, @Field("album_id") String albumId);

    @FormUrlEncoded
    @POST("playlist/delete")
    Call<ResponseBody> deletePlaylist(@Field("access_token") String accessToken, @Field("album_id") String albumId);

    @FormUrlEncoded
    @POST("playlist/sc_delete")
    Call<ResponseBody> deleteSCTrack(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("track_id") String trackId);

    @FormUrlEncoded
    @POST("playlist/sc_undelete")
    Call<ResponseBody> removeDeleteSCTrack(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("track_id") String trackId);

    @FormUrlEncoded
    @POST("playlist/get")
    Call<ResponseBody> singlePlaylist(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("offset") String offset);

    @FormUrlEncoded
    @POST("playlist/mine")
    Call<ResponseBody> albumList(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("playlist/similar")
    Call<ResponseBody> similarList(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("hoster_track_id") String hosterTrackId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("feed")
    Call<ResponseBody> followingAlbums(@Field("access_token") String accessToken, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("playlist/recent")
    Call<ResponseBody> recentlyPlayed(@Field("access_token") String accessToken, @Field("user_id") String userId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("playlist/inline")
    Call<ResponseBody> inlinePlayed(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("playlist/user")
    Call<ResponseBody> myPlaylist(@Field("access_token") String accessToken, @Field("user_id") String userId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("playlist/liked")
    Call<ResponseBody> likedPlayed(@Field("access_token") String accessToken, @Field("user_id") String userId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("playlist/likers")
    Call<ResponseBody> likers(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("playlist/listeners")
    Call<ResponseBody> listeners(@Field("access_token") String accessToken, @Field("album_id") String albumId, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("playlist/contributors")
    Call<ResponseBody> contributors(@Field("access_token") String accessToken, @Field("album_id") String albumId);

    @FormUrlEncoded
    @POST("trending")
    Call<ResponseBody> trending(@Field("access_token") String accessToken, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("trending/tag")
    Call<ResponseBody> trendingByTag(@Field("tag_id") String tagId, @Field("offset") int offset, @Field("access_token") String accessToken);
}
