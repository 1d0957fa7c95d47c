/*
 * Tests of the bar-code scanner screen. With camera permission, a made-up preview frame is fed to
 * the camera callback, and the decoded number travels back through SearchMain to a goods search.
 * Without permission, the screen asks for it and closes on refusal.
 */
package com.lorbetro.app.ui.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.search.SearchGoods_;
import com.lorbetro.app.ui.search.SearchMain;
import com.lorbetro.app.ui.search.SearchMain_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	/** A 640x480 NV21 preview frame showing the EAN-13 code across its middle. */
	private static byte[] frame(String code) throws Exception {
		int width = 640, height = 480;
		// NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane:
		// 640*480*3/2 = 460800 bytes. Chroma 128 carries no colour, and the first 307200 bytes
		// make the luma white.
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, width * height, (byte) 255);
		BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 600, 160);
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) {
					// Each bar pixel turns black, offset so the 600x160 code is centred:
					// (480-160)/2 = 160 rows down and (640-600)/2 = 20 columns in.
					nv21[(160 + y) * width + 20 + x] = 0;
				}
			}
		}
		return nv21;
	}

	@Test
	public void scannedCodeSearchesItsGoods() throws Exception {
		Host.start();
		// Granted before the scanner opens; the other test leaves it ungranted and sees a
		// permission request instead.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMain_.class).putExtra(SearchMain.Param.KEY, new SearchMain.Param());
		SearchMain_ search = Host.setup(Robolectric.buildActivity(SearchMain_.class, intent));
		search.findViewById(R.id.scan).performClick();
		MipcaActivityCapture capture = Host.follow(search, MipcaActivityCapture.class);

		// the camera's preview shows the chips' bar code
		shadowOf(capture.camera).invokePreviewCallback(frame("6901234500110"));
		// The result is read with no wait, so the decode and setResult happen within the preview
		// callback.
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("6901234500110", ((SearchMain.Param) result.getSerializableExtra(SearchMain.Param.KEY)).scanResult);
		Host.returnResult(capture, search);
		SearchGoods_ goods = Host.follow(search, SearchGoods_.class);
		View screen = goods.getWindow().getDecorView();
		// The search lists the goods for the scanned code and leaves out the other goods.
		Host.waitUntil(() -> Host.texts(screen).contains("乐事薯片 原味 70g"));
		assertEquals(false, Host.texts(screen).contains("农夫山泉天然水"));
	}

	@Test
	public void withoutTheCameraTheScannerCloses() {
		Host.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class).putExtra(SearchMain.Param.KEY, new SearchMain.Param());
		MipcaActivityCapture capture = Host.setup(Robolectric.buildActivity(MipcaActivityCapture.class, intent));
		// The permission was never granted here, so the screen's first step is to request the
		// camera.
		assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
		// the user refuses
		capture.onRequestPermissionsResult(0, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(true, capture.isFinishing());
	}
}
