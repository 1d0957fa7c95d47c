/*
 * Submits a complaint about an order. The user checks one of four type radio buttons and types a
 * reason. submit first requires a checked type, then calls validate, which checks the required
 * reason field. onValidationSucceeded builds the request from param.oid, the checked type and the
 * reason, and doSubmit sends it in the background. On a successful response the screen reports
 * RESULT_OK and closes.
 */
package com.lorbetro.app.ui.shop;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestComplaint;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.complaint.SaveComplaintReq;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.io.Serializable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 店铺->投诉
 */
@EActivity(R.layout.shop_complaints)
public class ShopComplaints extends BaseActivity {

    /**
     * oid is copied unchanged into the request's oid.
     */
    public static class Param implements Serializable {
        public static final String KEY = "ShopComplaints";
        public long oid;
    }

    @Extra(Param.KEY)
    Param param;

    /**
     * Validation rejects an empty reason and shows this message resource.
     */
    @Required(order = 1, messageResId = R.string.i_order_return_reason)
    @ViewById
    EditText reason;
    @ViewById
    RadioGroup types;
    @ViewById
    RadioButton rejectDelivery, deliveryTimeout, rejectRejectReturn, others;

    @RestService
    RestComplaint restComplaint;

    /**
     * Each radio button carries its complaint type byte as a tag, so getComplaintsType reads the
     * code from whichever button is checked.
     */
    @Override
    protected void afterViews() {
        super.afterViews();
        rejectDelivery.setTag(Byte.valueOf(BSConstant.complaintType.REJECT_DELIVERY));
        deliveryTimeout.setTag(Byte.valueOf(BSConstant.complaintType.DELIVERY_TIMEOUT));
        rejectRejectReturn.setTag(Byte.valueOf(BSConstant.complaintType.REJECT_RETURN_REPLACE));
        others.setTag(Byte.valueOf(BSConstant.complaintType.OTHERS));
    }

    /**
     * Checks the buttons in a fixed order and returns the tag of the first checked one. It returns
     * -1 when none is checked, which submit treats as "no type chosen".
     */
    private byte getComplaintsType() {
        return rejectDelivery.isChecked() ? ((Byte) rejectDelivery.getTag()).byteValue() :
                (deliveryTimeout.isChecked() ? ((Byte) deliveryTimeout.getTag()).byteValue() : (
                        rejectRejectReturn.isChecked() ? ((Byte) rejectRejectReturn.getTag()).byteValue()
                                : (others.isChecked() ? ((Byte) others.getTag()).byteValue() : -1)));
    }

    @Click
    void submit() {
        // The type check runs before validate, so a missing type stops submission even when the
        // reason is filled in.
        if (getComplaintsType() == -1) {
            ToastUtils.toastMessage(R.string.i_complaints_type);
            return;
        }
        validate();
    }

    @Override
    public void onValidationSucceeded() {
        SaveComplaintReq req = new SaveComplaintReq();
        req.oid = param.oid;
        req.type = getComplaintsType();
        req.reason = reason.getText().toString();
        doSubmit(req);
    }

    @Background
    void doSubmit(SaveComplaintReq req) {
        try {
            RestRes<Object> res = restComplaint.save(req);
            bsErrorUtils.inspect(res);
            // Only a successful response closes the screen. Otherwise the user stays on the form
            // with the input intact.
            if (res.success()) {
                ToastUtils.toastMessage(R.string.i_submit_success);
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }

    }

}
