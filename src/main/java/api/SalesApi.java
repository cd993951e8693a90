/*
 * Declares the Retrofit service for the sales backend: every method here describes one HTTP
 * request, and a Retrofit instance built elsewhere turns the interface into a working client. The
 * calls fall into groups by path prefix: site login and tokens, push notices, memos, clients with
 * their cards, estates, memberships and intentions, reports and comments, attendance, club
 * members, and commission statistics. Most methods return an RxJava Observable, which sends
 * nothing until something subscribes. The calls that mark, clear or delete pushes, and those that
 * create, update or delete memos, return Call, which waits for execute or enqueue. Form posts
 * carry @Field values in the body, @Query values go in the URL, and multipart uploads pair a map
 * of text parts with prebuilt file parts.
 */
package api;

import retrofit2.Call;

import com.sysatix.golfsales.model.AttendanceCalendarBean;
import com.sysatix.golfsales.model.AttendanceIndex;
import com.sysatix.golfsales.model.AttendanceStatisticsBean;
import com.sysatix.golfsales.model.CardBean;
import com.sysatix.golfsales.model.ClientFilterOption;
import com.sysatix.golfsales.model.ClientSourceOptionResBody;
import com.sysatix.golfsales.model.ClubPerformanceBean;
import com.sysatix.golfsales.model.ClubSubPerformanceBean;
import com.sysatix.golfsales.model.CountryCodeBean;
import com.sysatix.golfsales.model.DepartmentTeamEntity;
import com.sysatix.golfsales.model.EstateCityResBody;
import com.sysatix.golfsales.model.ExpenseReportResBody;
import com.sysatix.golfsales.model.GetEstateTypeResBody;
import com.sysatix.golfsales.model.HomeIndexData;
import com.sysatix.golfsales.model.ListMoreEntity;
import com.sysatix.golfsales.model.MemoUpdateResult;
import com.sysatix.golfsales.model.NoticeResBody;
import com.sysatix.golfsales.model.PanicBuyBean;
import com.sysatix.golfsales.model.PartnerAllListEntity;
import com.sysatix.golfsales.model.ProductBean;
import com.sysatix.golfsales.model.RelateFilterOption;
import com.sysatix.golfsales.model.RelatedClubMember;
import com.sysatix.golfsales.model.RelatedClubMemberData;
import com.sysatix.golfsales.model.RelatedClubMemberDetailData;
import com.sysatix.golfsales.model.RelatedClubRequestBindExplain;
import com.sysatix.golfsales.model.ReplyBean;
import com.sysatix.golfsales.model.ReportDepart;
import com.sysatix.golfsales.model.ReportDetailComment;
import com.sysatix.golfsales.model.Response;
import com.sysatix.golfsales.model.SearchProductResBody;
import com.sysatix.golfsales.model.SearchUser;
import com.sysatix.golfsales.model.ShareBean;
import com.sysatix.golfsales.model.SubordinateMenu;
import com.sysatix.golfsales.model.SubordinatePerformance;
import com.sysatix.golfsales.model.TodoIndexResBody;
import com.sysatix.golfsales.model.Version;
import com.sysatix.golfsales.model.base.Report;
import com.sysatix.golfsales.model.response.AttendanceDayResBody;
import com.sysatix.golfsales.model.response.BaseListResBody;
import com.sysatix.golfsales.model.response.ClientDetail;
import com.sysatix.golfsales.model.response.ClientIntentionCreateResBody;
import com.sysatix.golfsales.model.response.ClientIntentionOptionResBody;
import com.sysatix.golfsales.model.response.EmptyResBody;
import com.sysatix.golfsales.model.response.GetIntentClientResBody;
import com.sysatix.golfsales.model.response.GetMembershipTradeTypeOptionResBody;
import com.sysatix.golfsales.model.response.GetNoticeListResBody;
import com.sysatix.golfsales.model.response.GetPanicBuyListResBody;
import com.sysatix.golfsales.model.response.GetReportsRecipientsResBody;
import com.sysatix.golfsales.model.response.LoginResponse;
import com.sysatix.golfsales.model.response.MallMinePerformanceResBody;
import com.sysatix.golfsales.model.response.MallPerformanceOptionsResBody;
import com.sysatix.golfsales.model.response.MallPerformanceStatisticsResBody;
import com.sysatix.golfsales.model.response.MembershipTypeOptionResBody;
import com.sysatix.golfsales.model.response.MsgResBody;
import com.sysatix.golfsales.model.response.PerformanceMineListDataResBody;
import com.sysatix.golfsales.model.response.PerformanceMineStatisticsResBody;
import com.sysatix.golfsales.model.response.PerformanceOptionsResBody;
import com.sysatix.golfsales.model.response.PerformanceStatisticsResBody;
import com.sysatix.golfsales.model.response.ReportDetailResBody;
import com.sysatix.golfsales.model.response.ReportModulesResBody;
import com.sysatix.golfsales.model.response.SendReportList;
import com.sysatix.golfsales.model.response.TodayDealResBody;
import com.sysatix.golfsales.model.response.UserUpdatePicResBody;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Endpoint declarations for the sales app. Each method maps to one server path; the annotations
 * set the HTTP method, the path and how each argument is sent. Two envelope types are in use: the
 * imported Response and the fully qualified com.sysatix.golfsales.model.base.Response. Endpoints
 * returning the base one must keep that exact type, since the envelope is part of the declared
 * return type.
 */
