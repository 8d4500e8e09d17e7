/*
 * Builds and sends the seller app's server requests. Most public methods put their arguments into
 * a new HashMap of request fields and pass it to a new AppService, together with an integer action
 * code and the caller's ApiRequestListener, then call post(). The exception is downApp, which
 * calls downLoad() with an explicit URL and a target file. The three methods that return a String
 * send nothing: they read API_URLS directly with an action code as the index and append the signed
 * query string built by getSignInfo. There are two ways a signature is built. login hashes the
 * phone number and password it is given, while getSignInfo hashes the name and password held in
 * Session. The class keeps no state between calls; apart from the methods it holds only constants.
 */
package com.welrolio.check.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.DigestUtils;
import com.melnodex.utils.LogUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;

/**
 * Every member is static, so callers use the methods directly and never need an instance.
 */
public class AppApi {
    /**
     * API_DATA_USER and API_POS_DATA_USER are built from this host when the class initialises, so
     * changing it moves every entry in API_URLS. API_UPGRADE_URL names its own host and does not
     * follow this value.
     */
    public static final String API_BASE_URL = "http://sp.api.seller.example";
    public static final String API_DATA_USER = API_BASE_URL + "/Api/Android/";
    public static final String API_POS_DATA_USER = API_BASE_URL + "/Api/Pos/";
    /**
     * This is a complete address on its own and is not an entry in API_URLS, so no action code
     * reaches it.
     */
    public static final String API_UPGRADE_URL = "http://wireless.spapi.seller.example/app.php/Upgrade/utfversion";
    /**
     * This key becomes the tail of the third digest in both signatures: md5Hex(current_time +
     * API_WELROLIO_KEY). The client and the server must use the same key for a signature to match.
     */
    public static final String API_WELROLIO_KEY = "test";
    /**
     * These suffixes are the compact form of the day boundaries, with a leading space and no
     * separators, for appending to a bare date.
     */
    public static final String DATE_BEGIN_TIME_NOMO = " 000000";
    public static final String DATE_END_TIME__NOMO = " 235959";
    /**
     * getCheckHistoryList appends these to the caller's dates. A bare date D becomes "D 00:00:00"
     * to "D 23:59:59", so the range covers whole days from their first second to their last.
     */
    public static final String DATE_BEGIN_TIME_ADD = " 00:00:00";
    public static final String DATE_END_TIME_ADD = " 23:59:59";
    /**
     * The codes are Strings, not ints, so a reply value must be compared with equals.
     */
    public static final String ERROR_TIMEOUT = "3001";// 同步超时
    public static final String ERROR_BUSSINESS = "3002";// 查询驱动异常
    public static final String HTTP_RESPONSE_STATE_SUCCESS = "200";// 网络请求成功
    public static final String HTTP_RESPONSE_STATE_ERROR_PWDORSIGN = "400";// 错误密码或sign
    public static final String HTTP_RESPONSE_STATE_ERROR_SIGN = "50001";// 签名失败

    /**
     * 数据统计--发放数据
     */
    public static final int ACTION_SALEDATA = 60;

    /**
     * 数据统计--核销登记
     */
    public static final int ACTION_CONSUMEDATA = 61;

    /**
     * 数据统计--退款数据
     */
    public static final int ACTION_BACKDATA = 62;

    /**
     * Each ACTION value is a position in API_URLS. For example, 63 selects Refund/history_list and
     * 67 selects Page/accountBook. If an entry is inserted in the middle of that array, every
     * later code points one path off.
     */
    public static final int ACTION_REFUND_RECORD = 63;
    public static final int ACTION_GROUP_ALL = 64;
    public static final int ACTION_CANCELCHECK = 65;
    public static final int ACTION_WITHDRAWAL_RECORD_DETAILS = 66;
    public static final int ACTION_SETTLE_ACCOUNTS_EXPLAIN = 67;

    /**
     * 68 selects the entry at position 68 of API_URLS, which is AndroidCoupon/menu_news_count.
     */
    public static final int ACTION_INDEX = 68;

    /**
     * Positions 27 to 30 are Sp/editPassword, AccountOther/allMyshop,
     * AccountOther/getOneShopContent and AndroidCoupon/checkCodeList, in that order.
     */
    public static final int ACTION_MORE_CHANGEPWD = 27;
    public static final int ACTION_MORE_MYSHOPLIST = 28;
    public static final int ACTION_MORE_MYSHOPINFO = 29;
    public static final int ACTION_CHECK_CHECKHISTORYLIST = 30;

    public static final int ACTION_MAIN_UNREADMSG = 31;
    /**
     * 55 and 56 select the second copies of AccountBook/getOneFdMoney and AccountOther/allAccount.
     * 57 selects PublicPart/getAllFdInfo and 54 selects AccountBook/ordersList.
     */
    public static final int ACTION_MY_ACCOUNT_BRANCH = 55;
    public static final int ACTION_MY_ACCOUNT_HOME = 56;
    public static final int ACTION_MY_STORE_SELECT_MENU = 57;
    public static final int ACTION_RECORDED_RECORD_LIST = 54;

    /**
     * 58 selects Comment/getCommentList and 59 selects Comment/reply.
     */
    public static final int ACTION_USER_EVALUATION = 58;
    public static final int ACTION_USER_EVALUATION_REPAY = 59;
    /**
     * 53 selects AccountBook/billsList.
     */
    public static final int ACTION_WITHDRAWAL_RECORD = 53;

    /**
     * 52 selects Comment/commentManagement. Positions 47 to 51 run Login/loginout, getFoodSp,
     * shopConfirm, saveSp and checkSp. The two saving and binding codes are 50 and 51, not
     * declared in table order.
     */
    public static final int ACTION_EVA_COMMENT_JSON = 52;
    public static final int ACTION_LOGINOUT = 47;/* 退出 */
    public static final int ACTION_GETFOODSP = 48;/* 验证接口 */
    public static final int ACTION_SHOPCONFIRM = 49;/* 合同确认 */
    public static final int ACTION_CHECKSP = 51;/* 门店绑定 */
    public static final int ACTION_SVAESP = 50;/* 保存SP */
    // 下载版本更新
    public static final int ACTION_UPGRADEDOWN = 100001;
    /**
     * Position 0 is Version/index on the main host, used by Upgrade. It is a different endpoint
     * from API_UPGRADE_URL.
     */
    public static final int ACTION_UPGRADE = 0;
    // 登入接口
    public static final int ACTION_LOGIN = 1;
    // 核销接口
    public static final int ACTION_CHECK = 2;
    // 扫描核销
    public static final int ACTION_CHECKQRCODE = 3;
    // 本月提成
    public static final int ACTION_GROUPBUY_MOUNT = 4;
    // 帐户中心
    public static final int ACTION_ACCOUNT_INDEX = 5;
    /**
     * 在线商家列表
     */
    public static final int ACTION_GROUPBUY_ONLINE_GOODS_LIST = 6;
    /**
     * 18 selects the first AccountBook/orders_list entry and 20 selects
     * AccountOther/consumeNumberConfirmationOk.
     */
    public static final int ACTION_ACCOUNT_BALANCE_EXPLAIN = 18;
    public static final int ACTION_ACCOUNT_CONSUME_SUBMIT = 20;

    /**
     * 24 selects Contract/confirmContract, which doConfirmGroupV posts to.
     */
    public static final int ACTION_ACCOUNT_GROUPBUY_SUBMIT = 24;

    /**
     * 团购详情接口
     */
    public static final int ACTION_GROUPBUY_GOODS_DESC = 8;

    /**
     * 已售结算明细
     */
    public static final int ACTION_GROUPBUY_REBACK_LIST = 12;

    /**
     * 发放团购券总数
     */
    public static final int ACTION_QUERY_SELF_COUPON_COUNT = 36;
    /**
     * 发放团购券列表
     */
    public static final int ACTION_QUERY_SELF_COUPON_LIST = 37;

