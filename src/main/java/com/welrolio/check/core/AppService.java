/*
 * Sends GET, POST and file-download requests through HttpUtils and reports each outcome to an
 * ApiRequestListener, tagged with an action code. The constructor fixes the action, which indexes
 * AppApi.API_URLS for get and post, and the parameter object that ApiRequestFactory turns into the
 * POST body. Responses are parsed by ApiResponseFactory: a null result becomes error "3002", an
 * error message object goes to onError, and anything else goes to onSuccess. A POST error whose
 * code is "50001" clears the shared Session and shows a dialog leading to LoginActivity instead of
 * calling the listener.
 */
package com.welrolio.check.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melnodex.core.ApiRequestListener;
import com.melnodex.exception.HttpException;
import com.melnodex.http.RequestParams;
import com.melnodex.http.ResponseInfo;
import com.melnodex.http.callback.FileDownProgress;
import com.melnodex.http.callback.RequestCallBack;
import com.melnodex.http.client.HttpRequest;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.HttpUtils;
import com.melnodex.utils.LogUtils;
import com.welrolio.check.R;
import com.welrolio.check.activity.LoginActivity;
import com.welrolio.check.utils.STIDUtil;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.welrolio.check.vo.ResponseMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App服务类
 */
public class AppService {
	/** 上下文 **/
	private Context mContext;

	/** 请求参数或者表单 **/
	private Object mParameter;

	/** 请求回调接口 **/
	private ApiRequestListener handler;

	/** 请求类型 **/
	private int action;

	private HttpUtils httpUtils;

	protected Session appSession;
	
	private WelrolioDialog dialog;

	/**
	 * The Session fetched here is used by post() both to build the request body and to clear
	 * stored data on code "50001".
	 */
	public AppService(Context context, int action, ApiRequestListener handler, Object object) {
		mContext = context;
		this.action = action;
		this.handler = handler;
		mParameter = object;
		httpUtils = new HttpUtils();
		appSession = Session.get(mContext);
	}

	/**
	 * The action parameter shadows the field, so download callbacks report the caller's action,
	 * not the constructor's. Both progress updates (as FileDownProgress) and the finished File
	 * arrive through onSuccess, so a listener must tell them apart by type.
	 */
	public void downLoad(final int action, String requestUrl, String targetPath) {
		httpUtils.download(requestUrl, targetPath, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				if (responseInfo != null) {
					handler.onSuccess(action, responseInfo.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Every download failure reports the fixed code 100001, whatever error or msg
				// carry.
				handler.onError(action, 100001);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				FileDownProgress progress = new FileDownProgress();
				progress.setLoading(isUploading);
				progress.setNow(current);
				progress.setTotal(total);
				handler.onSuccess(action, progress);
			}
		});
	}