public interface SalesApi {
    /**
     * Push methods return Call, not Observable like most endpoints, so callers drive them through the
     * Call interface rather than the Observable one.
     */
    @FormUrlEncoded
    @POST("/v1/pushs/all-read-by-type")
    Call<Response<EmptyResBody>> markAllReadByType(@Field("type") String type);

    @GET("/v1/pushs/read")
    Call<Response<EmptyResBody>> readNotice(@Query("id") String id);

    /**
     * Lists pushes filtered by the numeric since value. Because it is a primitive long, it is
     * always sent as decimal text, 0 included, unlike the String since of getTodoIndex, which can
     * drop out.
     */
    @GET("/v1/pushs/list")
    Observable<Response<NoticeResBody>> getPush(@Query("since") long since);

    //客户新建房产
    @FormUrlEncoded
    @POST("/v1/client/estate/create")
    Observable<Response<ProductBean>> createEstate(@Field("name") String title,
                                                @Field("type") String type,
                                                @Field("city") String city,
                                                @Field("remark") String remark);

    /**
     * Records an attendance entry. Float coordinates near longitude 121 move in steps of about
     * 0.0000076 degrees, which is under a metre. type and addressId are ints, so they are always
     * sent even when 0, while a null location or remark is left out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/attendances/create")
    Observable<Response<EmptyResBody>> createAttendance(@Field("type") int type,
                                                     @Field("location") String address,
                                                     @Field("longitude") float longitude,
                                                     @Field("latitude") float latitude,
                                                     @Field("address_id") int addressId,
                                                     @Field("remark") String remark);

    /**
     * Lists the reports sent for one report type, with yearMonth sent as search_time. It shares
     * the SendReportList body with othersSendReports.
     */
    @GET("/v1/reports/sent")
    Observable<Response<SendReportList>> sentReportList(@Query("report_type") int type,
                                                      @Query("search_time") String yearMonth);

    /**
     * Mall commission totals. departmentId and userId are strings, so a null one drops out of the
     * query and does not narrow the result. settlementSet is an int and is always sent.
     */
    @GET("/v1/commsission/mall/statistics")
    Observable<Response<MallPerformanceStatisticsResBody>> mallPerformanceStatistics(@Query("type") int type,
                                                                          @Query("time") String time,
                                                                          @Query("department_id") String departmentId,
                                                                          @Query("user_id") String userId,
                                                                          @Query("settlement_set") int settlementSet);

    /**
     * Takes no arguments and returns subordinates grouped by department in the base envelope.
     * getReportRange reads the same ReportDepart body from a different path and wraps it in the
     * imported envelope, so the two cannot share one response handler.
     */
    @GET("/v1/user/department/subordinate-users-sort-by-department")
    Observable<com.sysatix.golfsales.model.base.Response<ReportDepart>> getReportDepart();


    /**
     * Creates a report from form fields. Recipient departments and uids each travel as a single
     * string, so any list must be joined by the caller in the format the server expects.
     * reportType is always sent, and null strings are omitted from the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("/v1/reports/create")
    Observable<com.sysatix.golfsales.model.base.Response<EmptyResBody>> addReport(@Field("report_type") int reportType,
                                                                                    @Field("report_time") String reportTime,
                                                                                    @Field("report_finish") String reportFinish,
                                                                                    @Field("report_plan") String reportPlan,
                                                                                    @Field("remark") String remark,
                                                                                    @Field("recipient_departments") String recipientDepartments,
                                                                                    @Field("recipient_uids") String recipientUids,
                                                                                    @Field("personnel_dynamic") String personnelDynamic,
                                                                                    @Field("performance") String performance,
                                                                                    @Field("assits") String assits);


    /**
     * Club performance for subordinates in one month, optionally narrowed by department and uid. A
     * null value narrows nothing, because Retrofit skips null query values.
     */
    @GET("/v1/commsission/club/subordinate-performance")
    Observable<Response<ClubSubPerformanceBean>> getSubClubPerformance(@Query("month") String month,
                                                                            @Query("department_id") String departmentId,
                                                                            @Query("uid") String uid);

