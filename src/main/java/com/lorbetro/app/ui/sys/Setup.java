/*
 * Shows the size of the cache directory and offers two actions, clearing it and logging out. The
 * disk work and the logout call run on background threads, and the size text is posted back to the
 * UI thread through showCacheSize. Clearing reloads the size afterwards, so the shown figure
 * follows the deletion.
 */
package com.lorbetro.app.ui.sys;

import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.app.GlobalConfig;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.app.MainActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 设置：缓存大小与清除缓存、退出登录
 */
@EActivity(R.layout.setup)
public class Setup extends BaseActivity {

	@ViewById
	TextView cacheSize;

	@Override
	protected void afterViews() {
		super.afterViews();
		loadCacheSize();
	}

	/**
	 * The cache directory also holds the image caches, so its size is read off the UI thread.
	 */
	@Background
	void loadCacheSize() {
		showCacheSize(FileUtils.formatFileSize(FileUtils.getDirSize(GlobalConfig.CACHE_DIR)));
	}

	@UiThread
	void showCacheSize(String size) {
		cacheSize.setText(size);
	}

	/**
	 * 清除缓存
	 */
	@Click
	void clearCache() {
		doClearCache();
	}

	@Background
	void doClearCache() {
		// Deletes the contents and keeps the directory itself.
		FileUtils.clearDir(GlobalConfig.CACHE_DIR);
		ToastUtils.toastMessage(R.string.i_success);
		// Runs only after clearDir has returned, so the size read is that of the emptied
		// directory.
		loadCacheSize();
	}

	/**
	 * 退出登录
	 */
	@Click
	void logout() {
		doLogout();
	}

	@Background
	void doLogout() {
		// The dialog is dismissed in finally, so it closes whether the call succeeds, is refused
		// or throws.
		showDialog();
		try {
			// loginLout toasts the server's message itself when the logout is refused.
			if (appCommonBean.loginLout()) {
				ToastUtils.toastMessage(R.string.i_success);
				// The main screen comes back as a logged-out user's, on the Home tab.
				uiHelper.Main(this, new MainActivity.Param(), null);
				finish();
			}
		} catch (Exception e) {
			// Failures from the logout call go to the shared error handler, and the screen stays
			// open.
			bsErrorUtils.handleException(null, e);
		} finally {
			dismissDialog();
		}
	}
}