    /**
     * 帮助页面接口
     */
    public static final int ACTION_PAGE_HELP = 42;

    /**
     * 69 selects UserAccount/getAccountInfo and 70 selects UserAccount/getCode.
     */
    public static final int ACTION_GET_USER_ACCOUNT_INFO = 69;
    public static final int ACTION_GET_SMS_VERIFY_CODE = 70;

    /**
     * 75 selects Paypwd/setPaypwd and 78 selects UserAccount/check_next. 79 is the last entry,
     * Tuangou/goods_address.
     */
    public static final int ACTION_SET_PAY_PASSWORD = 75;
    public static final int ACTION_CHECK_NEXT = 78;
    public static final int ACTION_PIPEI_SHOP = 79;
    /**
     * This table holds 80 entries, at positions 0 to 79, and only their order gives them meaning.
     * Some paths appear more than once: orders_list at 18, 21 and 22; consumeNumberConfirmationOk
     * at 20 and 35; getOneFdMoney at 13 and 55; allAccount at 5 and 56. Each copy keeps the
     * positions after it aligned with their codes, so removing a copy shifts every later endpoint.
     * Only positions 45 and 46 use API_POS_DATA_USER.
     */
    static final String[] API_URLS = new String[]{
            // 升级
            API_DATA_USER + "Version/index",
            // 登入接口
            API_DATA_USER + "Login/login",
            // 密码核销接口
            API_DATA_USER + "AndroidCoupon/checkCode",
            // 直接核销
            API_DATA_USER + "AndroidCoupon/checkQrCode",
            // 本月提成
            API_DATA_USER + "Data/stat_amount",
            // 帐户中心
            API_DATA_USER + "AccountOther/allAccount",
            /**
             * 在线商家列表
             */
            API_DATA_USER + "Tuangou/goodsList",
            /**
             * 下架商家列表
             */
            API_DATA_USER + "Data/offline_goods_list",
            /**
             * 团购详情接口
             */
            API_DATA_USER + "Tuangou/goodsInfo",
            /**
             * 团购+门店列表
             */
            API_DATA_USER + "Data/goods_address",
            /**
             * 付款记录
             */
            API_DATA_USER + "Tuangou/paidList",
            /**
             * 已售结算
             */
            API_DATA_USER + "Tuangou/consumeList",
            /**
             * 包含退款已售结算明细
             */
            API_DATA_USER + "Tuangou/refundList",
            /**
             * 帐户余额
             */
            API_DATA_USER + "AccountBook/getOneFdMoney",
            /**
             * 提现记录接口
             */
            API_DATA_USER + "AccountBook/withdrawals",
            /**
             * 提现接口申请
             */
            API_DATA_USER + "AccountBook/account_post_withdrawals",
            /**
             * 流水记录
             */
            API_DATA_USER + "AccountBook/accountList",
            /**
             * 提现说明
             */
            API_DATA_USER + "AccountBook/bills_list",
            /**
             * 结单说明
             */
            API_DATA_USER + "AccountBook/orders_list",
            /**
             * 团购确认
             */
            API_DATA_USER + "AccountOther/consumeNumberList",
            /**
             * 核销
             */
            API_DATA_USER + "AccountOther/consumeNumberConfirmationOk",
            /**
             * 包含退款已售结算明细
             */
            API_DATA_USER + "AccountBook/orders_list",
            /**
             * 已售结算明细(展开)
             */
            API_DATA_USER + "AccountBook/orders_list",
            /**
             * 团购列表
             */
            API_DATA_USER + "Refund/getGoodsList3",
            /**
             * 团购提交
             */
            API_DATA_USER + "Contract/confirmContract",
            /**
             * 已售结算明细详情
             */
            API_DATA_USER + "Tuangou/consumeDetail",
            /**
             * 已退款结算明细详情
             */
            API_DATA_USER + "Tuangou/refundDetail",
            /**
             * 修改密码
             */
            API_DATA_USER + "Sp/editPassword",
            /**
             * 我的帐户
             */
            API_DATA_USER + "AccountOther/allMyshop",
            /**
             * 获取一家门店信息
             */
            API_DATA_USER + "AccountOther/getOneShopContent",
            /**
             * 核销记录
             */
            API_DATA_USER + "AndroidCoupon/checkCodeList",
            /**
             * 登入子账户
             */
            API_DATA_USER + "AccountOther/loginLookAccount",
            /**
             * 团购核销确认
             */
            API_DATA_USER + "AccountOther/consumeNumberConfirmation",
            /**
             * 退单列表
             */
            API_DATA_USER + "Refund/getRefundList",
            /**
             * 退单确认
             */
            API_DATA_USER + "Refund/agreeRefund",
            /**
             * 子商户查询核销单
             */
            API_DATA_USER + "AccountOther/consumeNumberConfirmationOk",

            /**
             * 发放团购券总数
             */
            API_DATA_USER + "PosApi/QuerySelfCouponCount",
            /**
             * 发放团购券列表
             */
            API_DATA_USER + "PosApi/QuerySelfCouponList",

            /**
             * 联系地址
             */
            API_DATA_USER + "/AccountOther/updAddress",
            /**
             * 汇款地址
             */
            API_DATA_USER + "/AccountOther/updPostAddress",
            /**
             * 推单
             */
            API_DATA_USER + "Contract/niuConfirmContract",
            /**
             * 推单合同
             */
            API_DATA_USER + "Contract/getContractPreview",

            /**
             * 帮助页面
             */
            API_DATA_USER + "Page/help",

            /**
             * 获取分账过滤开关
             */
            API_DATA_USER + "Sp/is_filter",

            /**
             * 获取分账主页面过滤信息
             */
            API_DATA_USER + "Page/filter",

            /**
             * 用户提交查询核销单
             */
            API_POS_DATA_USER + "PosCoupon/userSelfCheckCode",

            /**
             * 用户提交拒绝查询核销单
             */
            API_POS_DATA_USER + "PosCoupon/userSelfCodeRefuse",

            API_DATA_USER + "Login/loginout",

            API_DATA_USER + "AccountOther/getFoodSp",
            /**
             * 查询SP
             */
            API_DATA_USER + "AccountOther/shopConfirm",
            /**
             * sp绑定门店保存接口
             */
            API_DATA_USER + "AccountOther/saveSp",
            /**
             * sp绑定门店验证接口
             */
            API_DATA_USER + "AccountOther/checkSp",

            /**
             * 评价列表
             */
            API_DATA_USER + "Comment/commentManagement",

            /**
             * 获取提现结算记录
             */
            API_DATA_USER + "AccountBook/billsList",

            /**
             * 获取已结算明细
             */
            API_DATA_USER + "AccountBook/ordersList",
            /**
             * 帐户余额
             */
            API_DATA_USER + "AccountBook/getOneFdMoney",
            /**
             * 我的帐户
             */
            API_DATA_USER + "AccountOther/allAccount",
            /**
             * 获取基础数据
             */
            API_DATA_USER + "PublicPart/getAllFdInfo",
            /**
             * 获取评论列表
             */
            API_DATA_USER + "Comment/getCommentList",
            /**
             * 回复评论
             */
            API_DATA_USER + "Comment/reply",
            /**
             * 发放数据
             */
            API_DATA_USER + "AndroidData/saleData",

            API_DATA_USER + "AndroidData/consumeData",

            API_DATA_USER + "AndroidData/refundData",
            /**
             * 退款记录
             */
            API_DATA_USER + "Refund/history_list",
            /**
             * 获取品类数据
             */
            API_DATA_USER + "PublicPart/getProduceList",
            /**
             * 取消核销码
             */
            API_DATA_USER + "AndroidCoupon/cancelCheck",
            /**
             * 套餐--> 获取流水记录
             */
            API_DATA_USER + "AccountBook/bills_detail",
            /**
             * 套餐--> 结算说明
             */
            API_DATA_USER + "Page/accountBook",
            /**
             * 获取消息条数
             */
            API_DATA_USER + "AndroidCoupon/menu_news_count",
            /**
             * 获取关联帐号信息
             */
            API_DATA_USER + "UserAccount/getAccountInfo",
            /**
             * 获取手机验证码
             */
            API_DATA_USER + "UserAccount/getCode",
            /**
             * 绑定手机
             */
            API_DATA_USER + "UserAccount/edit_mobile",
            /**
             * 确认绑定邮箱
             */
            API_DATA_USER + "UserAccount/edit_email",
            /**
             * 重新发送绑定邮箱
             */
            API_DATA_USER + "UserAccount/resend_mail",
            /**
             * 获取手机验证码 回传code
             */
            API_DATA_USER + "Paypwd/sendPaypwdCode",
            /**
             * 设置提现密码 回传code
             */
            API_DATA_USER + "Paypwd/setPaypwd",
            /**
             * 消息列表
             */
            API_DATA_USER + "Tudo/list_message",
            /**
             * 查阅消息
             */
            API_DATA_USER + "Tudo/pubmessage_read",
            /**
             * 校验下一步
             */
            API_DATA_USER + "UserAccount/check_next",

            API_DATA_USER + "Tuangou/goods_address"
    };
    /**
     * 45 and 46 select PosCoupon/userSelfCheckCode and PosCoupon/userSelfCodeRefuse, the only
     * endpoints under the Pos path.
     */
    public static final int ACTION_QUERY_SELF_COUPON_RETURN = 46;
    public static final int ACTION_QUERY_SELF_COUPON_CHECK = 45;
    /**
     * 43 selects Sp/is_filter. 72, 73 and 74 select UserAccount/edit_email,
     * UserAccount/resend_mail and Paypwd/sendPaypwdCode.
     */
    public static final int ACTION_IS_FILTER = 43;
    public static final int ACTION_CONFIRM_EMAIL_BINDING = 72;
    public static final int ACTION_RESEND_EMAIL = 73;
    public static final int ACTION_SEND_PAY_PWD_CODE = 74;