    /**
     * Deletes a report by id using GET, so the id appears in the URL. The reply comes back in the
     * base envelope.
     */
    @GET("/v1/reports/delete")
    Observable<com.sysatix.golfsales.model.base.Response<EmptyResBody>> deleteReport(@Query("id") String id);

    /**
     * Performance of part-timers within one panic-buy entry, keyed by panic_id plus an id. It
     * returns the same SubordinatePerformance body as getSubordinatePerformance.
     */
    @GET("/v1/commsission/panic-buy/part-timers-performance")
    Observable<Response<SubordinatePerformance>> getPanicBuyPartTimersPerformance(@Query("panic_id") String panicId,
                                                                               @Query("id") String id);

    /**
     * The caller's own club performance for a month, with an optional keyword filter that is
     * dropped when null.
     */
    @GET("/v1/commsission/club/my-performance")
    Observable<Response<ClubPerformanceBean>> getClubPerformance(@Query("month") String month,
                                                                @Query("keyword") String keyword);


    /**
     * Posts the credentials, with the push registration id in jpush_id, as form fields in the
     * body, so the password is not placed in the URL. The reply has the LoginResponse type that
     * resetPassword and refreshToken also return.
     */
    @FormUrlEncoded
    @POST("/v1/site/login")
    Observable<Response<LoginResponse>> login(@Field("username") String username,
                                           @Field("password") String password,
                                           @Field("jpush_id") String jpushId);

    /**
     * Removes one push by id through a GET on the delete path. Like the other push writes, it
     * returns a Call, which runs only on execute or enqueue. A Call can run only once, so a retry
     * needs clone.
     */
    @GET("/v1/pushs/delete")
    Call<Response<EmptyResBody>> confirmNotice(@Query("id") String id);

    /**
     * Reports received by the user. Here the value named yearMonth goes out as report_time, while
     * the sent and history calls send it as search_time. The body is a plain ArrayList of Report
     * inside the imported envelope.
     */
    @GET("/v1/reports/received")
    Observable<Response<ArrayList<Report>>> getBriefingReports(@Query("report_type") int type,
                                                             @Query("report_time") String yearMonth,
                                                             @Query("department_id") String departmentId,
                                                             @Query("user_id") String userId);

    /**
     * Report history of another user. partTimerId is an int mapped to user_id and is always sent,
     * together with the report type and search_time.
     */
    @GET("/v1/reports/history")
    Observable<Response<SendReportList>> othersSendReports(@Query("user_id") int partTimerId,
                                                        @Query("report_type") int type,
                                                        @Query("search_time") String yearMonth);

    /**
     * Takes no parameters and returns the options body for membership types.
     */
    @GET("/v1/client/membership/type-option")
    Observable<Response<MembershipTypeOptionResBody>> getMembershipType();

    /**
     * Attendance calendar for one user. Every parameter is a primitive or a string, and an int
     * userId of 0 is still sent.
     */
    @GET("/v1/attendances/calendar")
    Observable<Response<AttendanceCalendarBean>> attendanceCalendar(@Query("type") int type,
                                                                    @Query("time") String time,
                                                                    @Query("user_id") int userId);

    /**
     * Multipart upload. Each map entry becomes a form-data part named by its key. file is one
     * prebuilt part that must carry its own name and filename, for example as built with
     * MultipartBody.Part.createFormData.
     */
    @Multipart
    @POST("/v1/client/card/create")
    Observable<Response<CardBean>> clientCardCreate(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part file);

    /**
     * Adds an intention to a client. clientId and operate are ints and always sent, while a null
     * type, typeId or typeName drops out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/client/intention/create")
    Observable<Response<ClientIntentionCreateResBody>> createClientIntention(@Field("client_id") int clientId,
                                                                          @Field("type") String type,
                                                                          @Field("operate") int operate,
                                                                          @Field("type_id") String typeId,
                                                                          @Field("type_name") String typeName);

    /**
     * Paged list of the user's own performance records, where offset and rows pick the window. Its
     * filters are the same as those of the six-parameter performanceStatistics, so sending the
     * same values to both keeps the list and its totals consistent.
     */
    @GET("/v1/commsission/performance/mine-list-data")
    Observable<Response<PerformanceMineListDataResBody>> performanceMineList(@Query("type") int type,
                                                                             @Query("time") String time,
                                                                             @Query("order_type") int orderType,
                                                                             @Query("order_state") int orderState,
                                                                             @Query("cashback_set") String cashbackSet,
                                                                             @Query("keyword") String keyword,
                                                                             @Query("offset") int offset,
                                                                             @Query("rows") int rows);


