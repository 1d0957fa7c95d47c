/*
 * Turns server error flags into user-facing messages and shows feedback when a request fails.
 * After injection, init reads bs_errors.xml from the assets and uses readXML to fill errorMap,
 * keyed by each entry's code. inspect then looks up the flag of a failed RestRes in that map.
 * showError and handleException send network failures to the fragment's or activity's own error
 * display, or show a toast when the context is neither.
 */
package com.lorbetro.app.common.bserrors;

import android.util.Log;
import android.util.Xml;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lorbetro.app.R;
import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.BaseFragment;
import com.lorbetro.app.ui.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.springframework.web.client.RestClientException;
import org.xmlpull.v1.XmlPullParser;

@EBean(scope = EBean.Scope.Singleton)
public class BSErrorUtils {

    /**
     * One parsed error entry: code is compared with RestRes.getFlag() and desc is the text shown
     * in the toast.
     */
    public static class BSError implements Serializable {
        public String code;
        public String desc;

        @Override
        public String toString() {
            return "BSError{" +
                    "code='" + code + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    @App
    MyApplication app;


    /**
     * Filled only by init, where a later entry with the same code replaces an earlier one; it
     * stays empty if the asset cannot be opened.
     */
    private Map<String, BSError> errorMap = new HashMap<>();

    private String tag = BSErrorUtils.class.getSimpleName();

    /**
     * Needs app to be set first, since it reads the assets through it; an IOException is only
     * logged, so the map stays empty and inspect shows nothing for unlisted flags.
     */
    @AfterInject
    void init() {
        InputStream is = null;

        try {
            is = app.getAssets().open("bs_errors.xml");
            List<BSError> lists = readXML(is);
            for (BSError error : lists) {
                errorMap.put(error.code, error);
            }
        } catch (IOException e) {
            Log.e(tag, e.getMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(tag, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * The parameter is Object so that any caller can pass itself; the fragment check comes before
     * the activity check.
     */
    public void showError(Object context) {
        if (context instanceof BaseFragment) {
            BaseFragment bf = (BaseFragment) context;
            bf.showNetError();
        } else if (context instanceof BaseActivity) {
            BaseActivity ba = (BaseActivity) context;
            ba.showNetError();
        } else {
            ToastUtils.toastMessage(R.string.e_request2, SuperToast.Duration.MEDIUM);
        }
    }

    /**
     * Only a RestClientException counts as a network failure; any other exception is wrapped in an
     * unchecked RuntimeException and thrown back to the caller.
     */
    public void handleException(Object context, Exception e) {
        if (!(e instanceof RestClientException)) {
            //转换
            throw new RuntimeException(e);
        }
        Throwable cause = e.getCause();
        if (e.getCause() != null) {
            // Logs at debug level, using the cause's message as the log tag.
            Log.d(cause.getMessage(), "", cause);
        }
        showError(context);
    }


    /**
     * A null response shows the generic request message. A failed response with flag "-1" gets
     * e_request2 and "-2" gets e_param; any other flag is looked up in errorMap. A flag with no
     * matching code shows no toast.
     */
    public void inspect(RestRes res) {
        if (res == null) {
            ToastUtils.toastMessage(R.string.e_request2);
            return;
        }
        if (!res.success()) {

            if ("-1".equals(res.getFlag())) {
                ToastUtils.toastMessage(R.string.e_request2);
            } else if ("-2".equals(res.getFlag())) {
                ToastUtils.toastMessage(R.string.e_param);
            } else {
                BSError error = errorMap.get(res.getFlag());
                if (error != null) {
                    ToastUtils.toastMessage(error.desc);
                }
            }

        }

    }

    /**
     * Pull-parser loop: START_DOCUMENT creates the list, so it stays null if setInput throws
     * first. Any exception is logged and the entries parsed so far are returned.
     */
    private List<BSError> readXML(InputStream is) {
        List<BSError> bsErrors = null;
        BSError currentBSError = new BSError();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(is, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        bsErrors = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();
                        if ("error".equals(tagName)) {
                            currentBSError = new BSError();
                        } else if ("code".equals(tagName)) {
                            // nextText moves the parser to the closing code tag, so the next()
                            // call below continues past it.
                            currentBSError.code = xmlPullParser.nextText();
                        } else if ("desc".equals(tagName)) {
                            currentBSError.desc = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("error".equals(xmlPullParser.getName())) {
                            if (currentBSError != null) {
                                bsErrors.add(currentBSError);
                                // Cleared once the element is added, so the next entry starts from
                                // a new error tag.
                                currentBSError = null;
                            }
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
        }

        return bsErrors;
    }

}
