/*
 * Runs a frame-by-frame QR scan loop and hands the decoded text to a server check. The camera
 * opens in initCamera once the preview surface exists, from onResume or from surfaceCreated, and
 * then asks for a single preview frame. onPreviewFrame posts that frame to the decode thread, and
 * decode reports success or failure to the main-thread handler, which asks for the next frame
 * after a failure. A success stops further requests through the previewing flag, and handleDecode
 * parses the text and calls the API; on a 200 answer onSuccess opens the result screen, and other
 * answers or errors show a dialog that restarts the loop. onPause closes the camera, quits the
 * decode thread and drops pending results, and onResume builds them again.
 */
package com.welrolio.check.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melnodex.core.ApiRequestListener;
import com.melnodex.core.InitViews;
import com.melnodex.utils.LogUtils;
import com.melnodex.utils.ShowProgressDialog;
import com.welrolio.check.R;
import com.welrolio.check.core.AppApi;
import com.welrolio.check.view.WelrolioDialog;
import com.welrolio.check.fragment.CheckSimpleResultFragment;
import com.welrolio.check.vo.CheckResult;
import com.welrolio.check.vo.ResponseErrorMessage;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a customer's QR code: the camera preview shows in preview_view, each preview frame is
 * decoded on a background thread with zxing until one holds a QR code, whose text names the QR
 * trade number (and the trade number and order id: "qr_trade_no=..&trade_no=..&order_id=..", or
 * the QR trade number alone). checkQrCode (3) looks it up, and the result screen opens with the
 * extras CheckResultIndexActivity reads.
 */
public class CheckCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		View.OnClickListener, ApiRequestListener, InitViews {

	private SurfaceView previewView;
	private RelativeLayout topBar;
	private ImageButton btnTopLeft;
	private TextView tvTitle;
	private Dialog dialog;

	private Camera camera;
	/**
	 * Read once when the camera opens; every frame goes to the decoder with this width and height,
	 * so they must match the frame buffer's layout.
	 */
	private Camera.Size previewSize;
	/** The preview surface exists; the camera opens only then. */
	private boolean hasSurface;
	/** Frames are asked for one at a time while previewing and no code is being checked. */
	private boolean previewing;

	/**
	 * Created in each onResume and quit in onPause, so decoding runs only between those two calls.
	 */
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Shared by every decode call but used only on the decode thread, and reset after each
	 * attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	/**
	 * onCreate fills this so the reader looks only for QR codes.
	 */
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	/**
	 * Filled from the latest decoded text in handleDecode and passed on as extras to the result
	 * screen.
	 */
	private String qrcodeNo = "";
	private String tradeNo = "";
	private String orderId = "";

