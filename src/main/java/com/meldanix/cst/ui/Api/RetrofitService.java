/*
 * Declares the app's HTTP endpoints so that Retrofit can build a working client from them at
 * runtime through Retrofit.create. Each method's path is resolved against the base URL set when
 * the Retrofit instance is built. @Query arguments are appended to the URL, and @Field arguments
 * go into a form-encoded body; Retrofit accepts @Field only on methods marked @FormUrlEncoded.
 * Every method returns an RxJava 2 Observable of the raw ResponseBody, so the Retrofit builder
 * needs an RxJava 2 call adapter factory, and callers must read, parse and close the body
 * themselves. Calls that share a script are told apart by the api_id or a= action fixed in the
 * path's query string.
 */
package com.meldanix.cst.ui.Api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitService {


    @POST("queryaccount.php?")
    @FormUrlEncoded
    Observable<ResponseBody> queryaccount(@Field("regnum")String regnum);

    /**
     * The path is api_cstsc.php at the level of the base URL, not under user/. So api_id=1 here
     * reaches a different script path from loginAction's user/api_cstsc.php?api_id=1, even though
     * the api_id values match. The phone number is posted as a form field, so it does not appear
     * in the URL.
     */
    @POST("api_cstsc.php?api_id=1")
    @FormUrlEncoded
    Observable<ResponseBody> querytongbi(@Field("phone")String phone);

    /**
     * Matches querytongbi except for api_id=2: same root-level script, same single phone field in
     * the form body. It is also a different path from xfszcAction, which posts to
     * user/api_cstsc.php?api_id=2. Changing only the api_id in either method's annotation would
     * silently route the same phone field to the other operation.
     */
    @POST("api_cstsc.php?api_id=2")
    @FormUrlEncoded
    Observable<ResponseBody> querytongbei(@Field("phone")String phone);



    /**
     * Retrofit appends each query value after the fixed api_id=18, joins them with '&' and
     * URL-encodes them. For example, order_id "A1", subject "S" and total_amount "9.90" produce
     * user/api_cstsc.php?api_id=18&order_id=A1&subject=S&total_amount=9.90. alipay_oilcharge hits
     * the same api_id but sends body where this method sends total_amount. The URL alone therefore
     * tells the server which variant was called only by which parameter names are present. If
     * total_amount is null, it is dropped, and the request then carries only order_id and subject.
     */
    @GET("user/api_cstsc.php?api_id=18")
    Observable<ResponseBody> alipay(@Query("order_id") String orderid,
                                    @Query("subject") String subject,
                                    @Query("total_amount") String total_amount);

    //oil_charge 页面支付宝支付
    @GET("user/api_cstsc.php?api_id=18")
    Observable<ResponseBody> alipay_oilcharge(@Query("order_id") String orderid,
                                         @Query("subject") String subject,
                                         @Query("body") String body);


    /**
     * This is a GET, so all three values go in the URL, with api_id=20 fixed in the path.
     * Non-ASCII text in body, such as a Chinese product name, is percent-encoded as UTF-8 by
     * Retrofit. A long description therefore lengthens the URL noticeably. wxprpareid_oilcharge
     * uses the same api_id and swaps total_fee for attach.
     */
    @GET("user/api_cstsc.php?api_id=20")
    Observable<ResponseBody> wxprpareid(@Query("body") String body,
                                        @Query("out_trade_no") String out_trade_no,
                                        @Query("total_fee") String total_fee);


    /**
     * Same URL and first two parameters as wxprpareid, with attach in place of total_fee. No
     * total_fee parameter is sent from this method. Nothing else in the request separates the two
     * calls, so keeping the parameter names exactly as written matters to what the server
     * receives.
     */
    @GET("user/api_cstsc.php?api_id=20")
    Observable<ResponseBody> wxprpareid_oilcharge(@Query("body") String body,
                                        @Query("out_trade_no") String out_trade_no,
                                        @Query("attach") String attach);



    //登陆
    @POST("user/api_cstsc.php?api_id=1")
    @FormUrlEncoded
    Observable<ResponseBody> loginAction(@Field("username") String username,
                                                @Field("password") String password);
    //注册
    @POST("user/api_cstsc.php?api_id=2")
    @FormUrlEncoded
    Observable<ResponseBody> xfszcAction(@Query("idcard") String idcard,
                                         @Field("pwd") String pwd,
                                         @Field("repwd") String repwd,
                                         @Query("tjrname") String tjrname,
                                         @Query("prename") String prename,
                                         @Query("province") String province,
                                         @Query("address") String address,
                                         @Query("mobile") String mobile,
                                         @Query("qq") String qq,
                                         @Query("bank") String bank,
                                         @Query("zhanghao") String zhanghao,
                                         @Query("huzhu") String huzhu,
                                         @Query("bankaddress") String bankaddress,
                                         @Query("realname") String realname,
                                         @Query("sex") String sex,
                                         @Query("alipay") String alipay,
                                         @Query("weixin") String weixin,
                                         @Query("username") String username,
                                         @Query("youka_id") String youka_id,
                                         @Query("rank") String rank,
                                         @Query("pos") String pos,
                                         @Query("bank2") String bank2,
                                         @Query("zhanghao2") String zhanghao2,
                                         @Query("bankaddress2") String bankaddress2,
                                         @Query("mer_name") String mer_name,
                                         @Query("zmdname") String zmdname,
                                         @Query("other1") String other1,
                                         @Query("other2") String other2);
    //优惠券平台充值接口
    @GET("user/api_cstsc.php?api_id=3")
    Observable<ResponseBody> yhbhAction();
   //编辑个人信息
    @GET("user/api_cstsc.php?api_id=4")
    Observable<ResponseBody> edituserinfoActiown(@Query("address") String address,
                                                 @Query("province") String province,
                                                 @Query("sex") String sex,
                                                 @Query("mobile") String mobile,
                                                 @Query("username") String username,
                                                 @Query("bank") String bank,
                                                 @Query("zhanghao") String zhanghao,
                                                 @Query("alipay") String alipay,
                                                 @Query("weixin") String weixin,
                                                 @Query("huzhu") String huzhu,
                                                 @Query("bankaddress") String bankaddress,
                                                 @Query("realname") String realname,
                                                 @Query("idcard") String idcard,
                                                 @Query("youka_id") String youka_id);
    //修改密码
    @POST("user/api_cstsc.php?api_id=5")
    @FormUrlEncoded
    Observable<ResponseBody> modifypwd(@Query("username") String username,
                                       @Field("pwd_old") String pwd_old,
                                       @Field("pwd") String pwd);

    //我的直接购买
    @GET("user/api_cstsc.php?api_id=7")
    Observable<ResponseBody> myzjsale(@Query("username") String username,
                                      @Query("pageno") String pageno);

    //提现记录
    @GET("user/api_cstsc.php?api_id=8")
    Observable<ResponseBody> tixianlistaction(@Query("username") String username,
                                              @Query("pageno") String pageno);

    //提现
    @GET("user/api_cstsc.php?api_id=10")
    Observable<ResponseBody> tixianAction(@Query("username") String username,
                                          @Query("bank") String bank,
                                          @Query("zhanghao") String zhanghao,
                                          @Query("huzhu") String huzhu,
                                          @Query("price") String price,
                                          @Query("state") String state);
    //个人收益明细
    @GET("user/api_cstsc.php?api_id=11")
    Observable<ResponseBody> sycxaction(@Query("username") String username,
                                        @Query("pageno") String pageno);
    //收益统计
    @GET("user/api_cstsc.php?api_id=12")
    Observable<ResponseBody> sytj(@Query("username") String username);

    //转账
    @GET("user/api_cstsc.php?api_id=13")
    Observable<ResponseBody> szmxaction(@Query("username") String username,
                                   @Query("pageno") String pageno);
    //积分转入
    @GET("user/api_cstsc.php?api_id=14")
    Observable<ResponseBody> oilinlistAction(@Query("username") String username,
                                             @Query("page") String page);

    //积分转出
    @GET("user/api_cstsc.php?api_id=15")
    Observable<ResponseBody> oiloutAction(@Query("tousername") String tousername,
                                          @Query("price") String price,
                                          @Query("phone_out") String phone_out,
                                          @Query("zztype") String zztype);

    //积分转出记录
    @GET("user/api_cstsc.php?api_id=16")
    Observable<ResponseBody> oiloutlistAction(@Query("username") String username,
                                              @Query("page") String page);

    //传入积分 ，返回商家二维码的WX订单号
    @GET("user/api_cstsc.php?api_id=19")
    Observable<ResponseBody> ordrnoAction(@Query("username") String username,
                                          @Query("tc") String tc,
                                          @Query("price") String price);

    //                综合查询
    //收益统计
    @GET("user/api_cstsc.php?api_id=17")
    Observable<ResponseBody> sztj(@Query("username") String username);

    //订单查询
    @GET("user/api_cstsc.php?api_id=23")
    Observable<ResponseBody> orderhistory(@Query("username") String username);

    //广告
    @GET("user/api_cstsc.php?api_id=24")
    Observable<ResponseBody> adverture();

    //产品列表
    @GET("user/api_cstsc.php?api_id=21")
    Observable<ResponseBody> productlist(@Query("username") String username);

    //幸运转盘---后台查用户身份
    @GET("api.php?action=is_register&token=YOUR_API_TOKEN")
    Observable<ResponseBody> hy_is_register(@Query("username") String username);

    //查看乐购抢单
    @GET("user/api_cstsc.php?api_id=27")
    Observable<ResponseBody> jytaocan();

    //获取套餐抢单记录
    @GET("user/api_cstsc.php?api_id=29")
    Observable<ResponseBody> jyrecord(@Query("username") String username);

    //获取套餐
    @GET("user/api_cstsc.php?api_id=28")
    Observable<ResponseBody> oidorderid(@Query("month") String month,
                                        @Query("price_get") String price_get,
                                        @Query("username") String username,
                                        @Query("price_zhifu") String price_zhifu);

    //通币购买
    @GET("user/api_cstsc.php?api_id=30")
    Observable<ResponseBody> buyBytongbi_oilcharge(@Query("order_id") String orderid,
                                                   @Query("body") String body);

    // 获取节约乐购抢单记录
    @GET("user/api_cstsc.php?api_id=36")
    Observable<ResponseBody> jytaocanrecord(@Query("username") String username);

    //定金订单号
    @GET("user/api_cstsc.php?api_id=37")
    Observable<ResponseBody> dingjin_orderid(@Query("username") String username);

    //乐购抢单乐购抢
    @GET("user/api_cstsc.php?api_id=31")
    Observable<ResponseBody> jyquancun(@Query("username") String username,
                                       @Query("price") String price);

    //首页商家列表列表
    @GET("wap.php?g=Wap&c=Groupservice&a=ajax_indexRecommendList3")
    Observable<ResponseBody> ajax_indexRecommendList(@Query("district_id") String districtId,
                                                     @Query("s_start") String s_start,
                                                     @Query("sort_type") String sort_type,
                                                     @Query("cst_long") String cst_long,
                                                     @Query("cst_lat") String cst_lat,
                                                     @Query("shop_get") String shop_get,
                                                     @Query("base_price") String base_price,
                                                     @Query("deliver_cst") String deliver_cst,
                                                     @Query("deliver_fee_dec") String deliver_fee_dec,
                                                     @Query("full_reduce") String full_reduce,
                                                     @Query("first_reduce") String first_reduce);

    //附近商家
    @GET("wap.php?g=Wap&c=Groupservice&a=ajax_indexRecommendList3")
    Observable<ResponseBody> nearbyMall(@Query("district_id") String lang,
                                        @Query("s_start") String s_start,
                                        @Query("sort_type") String sort_type,
                                        @Query("cst_long") String cst_long,
                                        @Query("cst_lat") String cst_lat,
                                        @Query("shop_get") String shop_get,
                                        @Query("base_price") String base_price,
                                        @Query("deliver_cst") String deliver_cst,
                                        @Query("deliver_fee_dec") String deliver_fee_dec,
                                        @Query("full_reduce") String full_reduce,
                                        @Query("first_reduce") String first_reduce);

    //搜索商家
    @GET("wap.php?g=Wap&c=Groupservice&a=ajax_indexRecommendList3_search")
    Observable<ResponseBody> ajax_indexRecommendList3_search(@Query("g_start") String g_start,
                                                             @Query("s_start") String s_start,
                                                             @Query("lat") String lat,
                                                             @Query("long") String lng,
                                                            @Query("search") String search);

    //商城首页   wap.php?g=Wap&c=Interface&a=first_info_v3   mall_home
    @GET("wap.php?g=Wap&c=Interface&a=first_info_v3")
    Observable<ResponseBody> mallHome();

    /**
     * Calls the first_info action, whereas mallHome calls first_info_v3, which is a different
     * action that takes no parameters. The district id is the only variable part of the request.
     * Passing null drops district_id from the URL, leaving only the fixed g, c and a values.
     * tuijian_list and fineSeller follow the same pattern: one action, called with and without
     * district_id.
     */
    @GET("wap.php?g=Wap&c=Interface&a=first_info")
    Observable<ResponseBody> first_info(@Query("district_id") String districtId);

    //顶部bg图   cat_id=1
    @GET("wap.php?g=Wap&c=My_ajax&a=ajax_adver_list&cat_id=1")
    Observable<ResponseBody> mallTopBgImg();

    //顶部滚动图   cat_id=8
    @GET("wap.php?g=Wap&c=My_ajax&a=ajax_adver_list&cat_id=8")
    Observable<ResponseBody> mallScrollImg();

    //精品推荐
    @GET("wap.php?g=Wap&c=Interface&a=tuijian_mer")
    Observable<ResponseBody> featureGood();
    //顶部滚动公告
    @GET("wap.php?g=Wap&c=Interface&a=anjian1_info")
    Observable<ResponseBody> anjian1_info();
    //安健药店
    @GET("wap.php?g=Wap&c=Interface&a=anjian2_info")
    Observable<ResponseBody> anjian2_info();
    //核桃科技
    @GET("wap.php?g=Wap&c=Interface&a=anjian3_info")
    Observable<ResponseBody> anjian3_info();

    //精选商家  wap.php?g=Wap&c=Interface&a=tuijian_list
    @GET("wap.php?g=Wap&c=Interface&a=tuijian_list")
    Observable<ResponseBody> fineSeller();

    //推荐商家
    @GET("wap.php?g=Wap&c=Interface&a=tuijian_list")
    Observable<ResponseBody> tuijian_list(@Query("district_id") String districtId);

    //查看银行卡列表acttion 33
    @GET("user/api_cstsc.php?api_id=33")
    Observable<ResponseBody> getbankListAction();
    //编号查转入资料
    @POST("wap.php?g=Wap&c=Interface&a=bianhao_tongbi")
    @FormUrlEncoded
    Observable<ResponseBody> bianhao_tongbi(@Field("bianhao_get") String bianhao_get,
                                            @Field("phone_send") String phone_send,
                                            @Field("pwd") String pwd,
                                            @Field("amount") String amount,
                                            @Field("cstsc") String cstsc,
                                            @Field("cstid") String cstid,
                                            @Field("sm_tongbi") String sm_tongbi);

    //list
    @GET("wap.php?g=Wap&c=Interface&a=sm_list")
    Observable<ResponseBody> sm_list(@Query("phone") String phone,
                                     @Query("time") String time);

    //扫码接口 saoma_tongji
    @GET("wap.php?g=Wap&c=Interface&a=saoma_tongji")
    Observable<ResponseBody> saoma_tongji(@Query("mer_num") String mer_num,
                                     @Query("year") String year,
                                     @Query("month") String month,
                                     @Query("day") String day);
    //商家查询 mer_name
    @GET("wap.php?g=Wap&c=Interface&a=bianhao_store_name")
    Observable<ResponseBody> bianhao_store_name(@Query("mer_num") String mer_num);

    //个人现金 p现金type=1
    @GET("wap.php?g=Wap&c=Interface&a=saoma_record")
    Observable<ResponseBody> saoma_record(@Query("p") String p,
                                          @Query("mer_num") String mer_num,
                                          @Query("type") String type,
                                          @Query("phone") String phone,
                                          @Query("time") String time);

    @FormUrlEncoded
    @POST("wap.php?g=Wap&c=Interface&a=bianhao_tongfei")
    Observable<ResponseBody> bianhao_tongfei(@Field("bianhao_get") String bianhao_get,
                                     @Field("phone_send") String phone_send,
                                     @Field("pwd") String pwd,
                                     @Field("amount") String amount,
                                     @Field("cstsc") String cstsc,
                                     @Field("cstid") String cstid);
    //太平洋保险 bianhao_tongbei
    @POST("wap.php?g=Wap&c=Interface&a=bianhao_tongbei")
    @FormUrlEncoded
    Observable<ResponseBody> bianhao_tongbei(@Field("bianhao_get") String bianhao_get,
                                     @Field("phone_send") String phone_send,
                                     @Field("pwd") String pwd,
                                     @Field("amount") String amount,
                                     @Field("cstsc") String cstsc,
                                     @Field("cstid") String cstid,
                                     @Field("sm_tongbi") String sm_tongbi);

     //支付宝转账接口 alipay_app_sign_get
     @FormUrlEncoded
     @POST("wap.php?g=Wap&c=Pay&a=alipay_app_sign_get")
     Observable<ResponseBody> alipay_app_sign_get(@Field("subject") String subject,
                                                  @Field("body") String body,
                                                  @Field("total_amount") String total_amount,
                                                  @Field("cstsc") String cstsc,
                                                  @Field("cstid") String cstid);

    /**
     * Posts to the same alipay_app_sign_get action as the five-argument method and adds an
     * sm_tongbi field. A distinct method name is used here because a second six-String overload of
     * alipay_app_sign_get would clash with the recharge_type version below. If sm_tongbi is null,
     * the field is dropped and the body matches the five-argument call.
     */
    @FormUrlEncoded
    @POST("wap.php?g=Wap&c=Pay&a=alipay_app_sign_get")
    Observable<ResponseBody> alipay_app_sign_get_kouTongquan(@Field("subject") String subject,
                                                 @Field("body") String body,
                                                 @Field("total_amount") String total_amount,
                                                 @Field("cstsc") String cstsc,
                                                 @Field("cstid") String cstid,
                                                 @Field("sm_tongbi") String sm_tongbi);
    
    /**
     * Java picks between the two alipay_app_sign_get overloads by argument count. A call with six
     * strings resolves here and adds recharge_type, while a call with five resolves to the earlier
     * declaration. Retrofit reads each Method's annotations separately, so both overloads are
     * valid endpoints. For example, alipay_app_sign_get("s","b","10","x","7",null) omits the null
     * recharge_type. It therefore sends the same body as
     * alipay_app_sign_get("s","b","10","x","7").
     */
    @FormUrlEncoded
    @POST("wap.php?g=Wap&c=Pay&a=alipay_app_sign_get")
    Observable<ResponseBody> alipay_app_sign_get(@Field("subject") String subject,
                                                 @Field("body") String body,
                                                 @Field("total_amount") String total_amount,
                                                 @Field("cstsc") String cstsc,
                                                 @Field("cstid") String cstid,
                                                 @Field("recharge_type") String recharge_type);
    
    @FormUrlEncoded
    @POST("wap.php?g=Wap&c=Pay&a=alipay_app_sign_get")
    Observable<ResponseBody> alipay_app_sign_get_for_shop(@Field("subject") String subject,
                                                          @Field("total_amount") String total_amount,
                                                          @Field("order_type") String orderType,
                                                          @Field("cstsc") String cstsc,
                                                          @Field("cstid") String cstid);

    //注销 zhuxiao
    @FormUrlEncoded
    @POST("wap.php?g=Wap&c=Interface&a=zhuxiao")
    Observable<ResponseBody> zhuxiao(@Query("uid") String uid,
                                     @Field("pwd") String pwd);

    //客服查找客服门店
    @GET("wap.php?g=Wap&c=Interface&a=kefu_list")
    Observable<ResponseBody> kefu_list();

    //模糊搜索热门
    @GET("wap.php?g=Wap&c=Interface&a=cnxh_hot_search")
    Observable<ResponseBody> cnxh_hot_search();
    //编号搜索，充值 
    @FormUrlEncoded
    @POST("wap.php?g=Wap&c=Interface&a=recharge")
    Observable<ResponseBody> recharge(@Field("money") String money,
                                      @Field("type") String type,
                                      @Field("uid") String uid);

    //推荐人注册码
    @GET("wap.php?g=Wap&c=Interface&a=code_reg")
    Observable<ResponseBody> code_reg(@Query("tjr") String tjr);

    //订单数量
    @GET("wap.php?g=Wap&c=Interface&a=order_count")
    Observable<ResponseBody> order_count(@Query("uid") String uid);

    //个人主页
    @GET("wap.php?g=Wap&c=Interface&a=homepage")
    Observable<ResponseBody> showhomepage(@Query("uid") String uid);

    //我的门店信息提交 rz_info
    @GET("wap.php?g=Wap&c=Interface&a=rz_info")
    Observable<ResponseBody> rz_info(@Query("uid") String mer_num,
                                     @Query("rz_sex") String rz_sex,
                                     @Query("rz_real_name") String rz_real_name,
                                     @Query("rz_idcard") String rz_idcard,
                                     @Query("rz_address") String rz_address,
                                     @Query("rz_bank_type") String rz_bank_type,
                                     @Query("rz_bank_id") String rz_bank_id,
                                     @Query("rz_bank_location") String rz_bank_location);

    // 全天统计门店的数据
    @GET("wap.php?g=Wap&c=Interface&a=saoma_today_money")
    Observable<ResponseBody> saoma_today_money(@Query("type") String type,
                                               @Query("mer_num") String mer_num,
                                               @Query("time") String time,
                                               @Query("phone") String phone);

    // 查询商家身份
    @GET("wap.php?g=Wap&c=Interface&a=shenfen_check")
    Observable<ResponseBody> shenfen_check(@Query("phone") String phone);

    //查询群及群ID wap.php?g=Wap&c=Interface&a=qun_all
    @GET("wap.php?g=Wap&c=Interface&a=qun_all")
    Observable<ResponseBody>  queryGroupidByphone(@Query("phone") String phone);

    // search qun_id
    @GET("wap.php?g=Wap&c=Interface&a=tx_qun_id")
    Observable<ResponseBody>  searchGroupByName(@Query("search") String search);

    // 推送解绑
    @GET("wap.php?g=Wap&c=Interface&a=getui_unbind")
    Observable<ResponseBody> getui_unbind(@Query("getui_bind") String getui_bind,
                                                    @Query("uid") String uid);

    // 推送绑定
    @GET("wap.php?g=Wap&c=Interface&a=getui_bind")
    Observable<ResponseBody> getui_bind(@Query("getui_bind") String getui_bind,
                                          @Query("uid") String uid);

    //发红包
    @GET("wap.php?g=Wap&c=Interface&a=hongbao_send")
    Observable<ResponseBody> sendredpacket(@Query("phone") String phone,
                                           @Query("to_phone") String to_phone,
                                           @Query("price") String price,
                                           @Query("type") String type,
                                           @Query("way") String way,
                                           @Query("fenpei") String fenpei,
                                           @Query("amount") String amount);

    //拆开红包
    @GET("wap.php?g=Wap&c=Interface&a=hongbao_get")
    Observable<ResponseBody> openpacket(@Query("id") String id,
                                        @Query("phone") String phone);
    //查看红包
    @GET("wap.php?g=Wap&c=Interface&a=hongbao_info")
    Observable<ResponseBody> redpacketinfo(@Query("id") String id,
                                           @Query("phone") String phone);

    //抢网单兑换券
    @POST("wap.php?g=Wap&c=Interface&a=quan_limit")
    @FormUrlEncoded
    Observable<ResponseBody>  quan_limit(@Field("phone") String phone,
                                         @Field("mer_phone") String mer_phone);
}
