/*
 * Base for the app's fragments: it injects common beans, calls load once views are bound, and
 * offers a progress dialog, a network-error view and a login gate. beforeCheckLogin holds one
 * pending action at a time. It runs that action at once for a logged-in user; otherwise it opens
 * the login screen and onLoginResult runs the action when login returns RESULT_OK.
 */
package com.lorbetro.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.R;
import com.lorbetro.app.bsbean.AppCommonBean;
import com.lorbetro.app.common.bserrors.BSErrorUtils;
import com.lorbetro.app.ui.user.Login_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class BaseFragment extends Fragment{
	protected String tag = getClass().getSimpleName();
	public final static int REQUEST_LOGIN=90;
	@Bean
	protected AppCommonBean appCommonBean;
	@Bean
	protected BSErrorUtils bsErrorUtils;
	@Bean
	public UIHelper uiHelper;
	@ViewById
	protected View error;
	protected MaterialDialog mDialog;
	private final Object diaLogLock = new Object();
	@AfterViews
	protected void afterViews(){
		load();
	}
	
	/**验证登陆后继续操作*/
	private Handler handler = new Handler();
	private Runnable mRunable;

	@Background
    @IgnoredWhenDetached
	protected void beforeCheckLogin(Runnable runable){
		// While an action waits for login, further calls are dropped until onLoginResult clears
		// mRunable.
		if(mRunable==null){
			mRunable=runable;
			if (!appCommonBean.isLogin()){
				Intent intent = new Intent(getActivity(), Login_.class);
        		startActivityForResult(intent, REQUEST_LOGIN);
			}else{
				handler.post(mRunable);
				mRunable=null;
			}
		}
	}
	
	@OnActivityResult(REQUEST_LOGIN)
	protected void onLoginResult(int resultCode) {
        if(resultCode == Activity.RESULT_OK)
        	handler.post(mRunable);
    	// Cleared whatever the result, so a cancelled login discards the action and lets the next
    	// call through.
    	mRunable=null;
    }
	
	@IgnoredWhenDetached
	@UiThread
    public void showDialog(String msg){
		// The lock keeps a show and a dismiss from interleaving on mDialog; a second show replaces
		// the reference to the first dialog.
		synchronized (diaLogLock) {
			mDialog = uiHelper.createProgressDialog(getActivity(), msg);
			mDialog.show();
		}
    }
	
	public void showDialog(){
		this.showDialog(getResources().getString(R.string.i_loading));
    }
	public void showDialogById(int resId){
		this.showDialog(getResources().getString(resId));
    }
	
	@UiThread
    public void dismissDialog(){
		synchronized (diaLogLock) {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
    }
	
	@Click(R.id.netRefresh)
	protected void load(){
		// Also bound to the netRefresh button, so a retry hides the error view before subclasses
		// reload.
		hiddenNetError();
	}
	
	@UiThread
	public void showNetError(){
		if(error!=null)
		this.error.setVisibility(View.VISIBLE);
	}
	
	@UiThread
	public void hiddenNetError(){
		if(error!=null&&error.getVisibility()!=View.GONE)
		this.error.setVisibility(View.GONE);
	}
	
}
