/*
 * Extends HotGoods to fill in its dependencies, views, intent extra and saved state, and to move
 * some of its methods onto other threads. onCreate swaps in its own view notifier, injects the
 * singletons and the Param extra, and then setContentView makes that notifier call onViewChanged,
 * which binds the views and ends by calling afterViews. A local broadcast receiver for the update
 * action is registered only between onResume and onPause. The dialog and net-error methods are
 * posted to the main thread, while beforeCheckLogin runs in the background. IntentBuilder_ builds
 * intents that start this activity with a Param extra.
 */
package com.lorbetro.app.ui.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.app.MyApplication_;
import com.lorbetro.app.bsbean.APPBean_;
import com.lorbetro.app.bsbean.AppCommonBean_;
import com.lorbetro.app.common.SystemUtils_;
import com.lorbetro.app.common.bserrors.BSErrorUtils_;
import com.lorbetro.app.ui.UIHelper_;
import com.lorbetro.app.ui.custom.MySpinner;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotGoods_
  extends HotGoods
  implements HasViews, OnViewChangedListener
{

  /**
   * IntentBuilder_.param stores the Param under this key and injectExtras_ reads it back; both use
   * the literal string, so the two must stay equal.
   */
  public final static String PARAM_EXTRA = "HotGoods.Param";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final IntentFilter intentFilter1_ = new IntentFilter();
  /**
   * Every broadcast that matches intentFilter1_ is passed to the inherited updateAPP with its
   * context and intent.
   */
  private final BroadcastReceiver updateAPPReceiver_ = new BroadcastReceiver() {


    @Override
    public void onReceive(Context context, Intent intent) {
      updateAPP(context, intent);
    }

  }
  ;
  /**
   * Bound to the main looper, so the posted overrides below reach the superclass on the UI thread
   * whatever thread calls them.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and super.onCreate, so this activity's listener
    // is registered with its own notifier; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate fires notifyViewChanged, so views are bound and
    // afterViews runs only once the content exists.
    setContentView(R.layout.hot_goods);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MyApplication_.getInstance();
    appCommonBean = AppCommonBean_.getInstance_(this);
    bsErrorUtils = BSErrorUtils_.getInstance_(this);
    systemUtils = SystemUtils_.getInstance_(this);
    uiHelper = UIHelper_.getInstance_(this);
    appBean = APPBean_.getInstance_(this);
    // Extras are injected before saved state is restored, so on recreation a saved param replaces
    // the one from the intent.
    injectExtras_();
    restoreSavedInstanceState_(savedInstanceState);
    intentFilter1_.addAction("com.lorbetro.app.update");
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(
      View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static HotGoods_.IntentBuilder_ intent(Context context) {
    return new HotGoods_.IntentBuilder_(context);
  }

  public static HotGoods_.IntentBuilder_ intent(Fragment supportFragment) {
    return new HotGoods_.IntentBuilder_(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Below SDK 5 the first back-key press is routed to onBackPressed here; on later versions only
    // super.onKeyDown handles it.
    if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    error = hasViews.findViewById(R.id.error);
    toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    promGoods = ((MySpinner) hasViews.findViewById(R.id.promGoods));
    hotGoods = ((MySpinner) hasViews.findViewById(R.id.hotGoods));
    // The layout may lack an error view, in which case no retry click is attached; clicking it
    // calls load again.
    if (error!= null) {
      error.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          load();
        }

      }
      );
    }
    // Runs last, after every view field has been assigned.
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      // If the extra is absent, param keeps whatever value it already had.
      if (extras_.containsKey("HotGoods.Param")) {
        param = ((HotGoods.Param) extras_.getSerializable("HotGoods.Param"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacement intent is read again, so a new Param extra takes effect without recreating the
    // activity.
    injectExtras_();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle_) {
    super.onSaveInstanceState(bundle_);
    // Saved under the key "param", which is not the extra key; restoreSavedInstanceState_ reads
    // the same key.
    bundle_.putSerializable("param", param);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState!= null) {
      param = ((HotGoods.Param) savedInstanceState.getSerializable("param"));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered only while resumed, so update broadcasts sent while paused are not delivered.
    LocalBroadcastManager.getInstance(this).registerReceiver(updateAPPReceiver_, intentFilter1_);
  }

  @Override
  public void onPause() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(updateAPPReceiver_);
    super.onPause();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 90 is handled, by passing resultCode to onLoginResult; any other code only
    // reaches super.
    switch (requestCode) {
      case 90:
        onLoginResult(resultCode);
        break;
      default:
        break;
    }
  }

  @Override
  public void dismissDialog() {
    // Posting means this returns before the dialog is dismissed, even when called on the main
    // thread.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        HotGoods_.super.dismissDialog();
      }

    }
    );
  }

  @Override
  public void showNetError() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        HotGoods_.super.showNetError();
      }

    }
    );
  }

  @Override
  public void showDialog(final String msg) {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        HotGoods_.super.showDialog(msg);
      }

    }
    );
  }

  @Override
  public void hiddenNetError() {
    handler_.post(new Runnable() {


      @Override
      public void run() {
        HotGoods_.super.hiddenNetError();
      }

    }
    );
  }

  @Override
  public void beforeCheckLogin(final Runnable runable) {
    // The inherited method runs on the background executor with an empty id and serial and zero
    // delay; any Throwable is handed to the default uncaught handler rather than vanishing in the
    // worker.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          HotGoods_.super.beforeCheckLogin(runable);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<HotGoods_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, HotGoods_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), HotGoods_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * With a fragment, the fragment starts the activity so the result returns to it; an Activity
     * context uses ActivityCompat with any options set; any other context just starts the activity
     * without requestCode.
     */
    @Override
    public void startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          Activity activity = ((Activity) context);
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
    }

    /**
     * Stores the Param under the same key that injectExtras_ reads.
     */
    public HotGoods_.IntentBuilder_ param(HotGoods.Param param) {
      return super.extra("HotGoods.Param", param);
    }

  }

}