	/** Results of the decode thread, on the main thread. */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				handleDecode((String) msg.obj);
				break;
			case R.id.decode_failed:
			case R.id.restart_preview:
				requestPreviewFrame();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_qrcode_main);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hasSurface = false;
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CheckCaptureActivity");
		MobclickAgent.onResume(this);
		// A new thread on each resume, because onPause quits the previous one and a looper that
		// has quit can't be started again.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		SurfaceHolder surfaceHolder = previewView.getHolder();
		// If the surface survived the pause, surfaceCreated won't fire again, so the camera opens
		// here; otherwise opening waits for that callback.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CheckCaptureActivity");
		MobclickAgent.onPause(this);
		// The camera is closed before the thread quits, so frame requests stop first.
		closeCamera();
		decodeThread.quit();
		decodeThread = null;
		// Results the decode thread already posted are dropped, so they can't ask for frames or
		// start a check while the activity is paused.
		handler.removeMessages(R.id.decode_succeeded);
		handler.removeMessages(R.id.decode_failed);
		handler.removeMessages(R.id.restart_preview);
		// The callback is removed only while it is still waiting for a surface. Once a surface
		// exists it stays registered, so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
	}

	@Override
	public void getViews() {
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		tvTitle = (TextView) topBar.findViewById(R.id.tv_title);
		btnTopLeft = (ImageButton) topBar.findViewById(R.id.imgbtn_top_left);
	}

	@Override
	public void setViews() {
		tvTitle.setText(getString(R.string.codecheck));
		btnTopLeft.setImageResource(R.drawable.top_back_btn_selector);
		btnTopLeft.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListeners() {
		btnTopLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_top_left:
			finish();
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; onPause is what closes the camera.
		hasSurface = false;
	}

	/** Opens the back camera on the surface and starts asking for frames; a camera that can't open is told. */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
			// This rotates only the on-screen preview for portrait; the frames passed to
			// onPreviewFrame keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			previewSize = camera.getParameters().getPreviewSize();
			camera.startPreview();
			// previewing has to be true before the first request, because requestPreviewFrame
			// checks it.
			previewing = true;
			requestPreviewFrame();
		} catch (IOException e) {
			cameraFailed(e);
		} catch (RuntimeException e) {
			cameraFailed(e);
		}
	}

	/**
	 * Releases whatever was opened, then shows a one-button dialog whose button finishes the
	 * activity, since scanning can't go on.
	 */
	private void cameraFailed(Exception e) {
		LogUtils.d("CheckCaptureActivity -> initCamera", e);
		closeCamera();
		dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt),
				getString(R.string.check_camera_info), getString(R.string.IKnow), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
		dialog.show();
	}

	private void closeCamera() {
		previewing = false;
		if (camera != null) {
			// The callback is cleared before the preview stops, so no frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Asks for exactly one frame. The next one is asked for only after this one has failed to
	 * decode, so at most one frame is in flight at a time.
	 */
	private void requestPreviewFrame() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// previewSize stays null until a camera has opened.
		if (decodeHandler != null && previewSize != null) {
			decodeHandler.obtainMessage(R.id.decode, previewSize.width, previewSize.height, data).sendToTarget();
		}
	}

	/** On the decode thread: the frame's luminance (the Y plane of NV21) is searched for a QR code. */
	private void decode(byte[] data, int width, int height) {
		// The whole frame is searched with no crop: width and height place the luminance plane at
		// the start of the buffer, and false means the image is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
			handler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
		} catch (ReaderException e) {
			// Finding no code is the usual result for most frames, and it just leads to the next
			// frame request.
			handler.sendEmptyMessage(R.id.decode_failed);
		} finally {
			// Clears the reader's state before the next frame.
			reader.reset();
		}
	}

	/** A QR code was read: frames stop until the check answers. */
	private void handleDecode(String text) {
		// Stops the loop: requestPreviewFrame does nothing until the retry dialog's button sets
		// this flag again.
		previewing = false;
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200L);
		}
		// Cleared so values from an earlier scan never carry into this one.
		qrcodeNo = "";
		tradeNo = "";
		orderId = "";
		if (text.contains("=")) {
			// Everything after the first '?' is split into key=value pairs; with no '?', indexOf
			// gives -1 and the whole text is used. For "qr_trade_no=A1&trade_no=T9", qrcodeNo
			// becomes A1, tradeNo becomes T9 and orderId is left cleared.
			for (String pair : text.substring(text.indexOf('?') + 1).split("&")) {
				int eq = pair.indexOf('=');
				// eq > 0 skips pairs with no '=' or with an empty key, and unknown keys are
				// ignored.
				if (eq > 0) {
					String key = pair.substring(0, eq).trim();
					String value = pair.substring(eq + 1).trim();
					if ("qr_trade_no".equals(key)) {
						qrcodeNo = value;
					} else if ("trade_no".equals(key)) {
						tradeNo = value;
					} else if ("order_id".equals(key)) {
						orderId = value;
					}
				}
			}
		} else {
			qrcodeNo = text.trim();
		}
		// Text that has '=' but no qr_trade_no pair ends up here, and scanning resumes from the
		// retry dialog.
		if (qrcodeNo.length() == 0) {
			showRetryDialog(getString(R.string.check_qrcode_error));
			return;
		}
		ShowProgressDialog.ShowProgressOn(this, "提示", "验证中", false);
		// The check runs with whatever trade number was parsed, even none; onSuccess fills it in
		// from the server answer when it is missing.
		AppApi.checkQrCode(this, this, qrcodeNo, tradeNo, "get");
	}

	/** Tells the message; its button goes back to scanning. */
	private void showRetryDialog(String message) {
		dialog = new WelrolioDialog(this, R.style.WelrolioDialog, getString(R.string.prompt), message,
				getString(R.string.IKnow), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Frames resume only if the camera is still open; otherwise previewing
						// stays false and the restart message asks for nothing.
						previewing = camera != null;
						handler.sendEmptyMessage(R.id.restart_preview);
					}
				});
		dialog.show();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		ShowProgressDialog.ShowProgressOff();
		if (method == AppApi.ACTION_CHECKQRCODE && obj instanceof CheckResult) {
			CheckResult checkResult = (CheckResult) obj;
			if ("200".equals(checkResult.getCode())) {
				// A code that carried only the QR trade number takes its trade number from the
				// server answer, when the answer has one.
				if (tradeNo.length() == 0 && checkResult.getInfo().getTrade_no() != null) {
					tradeNo = checkResult.getInfo().getTrade_no();
				}
				Intent intent = new Intent(this, CheckResultIndexActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", checkResult);
				intent.putExtras(bundle);
				intent.putExtra("CheckType", CheckResultIndexActivity.CHECKTYPE_SCAN);
				intent.putExtra("qrcodeNo", qrcodeNo);
				intent.putExtra("tradeNo", tradeNo);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				// This screen finishes after handing over, so going back from the result screen
				// doesn't return to the scanner.
				finish();
			} else {
				// A code other than "200" shows the server's message, and scanning resumes once
				// the dialog is dismissed.
				showRetryDialog(checkResult.getMessage());
			}
		}
	}

	/**
	 * A ResponseErrorMessage "502" tells when and where the code was used, other codes show the
	 * server message; anything else ("3001", "3002") is a network failure.
	 */
	@Override
	public void onError(int method, Object error) {
		ShowProgressDialog.ShowProgressOff();
		if (error instanceof ResponseErrorMessage) {
			showRetryDialog(CheckSimpleResultFragment.errorMessage(this, (ResponseErrorMessage) error));
		} else {
			showRetryDialog(getString(R.string.error_network_msg));
		}
	}
}
