/*
 * Shows a saved evaluation read-only and allows editing when permitted. load fetches it for
 * param.oid on a background thread; loadDataForUI fills the tabs and text and shows the modify
 * item only when isAllowModify is 1. menuModify unlocks the inputs and shows submit, which sends
 * an UpdateShopEvaluateReq keyed by the evaluation's id. The fetch and the menu may finish in
 * either order, so both load and onCreateOptionsMenu try the fill.
 */
package com.lorbetro.app.ui.order;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestEvaluate;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;
import com.lorbetro.app.bean.evaluate.UpdateShopEvaluateReq;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.custom.EvaluateTab;

import java.io.Serializable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 收货后评价
 */

@EActivity(R.layout.order_evaluate_view)
@OptionsMenu(R.menu.menu_order_evaluate_view)
public class OrderEvaluateView extends BaseActivity {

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
    EditText content;

    @ViewById
    Button submit;

    @OptionsMenuItem
    MenuItem menuModify;

    /**
     * Null until load succeeds; submit reads its id.
     */
    ShopEvaluateRes evaluate;

    @Override
    protected void afterViews() {
        super.afterViews();
        // Inputs start read-only; only menuModify turns them back on.
        speed.setEnable(false);
        attitude.setEnable(false);
        product.setEnable(false);
        content.setEnabled(false);
    }

    @Click
    void submit(){
        if(speed.isInvalid()){
            ToastUtils.toastMessage(R.string.i_order_evaluate_speed);
        }else if(attitude.isInvalid()){
            ToastUtils.toastMessage(R.string.i_order_evaluate_attitude);
        }else if(product.isInvalid()){
            ToastUtils.toastMessage(R.string.i_order_evaluate_product);
        }else{
            UpdateShopEvaluateReq req=new UpdateShopEvaluateReq();
            req.attitude=attitude.getScore();
            req.quality=product.getScore();
            req.speed=speed.getScore();
            req.content=content.getText().toString();
            // Uses the evaluation's own id, not the order id, so load must have succeeded before
            // submit is used.
            req.id=evaluate.id;
            updataData(req);
        }
    }

    @OptionsItem
    void menuModify(){
        // Unlocks the four inputs afterViews disabled and shows submit so edited scores can be
        // sent.
        speed.setEnable(true);
        attitude.setEnable(true);
        product.setEnable(true);
        content.setEnabled(true);
        menuModify.setVisible(true);
        submit.setVisibility(View.VISIBLE);
    }

    @Override
    @Background
    protected void load() {
        showDialog();
        try {
            RestRes<ShopEvaluateRes> res=restEvaluate.getShopEvaluate(param.oid);
            bsErrorUtils.inspect(res);
            // evaluate is set only on success; otherwise it keeps its old value and the view is
            // not filled.
            if (res.success()) {
                evaluate=res.getData();
                loadDataForUI();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
        // Reached after both a successful fetch and a caught Exception, so the dialog closes
        // either way.
        dismissDialog();
    }

    /**
     * 评价先于菜单加载完成时, 菜单创建后再显示
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (evaluate != null) {
            loadDataForUI();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @UiThread
    void loadDataForUI(){
        // Returns without effect until the menu exists; the call from onCreateOptionsMenu then
        // does the fill, which is harmless to repeat.
        if (menuModify == null) {
            return;
        }
        speed.setScore(evaluate.speed);
        attitude.setScore(evaluate.attitude);
        product.setScore(evaluate.quality);
        content.setText(evaluate.content);
        //如果能修改评价
        if(evaluate.isAllowModify==1){
            menuModify.setVisible(true);
        }else {
            menuModify.setVisible(false);
        }

    }


    @Background
    void updataData(UpdateShopEvaluateReq req){
        showDialogById(R.string.i_submit);
        try{
            RestRes<Object> res=restEvaluate.updateShopEvaluate(req);
            bsErrorUtils.inspect(res);
            // On success the screen closes with RESULT_OK; otherwise it stays open and finally
            // still closes the dialog.
            if(res.success()){
                ToastUtils.toastMessage(R.string.i_save_success);
                setResult(RESULT_OK);
                OrderEvaluateView.this.finish();
            }
        }catch (Exception e){
            bsErrorUtils.handleException(null, e);
        }finally {
            dismissDialog();
        }
    }


    public static class Param implements Serializable{

        /**
         * Same key string as OrderEvaluate.Param.KEY.
         */
        public static final String KEY ="OrderEvaluate.Param";
        /**
         * 订单ID
         */
        public long oid;
    }

}