	/**
	 * 发送GET请求
	 */
	public void get(HashMap<String, Object> args) {
		// The action must be a valid index into API_URLS, otherwise this throws before any
		// callback is made.
		String requestUrl = AppApi.API_URLS[action];

		// 判断是否有网络
		if (!AppUtils.isNetworkAvailable(mContext)) {
			handler.onError(action, "3001");
			return;
		}
		// Entries are appended without URL encoding; the first uses "?" unless the base already
		// contains one, later ones "&". Example: base "u" with a=1 and b=2 gives "u?a=1&b=2", in
		// HashMap iteration order.
		if (args != null && args.size() > 0) {
			Iterator iter = args.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();
				String connetor = "?";
				if (requestUrl.contains("?")) {
					connetor = "&";
				}
				requestUrl = requestUrl + connetor + key + "=" + val;
			}
		}
		try {
			httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					Object obj = ApiResponseFactory.getResponse(mContext, action, responseInfo);
					if (obj == null) {// 返回数据解析是发生异常
						handler.onError(action, "3002");
					} else {
						// GET treats a ResponseMessage as an error, while post() checks for
						// ResponseErrorMessage.
						if (obj instanceof ResponseMessage) {// 返回错误信息
							handler.onError(action, obj);
						} else {
							handler.onSuccess(action, obj);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					handler.onError(action, "3001");
				}
			});

		} catch (Exception e) {
		}

	}

	/**
	 * 发送POST请求
	 * 
	 */
	public void post() {
		Log.e("hzd", "action=" + action + ",api_urls len = " + AppApi.API_URLS.length);
		String requestUrl = AppApi.API_URLS[action];

		// 判断是否有网络
		if (!AppUtils.isNetworkAvailable(mContext)) {
			handler.onError(action, "3001");
			return;
		}
		try {
			// The cast assumes the factory returns a StringEntity for this action; any exception
			// here is only logged by the catch below, so the listener never hears back.
			StringEntity stringParam = (StringEntity) ApiRequestFactory.getRequestEntity(action, mParameter, appSession);
			RequestParams requestParams = new RequestParams();
			requestParams.setBodyEntity(stringParam);

			// Only the URL at index 0 is rewritten by STIDUtil.fullUrl, matched by string
			// equality.
			if (requestUrl.equals(AppApi.API_URLS[0])) {
				requestUrl = STIDUtil.fullUrl(mContext, requestUrl);
			}
			LogUtils.d("AppService->requestUrl:" + requestUrl);
			httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					Log.e("hzd", "onSuccess:action=" + AppApi.API_URLS[action] + ",api_urls len = " + AppApi.API_URLS.length);
					LogUtils.d("AppService->response:" + responseInfo.result.toString());
					Object response = ApiResponseFactory.getResponse(mContext, action, responseInfo);
					if (response == null) {// 返回数据解析是发生异常
						Log.e("hzd", "response == null");
						handler.onError(action, "3002");
					} else {
						if (response instanceof ResponseErrorMessage) {
							Log.e("hzd", "response instanceof ResponseErrorMessage");
							// 登陆过期
							ResponseErrorMessage res = (ResponseErrorMessage) response;
							// Failures while clearing the session are logged and swallowed so the
							// dialog is still shown.
							if ("50001".equals(res.getCode())) {
								try {
									appSession.setModifyHand(false);
									appSession.clearData();
								} catch (Exception e) {
									LogUtils.d("TabMoreFragment -> loginOut->handleLoginOut---->", e);
								}
								// The dialog is kept in a field so the click handler can dismiss
								// it; this branch never calls the listener.
								dialog = new WelrolioDialog(mContext, R.style.WelrolioDialog, "温馨提示", res.getMessage(), "确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										dialog = null;
										Intent intent = new Intent(mContext, LoginActivity.class);
										// CLEAR_TOP with SINGLE_TOP reuses an existing
										// LoginActivity on the back stack and finishes the
										// activities above it.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
										mContext.startActivity(intent);
									}
								});
								dialog.show();

							} else {
								handler.onError(action, response);
							}
						} else {
							Log.e("hzd", "response == " + response.toString());
							handler.onSuccess(action, response);
						}
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("hzd", "onFailure:action=" + action + ",api_urls len = " + AppApi.API_URLS.length);
					handler.onError(action, "3001");

				}

			});

		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

	}

	/**
	 * 判断返回码
	 * 
	 * @param code
	 *            返回值
	 * @return true 正确 false 有错
	 */
	@SuppressWarnings("unused")
	private boolean handleCommonError(int code) {

		// Only 200 yields true; every other code counts as an error.
		switch (code) {
		case 200:
			return true;
		}

		return false;
	}

	/**
	 * 输出JSON请求实体
	 * 
	 * @param obj
	 *            java对象
	 * @return 返回组装好的请求实体
	 */
	@SuppressWarnings("unchecked")
	private static String generateJsonRequestBody(Object obj) {
		// Null input, a non-HashMap object, or a JSONException all produce an empty string.
		if (obj == null) {
			return "";
		}

		if (obj instanceof HashMap<?, ?>) {
			HashMap<String, Object> hashMap = (HashMap<String, Object>) obj;
			Iterator<String> iterator = hashMap.keySet().iterator();
			JSONObject jsonObject = new JSONObject();
			try {
				while (iterator.hasNext()) {
					String key = iterator.next();
					Object value = hashMap.get(key);
					jsonObject.put(key, value);

				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				return "";
			}
			return jsonObject.toString();
		} else {
			return "";
		}

	}
}
