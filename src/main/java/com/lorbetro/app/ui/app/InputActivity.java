/*
 * Edits one user profile field, chosen by the Param extra, and saves it through RestUser.
 * afterViews reads the cached UserInfo from appCommonBean, fills the EditText with that field's
 * current value and puts the cursor at the end. submit runs validator and then hands the text to
 * one of three @Background update methods. Each update method writes the new value into the cached
 * UserInfo only after the server accepts it, then sets RESULT_OK and finishes. Param must be
 * supplied before the activity starts, because afterViews and submit read it without a null check.
 */
package com.lorbetro.app.ui.app;

import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.model.UserInfo;
import com.lorbetro.app.ui.BaseActivity;

import java.io.Serializable;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

/**
 * AndroidAnnotations generates an InputActivity_ subclass that binds R.layout.input and injects
 * the fields below before afterViews runs.
 */
@EActivity(R.layout.input)
public class InputActivity extends BaseActivity {

    @RestService
    RestUser userRest;

    @Extra(Param.KEY)
    Param param;

    @ViewById
    EditText text;

    /**
     * A snapshot used only to prefill the field. The update methods write to
     * appCommonBean.getUserInfo() directly.
     */
    UserInfo userInfo;

    @Override
    protected void afterViews() {
        super.afterViews();
        // fieldName is a string resource id, so setTitle(int) resolves it to text.
        getSupportActionBar().setTitle(param.fieldName);
        userInfo = appCommonBean.getUserInfo();
        // An unknown field value leaves the text as the layout set it, and submit then sends
        // nothing.
        switch (param.field) {
            case Param.FIELD_NICKNAME:
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                // defaultString turns a null value into "", so the box is empty rather than
                // showing "null".
                text.setText(StringUtils.defaultString(userInfo.getNickName()));
                break;
            case Param.FIELD_ACCOUNT:
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                text.setText(StringUtils.defaultString(userInfo.getLoginName()));
                break;

            case Param.FIELD_EMAIL:
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                text.setText(StringUtils.defaultString(userInfo.getEmail()));
                break;
            default:
                break;
        }
        text.requestFocus();
        // The cursor goes after the prefilled text. For example, "Tom" gives selection 3.
        text.setSelection(text.getText().length());
    }

    @Click
    void submit() {
        if (validator()) {
            String value = text.getText().toString();
            switch (param.field) {
                case Param.FIELD_NICKNAME:
                    updateNickName(value);
                    break;
                case Param.FIELD_ACCOUNT:
                    updateLoginName(value);
                    break;

                case Param.FIELD_EMAIL:
                    updateEmail(value);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Stops at the first failing check, in this order: empty, regex, min length, max length. It
     * shows the error on the field and returns false. The empty and regex checks apply only when
     * requeri is true. The length checks always run, and a bound of 0 turns its check off.
     */
    private boolean validator() {
        String value = "" + text.getText();
        if (param.requeri) {
            if ("".equals(value)) {
                text.setError(getResources().getString(R.string.e_not_null));
                text.requestFocus();
                return false;
            }
            // matches() needs the whole value to fit the pattern, not just a part of it. The
            // pattern is compiled again on every submit.
            if (StringUtils.isNotBlank(param.regx)) {
                Pattern pattern = Pattern.compile(param.regx);
                if (!pattern.matcher(value).matches()) {
                    // errMsg is a string resource id and is read only when regx is non-blank.
                    text.setError(getResources().getString(param.errMsg));
                    text.requestFocus();
                    return false;
                }
            }
        }
        // Example: minLength 4 and "abc" gives 3 < 4, so e_min_length is formatted with 4.
        if (param.minLength > 0 && value.length() < param.minLength) {
            text.setError(String.format(getResources().getString(R.string.e_min_length), param.minLength));
            text.requestFocus();
            return false;
        }
        if (param.maxLenth > 0 && value.length() > param.maxLenth) {
            text.setError(String.format(getResources().getString(R.string.e_max_length), param.maxLenth));
            text.requestFocus();
            return false;
        }
        return true;
    }

    @Background
    void updateLoginName(String loginName) {
        // The request runs on the background thread. The try below covers only the handling of its
        // result.
        RestRes<Object> rd = userRest.updateLoginName(loginName);
        try {
            // On a refusal inspect shows why; the cache is left as it was and the screen stays open.
            bsErrorUtils.inspect(rd);
            if (!rd.success()) {
                return;
            }
            appCommonBean.getUserInfo().setLoginName(loginName);
            // RESULT_OK tells the caller the field changed. The cached user info is updated first, so
            // the caller can reload from the cache.
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            // An exception thrown by inspect or by the cache update is only printed, and the
            // activity stays open.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as updateLoginName, but it changes the email.
     */
    @Background
    void updateEmail(String email) {
        RestRes<Object> rd = userRest.updateEmail(email);
        try {
            bsErrorUtils.inspect(rd);
            if (!rd.success()) {
                return;
            }
            appCommonBean.getUserInfo().setEmail(email);
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as updateLoginName, but it changes the nickname.
     */
    @Background
    void updateNickName(String nickName) {
        Gson gson = new Gson();
        Log.i("========", String.format("%s", gson.toJson(nickName)));
        RestRes<Object> rd = userRest.updateNickName(nickName);
        try {
            bsErrorUtils.inspect(rd);
            if (!rd.success()) {
                return;
            }
            appCommonBean.getUserInfo().setNickName(nickName);
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Serializable so it can be passed as an intent extra. The caller sets the field, the title
     * and the validation rules.
     */
    public static class Param implements Serializable {

        public static final String KEY = "Param";

        /**
         * These ids are the switch cases in afterViews and submit. Callers must set field to one
         * of them.
         */
        public static final int FIELD_NICKNAME = 3;
        public static final int FIELD_ACCOUNT = 2;
        public static final int FIELD_EMAIL = 5;

        public int field;
        public int fieldName;
        /**
         * Defaults to false, so the empty and regex checks stay off unless the caller turns them
         * on.
         */
        public boolean requeri = false;
        public String regx;
        public int errMsg;
        /**
         * Both length bounds default to 0, which leaves them unchecked.
         */
        public int maxLenth ;
        public int minLength;

        @Override
        public String toString() {
            // Resource ids such as errMsg and fieldName print as raw ints.
            return "Param{" +
                    "errMsg='" + errMsg + '\'' +
                    ", field=" + field +
                    ", fieldName='" + fieldName + '\'' +
                    ", requeri=" + requeri +
                    ", regx='" + regx + '\'' +
                    ", maxLenth=" + maxLenth +
                    ", minLength=" + minLength +
                    '}';
        }
    }
}
