/*
 * Activity screen for changing the login password. Saripaar annotations on the three fields drive
 * validation; submit starts it, and on success onValidationSucceeded hands the old and new text to
 * updatePwd. That method fetches the server public key, encrypts both passwords, posts the update,
 * and on success shows a toast and closes the screen.
 */
package com.lorbetro.app.ui.user;

import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestLogin;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.user.PublicKeyRes;
import com.lorbetro.app.bean.user.UpdatePwd;
import com.lorbetro.app.common.RSACoderUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.account_modify_pwd)
public class UserModifyPwd extends BaseActivity implements Validator.ValidationListener {
    @RestService
    RestLogin restLogin;
    @RestService
    RestUser restUser;

    /**
     * The old password gets only a 6 to 16 character length check.
     */
    @TextRule(minLength = 6, maxLength = 16, messageResId = R.string.e_pwd_length, order = 1)
    @ViewById
    EditText oldPwd;
    @Password(order = 1, messageResId = R.string.e_pwd_empty)
    @TextRule(minLength = 6, maxLength = 16, messageResId = R.string.e_pwd_length, order = 3)
    @ViewById
    EditText newPwd;
    @ConfirmPassword(order = 4, messageResId = R.string.e_pwd_confirm)
    @ViewById
    EditText confirmPwd;

    @Override
    protected void afterViews() {
        super.afterViews();
        oldPwd.requestFocus();
    }

    @Click
    void submit() {
        validate();
    }

    @Background
    void updatePwd(String oldPwd, String newPwd) {
        try {
            RestRes<PublicKeyRes> pkRes = restLogin.getPK();
            bsErrorUtils.inspect(pkRes);
            // If fetching the key fails, the update is never sent.
            if (pkRes.success()) {
                // Both passwords are RSA-encrypted with the server's public key before sending
                PublicKeyRes pk = pkRes.getData();
                UpdatePwd pwd = new UpdatePwd();
                pwd.setOldPassword(RSACoderUtils.encrypt(oldPwd, pk.modulus, pk.exponent));
                pwd.setNewPassword(RSACoderUtils.encrypt(newPwd, pk.modulus, pk.exponent));
                RestRes<Object> pwdRes = restUser.updateLoginPassword(pwd);
                bsErrorUtils.inspect(pwdRes);
                if (pwdRes.success()) {
                    ToastUtils.toastMessage("密码修改成功!");
                    // The screen closes only after a successful update, so after a failure the
                    // user stays on it and can retry.
                    finish();
                }
            }
        } catch (Exception e) {
            // Network and encryption exceptions both end up here.
            bsErrorUtils.handleException(null, e);
        }
    }

    @Override
    public void onValidationSucceeded() {
        // The field text is read here, before the work moves to the background method.
        updatePwd(oldPwd.getText().toString(), newPwd.getText().toString());
    }
}
