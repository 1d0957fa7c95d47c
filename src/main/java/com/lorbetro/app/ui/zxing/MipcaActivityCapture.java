/*
 * Scans codes from the live camera preview. The camera is opened in onResume and released in
 * onPause, while the preview surface arrives separately through the SurfaceHolder callbacks.
 * startPreview is called from both paths, so the preview begins whichever of the two becomes ready
 * last. Each preview frame reaches onPreviewFrame, which decodes its luminance with ZXing and ends
 * the screen on the first hit. camera, previewSize and holder are the state these paths share.
 */
package com.lorbetro.app.ui.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.search.SearchMain;

import java.io.IOException;

/**
 * 二维码扫描: decodes the camera's preview frames until a bar code or QR code is found, then
 * returns the SearchMain.Param it was given with scanResult set.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final String tag = getClass().getSimpleName();

	Camera camera;
	Camera.Size previewSize;
	SurfaceHolder holder;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mipca_capture);
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			camera = Camera.open();
			// Read once per opening. onPreviewFrame sizes every frame with it, so it must belong
			// to the camera that sends the frames.
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
			startPreview();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Without the camera there is nothing to scan; once granted, onResume opens it.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// The callback is cleared before release so that no frame is delivered for a released
		// camera. Nulling the camera makes startPreview and a later onPause skip it.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	/**
	 * The preview starts once both the camera and its surface are ready.
	 */
	void startPreview() {
		// Either order of camera opening and surface creation works, because the second one to
		// arrive finds the other ready.
		if (camera != null && holder != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				Log.e(tag, e.getMessage(), e);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder keeps a later onResume from binding the preview to a destroyed
		// surface. startPreview then waits for the next surfaceCreated.
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Preview frames are NV21: the first width * height bytes are the luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// The callback is removed first so that no further frame is decoded after the first
			// hit.
			camera.setPreviewCallback(null);
			// The caller must pass a SearchMain.Param under its KEY. It goes back with only
			// scanResult changed.
			SearchMain.Param param = (SearchMain.Param) getIntent().getSerializableExtra(SearchMain.Param.KEY);
			param.scanResult = result.getText();
			setResult(RESULT_OK, new Intent().putExtra(SearchMain.Param.KEY, param));
			finish();
		} catch (NotFoundException e) {
			// No code in this frame: wait for the next one.
		} finally {
			// Runs whether the frame decoded or not, so each frame starts with a freshly reset
			// reader.
			reader.reset();
		}
	}
}