    /**
     * 77 selects Tudo/pubmessage_read, 71 selects UserAccount/edit_mobile and 76 selects
     * Tudo/list_message.
     */
    public static final int ACTION_READ_MESSAGE = 77;
    public static final int ACTION_BIND_MOBILE_COMMIT = 71;
    public static final int ACTION_LIST_MESSAGE = 76;
    /**
     * 10 and 11 select Tuangou/paidList and Tuangou/consumeList, and 23 selects
     * Refund/getGoodsList3. 16, 7, 13 and 17 select accountList, offline_goods_list, getOneFdMoney
     * and bills_list.
     */
    public static final int ACTION_GROUPBUY_PAY_LIST = 10;
    public static final int ACTION_GROUPBUY_SELL_LIST = 11;
    public static final int ACTION_ACCOUNT_GROUPBUY_LIST = 23;
    public static final int ACTION_ACCOUNT_FLOWRECORD_LIST = 16;
    public static final int ACTION_GROUPBUY_OFFLINE_GOODS_LIST = 7;
    public static final int ACTION_ACCOUNT_BRANCH_MONEY = 13;
    public static final int ACTION_ACCOUNT_WITHDRAWAL_EXPLAIN = 17;
    /**
     * 38 and 39 select the updAddress and updPostAddress entries and 40 selects
     * Contract/niuConfirmContract. 21 and 22 select the second and third orders_list copies, 33
     * selects Refund/getRefundList, 34 selects Refund/agreeRefund and 44 selects Page/filter.
     */
    public static final int ACTION_ACCOUNTOTHER_UPDADDRESS = 38;
    public static final int ACTION_ACCOUNTOTHER_UPDADDRESS_POST = 39;
    public static final int ACTION_ACCOUNT_GROUP_NIU_SUBMIT = 40;
    public static final int ACTION_ACCOUNT_REFUND_LIST = 21;
    public static final int ACTION_ACCOUNT_REFUND_SUBMIT = 22;
    public static final int ACTION_ACCOUNT_GETREFUNDLIST = 33;
    public static final int ACTION_ACCOUNT_REFUNDCOMMIT = 34;
    public static final int ACTION_PAGE_FILTER = 44;

    /**
     * 19 selects consumeNumberList, 41 getContractPreview, 32 consumeNumberConfirmation, 14
     * withdrawals, 15 account_post_withdrawals, 26 refundDetail, 35 the second
     * consumeNumberConfirmationOk, 9 Data/goods_address and 25 consumeDetail.
     */
    public static final int ACTION_ACCOUNT_CONSUME_LIST = 19;
    public static final int ACTION_ACCOUNT_CONTRACT_PREVIEW = 41;
    public static final int ACTION_CONSUME_NUM_CONFIRMATION = 32;
    public static final int ACTION_ACCOUNT_WITHDRAWALS = 14;
    public static final int ACTION_ACCOUNT_WITHDRAWALS_SUBMIT = 15;
    public static final int ACTION_GROUPBUY_DRAWBACK_INFO_LIST = 26;
    public static final int ACTION_ACCOUNT_CONSUME_UNOK_SUBMIT = 35;
    public static final int ACTION_GROUPBUY_GOODS_SHOP = 9;
    public static final int ACTION_GROUPBUY_COSUME_INFO_LIST = 25;

