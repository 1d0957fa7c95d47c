/*
 * Rating screen for an order: the user scores speed, attitude and product, may add text and tick
 * anonymous, then taps submit, which validates, builds a SaveShopEvaluateReq and hands it to
 * saveData, which sends it on a background thread and closes with RESULT_OK on success.
 */
package com.lorbetro.app.ui.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestEvaluate;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.evaluate.SaveShopEvaluateReq;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.custom.EvaluateTab;
import com.lorbetro.app.ui.custom.MyCheckbox;

import java.io.Serializable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 收货后评价
 */

@EActivity(R.layout.order_evaluate)
public class OrderEvaluate extends BaseActivity {

    @Extra(Param.KEY)
    Param param;

    @RestService
    RestEvaluate restEvaluate;

    @ViewById
    EvaluateTab speed;

    @ViewById
    EvaluateTab attitude;

    @ViewById
    EvaluateTab product;

    @ViewById
    MyCheckbox anonymous;

    @ViewById
    EditText content;

    @Override
    protected void afterViews() {
        super.afterViews();
    }

    @Click
    void submit(){
        // Checked in the order speed, attitude, product; only the first invalid rating is toasted
        // and nothing is sent until all three pass.
        if(speed.isInvalid()){
            ToastUtils.toastMessage(R.string.i_order_evaluate_speed);
        }else if(attitude.isInvalid()){
            ToastUtils.toastMessage(R.string.i_order_evaluate_attitude);
        }else if(product.isInvalid()){
            ToastUtils.toastMessage(R.string.i_order_evaluate_product);
        }else{
            SaveShopEvaluateReq req=new SaveShopEvaluateReq();
            req.attitude=attitude.getScore();
            req.quality=product.getScore();
            req.speed=speed.getScore();
            req.content=content.getText().toString();
            // param must be supplied under Param.KEY at launch, since its oid names the rated
            // order.
            req.oid=param.oid;
            // Anonymity goes out as a byte: 1 when checked, 0 otherwise.
            req.isAnonymity=(byte)(anonymous.isChecked()?1:0);
            saveData(req);
        }
    }

    /**
     * 处理选择按钮变色
     *
     * @param view
     */
    @Click
    void anonymous(View view) {
        CheckBox checkBox = (CheckBox) view;
        ViewHolder.setCheckBox(checkBox);
    }

    @Background
    void saveData(SaveShopEvaluateReq req){
        showDialogById(R.string.i_submit);
        try{
            RestRes<Object> res=restEvaluate.saveEvaluate(req);
            bsErrorUtils.inspect(res);
            // Result and finish only on success; on failure the screen stays open with the input
            // kept, and finally closes the dialog even after an exception.
            if(res.success()){
                ToastUtils.toastMessage(R.string.i_save_success);
                setResult(RESULT_OK);
                OrderEvaluate.this.finish();
            }
        }catch (Exception e){
            bsErrorUtils.handleException(null, e);
        }finally {
            dismissDialog();
        }
    }

    public static class Param implements Serializable{

        public static final String KEY ="OrderEvaluate.Param";
        /**
         * 订单ID
         */
        public long oid;
    }

}
