/*
 * Shows the start screen, fades the welcome frame in, then opens the main activity and closes
 * itself. Views and services are injected by the annotation-generated subclass. afterViews runs
 * once views are bound and posts init to the UI thread after a 1 ms delay, and init calls
 * redirectTo.
 */
package com.lorbetro.app.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestApp;
import com.lorbetro.app.common.AppInstall;
import com.lorbetro.app.ui.BaseActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.start)
public class AppStart extends BaseActivity  {
	
	@ViewById
	FrameLayout welcome;
	@RestService
	RestApp restApp;
	@Bean
	AppInstall appInstall;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void afterViews() {
		super.afterViews();
		
		// Opacity goes from 0.3 to 1.0 over 10 ms, so the fade is almost instant.
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(10);
		welcome.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});

		init();
	}
	
	@UiThread(delay=1)
	void init(){
		redirectTo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@UiThread
	void redirectTo(){
		// MainActivity_ is the annotation-generated subclass, which performs the injection.
		Intent intent = new Intent(this, MainActivity_.class);
		startActivity(intent);
		// Finishing removes the start screen from the back stack, so Back does not return to it.
		this.finish();
	}
}