    /**
     * Same path as verifyReport. This method decodes the reply with the imported Response envelope
     * and verifyReport uses the base one, so pick the method whose envelope the caller handles.
     */
    @GET("/v1/reports/check")
    Observable<Response<EmptyResBody>> checkReport(@Query("id") String id);

    /**
     * Deletes an intention by int id through a GET. It returns a MsgResBody rather than an empty
     * body.
     */
    @GET("/v1/client/intention/delete")
    Observable<Response<MsgResBody>> clientIntentionDelete(@Query("id") int id);


    //客户信息编辑
    @FormUrlEncoded
    @POST("/v1/clients/update?")
    Observable<Response<ClientDetail>> updateClient(@Query("id") int id,
                                                 @Field("gender") int gender,
                                                 @Field("source") String source,
                                                 @Field("alternate_country_code") String codeId,
                                                 @Field("alternate_tel_country") String countryType,
                                                 @Field("alternate_tel") String tel1,
                                                 @Field("birthday") String birthday,
                                                 @Field("position") String position,
                                                 @Field("company") String company,
                                                 @Field("address") String address,
                                                 @Field("industry") String industry,
                                                 @Field("remark") String remark,
                                                 @Field("level") int level
    );

    //新建会籍
    @FormUrlEncoded
    @POST("/v1/client/membership/create")
    Observable<Response<ProductBean>> createMembership(@Field("name") String title,
                                                    @Field("type_id") String typeId,
                                                    @Field("price") String price,
                                                    @Field("remark") String remark,
                                                    @Field("space_name") String spaceName);

    /**
     * Details of one club member, looked up by an id string.
     */
    @GET("/v1/members/view")
    Observable<Response<RelatedClubMemberDetailData>> getRelateClubMemberById(@Query("id") String id);


    /**
     * The user's own mall commission totals by type, time and order state, with an optional
     * keyword search.
     */
    @GET("/v1/commsission/mall/mine-statistics")
    Observable<Response<MallMinePerformanceResBody>> mallMinePerformance(@Query("type") int type,
                                                                        @Query("time") String time,
                                                                        @Query("order_state") int orderState,
                                                                        @Query("keyword") String keyword);

    /**
     * Deletes cards by the id query value. The argument is named ids but is sent as a single
     * string, so several ids must already be joined into one value.
     */
    @GET("/v1/client/card/delete?")
    Observable<Response<EmptyResBody>> deleteClientCard(@Query("id") String ids);

    /**
     * Filter options for the client list, with no arguments.
     */
    @GET("/v1/clients/option")
    Observable<Response<ClientFilterOption>> getClientFilterOption();

    /**
     * Product search with offset and rows paging. An empty keyword is still sent as an empty
     * parameter; only null drops it.
     */
    @GET("/v1/client/products/search?")
    Observable<Response<SearchProductResBody>> searchProduct(@Query("keyword") String keyword,
                                                           @Query("offset") int offset,
                                                           @Query("rows") int rows);

    /**
     * Searches subordinates by name, paged the same way as searchPartTimeStaff. Both return
     * SearchUser, so the same result handling fits either.
     */
    @GET("/v1/users/search-subordinate-by-name")
    Observable<Response<SearchUser>> searchSubordinate(@Query("keyword") String keyword,
                                                         @Query("offset") int offset,
                                                         @Query("rows") int rows);


    /**
     * Lists memos. since is a String here, unlike the long in getPush, so a null since is left out
     * entirely. type filters the list.
     */
    @GET("/v1/memos/list")
    Observable<Response<TodoIndexResBody>> getTodoIndex(@Query("since") String since,
                                                  @Query("type") String type);

    /**
     * Posts phone, code and new password together with the push id. The reply has the
     * LoginResponse type also returned by login.
     */
    @FormUrlEncoded
    @POST("/v1/site/reset-password")
    Observable<Response<LoginResponse>> resetPassword(@Field("phone") String phone,
                                                   @Field("code") String code,
                                                   @Field("password") String password,
                                                   @Field("jpush_id") String jpushId);

    /**
     * Marks several pushes read in one form post. ids is one string, so the caller joins the ids
     * before the call, and type scopes them.
     */
    @FormUrlEncoded
    @POST("/v1/pushs/batch-read")
    Call<Response<EmptyResBody>> readNoticeOfType(
            @Field("ids") String ids,
            @Field("type") String type
    );

    /**
     * Deletes a reply on a report comment by id through a GET, answered in the base envelope.
     */
    @GET("/v1/report/comment/delete-reply")
    Observable<com.sysatix.golfsales.model.base.Response<EmptyResBody>> deleteReportReply(@Query("id") String id);

