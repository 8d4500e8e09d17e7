/*
 * Turns the text body of an HTTP response into the object a caller expects for a numeric request
 * code. getResponse reads the body as a String and returns null when there is none. Codes 42 and
 * 44 get the raw text back. Every other code is parsed as a JSON envelope carrying "code" and
 * "message": a code other than "200" becomes a ResponseErrorMessage, and a "200" envelope goes to
 * a second switch on the request code, which mostly uses Gson to build one value class from the
 * whole envelope. Parse failures are caught and logged, so callers get null rather than an
 * exception and must test the returned object's type themselves.
 */
package com.welrolio.check.core;

import android.content.Context;

import com.melnodex.http.ResponseInfo;
import com.melnodex.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrolio.check.vo.AccountBalanceExplainResult;
import com.welrolio.check.vo.AccountConfirmContractResult;
import com.welrolio.check.vo.AccountConsumeNumberConfirmationOkResult;
import com.welrolio.check.vo.AccountConsumeNumberConfirmationResult;
import com.welrolio.check.vo.AccountConsumeResult;
import com.welrolio.check.vo.AccountFlowRecordResult;
import com.welrolio.check.vo.AccountGroupResult;
import com.welrolio.check.vo.AccountHome;
import com.welrolio.check.vo.AccountIndexResult;
import com.welrolio.check.vo.AccountManagerResult;
import com.welrolio.check.vo.AccountWithdrawalExplainResult;
import com.welrolio.check.vo.AccountWithdrawalResult;
import com.welrolio.check.vo.AllGroupBean;
import com.welrolio.check.vo.BindEmailResult;
import com.welrolio.check.vo.BindMobileResult;
import com.welrolio.check.vo.CacelCheckCodeResult;
import com.welrolio.check.vo.CheckHistoryResult;
import com.welrolio.check.vo.CheckResult;
import com.welrolio.check.vo.CheckSPResult;
import com.welrolio.check.vo.CheckSelfCouponCheckResult;
import com.welrolio.check.vo.CheckSelfCouponCountResult;
import com.welrolio.check.vo.CheckSelfCouponListResult;
import com.welrolio.check.vo.CheckSelfCouponReturnResult;
import com.welrolio.check.vo.ContractPreviewResult;
import com.welrolio.check.vo.EvaluationManagementBean;
import com.welrolio.check.vo.EvaluationRepay;
import com.welrolio.check.vo.FilterResult;
import com.welrolio.check.vo.GroupBuyConsumeResult;
import com.welrolio.check.vo.GroupBuyGoodsListResult;
import com.welrolio.check.vo.GroupBuyGoodsResult;
import com.welrolio.check.vo.GroupBuyGoodsShopResult;
import com.welrolio.check.vo.GroupBuySeachConsumeResult;
import com.welrolio.check.vo.GroupsBuySeachAmountResult;
import com.welrolio.check.vo.GroupsBuySeachDrawbackResult;
import com.welrolio.check.vo.IndexMessage;
import com.welrolio.check.vo.LoginResult;
import com.welrolio.check.vo.MatchShop;
import com.welrolio.check.vo.MessageListResult;
import com.welrolio.check.vo.MessageReadResult;
import com.welrolio.check.vo.MyAccountBranch;
import com.welrolio.check.vo.MyShopListResult;
import com.welrolio.check.vo.OpstaDatas;
import com.welrolio.check.vo.RecordedRecordInfo;
import com.welrolio.check.vo.ReimburseResponse;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ResponseMessage;
import com.welrolio.check.vo.ResponseStringMessage;
import com.welrolio.check.vo.ShopBranchInfoResult;
import com.welrolio.check.vo.ShopBranchPostResult;
import com.welrolio.check.vo.ShopConfirmResult;
import com.welrolio.check.vo.ShopInfoResult;
import com.welrolio.check.vo.ShopPostResult;
import com.welrolio.check.vo.ShopSInfoResult;
import com.welrolio.check.vo.StoreMenu;
import com.welrolio.check.vo.UnreadMsgResult;
import com.welrolio.check.vo.Upgrade;
import com.welrolio.check.vo.UserEvaluationInfo;
import com.welrolio.check.vo.WithdrawFlow;
import com.welrolio.check.vo.WithdrawRecordList;
import com.welrolio.check.vo.WithdrawSuccess;

