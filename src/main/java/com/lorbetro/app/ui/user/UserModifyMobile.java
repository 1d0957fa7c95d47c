/*
 * Changes the user's mobile number. The field is prefilled with the current number, and validation
 * runs on submit. When validation passes, updateMobile sends the number and SMS code in the
 * background. When the server accepts, the shared UserInfo gets the new phone, RESULT_OK is set
 * and the screen closes, which makes UserDetail reload.
 */
package com.lorbetro.app.ui.user;

import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.user.UpdateMobile;
import com.lorbetro.app.model.UserInfo;
import com.lorbetro.app.ui.BaseActivity;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.account_modify_mobile)
public class UserModifyMobile extends BaseActivity implements Validator.ValidationListener {
    /**
     * This is the same number rule as registration; the required check (order 1) runs before the
     * pattern (order 2).
     */
    @Regex(order = 2, messageResId = R.string.e_mobile, pattern = "1[3|4|5|8][0-9]\\d{4,8}")
    @Required(order = 1, messageResId = R.string.e_mobile_empty)
    @ViewById(R.id.mobile)
    EditText mobile;
    @Required(order = 3, messageResId = R.string.e_sms_empty)
    @ViewById
    EditText vcode;

    UserInfo userInfo;

    @RestService
    RestUser userRest;

    @Override
    protected void afterViews() {
        super.afterViews();
        // appCommonBean must already hold user info here, since getPhone is called on it directly.
        userInfo = appCommonBean.getUserInfo();
        mobile.setText(StringUtils.defaultString(userInfo.getPhone()));
        mobile.requestFocus();
        // The cursor is placed after the prefilled number so the user can edit it from the end.
        mobile.setSelection(mobile.length());
    }

    @Click
    void submit() {
        validate();
    }

    @Override
    public void onValidationSucceeded() {
        // The text is read on the UI thread and passed to the background method as arguments.
        String mobile = this.mobile.getText().toString();
        String vcode = this.vcode.getText().toString();
        updateMobile(mobile, vcode);
    }

    @Background
    void updateMobile(String mobile, String vcode) {
        try {
            UpdateMobile newMobile = new UpdateMobile();
            newMobile.setPhone(mobile);
            newMobile.setVcode(vcode);
            RestRes<Object> res = userRest.updateMobileNumber(newMobile);
            bsErrorUtils.inspect(res);
            if (res.success()) {
                // The shared UserInfo is updated only after the server accepts the change, so
                // UserDetail's reload shows the new number.
                appCommonBean.getUserInfo().setPhone(mobile);
                this.setResult(RESULT_OK);
                this.finish();
            }
        } catch (Exception e) {
            this.bsErrorUtils.handleException(null, e);
        }
    }
}