    /**
     * No-argument lookup of the subordinate menu, returned in the base envelope.
     */
    @GET("/v1/user/department/subordinate-menu")
    Observable<com.sysatix.golfsales.model.base.Response<SubordinateMenu>> getSubordinateMenu();


    /**
     * Searches part-time staff by keyword with offset and rows paging.
     */
    @GET("/v1/user/part-timer/search")
    Observable<Response<SearchUser>> searchPartTimeStaff(@Query("keyword") String keyword,
                                                   @Query("offset") int offset,
                                                   @Query("rows") int rows);

    /**
     * Loads the home index data in a single request with no arguments.
     */
    @GET("v1/site/index")
    Observable<Response<HomeIndexData>> mainIndex();

    //列出报销审批
    @GET("/v1/user/reimburse-approval/index")
    Observable<Response<ExpenseReportResBody>> getExpenseReports(@Query("offset") int offset,
                                                               @Query("rows") int rows);

    /**
     * Filter options for the club member list, returned as RelateFilterOption.
     */
    @GET("/v1/members/option")
    Observable<Response<RelateFilterOption>> getRelateFilterOption();

    /**
     * Panic-buy performance for subordinates. department_ids is one string, so several departments
     * must be joined into it by the caller.
     */
    @GET("/v1/commsission/panic-buy/departments-subordinate-performance")
    Observable<Response<SubordinatePerformance>> getSubordinatePerformance(@Query("panic_id") String panicId,
                                                                                   @Query("uid") String uid,
                                                                                   @Query("department_ids") String departmentIds);

    /**
     * Option lists for the mall commission queries, fetched without arguments.
     */
    @GET("/v1/commsission/mall/options")
    Observable<Response<MallPerformanceOptionsResBody>> mallCommsissionOptions();

    /**
     * Adds a comment to a report. The new comment comes back as ReportDetailComment in the base
     * envelope, so it can be shown without reloading the report detail.
     */
    @FormUrlEncoded
    @POST("/v1/report/comment/create")
    Observable<com.sysatix.golfsales.model.base.Response<ReportDetailComment>> createReportComment(@Field("report_id") String reportId,
                                                                                                   @Field("comment_content") String commentContent);

    /**
     * Shares its name with the statistics-path method, but this one has six parameters, including
     * the int orderType and orderState, and hits mine-statistics. Java picks the overload by the
     * argument list: a call with five arguments ending in three strings goes to the other one.
     */
    @GET("/v1/commsission/performance/mine-statistics")
    Observable<Response<PerformanceMineStatisticsResBody>> performanceStatistics(@Query("type") int type,
                                                                          @Query("time") String time,
                                                                          @Query("order_type") int orderType,
                                                                          @Query("order_state") int orderState,
                                                                          @Query("cashback_set") String cashbackSet,
                                                                          @Query("keyword") String keyword);

    /**
     * Lists every city for estates, with no arguments.
     */
    @GET("/v1/client/estate/all-city")
    Observable<Response<EstateCityResBody>> getEstateCity();

    /**
     * Trade type options for membership trade records.
     */
    @GET("/v1/client/trade-record/trade-type-option")
    Observable<Response<GetMembershipTradeTypeOptionResBody>> getMembershipTradeTypeOption();

    /**
     * Sends a refresh token and uid and gets a new LoginResponse. A null refreshToken is dropped
     * from the form, so the server would see only uid.
     */
    @FormUrlEncoded
    @POST("/v1/site/refresh-token")
    Observable<Response<LoginResponse>> refreshToken(@Field("refresh_token") String refreshToken,
                                                  @Field("uid") String uid);

    /**
     * Deletes a report comment by id through a GET, answered in the base envelope.
     */
    @GET("/v1/report/comment/delete-comment")
    Observable<com.sysatix.golfsales.model.base.Response<EmptyResBody>> deleteReportComment(@Query("id") String id);

    /**
     * Report modules and options, returned in the base envelope.
     */
    @GET("/v1/reports/options")
    Observable<com.sysatix.golfsales.model.base.Response<ReportModulesResBody>> getReportModules();

    /**
     * Logs out with a bare GET that carries no arguments.
     */
    @GET("/v1/site/logout")
    Observable<Response<EmptyResBody>> loginExit();

    /**
     * Asks the server for the newest app version.
     */
    @GET("/v1/app-version/new")
    Observable<Response<Version>> checkNewVersion();

