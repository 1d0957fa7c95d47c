/*
 * Shows the complaint attached to an order and lets the user cancel it or close it with
 * satisfaction feedback. afterViews starts loadData in the background, which fetches the complaint
 * by param.oid, keeps it in complaintRes, and hands rendering to loadDataForUI on the UI thread.
 * Rendering also sets the visibility of the options-menu items, so it returns early while they are
 * absent, and onCreateOptionsMenu reruns it if the data arrived first. Whichever of the two
 * finishes last triggers the render. Cancel is offered only while the complaint is DEALING, and
 * close only in WAIT_CLOSE; both need complaintRes and finish with RESULT_OK on success.
 */
package com.lorbetro.app.ui.shop;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestComplaint;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.complaint.CloseComplaintReq;
import com.lorbetro.app.bean.complaint.ComplaintRes;
import com.lorbetro.app.common.DateUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;

import java.io.Serializable;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.shop_complaints_view)
@OptionsMenu(R.menu.menu_shop_complaints_view)
public class ShopComplaintsView extends BaseActivity {

    public static class Param implements Serializable {
        public static final String KEY = "ShopComplaintsView";
        public long oid;
    }

    @Extra(Param.KEY)
    Param param;
    @ViewById
    TextView type, status, reason, close, cancel, create, finish;
    /**
     * Display names for complaint type and status codes, looked up through
     * ShopUtils.getValueInStrMap with the numeric code as a string.
     */
    @StringArrayRes(R.array.complaint_types)
    String types[];
    @StringArrayRes(R.array.complaint_status)
    String statuses[];
    @StringRes(R.string.complaint_view_lable_create)
    String createLable;
    @StringRes(R.string.complaint_view_lable_finish)
    String finishLable;
    @StringRes(R.string.complaint_view_lable_close)
    String closeLable;
    @StringRes(R.string.complaint_view_lable_service)
    String service;
    @StringRes(R.string.complaint_view_lable_user)
    String user;
    @StringRes(R.string.complaint_feeback_no)
    String no;
    /**
     * doClose compares the chosen feedback text against this string to decide satisfaction.
     */
    @StringRes(R.string.complaint_feeback_ok)
    String ok;
    @StringRes(R.string.complaint_view_lable_cancel)
    String cancelLable;

    @OptionsMenuItem
    MenuItem menuCancel, menuClose;

    @RestService
    RestComplaint restComplaint;
    ComplaintRes complaintRes;

    @Override
    protected void afterViews() {
        super.afterViews();
        loadData();

    }

    @OptionsItem
    void menuCancel() {
        // Asks for confirmation first; the cancel request is sent only from the dialog's positive
        // callback.
        uiHelper.bulidAlertForConfirm(this, R.string.i_complaints_is_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doCancel();
            }
        });
    }

    @OptionsItem
    void menuClose() {

        // Offers the complaint_feeback choices. A blank selection sends nothing, and returning
        // true accepts the selection either way.
        uiHelper.bulidForSingleChoice(this, R.string.i_complaints_feeback, R.array.complaint_feeback, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (StringUtils.isNotBlank(text.toString())) {
                    doClose(text.toString());
                }
                return true;
            }
        });
    }


    @Background
    void doCancel() {
        // Before the complaint has loaded there is no id to send, so the call does nothing.
        if (complaintRes != null) {
            try {
                RestRes<Object> res = restComplaint.cancel(complaintRes.id);
                bsErrorUtils.inspect(res);
                if (res.success()) {
                    setResult(RESULT_OK);
                    ToastUtils.toastMessage(R.string.i_cancel);
                    finish();
                }
            } catch (Exception e) {
                bsErrorUtils.handleException(null, e);
            }
        }

    }

    @Background
    void doClose(String result) {
        if (complaintRes != null) {
            try {
                CloseComplaintReq req = new CloseComplaintReq();
                req.complaintId = complaintRes.id;
                // isPleased becomes 1 when the chosen text equals the ok string and 2 for any
                // other choice. The ok string resource and the complaint_feeback array entry must
                // therefore match exactly.
                req.isPleased = (byte) (ok.equals(result) ? 1 : 2);
                RestRes<Object> res = restComplaint.close(req);
                bsErrorUtils.inspect(res);
                if (res.success()) {
                    setResult(RESULT_OK);
                    ToastUtils.toastMessage(R.string.i_success);
                    finish();
                }
            } catch (Exception e) {
                bsErrorUtils.handleException(null, e);
            }
        }

    }

    @Background
    void loadData() {
        // The progress dialog is dismissed after the try block, so it closes on both success and a
        // caught exception.
        showDialog();
        try {
            RestRes<ComplaintRes> res = restComplaint.get(param.oid);
            bsErrorUtils.inspect(res);
            // On a non-success response complaintRes stays null, so nothing renders and both menu
            // actions do nothing.
            if (res.success()) {
                complaintRes = res.getData();
                loadDataForUI();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
        dismissDialog();
    }

    /**
     * 投诉先于菜单加载完成时, 菜单创建后再显示
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (complaintRes != null) {
            loadDataForUI();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @UiThread
    void loadDataForUI() {
        // menuCancel stands in for the whole menu; until it exists, rendering waits for
        // onCreateOptionsMenu.
        if (menuCancel == null) {
            return;
        }
        String typeStr = ShopUtils.getValueInStrMap("" + complaintRes.type, types);
        type.setText(typeStr);

        String statusStr = ShopUtils.getValueInStrMap("" + complaintRes.status, statuses);
        status.setText(statusStr);

        reason.setText(StringUtils.defaultString(complaintRes.reason));
        // Timestamps are treated as epoch milliseconds through new Date(long).
        create.setText(String.format(createLable, DateUtils.toyyyyMMddHHmm(new Date(complaintRes.createTime))));

        // A finish time of zero or less means the complaint has not finished, so the row is
        // hidden. The close and cancel rows below follow the same rule.
        if (complaintRes.finishTime > 0) {
            finish.setVisibility(View.VISIBLE);
            finish.setText(String.format(finishLable, DateUtils.toyyyyMMddHHmm(new Date(complaintRes.finishTime))));
        } else {
            finish.setVisibility(View.GONE);
        }

        if (complaintRes.closeTime > 0) {
            close.setVisibility(View.VISIBLE);
            // closeBy 1: closed by the user, otherwise by customer service
            String s = complaintRes.closeBy == 1 ? user : service;
            close.setText(String.format(closeLable, DateUtils.toyyyyMMddHHmm(new Date(complaintRes.closeTime)), s));
        } else {
            close.setVisibility(View.GONE);
        }

        if (complaintRes.cancelTime > 0) {
            cancel.setVisibility(View.VISIBLE);
            // A cancellation is always attributed with the user label.
            cancel.setText(String.format(cancelLable, DateUtils.toyyyyMMddHHmm(new Date(complaintRes.cancelTime)), user));
        } else {
            cancel.setVisibility(View.GONE);
        }

        // Cancel is offered only while the complaint is being handled.
        if (BSConstant.complaintStatus.DEALING == complaintRes.status) {
            menuCancel.setVisible(true);
        } else {
            menuCancel.setVisible(false);
        }

        // Close with feedback is offered only when the complaint is waiting to be closed.
        if (BSConstant.complaintStatus.WAIT_CLOSE == complaintRes.status) {
            menuClose.setVisible(true);
        } else {
            menuClose.setVisible(false);
        }
    }

}
