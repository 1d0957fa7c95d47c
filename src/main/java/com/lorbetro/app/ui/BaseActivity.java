/*
 * Common base for the app's annotated activities. Once views are injected it sets up the toolbar's
 * back arrow and calls load, which subclasses override to fetch data and which a tap on the error
 * view calls again. It adds a login gate that holds one pending action until the login screen
 * returns, and a progress dialog guarded by a lock. It also has show and hide helpers for the
 * network error view, and saripaar form validation whose failures appear on the field or as a
 * toast.
 */
package com.lorbetro.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.R;
import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.bsbean.APPBean;
import com.lorbetro.app.bsbean.AppCommonBean;
import com.lorbetro.app.common.APPConstant;
import com.lorbetro.app.common.SystemUtils;
import com.lorbetro.app.common.bserrors.BSErrorUtils;
import com.lorbetro.app.ui.user.Login_;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 所有页面的基类: 标题栏, 加载中对话框, 网络错误视图, 登录验证, 版本更新提示, 表单验证
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity implements Validator.ValidationListener {
	/**
	 * The runtime class's simple name, so each subclass logs under its own name.
	 */
	protected String tag = getClass().getSimpleName();
	/**
	 * Request code for the login screen; onLoginResult answers only to it.
	 */
	public final static int REQUEST_LOGIN = 90;
	@App
	protected MyApplication app;
	@Bean
	protected AppCommonBean appCommonBean;
	@Bean
	protected BSErrorUtils bsErrorUtils;
	@Bean
	public UIHelper uiHelper;
	@Bean
	protected APPBean appBean;
	@Bean
	protected SystemUtils systemUtils;
	@ViewById
	protected Toolbar toolbar;
	@ViewById
	protected View error;
	protected MaterialDialog mDialog;
	/**
	 * Shared by showDialog and dismissDialog, so neither runs between the other's steps on
	 * mDialog.
	 */
	private final Object diaLogLock = new Object();
	private Validator validator;

	@AfterViews
	protected void afterViews() {
		if (toolbar != null) {
			// 返回上一页; 任务的第一个页面(主页)没有上一页
			setSupportActionBar(toolbar);
			// isTaskRoot is true for the first activity of the task, so the arrow appears only
			// where there is a screen to go back to; the click just finishes this one.
			getSupportActionBar().setDisplayHomeAsUpEnabled(!isTaskRoot());
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Runs after views exist, so overrides of load can use the injected views.
		load();
	}

	/** 验证登陆后继续操作 */
	private Handler handler = new Handler();
	/**
	 * Non-null while a login check is pending; further beforeCheckLogin calls are dropped until it
	 * is cleared.
	 */
	private Runnable mRunable;

	@Background
	public void beforeCheckLogin(Runnable runable) {
		// A tap while logged out saves the action and opens Login_; a second tap before the result
		// is ignored. When logged in, the action is posted at once and the slot cleared.
		if (mRunable == null) {
			mRunable = runable;
			if (!appCommonBean.isLogin()) {
				Intent intent = new Intent(this, Login_.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			} else {
				// The Handler was created with the activity, so the action runs on the main thread
				// and not on this background thread.
				handler.post(mRunable);
				mRunable = null;
			}
		}
	}

	@OnActivityResult(REQUEST_LOGIN)
	protected void onLoginResult(int resultCode) {
		// Only RESULT_OK runs the saved action, so a cancelled login drops it; clearing mRunable
		// in both cases lets the next beforeCheckLogin start over.
		if (resultCode == Activity.RESULT_OK)
			handler.post(mRunable);
		mRunable = null;
	}

	/** 有新版本时提示更新 */
	@Receiver(actions = APPConstant.ACTION_UPDATE, local = true, registerAt = Receiver.RegisterAt.OnResumeOnPause)
	protected void updateAPP(Context context, Intent intent) {
		appBean.buildUpdate(context, intent);
	}

	@UiThread
	public void showDialog(String msg) {
		// @UiThread lets background code, such as Freeback's submit, call this directly.
		synchronized (diaLogLock) {
			mDialog = uiHelper.createProgressDialog(this, msg);
			mDialog.show();
		}
	}

	public void showDialog() {
		this.showDialog(getResources().getString(R.string.i_loading));
	}

	public void showDialogById(int resId) {
		this.showDialog(getResources().getString(resId));
	}

	@UiThread
	public void dismissDialog() {
		synchronized (diaLogLock) {
			// The null check makes a second dismiss, or one with no show before it, do nothing.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

	@Click(R.id.error)
	protected void load() {
		// In the base class load only hides the error view; overrides call super so a retry hides
		// it too.
		hiddenNetError();
	}

	@UiThread
	public void showNetError() {
		if (error != null)
			this.error.setVisibility(View.VISIBLE);
	}

	@UiThread
	public void hiddenNetError() {
		// GONE also frees the view's space, unlike INVISIBLE.
		if (error != null && error.getVisibility() != View.GONE)
			this.error.setVisibility(View.GONE);
	}

	/** 按字段上的注解验证表单, 结果回调 onValidationSucceeded / onValidationFailed */
	public void validate() {
		// Created lazily and kept, so the listener is set once; the validator checks this
		// activity's annotated fields, such as Freeback's @Required content.
		if (validator == null) {
			validator = new Validator(this);
			validator.setValidationListener(this);
		}
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// An EditText gets focus and an inline error, and any other view gets a toast with the
		// rule's message.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			ToastUtils.toastMessage(message);
		}
	}
}