    /**
     * Posts one goods_id to position 79, the last table entry. The value is stored as given, and a
     * null argument is stored as a null map value.
     */
    public static void getPipeiContent(Context context, ApiRequestListener listener, String goods_id) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goods_id);

        new AppService(context, ACTION_PIPEI_SHOP, listener, params).post();
    }

    public static void getIndexPageContent(Context context, ApiRequestListener listener) {

        // An empty map is still passed, so AppService always receives a map even when the request
        // has no fields of its own.
        HashMap<String, Object> params = new HashMap<String, Object>();

        new AppService(context, ACTION_INDEX, listener, params).post();
    }

    /**
     * Sends nothing and returns an address for the caller to open. It is entry 67 followed by
     * "?name=…&timestamp=…&sign=…". The timestamp is fixed when the string is built, so the server
     * sees the age of the link at the moment it is loaded.
     */
    public static String getBillingInstructions(Context context) {

        StringBuilder url = new StringBuilder(API_URLS[ACTION_SETTLE_ACCOUNTS_EXPLAIN]);
        // The table entries carry no query part, so a single "?" begins the query that getSignInfo
        // supplies.
        url.append("?");
        url.append(getSignInfo(context));

        return url.toString();
    }

    public static void getWithdrawalRecordDetails(Context context, ApiRequestListener listener,
                                                  String fd_id, String orderSerialNumber) {

        // Both values are stored as given, with no empty-string filtering, unlike the statistics
        // queries below.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fd_id", fd_id);
        params.put("orderSerialNumber", orderSerialNumber);

        new AppService(context, ACTION_WITHDRAWAL_RECORD_DETAILS, listener, params).post();
    }

    public static void cancelCheck(Context context, ApiRequestListener listener, int check_code_id) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The id is stored as a boxed Integer rather than turned into a String, unlike several
        // methods further down.
        params.put("check_code_id", check_code_id);

        new AppService(context, ACTION_CANCELCHECK, listener, params).post();
    }

    public static void getAllGroup(Context context, ApiRequestListener listener, String fd_id, String city_id) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty string means "no filter" and the key is left out. For example, fd_id "" with
        // city_id "5" sends only city_id. null is not equal to "", so a null argument is still
        // stored under its key.
        if (!"".equals(fd_id)) {
            params.put("fd_id", fd_id);
        }
        if (!"".equals(city_id)) {
            params.put("city_id", city_id);
        }

        new AppService(context, ACTION_GROUP_ALL, listener, params).post();
    }

    public static void getRefundRecord(Context context, ApiRequestListener listener, int p) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // p is the page number, stored as an Integer.
        params.put("p", p);

        new AppService(context, ACTION_REFUND_RECORD, listener, params).post();
    }

    /**
     * 获取消费数据
     *
     * @param context
     * @param listener
     * @param fd_id
     * @param goods_id
     */
    public static void getConsumeData(Context context, ApiRequestListener listener, String fd_id, String goods_id) {
        // Same filtering rule as getAllGroup: each id equal to "" is omitted, so passing "" for
        // both asks action 61 for unfiltered data.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!"".equals(goods_id)) {
            params.put("goods_id", goods_id);
        }
        if (!"".equals(fd_id)) {
            params.put("fd_id", fd_id);
        }

        new AppService(context, ACTION_CONSUMEDATA, listener, params).post();
    }

    /**
     * 退款数据
     *
     * @param context
     * @param listener
     * @param fd_id
     * @param goods_id
     */
    public static void getBackData(Context context, ApiRequestListener listener, String fd_id, String goods_id) {
        // Identical field handling to getConsumeData. Only the action code differs: 62, the
        // refundData entry.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!"".equals(goods_id)) {
            params.put("goods_id", goods_id);
        }
        if (!"".equals(fd_id)) {
            params.put("fd_id", fd_id);
        }
        new AppService(context, ACTION_BACKDATA, listener, params).post();
    }

    public static void getSaleData(Context context, ApiRequestListener listener, String fd_id, String goods_id) {
        // Third member of the statistics trio, sent to action 60. Empty ids are dropped the same
        // way.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!"".equals(goods_id)) {
            params.put("goods_id", goods_id);
        }
        if (!"".equals(fd_id)) {
            params.put("fd_id", fd_id);
        }

        new AppService(context, ACTION_SALEDATA, listener, params).post();
    }

    /**
     * 重复回复评论
     *
     * @param context
     */
    public static void repayEvaluation(Context context, String goods_id, ApiRequestListener listener, String id, String reply_content) {

        // All three fields are stored unconditionally. goods_id and id identify the comment being
        // answered and reply_content is the text.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goods_id);
        params.put("id", id);
        params.put("reply_content", reply_content);

        new AppService(context, ACTION_USER_EVALUATION_REPAY, listener, params).post();
    }

    /**
     * 获取用户评论
     *
     * @param context
     */
    public static void getUserEvaluation(Context context, ApiRequestListener listener, int goods_id, String reply, String fd_id, int current_page) {
        // goods_id and current_page are always sent as Integers. fd_id and reply are left out when
        // they equal "", so "" for reply means no reply-state filter.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goods_id);
        params.put("current_page", current_page);
        if (!"".equals(fd_id)) {
            params.put("fd_id", fd_id);
        }
        if (!"".equals(reply)) {
            params.put("reply", reply);
        }

        new AppService(context, ACTION_USER_EVALUATION, listener, params).post();
    }

    /**
     * 获取分公司流水
     *
     * @param context
     */
    public static void getAccountBranch(Context context, ApiRequestListener listener, String fd_id) {
        // fd_id is sent as given under action 55.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fd_id", fd_id);

        new AppService(context, ACTION_MY_ACCOUNT_BRANCH, listener, params).post();
    }

    /**
     * 获取我的自己分店list
     *
     * @param context
     */
    public static void getStoreMenu(Context context, ApiRequestListener listener) {
        // No fields are added. The request relies on whatever AppService attaches for the
        // logged-in account.
        HashMap<String, Object> params = new HashMap<String, Object>();

        new AppService(context, ACTION_MY_STORE_SELECT_MENU, listener, params).post();
    }

    /**
     * 获取我的帐户
     *
     * @param context
     */
    public static void getAccountHome(Context context, ApiRequestListener listener, String name) {
        // The name argument is sent under the key "name" to action 56.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);

        new AppService(context, ACTION_MY_ACCOUNT_HOME, listener, params).post();
    }

    /**
     * 获取记录
     *
     * @param context
     * @param listener
     * @param sizi
     * @param p
     * @param fd_id
     * @param goods_id
     */
    public static void getRecordedRecordList(Context context, ApiRequestListener listener, String sizi, int p, String fd_id,
                                             String goods_id) {

        // All four values are sent unconditionally. sizi goes as a String and p goes as an
        // Integer.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", goods_id);
        params.put("sizi", sizi);
        params.put("p", p);
        params.put("fd_id", fd_id);

        new AppService(context, ACTION_RECORDED_RECORD_LIST, listener, params).post();
    }

    /**
     * 获取提现结算记录
     *
     * @param context
     */
    public static void getAccountBookList(Context context, ApiRequestListener listener, String sizi, String fd_id, int p) {
        // Same field names as getRecordedRecordList but without goods_id, sent to action 53.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sizi", sizi);
        params.put("fd_id", fd_id);
        params.put("p", p);

        new AppService(context, ACTION_WITHDRAWAL_RECORD, listener, params).post();
    }

    // 检查版本更新
    public static void Upgrade(Context context, Session welrolioSession, ApiRequestListener listener) {

        // The version details are nested as JSON text. Gson renders the object as a compact string
        // with the keys client and version, and that whole string becomes the single field
        // "params".
        JsonObject param = new JsonObject();
        param.addProperty("client", "1");// "1"代表android
        param.addProperty("version", welrolioSession.getVersionName());

        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("params", param.toString());
        // This timestamp is milliseconds turned into a String, whereas login and getSignInfo use
        // seconds.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        new AppService(context, ACTION_UPGRADE, listener, params).post();
    }

    // 下载版本更新
    public static void downApp(String url, Context context, Session welrolioSession,
                               ApiRequestListener listener) {
        try {
            // The installer path is the app cache directory returned by AppUtils with a fixed file
            // name appended. Repeated downloads therefore reuse one file.
            String DownLoadPath = AppUtils.getPath(context, AppUtils.StorageFile.cache);
            String pathFile = DownLoadPath + "seller-app.apk";
            File file = new File(pathFile);
            // Any earlier installer at the same path is removed first, so the download never
            // starts on top of an old or partial file.
            if (file.exists()) {
                file.delete();
            }

            HashMap<String, Object> params = new HashMap<String, Object>();
            // The action code is given twice, once to the constructor and once to downLoad, along
            // with the explicit URL and target path.
            new AppService(context, ACTION_UPGRADEDOWN, listener, params).downLoad(ACTION_UPGRADEDOWN, url, pathFile);
        } catch (Exception ex) {
            // An exception anywhere in this block is logged and not rethrown, so the caller gets
            // no exception from downApp.
            LogUtils.e(ex.toString());
        }
    }

    // 登录接口
    public static void login(Context context, ApiRequestListener listener, String strPhone,
                             String strPwd) {
        // sign starts as "" so the request can still be built if hashing fails below.
        String sign = "";
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The timestamp is in whole seconds. The same value feeds both the digest and the
        // "timestamp" field, so the server can recompute the signature.
        long current_time = System.currentTimeMillis() / 1000;
        try {

            // The signature is md5Hex(phone + md5Hex(password) + md5Hex(seconds + key)). The parts
            // are joined as strings before the outer hash. For example, for seconds 1000 the
            // innermost input is "1000" followed by the key.
            sign = DigestUtils.md5Hex(strPhone + DigestUtils.md5Hex(strPwd)
                    + DigestUtils.md5Hex(current_time + API_WELROLIO_KEY));
        } catch (Exception e) {
            // On a digest failure the error is only logged. The request still goes out with sign
            // "".
            LogUtils.d("AppService->post():", e);
        }

        //获取百度推送需要的channelId 和 userId
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // These ids are read from the default SharedPreferences. A missing key yields "", so the
        // request always carries both fields.
        String userId = sp.getString("baidu_user_id", "");
        String channelId = sp.getString("baidu_channel_id", "");
        Log.e("AppApi", "保存的channelId-->" + channelId + ",userId-->" + userId);
        params.put("baidu_channel_id", channelId);
        params.put("baidu_user_id", userId);

        // The password itself is never put in the map; only the phone number, timestamp and
        // signature derived from it are sent.
        params.put("sign", sign);
        params.put("timestamp", current_time + "");
        params.put("name", strPhone);
        new AppService(context, ACTION_LOGIN, listener, params).post();
    }

    public static void getUnreadmsgnum(Context context, ApiRequestListener listener) {
        // No fields are added. The request is sent to action 31.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_MAIN_UNREADMSG, listener, params).post();
    }

    // 核销接口
    public static void checkCode(Context context, ApiRequestListener listener, String code,
                                 String act) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The code the user typed travels under the key "password". act is passed as given.
        params.put("password", code);
        params.put("act", act);
        new AppService(context, ACTION_CHECK, listener, params).post();
    }

    // 核销接口
    public static void checkCode(Context context, ApiRequestListener listener, String code,
                                 String act, int checkNum) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("password", code);
        params.put("act", act);
        // The count is turned into a String. This is the only difference from the three-argument
        // overload.
        params.put("check_num", "" + checkNum);
        new AppService(context, ACTION_CHECK, listener, params).post();
    }

    /**
     * 获取评价信息
     */
    public static void getCommentManagement(Context context, ApiRequestListener listener, int status, int current_page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both values are sent as Integers, to action 52.
        params.put("status", status);
        params.put("current_page", current_page);
        new AppService(context, ACTION_EVA_COMMENT_JSON, listener, params).post();
    }

    // 扫描核销接口
    public static void checkQrCode(Context context, ApiRequestListener listener, String qr_trade_no,
                                   String trade_no, String act) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both trade numbers and act are sent as given, with no check for empty values.
        params.put("qr_trade_no", qr_trade_no);// 二维码上的交易号
        params.put("trade_no", trade_no);// 交易号
        params.put("act", act);
        new AppService(context, ACTION_CHECKQRCODE, listener, params).post();
    }

    // 扫描核销接口
    public static void checkQrCode(Context context, ApiRequestListener listener, String qr_trade_no,
                                   String trade_no, String act, int checkNum) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("qr_trade_no", qr_trade_no);// 二维码上的交易号
        params.put("trade_no", trade_no);// 交易号
        params.put("act", act);
        // As in checkCode, the extra count is added as a String under check_num.
        params.put("check_num", "" + checkNum);
        new AppService(context, ACTION_CHECKQRCODE, listener, params).post();
    }

    /**
     * 核销记录
     */
    public static void getCheckHistoryList(Context context, ApiRequestListener listener,
                                           String startTime, String endTime, int page, int pageSize, int fdId, int goodsId) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The caller passes bare dates, and this adds the day-boundary times. A start date D is
        // sent as "D 00:00:00" and an end date E as "E 23:59:59".
        params.put("startTime", startTime + DATE_BEGIN_TIME_ADD);
        params.put("endTime", endTime + DATE_END_TIME_ADD);
        // page and pageSize go as Integers. Unlike other methods, the keys here are camelCase.
        params.put("page", page);
        params.put("pageSize", pageSize);

        // 如果id 不为1 则代表不是查询全部，有准确的fd_id
        if (1 != fdId) {
            params.put("fdId", fdId);
        }

        // goodsId uses the same sentinel as fdId: the value 1 means all goods and the key is
        // omitted. Any other value, including 0, is sent.
        if (1 != goodsId) {
            params.put("goodsId", goodsId);
        }

        new AppService(context, ACTION_CHECK_CHECKHISTORYLIST, listener, params).post();
    }

    /**
     * 修改密码
     */
    public static void changePwd(Context context, ApiRequestListener listener, String oldpassword,
                                 String password) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both values are sent as given under action 27.
        params.put("oldpassword", oldpassword);
        params.put("password", password);
        new AppService(context, ACTION_MORE_CHANGEPWD, listener, params).post();
    }

    /**
     * 我的门店列表
     */
    public static void getMyshopList(Context context, ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // No fields are added. The request is sent to action 28.
        new AppService(context, ACTION_MORE_MYSHOPLIST, listener, params).post();
    }

    /**
     * 获取我的门店信息
     */
    public static void getMyshopInfo(Context context, ApiRequestListener listener, String shopId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The shop id is sent under the server's key fd_id.
        params.put("fd_id", shopId);
        new AppService(context, ACTION_MORE_MYSHOPINFO, listener, params).post();
    }

    /**
     * 获取分店信息接口
     *
     * @param context
     * @param listener
     * @param shopId
     */
    public static void getBranchStoreDetailInfo(Context context, ApiRequestListener listener,
                                                String shopId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only fd_id is sent, to action 38. postBranchAddress uses the neighbouring code 39 for
        // the full submission.
        params.put("fd_id", shopId);
        new AppService(context, ACTION_ACCOUNTOTHER_UPDADDRESS, listener, params).post();
    }

    /**
     * Post Branch Address 分店信息提交接口
     *
     * @param context
     * @param listener
     * @param shopId
     * @param areaId
     * @param regionId
     * @param districtId
     * @param cityId
     * @param parkingSpaceType
     * @param isHasWifi
     * @param address
     * @param tel
     * @param BusinessHours
     */
    public static void postBranchAddress(Context context, String shopId, String areaId,
                                         String regionId, String districtId, String cityId, String parkingSpaceType, String isHasWifi,
                                         String address, String tel, String BusinessHours, String fd_name, String introduce, String feature,
                                         String lat, String lng, String glat, String glng, ApiRequestListener listener) {
        // Parameter names differ from the server's keys: areaId becomes address_id, regionId
        // becomes circle_id, parkingSpaceType becomes spaces, isHasWifi becomes wifi, tel becomes
        // telephone and BusinessHours becomes shop_hours. The two coordinate pairs lat/lng and
        // glat/glng are passed through as the caller's strings.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fd_id", shopId);
        params.put("address_id", areaId);
        params.put("circle_id", regionId);
        params.put("district_id", districtId);
        params.put("city_id", cityId);
        params.put("spaces", parkingSpaceType);
        params.put("wifi", isHasWifi);
        params.put("address", address);
        params.put("telephone", tel);
        params.put("shop_hours", BusinessHours);
        params.put("fd_name", fd_name);// 门店简称
        params.put("introduce", introduce);// 服务简介
        params.put("feature", feature);// 商户特色
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("glat", glat);
        params.put("glng", glng);
        new AppService(context, ACTION_ACCOUNTOTHER_UPDADDRESS_POST, listener, params).post();
    }

    /**
     * 获取本月提成接口api
     */
    public static void GroupbuyMount(Context context, ApiRequestListener listener, String start_time) {
        // The start_time argument is sent under the key time_type.
        HashMap<String, Object> params = new HashMap<String, Object>(4);
        params.put("time_type", start_time);
        new AppService(context, ACTION_GROUPBUY_MOUNT, listener, params).post();
    }

    /**
     * 获取帐户中心api
     */
    public static void getAccountIndexInfo(Context context, ApiRequestListener listener, String name) {
        // No fields are added; the map stays empty.
        HashMap<String, Object> params = new HashMap<String, Object>();

        new AppService(context, ACTION_ACCOUNT_INDEX, listener, params).post();
    }

    /**
     * 查询商家退单
     *
     * @param context
     * @param listener
     */
    public static void getRefundList(Context context, ApiRequestListener listener) {

        // This overload sends no page field to action 33.
        HashMap<String, Object> params = new HashMap<String, Object>();

        new AppService(context, ACTION_ACCOUNT_GETREFUNDLIST, listener, params).post();
    }

    public static void getRefundList(Context context, ApiRequestListener listener, String page) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The page travels as a String here but as an Integer in getMyRefundList. Both use the key
        // p and action 33.
        params.put("p", page);
        new AppService(context, ACTION_ACCOUNT_GETREFUNDLIST, listener, params).post();
    }

    public static void getMyRefundList(Context context, ApiRequestListener listener, int page) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Same endpoint and key as the String overload, with an Integer value.
        params.put("p", page);
        new AppService(context, ACTION_ACCOUNT_GETREFUNDLIST, listener, params).post();
    }

    /**
     * 退单确认提交
     *
     * @param context
     * @param listener
     * @param id
     */
    public static void applyRefund(Context context, ApiRequestListener listener, String id) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the refund id is sent, to action 34.
        params.put("id", id);
        new AppService(context, ACTION_ACCOUNT_REFUNDCOMMIT, listener, params).post();
    }

    public static void myApplyRefund(Context context, ApiRequestListener listener, String id, int sp_id) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Same endpoint as applyRefund, plus sp_id as an Integer.
        params.put("sp_id", sp_id);
        params.put("id", id);

        new AppService(context, ACTION_ACCOUNT_REFUNDCOMMIT, listener, params).post();
    }

    public static void getAccountBranchMoney(Context context, ApiRequestListener listener, String name, Integer fd_id) {
        // The Integer is turned into a String by concatenation, so a null fd_id is sent as the
        // text "null". The capacity of 1 is only a hint; the map grows if needed.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("fd_id", "" + fd_id);
        new AppService(context, ACTION_ACCOUNT_BRANCH_MONEY, listener, params).post();
    }

    public static void getAccountWithDrawalList(Context context, ApiRequestListener listener, String name, int fd_id) {
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        // The int fd_id becomes its decimal String, for example 7 becomes "7".
        params.put("fd_id", fd_id + "");
        new AppService(context, ACTION_ACCOUNT_WITHDRAWALS, listener, params).post();
    }

    /**
     * 获取我的帐号提现结算明细
     *
     * @param context
     * @param listener
     * @param name
     * @param fd_id
     */
    public static void getMyAccountWithDrawalList(Context context, ApiRequestListener listener, String name, String fd_id) {
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        // fd_id is already a String. The empty-string concatenation keeps it unchanged, except
        // that a null value becomes "null".
        params.put("fd_id", fd_id + "");
        new AppService(context, ACTION_ACCOUNT_WITHDRAWALS, listener, params).post();
    }

    public static void accountWithdrawalPostSubmit(Context context, ApiRequestListener listener,
                                                   String mobile, String bank_id, String bank_num, String money, String banktype,
                                                   String bankArea, String htnumber, String bank, String source, int fd_id) {
        // fd_id stays an int (boxed) here, while the other nine fields are Strings passed as
        // given.
        HashMap<String, Object> params = new HashMap<String, Object>(10);
        params.put("mobile", mobile);
        params.put("bank_id", bank_id);
        params.put("bank_num", bank_num);
        params.put("money", money);
        params.put("banktype", banktype);
        params.put("bankArea", bankArea);
        params.put("htnumber", htnumber);
        params.put("bank", bank);
        params.put("source", source);
        params.put("fd_id", fd_id);

        new AppService(context, ACTION_ACCOUNT_WITHDRAWALS_SUBMIT, listener, params).post();
    }

    /**
     * 我的门店进行提现操作
     *
     * @param context
     * @param listener
     * @param mobile
     * @param bank_id
     * @param bank_num
     * @param money
     * @param banktype
     * @param bankArea
     * @param htnumber
     * @param bank
     * @param source
     * @param fd_id
     * @param orderSerialNumber
     */
    public static void myAccountWithdrawalPostSubmit(Context context, ApiRequestListener listener,
                                                     String mobile, String bank_id, String bank_num, String money, String banktype,
                                                     String bankArea, String htnumber, String bank, String source, String fd_id, String orderSerialNumber) {
        // Eleven fields are added to a map sized for 10. The capacity is only a hint and the map
        // resizes. Unlike accountWithdrawalPostSubmit, fd_id is a String and orderSerialNumber is
        // included.
        HashMap<String, Object> params = new HashMap<String, Object>(10);
        params.put("mobile", mobile);
        params.put("bank_id", bank_id);
        params.put("bank_num", bank_num);
        params.put("money", money);
        params.put("banktype", banktype);
        params.put("bankArea", bankArea);
        params.put("htnumber", htnumber);
        params.put("bank", bank);
        params.put("source", source);
        params.put("fd_id", fd_id);
        params.put("orderSerialNumber", orderSerialNumber);

        new AppService(context, ACTION_ACCOUNT_WITHDRAWALS_SUBMIT, listener, params).post();
    }

    public static void getAccountFlowRecordList(Context context, ApiRequestListener listener,
                                                String name, int p, int sise, String start_time, String end_time, int fd_id) {

        // The numeric arguments p, sise and fd_id are turned into Strings. The two dates and the
        // name are passed unchanged.
        HashMap<String, Object> params = new HashMap<String, Object>(6);
        params.put("name", name);
        params.put("p", p + "");
        params.put("sise", sise + "");
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("fd_id", fd_id + "");

        new AppService(context, ACTION_ACCOUNT_FLOWRECORD_LIST, listener, params).post();
    }

    public static void getAccountWithdrawalExplain(Context context, ApiRequestListener listener,
                                                   String orderSerialNumber, int fd_id) {

        // Same two fields as getAccountBalanceExplain. Only the action differs: 17 here, 18 there.
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("orderSerialNumber", orderSerialNumber);
        params.put("fd_id", fd_id + "");

        new AppService(context, ACTION_ACCOUNT_WITHDRAWAL_EXPLAIN, listener, params).post();
    }

    public static void getAccountBalanceExplain(Context context, ApiRequestListener listener,
                                                String orderSerialNumber, int fd_id) {
        // fd_id is turned into a String exactly as in getAccountWithdrawalExplain.
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("orderSerialNumber", orderSerialNumber);
        params.put("fd_id", fd_id + "");
        new AppService(context, ACTION_ACCOUNT_BALANCE_EXPLAIN, listener, params).post();
    }

    /**
     * 团购核销结算
     *
     * @param context
     * @param listener
     * @param name
     */
    public static void getAccountConsumeList(Context context, ApiRequestListener listener, String name) {
        // Only name is sent, to action 19.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("name", name);
        new AppService(context, ACTION_ACCOUNT_CONSUME_LIST, listener, params).post();
    }

    /**
     * 在线商家列表
     *
     * @param context
     * @param listener
     */
    public static void GroupbuyOnlineGoodsList(Context context, ApiRequestListener listener, String status, String name,
                                               int current_page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // status and name go as given and current_page as an Integer, to action 6.
        params.put("status", status);

        params.put("name", name);
        params.put("current_page", current_page);
        new AppService(context, ACTION_GROUPBUY_ONLINE_GOODS_LIST, listener, params).post();
    }

    /**
     * 下架商家列表
     *
     * @param context
     * @param listener
     */
    public static void GroupbuyOfflineGoodsList(Context context, ApiRequestListener listener) {
        // No fields are added. The request is sent to action 7.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_GROUPBUY_OFFLINE_GOODS_LIST, listener, params).post();
    }

    /**
     * 团购详情接口api
     */
    public static void GroupBuyGoodsInfo(Context context, ApiRequestListener listener,
                                         String goods_id, String status) {
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        // Two fields are stored although the capacity hint is 1; HashMap resizes as needed.
        params.put("goods_id", goods_id);
        params.put("status", status);
        new AppService(context, ACTION_GROUPBUY_GOODS_DESC, listener, params).post();
    }

    /**
     * 团购门店列表
     *
     * @param context
     * @param listener
     * @param goods_id
     */
    public static void GroupBuyGoodsShop(Context context, ApiRequestListener listener, String goods_id) {
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        // goods_id is sent to action 9.
        params.put("goods_id", goods_id);
        new AppService(context, ACTION_GROUPBUY_GOODS_SHOP, listener, params).post();
    }

    /**
     * 已付结算列表
     *
     * @param context
     * @param listener
     * @param start_time
     * @param end_time
     * @param goods_id
     */
    public static void GroupBuyPaidList(Context context, ApiRequestListener listener, String start_time,
                                        String end_time, String goods_id, int current_page) {
        // GroupBuyPaidList, GroupBuyConsumeList and GroupBuyeRfundList send the same four fields.
        // The action code alone picks the list: 10 for paid, 11 for sold and 12 for refunded.
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("goods_id", goods_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("current_page", current_page);
        new AppService(context, ACTION_GROUPBUY_PAY_LIST, listener, params).post();
    }

    /**
     * 已售结算接口
     *
     * @param context
     * @param listener
     * @param start_time
     * @param end_time
     * @param goods_id
     */
    public static void GroupBuyConsumeList(Context context, ApiRequestListener listener, String start_time,
                                           String end_time, String goods_id, int current_page) {
        // Same fields as GroupBuyPaidList, sent to action 11.
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("goods_id", goods_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("current_page", current_page);
        new AppService(context, ACTION_GROUPBUY_SELL_LIST, listener, params).post();
    }

    /**
     * 已售结算明细--退款
     *
     * @param context
     * @param listener
     * @param start_time
     * @param end_time
     * @param goods_id
     */
    public static void GroupBuyeRfundList(Context context, ApiRequestListener listener, String start_time,
                                          String end_time, String goods_id, int current_page) {
        // Same fields again, sent to action 12.
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("goods_id", goods_id);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("current_page", current_page);
        new AppService(context, ACTION_GROUPBUY_REBACK_LIST, listener, params).post();
    }

    /**
     * 已售结算明细
     *
     * @param context
     * @param listener
     * @param day_time
     * @param goods_id
     */
    public static void GroupBuyConsumeInfoList(Context context, ApiRequestListener listener, String day_time,
                                               String goods_id, int page, int page_size, int current_page) {
        // The fields sent are goods_id, day_time and page, with page turned into a String.
        HashMap<String, Object> params = new HashMap<String, Object>(4);
        params.put("goods_id", goods_id);
        params.put("day_time", day_time);
        params.put("page", page + "");
        new AppService(context, ACTION_GROUPBUY_COSUME_INFO_LIST, listener, params).post();
    }

    /**
     * 包含退款已售结算明细
     *
     * @param context
     * @param listener
     * @param day_time
     * @param goods_id
     */
    public static void GroupBuyDrawBackList(Context context, ApiRequestListener listener, String day_time,
                                            String goods_id) {
        // This uses action 25, the same code as GroupBuyConsumeInfoList, but sends no page field.
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("goods_id", goods_id);
        params.put("day_time", day_time);
        new AppService(context, ACTION_GROUPBUY_COSUME_INFO_LIST, listener, params).post();
    }

    /**
     * 包含退款已售结算明细(展开)
     *
     * @param context
     * @param listener
     * @param day_time
     * @param goods_id
     */
    public static void GroupBuyDrawBackInfoList(Context context, ApiRequestListener listener, String day_time,
                                                String goods_id, int page, int page_size, int current_page) {
        // current_page goes as an Integer to action 26.
        HashMap<String, Object> params = new HashMap<String, Object>(4);
        params.put("goods_id", goods_id);
        params.put("day_time", day_time);
        params.put("current_page", current_page);
        new AppService(context, ACTION_GROUPBUY_DRAWBACK_INFO_LIST, listener, params).post();
    }

    /**
     * 团购核销结算-- 明细
     *
     * @param context
     * @param listener
     * @param goods_id
     */
    public static void ConsumeNumberConfirmat(Context context, ApiRequestListener listener, String goods_id) {
        // ConsumeNumberConfirmat, ConsumeNumberConfirmatUn and ConsumeNumberConfirmatOk send the
        // same single goods_id field. They differ only in action: 32, 35 and 20.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("goods_id", goods_id);
        new AppService(context, ACTION_CONSUME_NUM_CONFIRMATION, listener, params).post();
    }

    /**
     * 团购核销结算-- 明细
     *
     * @param context
     * @param listener
     * @param goods_id
     */
    public static void ConsumeNumberConfirmatUn(Context context, ApiRequestListener listener, String goods_id) {
        // Same field as ConsumeNumberConfirmat, sent to action 35.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("goods_id", goods_id);
        new AppService(context, ACTION_ACCOUNT_CONSUME_UNOK_SUBMIT, listener, params).post();
    }

    /**
     * OK 确认团购
     *
     * @param context
     * @param listener
     * @param goods_id
     */
    public static void ConsumeNumberConfirmatOk(Context context, ApiRequestListener listener, String goods_id) {
        // Same field again, sent to action 20.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("goods_id", goods_id);
        new AppService(context, ACTION_ACCOUNT_CONSUME_SUBMIT, listener, params).post();
    }

    /**
     * 团购管理--团购列表
     *
     * @param context
     * @param listener
     */
    public static void getGroupList(Context context, ApiRequestListener listener) {

        // No fields are added; the map stays empty.
        HashMap<String, Object> params = new HashMap<String, Object>();

        new AppService(context, ACTION_ACCOUNT_GROUPBUY_LIST, listener, params).post();
    }

    /**
     * 团购管理--团购提交
     *
     * @param context
     * @param listener
     */
    public static void doConfirmGroupV(Context context, ApiRequestListener listener, String dealId, boolean pass, String reason) {

        // pass is stored as a boxed Boolean. reason is added only when pass is false, so an
        // approval never carries a reason even if one is supplied.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("dealId", dealId);
        params.put("pass", pass);
        if (!pass) {
            params.put("reason", reason);
        }

        new AppService(context, ACTION_ACCOUNT_GROUPBUY_SUBMIT, listener, params).post();
    }

    /**
     * 推单提交合同
     *
     * @param context
     * @param listener
     * @param goodsId
     */
    public static void doConfirmGroupN(Context context, ApiRequestListener listener, String goodsId) {

        // source is the fixed Integer 1 on every call. goodsId comes from the caller.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", goodsId);
        params.put("source", 1);
        new AppService(context, ACTION_ACCOUNT_GROUP_NIU_SUBMIT, listener, params).post();
    }

    /**
     * 推单--预览合同
     *
     * @param context
     * @param listener
     * @param dealId
     */
    public static void getContractPreview(Context context, ApiRequestListener listener, String dealId) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only dealId is sent, to action 41.
        params.put("dealId", dealId);
        new AppService(context, ACTION_ACCOUNT_CONTRACT_PREVIEW, listener, params).post();
    }

    public static void getHelpPage(Context context, ApiRequestListener listener) {
        // The help page has two forms: this overload posts through AppService, while the String
        // overload below returns a signed URL to open instead.
        HashMap<String, Object> params = new HashMap<String, Object>();

        new AppService(context, ACTION_PAGE_HELP, listener, params).post();
    }

    public static String getHelpPage(Context context) {

        // Entry 42 is Page/help. The result has the form "<entry>?name=…&timestamp=…&sign=…".
        StringBuilder url = new StringBuilder(API_URLS[ACTION_PAGE_HELP]);
        url.append("?");
        url.append(getSignInfo(context));

        return url.toString();
    }

    public static void getSpIsFilter(Context context, ApiRequestListener listener) {
        // No fields are added. The request is sent to action 43.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_IS_FILTER, listener, params).post();
    }

    public static void getFilterPage(Context context, ApiRequestListener listener) {
        // This is the posting form of the filter page. The String overload returns a signed URL
        // for entry 44.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_PAGE_FILTER, listener, params).post();
    }

    public static String getFilterPage(Context context) {

        // Entry 44 is Page/filter. The URL is built the same way as getHelpPage's.
        StringBuilder url = new StringBuilder(API_URLS[ACTION_PAGE_FILTER]);
        url.append("?");
        url.append(getSignInfo(context));

        return url.toString();
    }

    /**
     * Returns the query string "name=N&timestamp=T&sign=S" for the user stored in Session, where T
     * is the current time in seconds and S is computed as in login but from the stored name and
     * password. Only the three String-returning URL builders call it, and each call stamps a fresh
     * time.
     */
    static String getSignInfo(Context context) {

        // The name and password come from the Session for this context, not from arguments. A
        // caller therefore gets a valid signature only after Session holds the login details.
        Session appSession = Session.get(context);

        String sign = "";
        String name = appSession.getUserName();
        String password = appSession.getPassword();

        // The timestamp is in seconds, the same unit as login, so the query field and the digest
        // input agree.
        long current_time = System.currentTimeMillis() / 1000;

        try {
            // The structure matches login: md5Hex(name + md5Hex(password) + md5Hex(seconds +
            // key)).
            sign = DigestUtils.md5Hex(name + DigestUtils.md5Hex(password)
                    + DigestUtils.md5Hex(current_time + API_WELROLIO_KEY));
        } catch (Exception e) {
            // On failure sign remains "", and the query string still ends with "sign=".
            LogUtils.d("AppService->post():", e);
        }

        // The fields are joined in the fixed order name, timestamp, sign. The values are appended
        // exactly as held, with no encoding step here.
        StringBuilder postParams = new StringBuilder("name");
        postParams.append("=");
        postParams.append(name);
        postParams.append("&");
        postParams.append("timestamp");
        postParams.append("=");
        postParams.append(current_time);
        postParams.append("&");
        postParams.append("sign");
        postParams.append("=");
        postParams.append(sign);

        return postParams.toString();
    }

    /**
     * 发放数
     *
     * @param context
     * @param listener
     */
    public static void getSelfCouponCount(Context context, ApiRequestListener listener) {

        // No fields are added. The request is sent to position 36, the PosApi/QuerySelfCouponCount
        // entry.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_QUERY_SELF_COUPON_COUNT, listener, params).post();
    }

    /**
     * 发放列表
     *
     * @param context
     * @param listener
     */
    public static void getSelfCouponList(Context context, ApiRequestListener listener) {

        // No fields are added. The request is sent to position 37, PosApi/QuerySelfCouponList.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_QUERY_SELF_COUPON_LIST, listener, params).post();
    }

    /**
     * 用户上报查询
     *
     * @param context
     * @param listener
     * @param requestId
     */
    public static void checkSelfCouponCode(Context context, ApiRequestListener listener, String requestId) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request id is written to the error log before it is sent.
        Log.e("AppApi", "requestId-->" + requestId);
        params.put("id", requestId);
        // isWhole is always the String "1" for this request.
        params.put("isWhole", "1");
        new AppService(context, ACTION_QUERY_SELF_COUPON_CHECK, listener, params).post();
    }

    /**
     * 用户拒绝查询
     *
     * @param context
     * @param listener
     * @param requestId
     */
    public static void returnSelfCouponCode(Context context, ApiRequestListener listener, String requestId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only id is sent; unlike checkSelfCouponCode there is no isWhole field.
        params.put("id", requestId);
        new AppService(context, ACTION_QUERY_SELF_COUPON_RETURN, listener, params).post();
    }

    /**
     * 退出
     *
     * @param context
     * @param listener
     */
    public static void loginOut(Context context, ApiRequestListener listener, String baidu_channel_id, String baidu_user_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The push ids come from the caller, whereas login reads its ids from SharedPreferences
        // itself.
        params.put("baidu_channel_id", baidu_channel_id);
        params.put("baidu_user_id", baidu_user_id);
        new AppService(context, ACTION_LOGINOUT, listener, params).post();
    }

    /**
     * 获取SP
     */
    public static void getFoodSp(Context context, String refNo, ApiRequestListener listener) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The refNo argument is sent under the server key fd_id.
        params.put("fd_id", refNo);
        new AppService(context, ACTION_GETFOODSP, listener, params).post();
    }

    /**
     * 查询SP
     */
    public static void shopConfirm(Context context, String refNo, ApiRequestListener listener) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Same field mapping as getFoodSp, sent to action 49.
        params.put("fd_id", refNo);
        new AppService(context, ACTION_SHOPCONFIRM, listener, params).post();
    }

    public static void saveSp(Context context, String refNo, String refName, String fd_address,
                              String fd_tel, String lat, String lng, String glat, String glng, ApiRequestListener listener) {

        // The arguments map to fd_id, fd_name, address and telephone plus both coordinate pairs.
        // sub_type is always the Integer 1.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fd_id", refNo);
        params.put("fd_name", refName);
        params.put("address", fd_address);
        params.put("telephone", fd_tel);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("glat", glat);
        params.put("glng", glng);
        params.put("sub_type", 1);

        new AppService(context, ACTION_SVAESP, listener, params).post();
    }

    public static void checkSp(Context context, ApiRequestListener listener) {

        // No fields are added. The request is sent to action 51.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_CHECKSP, listener, params).post();
    }

    public static void getAccountInfo(Context context, ApiRequestListener listener) {

        // No fields are added. The request is sent to action 69.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_GET_USER_ACCOUNT_INFO, listener, params).post();
    }

    //点击换绑手机号时，需要邮箱确认
    public static void verifyBindingEmail(Context context, String email, ApiRequestListener listener) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The email is sent to action 72, the edit_email entry.
        params.put("email", email);
        new AppService(context, ACTION_CONFIRM_EMAIL_BINDING, listener, params).post();
    }

    //获取换绑邮箱的 验证链接
    public static void resendBindingEmail(Context context, String email, ApiRequestListener listener) {
        // The map is left empty and the request is sent to action 73.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_RESEND_EMAIL, listener, params).post();
    }

    //获取手机绑定验证码
    public static void getMobileBindingCode(Context context, String mobile, ApiRequestListener listener) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The number is sent to action 70 to request an SMS code.
        params.put("mobile", mobile);
        new AppService(context, ACTION_GET_SMS_VERIFY_CODE, listener, params).post();
    }

    //绑定手机
    public static void verifyBindingMobile(Context context, String mobile, String code, ApiRequestListener listener) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // mobile and code are sent together to action 71, the edit_mobile entry.
        params.put("mobile", mobile);
        params.put("code", code);
        new AppService(context, ACTION_BIND_MOBILE_COMMIT, listener, params).post();
    }

    //获取设置提现密码的短信验证码
    public static void getSmsPayCode(Context context, ApiRequestListener listener) {
        // No fields are added. The request is sent to action 74.
        HashMap<String, Object> params = new HashMap<String, Object>();
        new AppService(context, ACTION_SEND_PAY_PWD_CODE, listener, params).post();
    }

    //确认设置提现密码
    public static void setPayPassword(Context context, ApiRequestListener listener, String smsCode, String password) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The arguments are renamed for the server: smsCode becomes code and password becomes
        // passwd.
        params.put("code", smsCode);
        params.put("passwd", password);
        new AppService(context, ACTION_SET_PAY_PASSWORD, listener, params).post();
    }

    public static void listMessage(Context context, ApiRequestListener listener, int size, int fd_id, int page) {
        // All three values go as Integers, to action 76.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("size", size);
        params.put("fd_id", fd_id);
        params.put("page", page);
        new AppService(context, ACTION_LIST_MESSAGE, listener, params).post();
    }

    public static void readMessage(Context context, ApiRequestListener listener, String id) {
        // The message id is sent as a String to action 77.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        new AppService(context, ACTION_READ_MESSAGE, listener, params).post();
    }

    public static void checkNext(Context context, ApiRequestListener listener, String code) {
        // The code is sent to action 78, the check_next entry.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        new AppService(context, ACTION_CHECK_NEXT, listener, params).post();
    }
}
