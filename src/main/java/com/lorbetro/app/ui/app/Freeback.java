/*
 * Feedback screen. A submit tap triggers annotation validation, and a non-blank text reaches
 * onValidationSucceeded. doSubmit then sends it on a background thread under a progress dialog,
 * and on success shows a toast and closes the screen.
 */
package com.lorbetro.app.ui.app;

import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestApp;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.mobsandgeeks.saripaar.annotation.Required;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 意见反馈
 */
@EActivity(R.layout.freeback)
public class Freeback extends BaseActivity {

	@RestService
	RestApp restApp;

	/**
	 * trim = true makes whitespace-only text fail with e_not_null, which BaseActivity shows inline
	 * on the EditText.
	 */
	@Required(order = 1, trim = true, messageResId = R.string.e_not_null)
	@ViewById
	EditText content;

	@Click
	void submit() {
		validate();
	}

	@Override
	public void onValidationSucceeded() {
		// The text is read here on the UI thread, before the background call, since views must not
		// be touched off it.
		doSubmit(content.getText().toString());
	}

	@Background
	void doSubmit(String text) {
		showDialogById(R.string.i_submit);
		try {
			RestRes<Object> res = restApp.feedback(text);
			bsErrorUtils.inspect(res);
			// On failure the screen stays open with the text, so the user can send it again.
			if (res.success()) {
				ToastUtils.toastMessage(R.string.i_submit_success);
				finish();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		} finally {
			// In finally, so the dialog closes alike after success, a failure flag or an
			// exception.
			dismissDialog();
		}
	}
}
