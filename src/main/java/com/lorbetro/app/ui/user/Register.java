/*
 * Registers a new account by mobile number and password. When focus leaves the mobile field, a
 * background call checks whether the number is already taken and shows the answer as an error on
 * the field. On submit, the inherited validate() runs and a passing check calls
 * onValidationSucceeded. That method reads the inputs and hands them to doReg, which fetches an
 * RSA public key and encrypts the password with it. doReg then sends the registration and returns
 * the mobile to the caller with RESULT_OK.
 */
package com.lorbetro.app.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestLogin;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.user.PublicKeyRes;
import com.lorbetro.app.bean.user.RegisterReq;
import com.lorbetro.app.common.RSACoderUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

/**
 * 注册界面
 */
@EActivity(R.layout.register)
public class Register extends BaseActivity {
    protected ProgressDialog dialog;

    @Required(messageResId = R.string.e_mobile_empty, order = 1)
    @Regex(order = 2, messageResId = R.string.e_mobile, pattern = "1[3|4|5|8][0-9]\\d{4,8}")
    @ViewById
    EditText mobile;
    @Password(messageResId = R.string.e_pwd_empty, order = 3)
    @TextRule(order = 4, messageResId = R.string.e_pwd_length, minLength = 6, maxLength = 16)
    @ViewById
    EditText pwd;
    @ConfirmPassword(order = 5, messageResId = R.string.e_pwd_confirm)
    @ViewById
    EditText pwd2;

    @Required(messageResId = R.string.e_vcode_empty, order = 6)
    @ViewById
    EditText vcode;


    @RestService
    RestLogin restLogin;
    @RestService
    RestUser userRest;

    @Override
    protected void afterViews() {
        super.afterViews();
        mobile.requestFocus();
    }

    @Click(R.id.submit)
    void submit() {
        validate();
    }

    @Background
    void checkMobile(String mobile) {
        try {
            RestRes<Boolean> res = restLogin.isExistForNumber(mobile);
            // Data true means the number is already registered; false clears an earlier error. A
            // failed call only shows its message as a toast.
            if (res.success()) {
                if (res.getData()) {
                    setError();
                } else {
                    cleanError();
                }
            } else {
                ToastUtils.toastMessage(res.getMessage());
            }
        } catch (Exception e) {
            this.bsErrorUtils.handleException(null, e);
        }
    }

    @UiThread
    void setError() {
        mobile.requestFocus();
        // Selecting the whole number lets the user retype it at once; the length guard skips
        // selection when the field is empty.
        if (mobile.length() > 0) {
            mobile.setSelection(0, mobile.length());
        }
        mobile.setError("号码已经注册");
    }

    @UiThread
    void cleanError() {
        mobile.setError(null);
    }

    @FocusChange(R.id.mobile)
    void mobileFocusChange(View v, boolean hasFocus) {
        // The check runs only when the field loses focus while holding non-blank text, so each
        // such exit makes one server call.
        if (!hasFocus) {
            String mobile = this.mobile.getText().toString();
            if (StringUtils.isNotBlank(mobile)) {
                checkMobile(mobile);
            }
        }
    }

    @Background
    void doReg(String mobile, String pwd, String vcode) {
        showDialogById(R.string.i_submit);
        try {
            // A public key is fetched on every attempt, and the password leaves the device only in
            // the RSA form built from that key's modulus and exponent.
            RestRes<PublicKeyRes> res = restLogin.getPK();
            bsErrorUtils.inspect(res);
            if (res.success()) {
                PublicKeyRes pk = res.getData();
                RegisterReq req = new RegisterReq();
                req.setPhone(mobile);
                req.setLoginPassword(RSACoderUtils.encrypt(pwd, pk.modulus, pk.exponent));
                req.setVcode(vcode);
                RestRes<Object> regRes = restLogin.register(req);
                bsErrorUtils.inspect(regRes);
                if (regRes.success()) {
                    ToastUtils.toastMessage(R.string.i_reg_success);
                    Intent intent = new Intent();
                    // Login's result handler reads this "mobile" extra to prefill its account
                    // field.
                    intent.putExtra("mobile", mobile);
                    this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        } finally {
            // The dialog is dismissed on success, failure or exception.
            dismissDialog();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // The text is read here on the UI thread and passed as arguments, so the background method
        // does not touch the views.
        String mobile = this.mobile.getText().toString();
        String pwd = this.pwd.getText().toString();
        String vcode = this.vcode.getText().toString();
        doReg(mobile, pwd, vcode);
    }
}