    /**
     * Creates a memo and returns a Call rather than an Observable. The int remindIndex and the
     * long createdAt and updatedAt are primitives, so they are always sent as decimal text, zero
     * included. Null string fields drop out of the form instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("/v1/memos/create")
    Call<Response<MemoUpdateResult>> createMemo(@Field("type") String type,
                                                @Field("content") String content,
                                                @Field("todo_date") String todoDate,
                                                @Field("todo_time") String todoTime,
                                                @Field("remind_time") String remindTime,
                                                @Field("grade") String grade,
                                                @Field("relation_client") String relationClient,
                                                @Field("remind_index") int remindIndex,
                                                @Field("created_at") long createdAt,
                                                @Field("updated_at") long updatedAt,
                                                @Field("unite_num") String uniteNum);


    /**
     * Searches panic-buy entries by keyword, without any paging parameters.
     */
    @GET("/v1/commsission/panic-buy/search")
    Observable<Response<GetPanicBuyListResBody>> searchPanic(@Query("keyword") String keyword);

    /**
     * Lists all part-time partners, with no arguments.
     */
    @GET("/v1/users/part-time")
    Observable<Response<PartnerAllListEntity>> getPartnerList();


    //新建客户
    @Multipart
    @POST("/v1/clients/create")
    Observable<Response<EmptyResBody>> createClient(
            @PartMap Map<String, RequestBody> params,
            @Part List<MultipartBody.Part> files);


    /**
     * Attendance statistics. departmentId and userId are ints here, not strings as in the
     * commission calls, so they are always sent and cannot be left out by passing null.
     */
    @GET("/v1/attendances/statistics")
    Observable<Response<List<AttendanceStatisticsBean>>> getAttendanceStatistics(@Query("type") int type,
                                                                              @Query("time") String time,
                                                                              @Query("department_id") int departmentId,
                                                                              @Query("user_id") int userId,
                                                                              @Query("sign_type") int signType);

    /**
     * Deletes all pushes of one type through the same Call mechanism as the other push writes.
     */
    @FormUrlEncoded
    @POST("/v1/pushs/all-delete-by-type")
    Call<Response<EmptyResBody>> clearByType(@Field("type") String type);


    /**
     * Share information for part-timers, in the imported envelope.
     */
    @GET("/v1/site/part-time-share-info")
    Observable<Response<ShareBean>> getShareInfo();

    /**
     * Commission performance of part-timers by type and time, narrowed by id and cashback_set.
     * Both are strings and are dropped when null.
     */
    @GET("/v1/commsission/performance/part-timers-performance")
    Observable<Response<PerformanceStatisticsResBody>> getPartTimersPerformance(@Query("type") int type,
                                                                             @Query("time") String time,
                                                                             @Query("id") String id,
                                                                             @Query("cashback_set") String cashbackSet);

    /**
     * Searches club members tied to the current user, with paging. The body is a ListMoreEntity of
     * RelatedClubMember, the same shape apply_member_search returns.
     */
    @GET("/v1/members/search-myself")
    Observable<Response<ListMoreEntity<RelatedClubMember>>> searchMyClubClients(@Query("keyword") String keyword,
                                                                             @Query("offset") int offset,
                                                                             @Query("rows") int rows);

    /**
     * Fetches one client's detail by int id. updateClient returns the same ClientDetail type, so
     * an edit can replace the shown detail directly.
     */
    @GET("/v1/clients/view?")
    Observable<Response<ClientDetail>> getClientDetail(@Query("id") int clientId);


    /**
     * Team commission statistics. The department and user values are optional strings, so null
     * leaves the query unfiltered on that field. With five parameters ending in strings, this
     * overload is chosen over the six-parameter mine-statistics one.
     */
    @GET("/v1/commsission/performance/statistics")
    Observable<Response<PerformanceStatisticsResBody>> performanceStatistics(@Query("type") int type,
                                                                             @Query("time") String time,
                                                                             @Query("department_id") String departmentId,
                                                                             @Query("user_id") String userId,
                                                                             @Query("cashback_set") String cashbackSet);


    //上传个人头像
    @Multipart
    @POST("/v1/users/update-pic")
    Observable<Response<UserUpdatePicResBody>> uploadUserHeader(@Part("description") RequestBody description,
                                                          @Part MultipartBody.Part file);


    /**
     * Deletes a memo by id through a GET. It returns the MemoUpdateResult type also used by
     * createMemo and updateMemo.
     */
    @GET("/v1/memos/delete")
    Call<Response<MemoUpdateResult>> deleteMemo(@Query("id") String id);

    /**
     * Applies to bind a club member, sending memberCode as the mid field.
     */
    @FormUrlEncoded
    @POST("/v1/members/apply-bind")
    Observable<Response<EmptyResBody>> bindClientById(@Field("mid") String memberCode);

    /**
     * Asks the server to send a code to the phone, with the kind of code given in the codeType
     * field.
     */
    @FormUrlEncoded
    @POST("/v1/site/get-code")
    Observable<Response<EmptyResBody>> sendVerificationCode(
            @Field("phone") String phone,
            @Field("codeType") String type
    );