import org.json.JSONObject;

/**
 * Keeps no fields; each call builds its own Gson and locals, so nothing in this class carries over
 * from one call to the next.
 */
public class ApiResponseFactory {
    /**
     * requestCode decides two things: whether the body is treated as JSON at all, and which class
     * the envelope is deserialized into. The declared return type is Object, so each caller must
     * know what its code yields and cast to it. The possible results are null, the raw String, a
     * ResponseErrorMessage, a JSONObject, the String "200", or one of the value classes.
     */
    public static Object getResponse(Context context, int requestCode, ResponseInfo responseInfo) {
        // Never reassigned below, so every log line built from it has an empty prefix, for example
        // "'s Response is null".
        String requestMethod = "";
        Object resultObj = null;
        // A default Gson with no custom adapters and the identity naming policy, so JSON member
        // names must match the value classes' field names exactly or those fields stay unset.
        GsonBuilder gBuide = new GsonBuilder();
        Gson gson = gBuide.create();
        // The cast needs responseInfo.result to be a String or null. Any other type throws
        // ClassCastException out of this method, because the cast sits outside the try below.
        String result = (String) responseInfo.result;
        // The raw body is logged here for every request code, before the null check and before any
        // parsing.
        LogUtils.e(result);
        // A missing body yields null for every request code, 42 and 44 included, before the switch
        // is reached.
        if (result == null) {
			return resultObj;
		}

        switch (requestCode) {
            // Codes 42 and 44 skip the envelope check entirely. A body with a non-200 code, or one
            // that is not JSON at all, still comes back as a plain String and never as a
            // ResponseErrorMessage, so these callers must inspect the text themselves.
            case 42:
            case 44:
                // the raw response string is handed back unparsed
                resultObj = result;
                break;
            // Every other code goes through JSON parsing inside one try. A failure at any step
            // leaves resultObj null, because each case assigns it only as its last step.
            default:
                Session.get(context);
                try {
                    // The JSONObject constructor throws JSONException for text that is not a JSON
                    // object, such as an HTML error page or a bare array. That exception is caught
                    // below, and the method then returns null.
                    JSONObject rSet = new JSONObject(result);
                    // getString throws when "code" or "message" is absent. An envelope missing
                    // either key therefore ends in null rather than in an error object.
                    String code = rSet.getString("code");
                    String message = rSet.getString("message");
                    // Example: the body {"code":"401","message":"x"} returns a
                    // ResponseErrorMessage holding "401", "x" and the full raw text. It returns
                    // straight from here, so no value class is built and the success or null
                    // logging after the switch is not reached.
                    if (!"200".equals(code)) {
                        ResponseErrorMessage rem = new ResponseErrorMessage();
                        rem.setCode(code);
                        rem.setMessage(message);
                        rem.setJson(result);
                        return rem;
                    }
                    try {
                        rSet.getJSONObject("info");
                    } catch (Exception e) {
                        new JSONObject();
                    }
                    // Each case deserializes the whole envelope, code and message included, not
                    // just its info member, so every value class must mirror the top-level JSON
                    // shape. Request codes with no case here, such as 21, 22, negatives or
                    // anything above 79, fall to the default and yield null. Codes 42 and 44 never
                    // arrive here because the outer switch handles them first.
                    switch (requestCode) {
                        case 0://最新版本
                            // Case 0 serializes a fresh parse of the raw body rather than rSet.
                            // Both come from the same text, so the Upgrade built here matches what
                            // rSet.toString() would give.
                            Upgrade upgradeEntities = gson.fromJson(new JSONObject(result).toString(), new TypeToken<Upgrade>() {
                            }.getType());
                            resultObj = upgradeEntities;
                            break;
                        case 1://登录接口
                            LoginResult user = gson.fromJson(rSet.toString(), new TypeToken<LoginResult>() {
                            }.getType());
                            resultObj = user;
                            break;
                        case 2://扫描消费码核销
                            // Codes 2 and 3 both produce CheckResult, so a change to that class
                            // affects both requests.
                            CheckResult scanResultBar = gson.fromJson(rSet.toString(), new TypeToken<CheckResult>() {
                            }.getType());
                            resultObj = scanResultBar;
                            break;
                        case 3://手动消费码验证
                            CheckResult manualResult = gson.fromJson(rSet.toString(), new TypeToken<CheckResult>() {
                            }.getType());
                            resultObj = manualResult;
                            break;
                        case 4://普通消费码核销
                            GroupBuyConsumeResult Result = gson.fromJson(rSet.toString(), new TypeToken<GroupBuyConsumeResult>() {
                            }.getType());
                            resultObj = Result;
                            break;
                        case 5://消费码验证页面
                            AccountIndexResult accountIndexResult = gson.fromJson(rSet.toString(), new TypeToken<AccountIndexResult>() {
                            }.getType());
                            resultObj = accountIndexResult;
                            break;
                        case 6://普通消费码核销-拉手商品分组选择
                            // Codes 6 and 7 share GroupBuyGoodsListResult; keep its fields
                            // compatible with both responses.
                            GroupBuyGoodsListResult GOResult = gson.fromJson(rSet.toString(), new TypeToken<GroupBuyGoodsListResult>() {
                            }.getType());
                            resultObj = GOResult;
                            break;
                        case 7://普通消费码核销-我的商品分组选择
                            GroupBuyGoodsListResult GOfResult = gson.fromJson(rSet.toString(), new TypeToken<GroupBuyGoodsListResult>() {
                            }.getType());
                            resultObj = GOfResult;
                            break;
                        case 8://普通消费码核销-获取商品详情
                            GroupBuyGoodsResult GgResult = gson.fromJson(rSet.toString(), new TypeToken<GroupBuyGoodsResult>() {
                            }.getType());
                            resultObj = GgResult;
                            break;
                        case 9://普通消费码核销-搜索我的拉手商品列表
                            GroupBuyGoodsShopResult GgsResult = gson.fromJson(rSet.toString(), new TypeToken<GroupBuyGoodsShopResult>() {
                            }.getType());
                            resultObj = GgsResult;
                            break;
                        case 10://商品分组,输入框搜索
                            // Codes 10, 11 and 12 all map to GroupsBuySeachAmountResult, so that
                            // one class must fit three different responses.
                            GroupsBuySeachAmountResult GPResult = gson.fromJson(rSet.toString(), new TypeToken<GroupsBuySeachAmountResult>() {
                            }.getType());
                            resultObj = GPResult;
                            break;
                        case 11://根据三级分类搜索拉手商品列表
                            GroupsBuySeachAmountResult GCResult = gson.fromJson(rSet.toString(), new TypeToken<GroupsBuySeachAmountResult>() {
                            }.getType());
                            resultObj = GCResult;
                            break;
                        case 12://筛选页 商品类别的获取
                            GroupsBuySeachAmountResult GRResult = gson.fromJson(rSet.toString(), new TypeToken<GroupsBuySeachAmountResult>() {
                            }.getType());
                            resultObj = GRResult;
                            break;
                        case 13://更新个推Cid
                            // Code 13 returns the parsed JSONObject itself, not a value class, and
                            // code 67 does the same. The caller gets an envelope that already
                            // passed the "200" check and reads members from it directly.
                            resultObj = rSet;
                            break;
                        case 14://申请提现
                            AccountWithdrawalResult accountWithdrawalResult = gson.fromJson(rSet.toString(), new TypeToken<AccountWithdrawalResult>() {
                            }.getType());
                            resultObj = accountWithdrawalResult;
                            break;
                        case 15://申请提现请求成功
                            WithdrawSuccess withdrawSuccess = gson.fromJson(rSet.toString(), new TypeToken<WithdrawSuccess>() {
                            }.getType());
                            resultObj = withdrawSuccess;
                            break;
                        case 16://查看流水
                            AccountFlowRecordResult accountFlowRecordResult = gson.fromJson(rSet.toString(), new TypeToken<AccountFlowRecordResult>() {
                            }.getType());
                            resultObj = accountFlowRecordResult;
                            break;
                        case 17://提现说明
                            AccountWithdrawalExplainResult accountWithdrawalExplainResult = gson.fromJson(rSet.toString(), new TypeToken<AccountWithdrawalExplainResult>() {
                            }.getType());
                            resultObj = accountWithdrawalExplainResult;
                            break;
                        case 18://余额说明
                            AccountBalanceExplainResult accountBalanceExplainResult = gson.fromJson(rSet.toString(), new TypeToken<AccountBalanceExplainResult>() {
                            }.getType());
                            resultObj = accountBalanceExplainResult;
                            break;
                        case 19://查看当前单号消费明细
                            AccountConsumeResult accountConsumeResult = gson.fromJson(rSet.toString(), new TypeToken<AccountConsumeResult>() {
                            }.getType());
                            resultObj = accountConsumeResult;
                            break;
                        case 20://确认消费金额
                            AccountConsumeNumberConfirmationOkResult ancoResult = gson.fromJson(rSet.toString(), new TypeToken<AccountConsumeNumberConfirmationOkResult>() {
                            }.getType());
                            resultObj = ancoResult;
                            break;
                        case 23://（搜索页搜索）更多分店  搜索品牌、分类
                            AccountGroupResult groupResult = gson.fromJson(rSet.toString(), new TypeToken<AccountGroupResult>() {
                            }.getType());
                            resultObj = groupResult;
                            break;
                        case 24://合同预览页后确认签署
                        // Codes 24 and 40 fall through to one branch and both yield
                        // AccountConfirmContractResult.
                        case 40://确认签署合同
                            AccountConfirmContractResult confirmResult = gson.fromJson(rSet.toString(), new TypeToken<AccountConfirmContractResult>() {
                            }.getType());
                            resultObj = confirmResult;
                            break;

                        case 25://根据二级分类关键字获取拉手商品列表
                            GroupBuySeachConsumeResult GCResult2 = gson.fromJson(rSet.toString(), new TypeToken<GroupBuySeachConsumeResult>() {
                            }.getType());
                            resultObj = GCResult2;
                            break;
                        case 26://根据一级分类搜索拉手商品列表
                            GroupsBuySeachDrawbackResult GCResult3 = gson.fromJson(rSet.toString(), new TypeToken<GroupsBuySeachDrawbackResult>() {
                            }.getType());
                            resultObj = GCResult3;
                            break;
                        case 27:
                            // Code 27 yields ResponseStringMessage, as do 74, 75 and 78. A field
                            // added to or renamed in that class affects all four responses.
                            ResponseStringMessage responseMessage = gson.fromJson(rSet.toString(), new TypeToken<ResponseStringMessage>() {
                            }.getType());
                            resultObj = responseMessage;
                            break;
                        case 28://店铺列表
                            MyShopListResult responseShoplist = gson.fromJson(rSet.toString(), new TypeToken<MyShopListResult>() {
                            }.getType());
                            resultObj = responseShoplist;
                            break;
                        case 29://店铺信息
                            ShopInfoResult shopInfoResult = gson.fromJson(rSet.toString(), new TypeToken<ShopInfoResult>() {
                            }.getType());
                            resultObj = shopInfoResult;
                            break;
                        case 30://消费查询
                            CheckHistoryResult checkHistoryResult = gson.fromJson(rSet.toString(), new TypeToken<CheckHistoryResult>() {
                            }.getType());
                            resultObj = checkHistoryResult;
                            break;
                        case 31://未读消息
                            UnreadMsgResult unreadmsgResult = gson.fromJson(rSet.toString(), new TypeToken<UnreadMsgResult>() {
                            }.getType());
                            resultObj = unreadmsgResult;
                            break;
                        case 32://消费金额确认验证
                            // Codes 32 and 35 both yield AccountConsumeNumberConfirmationResult.
                            AccountConsumeNumberConfirmationResult ancResult = gson.fromJson(rSet.toString(), new TypeToken<AccountConsumeNumberConfirmationResult>() {
                            }.getType());
                            resultObj = ancResult;
                            break;
                        case 33://退款确认
                            // Codes 33 and 63 both yield ReimburseResponse, one for a single
                            // confirmation and one for a list, so that class must fit both
                            // envelope shapes.
                            ReimburseResponse refundResult = gson.fromJson(rSet.toString(), new TypeToken<ReimburseResponse>() {
                            }.getType());
                            resultObj = refundResult;
                            break;
                        case 34://提交退款
                            // Code 34 uses ResponseMessage, which is a different class from the
                            // ResponseStringMessage of code 27; callers must cast to the matching
                            // one.
                            ResponseMessage commitResult = gson.fromJson(rSet.toString(), new TypeToken<ResponseMessage>() {
                            }.getType());
                            resultObj = commitResult;
                            break;
                        case 35://查看未核销订单详情
                            AccountConsumeNumberConfirmationResult unResult = gson.fromJson(rSet.toString(), new TypeToken<AccountConsumeNumberConfirmationResult>() {
                            }.getType());
                            resultObj = unResult;
                            break;
                        case 36://验证券使用情况
                            CheckSelfCouponCountResult couponCountResult = gson.fromJson(rSet.toString(), new TypeToken<CheckSelfCouponCountResult>() {
                            }.getType());
                            resultObj = couponCountResult;
                            break;
                        case 37://获取单号下的所有验证券列表
                            CheckSelfCouponListResult couponListResult = gson.fromJson(rSet.toString(), new TypeToken<CheckSelfCouponListResult>() {
                            }.getType());
                            resultObj = couponListResult;
                            break;
                        case 38://获取分店详情
                            ShopBranchInfoResult branchInfoResult = gson.fromJson(rSet.toString(), new TypeToken<ShopBranchInfoResult>() {
                            }.getType());
                            resultObj = branchInfoResult;
                            // Besides the LogUtils line after the switch, this also prints the
                            // ShopBranchInfoResult's toString to standard output.
                            System.out.println("result:+"+resultObj);
                            break;
                        case 39://保存分店数据
                            // The raw envelope text is printed before deserialization, so it
                            // appears even when Gson then throws and the method returns null.
                            System.out.println(rSet.toString());
                            ShopBranchPostResult shopBranchPostResult = gson.fromJson(rSet.toString(), new TypeToken<ShopBranchPostResult>() {
                            }.getType());
                            resultObj = shopBranchPostResult;
                            break;
                        case 41://合同预览
                            ContractPreviewResult previewResult = gson.fromJson(rSet.toString(), new TypeToken<ContractPreviewResult>() {
                            }.getType());
                            resultObj = previewResult;
                            break;

                        case 43://获取更多分店（筛选条件）
                            FilterResult filterResult = gson.fromJson(rSet.toString(), new TypeToken<FilterResult>() {
                            }.getType());
                            resultObj = filterResult;
                            break;
                        case 45://验证券验证
                            CheckSelfCouponCheckResult couponCheckResult = gson.fromJson(rSet.toString(), new TypeToken<CheckSelfCouponCheckResult>() {
                            }.getType());
                            resultObj = couponCheckResult;
                            break;
                        case 46://验证券退款
                            CheckSelfCouponReturnResult couponReturnResult = gson.fromJson(rSet.toString(), new TypeToken<CheckSelfCouponReturnResult>() {
                            }.getType());
                            resultObj = couponReturnResult;
                            break;
                        case 47://返回状态码
                            // By this point code can only be "200", since any other value already
                            // returned an error object. Code 47 therefore yields the String "200"
                            // whenever the body is a valid envelope, and null otherwise.
                            resultObj = code;
                            break;
                        case 48://店铺详情
                        ShopSInfoResult shopSInfoResult = gson.fromJson(rSet.toString(), new TypeToken<ShopSInfoResult>() {
                        }.getType());
                        resultObj = shopSInfoResult;
                        break;
                        case 49://店铺信息确认

                        ShopConfirmResult shopConfirmResult = gson.fromJson(rSet.toString(), new TypeToken<ShopConfirmResult>() {
                        }.getType());
                        resultObj = shopConfirmResult;
                        break;
                        case 50:
                            ShopPostResult shopPostResult = gson.fromJson(rSet.toString(), new TypeToken<ShopPostResult>() {
                            }.getType());
                            resultObj = shopPostResult;
                            break;
                        case 51:
                            CheckSPResult checkSPResult = gson.fromJson(rSet.toString(), new TypeToken<CheckSPResult>() {
                            }.getType());
                            resultObj = checkSPResult;
                            break;
                        case 52://评价管理列表

                            // As in case 0, this parses a fresh JSONObject of the raw body; the
                            // JSON text and the resulting object equal what rSet would give.
                            EvaluationManagementBean evaluationManagementInfo = gson.fromJson(new JSONObject(result).toString(), new TypeToken<EvaluationManagementBean>() {
                            }.getType());
                            resultObj = evaluationManagementInfo;
                            break;
                        case 53://提现记录列表
                            WithdrawRecordList withdrawwecordList = gson.fromJson(rSet.toString(), new TypeToken<WithdrawRecordList>() {
                            }.getType());
                            resultObj = withdrawwecordList;
                            break;
                        case 54://消费列表
                            RecordedRecordInfo recordedRecordList = gson.fromJson(rSet.toString(), new TypeToken<RecordedRecordInfo>() {
                            }.getType());
                            resultObj = recordedRecordList;
                            break;
                        case 55://我的账户
                            MyAccountBranch myAccountBranch = gson.fromJson(rSet.toString(), new TypeToken<MyAccountBranch>() {
                            }.getType());
                            resultObj = myAccountBranch;
                            break;
                        case 56://账户首页
                            AccountHome accountHome = gson.fromJson(rSet.toString(), new TypeToken<AccountHome>() {
                            }.getType());
                            resultObj = accountHome;
                            break;
                        case 57://店铺首页
                            StoreMenu storeMenu = gson.fromJson(rSet.toString(), new TypeToken<StoreMenu>() {
                            }.getType());
                            resultObj = storeMenu;
                            break;
                        case 58://评价管理详情
                            UserEvaluationInfo evaluationInfo = gson.fromJson(new JSONObject(result).toString(), new TypeToken<UserEvaluationInfo>() {
                            }.getType());
                            resultObj = evaluationInfo;
                            break;
                        case 59://用户评价回复
                            // Passing the Class gives the same result as the TypeToken form used
                            // elsewhere, because EvaluationRepay is not a generic type.
                            EvaluationRepay repay = gson.fromJson(rSet.toString(),EvaluationRepay.class);
                            resultObj = repay;
                            break;
                        case 60://商品编辑列表
                            // Codes 60, 61 and 62 all yield OpstaDatas, so the list, take-down and
                            // relist responses share one class.
                            OpstaDatas data = gson.fromJson(rSet.toString(), new TypeToken<OpstaDatas>() {
                            }.getType());
                            resultObj = data;
                            break;
                        case 61://商品下架
                            OpstaDatas dataCon = gson.fromJson(rSet.toString(), new TypeToken<OpstaDatas>() {
                            }.getType());
                            resultObj = dataCon;
                            break;
                        case 62://商品重新上架
                            OpstaDatas dataBack = gson.fromJson(rSet.toString(), new TypeToken<OpstaDatas>() {
                            }.getType());
                            resultObj = dataBack;
                            break;
						case 63://退款列表
							ReimburseResponse refundResultlist = gson.fromJson(rSet.toString(), new TypeToken<ReimburseResponse>() {
							}.getType());
							resultObj = refundResultlist;
							break;
                        case 64://获取所有分组
                            AllGroupBean allGroupBean = gson.fromJson(rSet.toString(), new TypeToken<AllGroupBean>() {
                            }.getType());
                            resultObj = allGroupBean;
                            break;
                        case 65://取消验证码
                           CacelCheckCodeResult cacelCheckCodeResult= gson.fromJson(rSet.toString(), new TypeToken<CacelCheckCodeResult>() {
                            }.getType());
                           resultObj = cacelCheckCodeResult;
                           break;
                        case 66://提现状态
                           WithdrawFlow withdrawFlow = gson.fromJson(rSet.toString(), new TypeToken<WithdrawFlow>() {
                            }.getType());
                            resultObj = withdrawFlow;
                            break;
						case 67: // 修改密码
							resultObj = rSet;
							break;
                         case 68: // 首页消息
                            IndexMessage indexMessage = gson.fromJson(rSet.toString(),
                                    new TypeToken<IndexMessage>(){}.getType());
                            resultObj = indexMessage;
                            break;
                        case 69://查询信息绑定情况
                            AccountManagerResult accountManagerResult = gson.fromJson(rSet.toString(), new TypeToken<AccountManagerResult>() {
                            }.getType());
                            resultObj = accountManagerResult;
                            break;

                            // 获取短信验证码
						case 70:
							// Codes 70 and 71 share BindMobileResult.
							BindMobileResult smsCodeResult = gson.fromJson(rSet.toString(),
									new TypeToken<BindMobileResult>(){}.getType());
							resultObj = smsCodeResult;
							break;
						// 提交手机号
							case 71:
							BindMobileResult mobileResult = gson.fromJson(rSet.toString(),
									new TypeToken<BindMobileResult>(){}.getType());
							resultObj = mobileResult;
							break;
						// 提交邮箱
						case 72:
							// Codes 72 and 73 share BindEmailResult.
							BindEmailResult emailResult = gson.fromJson(rSet.toString(),
									new TypeToken<BindEmailResult>(){}.getType());
							resultObj = emailResult;
							break;
						case 73:
							BindEmailResult bindingEmailResult = gson.fromJson(rSet.toString(),
									new TypeToken<BindEmailResult>(){}.getType());
							resultObj = bindingEmailResult;
							break;
						case 74:
							//提交验证码
							ResponseStringMessage payCodeResult = gson.fromJson(rSet.toString(), new TypeToken<ResponseStringMessage>() {}.getType());
							resultObj = payCodeResult;
							break;
						case 75:
							//设置支付密码
							ResponseStringMessage paypwdResult = gson.fromJson(rSet.toString(), new TypeToken<ResponseStringMessage>() {}.getType());
							resultObj = paypwdResult;
							break;
						// 消息列表
						case 76:
							MessageListResult msgLstResult = gson.fromJson(rSet.toString(), new TypeToken<MessageListResult>() {}.getType());
							resultObj = msgLstResult;
							break;
						// 标记已读
						case 77:
							MessageReadResult msgRdResult = gson.fromJson(rSet.toString(), new TypeToken<MessageReadResult>() {}.getType());
							resultObj = msgRdResult;
							break;
						// 上传用户反馈
						case 78:
							ResponseStringMessage responseResult = gson.fromJson(rSet.toString(),
									new TypeToken<ResponseStringMessage>(){}.getType());
							resultObj = responseResult;
							break;
						// 商品匹配
						case 79:
							MatchShop matchShop = gson.fromJson(rSet.toString(),
									new TypeToken<MatchShop>(){}.getType());
							resultObj = matchShop;
							break;
                        // Unlisted request codes leave resultObj null without any exception. They
                        // show up only as a "Response is null" log line, which looks the same as a
                        // failed parse.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Swallows every failure inside the try: invalid JSON, missing keys, and Gson
                    // errors when a member's JSON type does not fit the target field. Since
                    // resultObj is assigned only after fromJson returns, such a failure leaves it
                    // null.
                    LogUtils.d(requestMethod + " has other unknown Exception", e);
                }
                // Runs after both success and caught failure. It does not run for the early
                // ResponseErrorMessage return, or for codes 42 and 44, which leave the outer
                // switch before this point.
                if (resultObj != null) {
                    LogUtils.d(requestMethod + "'s Response is : " + resultObj.toString());
                } else {
                    LogUtils.d(requestMethod + "'s Response is null");
                }
                break;
        }

        // Reached with null for unknown codes, failed parses or an absent body, and with the
        // chosen object otherwise. Callers tell ResponseErrorMessage, null and their expected
        // class apart by type checks.
        return resultObj;
    }
}
