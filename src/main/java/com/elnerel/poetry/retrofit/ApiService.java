package com.elnerel.poetry.retrofit;

import com.elnerel.poetry.entity.Choice;
import com.elnerel.poetry.entity.Collection;
import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.entity.Discovery;
import com.elnerel.poetry.entity.Feedback;
import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.Message;
import com.elnerel.poetry.entity.Notice;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.entity.ReciteUser;
import com.elnerel.poetry.entity.UserInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 接口定义，签名参数 {t,s}（及 Authorization）放在请求头
 */
public interface ApiService {

    //精选
    @GET("api/v1/choices/{uid}")
    Observable<Result<List<Choice>>> getChoices(@Path("uid") int uid, @HeaderMap Map<String, String> headers);

    //收藏
    @GET("api/v1/collections/{userid}/{lastid}")
    Observable<Result<List<Collection>>> getCollections(@Path("userid") int userid, @Path("lastid") int lastid,
                                                        @HeaderMap Map<String, String> headers);

    /**
     * Form-encoded: the fields go in the request body. The signature headers are passed separately
     * through the header map.
     */
    @FormUrlEncoded
    @POST("api/v1/collection")
    Observable<Result> addCollection(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    /**
     * The path order is oid, type, userid, all ints. Swapped arguments still compile but build a
     * different URL.
     */
    @GET("api/v1/collection/{oid}/{type}/{userid}")
    Observable<Result<Boolean>> isCollected(@Path("oid") int oid, @Path("type") int type, @Path("userid") int userid,
                                            @HeaderMap Map<String, String> headers);

    //评论
    @GET("api/v1/comments/{oid}/{lastid}")
    Observable<Result<List<Comment>>> getComments(@Path("oid") int oid, @Path("lastid") int lastid,
                                                  @HeaderMap Map<String, String> headers);

    /**
     * Body fields and signature headers are passed as two separate maps.
     */
    @FormUrlEncoded
    @POST("api/v1/comment")
    Observable<Result> addComment(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    /**
     * Only lastid is in the path. The user is not part of the URL.
     */
    @GET("api/v1/mycomments/{lastid}")
    Observable<Result<List<Comment>>> getMyComments(@Path("lastid") int lastid, @HeaderMap Map<String, String> headers);

    /**
     * Only the id and headers are sent; there is no body.
     */
    @DELETE("api/v1/comment/{commentid}")
    Observable<Result> deleteComment(@Path("commentid") int commentid, @HeaderMap Map<String, String> headers);

    //发现
    @GET("api/v1/discoveries/{recitetypeid}/{lastid}/{datacountid}")
    Observable<Result<List<Discovery>>> getDiscoveries(@Path("recitetypeid") int recitetypeid, @Path("lastid") String lastid,
                                                       @Path("datacountid") int datacountid,
                                                       @HeaderMap Map<String, String> headers);

    //意见反馈
    @GET("api/v1/feedbacks/{lastid}")
    Observable<Result<List<Feedback>>> getFeedbacks(@Path("lastid") int lastid, @HeaderMap Map<String, String> headers);

    /**
     * Feedback content travels as form fields in the body.
     */
    @FormUrlEncoded
    @POST("api/v1/feedback")
    Observable<Result> addFeedback(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    //关注
    @GET("api/v1/followers/{userid}/{lasttime}")
    Observable<Result<List<Follow>>> getFollowers(@Path("userid") int userid, @Path("lasttime") String lasttime,
                                                  @HeaderMap Map<String, String> headers);

    /**
     * lasttime is a String cursor. FollowingPresenter sends "0" for the first page and then the
     * last row's createtime.
     */
    @GET("api/v1/following/{userid}/{lasttime}")
    Observable<Result<List<Follow>>> getFollowing(@Path("userid") int userid, @Path("lasttime") String lasttime,
                                                  @HeaderMap Map<String, String> headers);

    /**
     * Same userid and lasttime shape as the followers and following calls.
     */
    @GET("api/v1/follows/{userid}/{lasttime}")
    Observable<Result<List<Follow>>> getFollowList(@Path("userid") int userid, @Path("lasttime") String lasttime,
                                                   @HeaderMap Map<String, String> headers);

    /**
     * isfollow is a String path segment. There is no form body, so everything else rides in the
     * path and headers.
     */
    @POST("api/v1/follow/{isfollow}/{subuserid}")
    Observable<Result> follow(@Path("isfollow") String isfollow, @Path("subuserid") int subuserid,
                              @HeaderMap Map<String, String> headers);

    /**
     * userid comes first, then subuserid. Both are ints, so their order must be kept by hand.
     */
    @GET("api/v1/follow/{userid}/{subuserid}")
    Observable<Result<Boolean>> isFollowing(@Path("userid") int userid, @Path("subuserid") int subuserid,
                                            @HeaderMap Map<String, String> headers);

    //点赞
    @FormUrlEncoded
    @POST("api/v1/like")
    Observable<Result> like(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    /**
     * Same oid, type, userid order as isCollected.
     */
    @GET("api/v1/like/{oid}/{type}/{userid}")
    Observable<Result<Boolean>> isLiked(@Path("oid") int oid, @Path("type") int type, @Path("userid") int userid,
                                        @HeaderMap Map<String, String> headers);

    //登录
    @FormUrlEncoded
    @POST("api/v1/login")
    Observable<Result<LoginUser>> login(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    /**
     * Sends no fields, only headers.
     */
    @POST("api/v1/logout")
    Observable<Result> logout(@HeaderMap Map<String, String> headers);

    /**
     * Sends no fields or body; whatever it carries is in the headers.
     */
    @POST("api/v1/register")
    Observable<Result> register(@HeaderMap Map<String, String> headers);

    //消息
    @GET("api/v1/messages/{lastid}")
    Observable<Result<List<Message>>> getMessages(@Path("lastid") int lastid, @HeaderMap Map<String, String> headers);

    /**
     * The message content goes as form fields in the body.
     */
    @FormUrlEncoded
    @POST("api/v1/message")
    Observable<Result> sendMessage(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    //通知
    @GET("api/v1/notices/{lastid}")
    Observable<Result<List<Notice>>> getNotices(@Path("lastid") int lastid, @HeaderMap Map<String, String> headers);

    //诗词
    @GET("api/v1/poetry/{poetryid}")
    Observable<Result<Poetry>> getPoetry(@Path("poetryid") int poetryid, @HeaderMap Map<String, String> headers);

    /**
     * The only call without a header map, so no signature is sent with it.
     */
    @GET("api/v1/poetries")
    Observable<Result<List<Poetry>>> getAllPoetry();

    /**
     * lastid 0 asks for the first page. MyPoetryPresenter then sends the poetryid of the last row
     * it holds.
     */
    @GET("api/v1/poetries/{userid}/{lastid}")
    Observable<Result<List<Poetry>>> getPoetriesByAuthor(@Path("userid") int userid, @Path("lastid") int lastid,
                                                         @HeaderMap Map<String, String> headers);

    /**
     * Search terms go into the query string through the query map, not the path.
     */
    @GET("api/v1/search/poetry")
    Observable<Result<List<Poetry>>> searchPoetry(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> headers);

    //发布诗词，data 为当前用户的诗词数量
    @FormUrlEncoded
    @POST("api/v1/poetry")
    Observable<Result> addPoetry(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    /**
     * MyPoetryPresenter calls this with signed headers plus an Authorization header.
     */
    @DELETE("api/v1/poetry/{poetryid}")
    Observable<Result> removePoetry(@Path("poetryid") int poetryid, @HeaderMap Map<String, String> headers);

    //朗诵
    @GET("api/v1/recite/{reciteid}")
    Observable<Result<Recite>> getRecite(@Path("reciteid") String reciteid, @HeaderMap Map<String, String> headers);

    /**
     * Pages one poetry's recitations with an int lastid cursor.
     */
    @GET("api/v1/recites/poetry/{poetryid}/{lastid}")
    Observable<Result<List<Recite>>> getRecites(@Path("poetryid") int poetryid, @Path("lastid") int lastid,
                                                @HeaderMap Map<String, String> headers);

    /**
     * The Java parameter is named reciteuserid but fills the {userid} segment; only the Path name
     * matters.
     */
    @GET("api/v1/recites/user/{userid}/{lastid}")
    Observable<Result<List<Recite>>> getReciteListByPage(@Path("userid") int reciteuserid, @Path("lastid") int lastid,
                                                         @HeaderMap Map<String, String> headers);

    /**
     * Takes no cursor, so this list is not paged.
     */
    @GET("api/v1/reciteusers/{userid}")
    Observable<Result<List<ReciteUser>>> getReciteUsers(@Path("userid") int userId, @HeaderMap Map<String, String> headers);

    /**
     * Query terms go in the query string, as with searchPoetry.
     */
    @GET("api/v1/search/reciteusers")
    Observable<Result<List<ReciteUser>>> searchReciteUsers(@QueryMap Map<String, String> query,
                                                           @HeaderMap Map<String, String> headers);

    //提交朗诵，data 为新朗诵ID
    @FormUrlEncoded
    @POST("api/v1/recite")
    Observable<Result> submitRecite(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    //删除自己的朗诵
    @DELETE("api/v1/recite/{reciteid}")
    Observable<Result> removeRecite(@Path("reciteid") int reciteid, @HeaderMap Map<String, String> headers);

    //收听次数 +1
    @POST("api/v1/recite/{reciteid}/listen")
    Observable<Result> increaseListenCount(@Path("reciteid") int reciteid, @HeaderMap Map<String, String> headers);

    //用户信息
    @GET("api/v1/userinfo")
    Observable<Result<UserInfo>> getCurrentUserInfo(@HeaderMap Map<String, String> headers);

    /**
     * Unlike getCurrentUserInfo, this puts the user id in the path.
     */
    @GET("api/v1/userinfo/{uid}")
    Observable<Result<UserInfo>> getUserInfo(@Path("uid") int uid, @HeaderMap Map<String, String> headers);
}