    /**
     * type fills the {type} segment of the path, and Retrofit percent-encodes it, so a slash
     * becomes %2F and stays in one segment. A null type makes Retrofit throw before any request is
     * sent. run and qty go out as offset and rows.
     */
    @GET("/v1/notice/{type}")
    Observable<Response<GetNoticeListResBody>> getNoticeList(@Path("type") String type,
                                                        @Query("offset") int run,
                                                        @Query("rows") int qty);

    /**
     * Updates the intentions of a client. client_id rides in the URL query, while the other values
     * go in the form body.
     */
    @FormUrlEncoded
    @POST("/v1/client/intention/update")
    Observable<Response<MsgResBody>> updateClientIntention(@Query("client_id") int clientId,
                                                        @Field("operate") int operate,
                                                        @Field("type") String type,
                                                        @Field("type_id") String typeId,
                                                        @Field("type_name") String typeName);

    /**
     * Fetches the explanation shown for binding club members, with no arguments.
     */
    @GET("/v1/members/notes")
    Observable<Response<RelatedClubRequestBindExplain>> requestBindClubExplain();

    /**
     * Deletes several pushes in one form post. ids is a single string, and type scopes the
     * deletion.
     */
    @FormUrlEncoded
    @POST("/v1/pushs/batch-delete-msg")
    Call<Response<EmptyResBody>> removeNotice(@Field("ids") String ids,
                                                         @Field("type") String type);

    /**
     * Club member list with free-form filters, where each map entry becomes one query parameter.
     * Retrofit throws on a null key or value, so unused filters must be left out of the map rather
     * than mapped to null.
     */
    @GET("/v1/members/index")
    Observable<Response<RelatedClubMemberData>> getClubClients(@QueryMap Map<String, String> params);

    /**
     * Panic-buy list filtered by start month and by two int statuses that are always sent. Paging
     * uses an int offset and a string page size sent under the name row.
     */
    @GET("/v1/commsission/panic-buy/list")
    Observable<Response<BaseListResBody<PanicBuyBean>>> getPanicBuyList(@Query("buy_start_month") String month,
                                                                   @Query("active_status") int activeStatus,
                                                                   @Query("use_status") int useStatus,
                                                                   @Query("offset") int offset,
                                                                   @Query("row") String rows);

    /**
     * Default recipients for reports, returned in the base envelope.
     */
    @GET("/v1/reports/recipients")
    Observable<com.sysatix.golfsales.model.base.Response<GetReportsRecipientsResBody>> getReportRecipients();


    /**
     * Full report detail by id, in the base envelope.
     */
    @GET("/v1/reports/view")
    Observable<com.sysatix.golfsales.model.base.Response<ReportDetailResBody>> getReportDetail(@Query("id") String id);


    /**
     * Inserts many clients at once. They travel as one serialized string in the clients field, so
     * the caller must encode them before the call.
     */
    @FormUrlEncoded
    @POST("/v1/clients/batch-insert")
    Observable<Response<EmptyResBody>> clientBatchInsert(@Field("clients") String clients);

    /**
     * Hits the same check path as checkReport but expects the base envelope.
     */
    @GET("/v1/reports/check")
    Observable<com.sysatix.golfsales.model.base.Response<EmptyResBody>> verifyReport(@Query("id") String id);

    /**
     * Estate type options, fetched with no arguments.
     */
    @GET("/v1/client/estate/type-option")
    Observable<Response<GetEstateTypeResBody>> getEstateType();

    /**
     * Today's trade records, returned as a plain ArrayList inside the imported envelope.
     */
    @GET("/v1/client/trade-record/today")
    Observable<Response<ArrayList<TodayDealResBody>>> getTodayDeals();


    /**
     * Edits a report: id goes in the URL query and the rest in the form. The fields are those of
     * addReport except report_time, which this call does not send.
     */
    @FormUrlEncoded
    @POST("/v1/reports/update")
    Observable<com.sysatix.golfsales.model.base.Response<EmptyResBody>> updateReport(@Query("id") int id,
                                                                                     @Field("report_type") int reportType,
                                                                                     @Field("report_finish") String reportFinish,
                                                                                     @Field("report_plan") String reportPlan,
                                                                                     @Field("remark") String remark,
                                                                                     @Field("recipient_departments") String recipientDepartments,
                                                                                     @Field("recipient_uids") String recipientUids,
                                                                                     @Field("personnel_dynamic") String personnelDynamic,
                                                                                     @Field("performance") String performance,
                                                                                     @Field("assits") String assits);

