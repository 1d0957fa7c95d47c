/*
 * Signs a user in with account, password and a verification code shown as an image. On submit, a
 * Saripaar Validator checks the fields, and only a successful pass reaches doLogin. doLogin reads
 * the three inputs off the UI thread and sends them through appCommonBean.doLogin. Success sets
 * RESULT_OK and closes the screen. A verification-code failure flag moves focus to the code field,
 * and a name/password failure flag moves focus to the account and also reloads the code image.
 * Registration is started for a result, so a returned mobile can prefill the account field.
 */
package com.lorbetro.app.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.model.UserInfo;
import com.lorbetro.app.ui.BaseActivity;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.UUID;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

/**
 * 登录界面
 */
@EActivity(R.layout.login)
public class Login extends BaseActivity {
    /**
     * Ties register() to onResultForRegister; the result handler only reacts to this code.
     */
    private static final int RCODE_REG = 1;// 跳转注册请求码

    @ViewById
    TextView forgetPwd;// 忘记密码
    @ViewById
    TextView register;// 注册
    /**
     * Saripaar runs rules by their order value and shows the linked string resource for the first
     * rule that fails.
     */
    @Required(messageResId = R.string.e_account_empty, order = 1)
    @ViewById
    EditText account;// 账号
    @Password(messageResId = R.string.e_pwd_empty, order = 3)
    @TextRule(order = 4, messageResId = R.string.e_pwd_length, minLength = 6, maxLength = 16)
    @ViewById
    EditText pwd;// 密码
    @Required(messageResId = R.string.e_vcode_empty, order = 4)
    @ViewById
    EditText vcode;// 验证码
    @ViewById
    SimpleDraweeView imgCode;// 验证码图片

    @RestService
    RestUser userRest;

    Validator validator;

    @Override
    protected void afterViews() {
        super.afterViews();
        forgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        // The validator is built here, after the views are bound, because submit() relies on it
        // and a passing check calls onValidationSucceeded.
        validator = new Validator(this);
        validator.setValidationListener(this);
        account.requestFocus();
        // A random UUID is appended as the query, so every load has a distinct URL and the image
        // loader fetches a new code instead of a cached one.
        imgCode.setImageURI(Uri.parse("http://203.0.113.10/wap/login/getVcode.api?" + UUID.randomUUID().toString()));
    }

    @Click
    void submit() {
        validator.validate();
    }

    @Click
    void register() {
        Intent intent = new Intent(Login.this, Register_.class);
        this.startActivityForResult(intent, RCODE_REG);
    }

    @OnActivityResult(RCODE_REG)
    void onResultForRegister(int resultCode, Intent data) {
        // Only a confirmed registration with a non-blank mobile extra fills the account; focus
        // then moves on to the password.
        if (resultCode == RESULT_OK) {
            String mobile = data.getStringExtra("mobile");
            if (StringUtils.isNotBlank(mobile)) {
                account.setText(mobile);
                pwd.requestFocus();
            }
        }
    }

    @Click
    void imgCode() {
        // Tapping the image requests a new code in the same way afterViews does.
        imgCode.setImageURI(Uri.parse("http://203.0.113.10/wap/login/getVcode.api?" + UUID.randomUUID().toString()));
    }

    /**
     * 切换焦点到验证码
     */
    @UiThread
    void vcodeFocus() {
        vcode.requestFocus();
    }

    /**
     * 切换焦点到账号
     */
    @UiThread
    void accountFocus() {
        account.requestFocus();
        // A wrong name or password also reloads the code image, so the next attempt needs the new
        // code.
        imgCode.setImageURI(Uri.parse("http://203.0.113.10/wap/login/getVcode.api?" + UUID.randomUUID().toString()));
    }

    @Background
    void doLogin() {
        showDialogById(R.string.i_login);
        try {
            String account = this.account.getText().toString();// 用户名
            String pwd = this.pwd.getText().toString();// 密码
            String vcode = this.vcode.getText().toString();
            RestRes<UserInfo> res = appCommonBean.doLogin(account, pwd, vcode);
            // A null response, or a failure flag other than the two handled below, leaves the
            // screen unchanged.
            if (res != null) {
                if (res.success()) {
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                } else if ("U_VCODE_ERROR".equals(res.getFlag())) {
                    vcodeFocus();
                } else if ("U_NAME_PWD_ERROR".equals(res.getFlag())) {
                    accountFocus();
                }
            }
        } catch (Exception e) {
            this.bsErrorUtils.handleException(null, e);
        } finally {
            // The progress dialog is dismissed whether the login succeeded, failed or threw.
            dismissDialog();
        }
    }

    @Override
    public void onValidationSucceeded() {
        this.doLogin();
    }

}
