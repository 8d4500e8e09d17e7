/*
 * Drives the scan screen end to end. The screen is opened from the main tab, surfaceCreated is
 * fired on each callback of the preview's fake holder, and the screen's camera is then read. A
 * white NV21 frame with a QR code drawn into its luma plane goes to the camera's preview callback.
 * One test checks the started intent's extras and the result screen; the other checks the dialog
 * for an unknown code.
 */
package com.welrolio.check.check;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrolio.check.R;
import com.welrolio.check.activity.CheckCaptureActivity;
import com.welrolio.check.activity.CheckResultIndexActivity;
import com.welrolio.check.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A QR code scanned from the camera's preview frames (Robolectric's camera shadow) reaches the result screen. */
public class ScanCodeTest extends CheckTestBase {

    /** Opens the scan screen from the check tab, lets its surface appear and holds a QR code of the text before the camera. */
    private CheckCaptureActivity scan(String qrText) throws Exception {
        MainTabActivity main = home();
        main.findViewById(R.id.imgbtn_top_left_scan).performClick();
        CheckCaptureActivity capture = openNext(main, CheckCaptureActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // The callbacks are copied into an array first, so a callback that changes the holder's
        // list while running cannot break the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        // The private field "camera" is read by reflection after the surface callbacks have run.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes followed by half as many chroma bytes; for a 640x480
        // preview, 640*480*3/2 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21, white
        Arrays.fill(frame, (byte) 0xFF);
        BitMatrix code = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Dark modules become luma 0 and light ones 0xFF; module (x, y) lands at row y+90,
                // column x+170, so module (0, 0) is at index 90*width+170. The code stays inside
                // the picture only when the preview is at least 470 wide and 390 tall.
                frame[(y + 90) * size.width + x + 170] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        return capture;
    }

    @Test
    public void aScannedQrCodeReachesTheResultScreen() throws Exception {
        // The text carries qr_trade_no, trade_no and order_id; the asserts expect the first and
        // last as the qrcodeNo and orderId extras.
        CheckCaptureActivity capture = scan("qr_trade_no=QR700004&trade_no=20240504700004&order_id=700004");
        // peekNextStartedActivity leaves the intent queued, so it can be read again below and
        // opened with openNext.
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent intent = shadowOf(capture).peekNextStartedActivity();
        assertEquals("SCAN", intent.getStringExtra("CheckType"));
        assertEquals("QR700004", intent.getStringExtra("qrcodeNo"));
        assertEquals("700004", intent.getStringExtra("orderId"));
        CheckResultIndexActivity result = openNext(capture, CheckResultIndexActivity.class);
        assertEquals("团购名称：双人套餐", text(result, R.id.tv_group_name));
        assertEquals("剩余可验证：1张", text(result, R.id.tv_group_leave));
    }

    @Test
    public void anUnknownQrCodeIsTold() throws Exception {
        // Only qr_trade_no is given, with a value that matches no seed order.
        scan("qr_trade_no=QR999999");
        waitFor(() -> "二维码无效，请顾客刷新后重试".equals(dialogText()));
    }
}