    /**
     * Replies to a comment. rereply_uid is an int taken from the reComment argument and is always
     * sent, even when 0.
     */
    @FormUrlEncoded
    @POST("/v1/report/comment/reply")
    Observable<com.sysatix.golfsales.model.base.Response<ReplyBean>> replyToComment(@Field("comment_id") String commentId,
                                                                                    @Field("rereply_uid") int reComment,
                                                                                    @Field("reply_content") String replyContent);

    /**
     * All users grouped by department, in the imported envelope. The subordinate-only variant is
     * getReportDepart, which uses the base envelope.
     */
    @GET("/v1/user/department/users-sort-by-department")
    Observable<Response<ReportDepart>> getReportRange();


    /**
     * Searches all club members with paging. It shares its body type with searchMyClubClients.
     */
    @GET("/v1/members/search")
    Observable<Response<ListMoreEntity<RelatedClubMember>>> apply_member_search(@Query("keyword") String keyword,
                                                                       @Query("offset") int offset,
                                                                       @Query("rows") int rows);


    //新建订单
    @Multipart
    @POST("/v1/client/trade-record/create")
    Observable<Response<EmptyResBody>> createTradeRecord(@PartMap Map<String, RequestBody> params,
                                                      @Part List<MultipartBody.Part> partList);


    /**
     * Sends the feedback text as the response_content form field.
     */
    @FormUrlEncoded
    @POST("/v1/site/response")
    Observable<Response<EmptyResBody>> createFeedback(@Field("response_content") String msg);

    /**
     * Client list from the list-for-memo path, returned as GetIntentClientResBody.
     */
    @GET("/v1/clients/list-for-memo")
    Observable<Response<GetIntentClientResBody>> getRoughClientList();

    /**
     * Subordinates grouped by area. part_include is a string that is dropped when null.
     */
    @GET("/v1/user/department/subordinate-sort-by-area")
    Observable<Response<DepartmentTeamEntity>> getDepartmentTeam(@Query("part_include") String partInclude);

    /**
     * Share data for one panic-buy entry in the base envelope, whereas getShareInfo returns
     * ShareBean in the imported one.
     */
    @GET("/v1/commsission/panic-buy/share")
    Observable<com.sysatix.golfsales.model.base.Response<ShareBean>> getPanicShare(@Query("id") String id);

    /**
     * Options for the performance queries, with no arguments.
     */
    @GET("/v1/commsission/performance/option")
    Observable<Response<PerformanceOptionsResBody>> performanceOption();

    /**
     * Attendance of one user on one date, with the date passed as a string.
     */
    @GET("/v1/attendances/day")
    Observable<Response<AttendanceDayResBody>> attendanceDay(@Query("user_id") int userId,
                                                             @Query("date") String date);

    /**
     * Creates a notice by multipart upload: text fields come from the map, and files come from the
     * list, each file part carrying its own name.
     */
    @Multipart
    @POST("/v1/notice/create")
    Observable<com.sysatix.golfsales.model.base.Response<EmptyResBody>> addNotice(@PartMap Map<String, RequestBody> params,
                                                                                    @Part List<MultipartBody.Part> partList);

    /**
     * Options for a client's source, fetched with no arguments.
     */
    @GET("/v1/clients/source-option")
    Observable<Response<ClientSourceOptionResBody>> getClientSourceOption();

    /**
     * Country codes grouped under string keys. The declared LinkedHashMap type keeps keys in the
     * order the converter inserted them, so iterating shows the groups in the order they were
     * received.
     */
    @GET("/v1/client/country-code/all")
    Observable<Response<LinkedHashMap<String, ArrayList<CountryCodeBean>>>> getCountryCode();

    /**
     * Attendance home data for the given position, using float coordinates with the same precision
     * as in createAttendance.
     */
    @GET("/v1/attendances/index")
    Observable<Response<AttendanceIndex>> getAttendance(@Query("longitude") float longitude,
                                                          @Query("latitude") float latitude);


    /**
     * Option lists for client intentions.
     */
    @GET("/v1/client/intention/option")
    Observable<Response<ClientIntentionOptionResBody>> clientIntentionOption();

    /**
     * Updates a memo and returns a Call. id rides in the URL query and the fields go in the form.
     * Unlike createMemo it sends state but no created_at. remindIndex and updatedAt are always
     * sent, while null strings drop out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/memos/update")
    Call<Response<MemoUpdateResult>> updateMemo(@Query("id") String id,
                                                @Field("type") String type,
                                                @Field("content") String content,
                                                @Field("todo_date") String todoDate,
                                                @Field("todo_time") String todoTime,
                                                @Field("remind_time") String remindTime,
                                                @Field("grade") String grade,
                                                @Field("relation_client") String relationClient,
                                                @Field("remind_index") int remindIndex,
                                                @Field("state") String state,
                                                @Field("updated_at") long updatedAt,
                                                @Field("unite_num") String uniteNum);

}
