/*
 * Shows one evaluation passed in as an extra: its speed, attitude and quality scores and its text,
 * with every widget disabled so nothing can be edited.
 */
package com.lorbetro.app.ui.shop;

import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.EvaluateTab;

import java.io.Serializable;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.shop_evaluate_view)
public class ShopEvaluateView extends BaseActivity {

    @Extra(Param.KEY)
    Param param;

    @ViewById
    EvaluateTab speed;
    @ViewById
    EvaluateTab attitude;
    @ViewById
    EvaluateTab product;
    @ViewById
    EditText content;

    @Override
    protected void afterViews() {
        super.afterViews();
        speed.setEnable(false);
        attitude.setEnable(false);
        product.setEnable(false);
        content.setEnabled(false);
        // The widgets are disabled first, then the values from param are filled in.
        loadDataForUI();
    }

    @UiThread
    void loadDataForUI(){
        speed.setScore(param.evaluate.speed);
        attitude.setScore(param.evaluate.attitude);
        // The product tab shows the evaluation's quality field.
        product.setScore(param.evaluate.quality);
        content.setText(param.evaluate.content);
    }

    public static class Param implements Serializable {
        public static final String KEY = "ShopEvaluateView.Param";
        /**
         * The evaluation travels whole inside the intent, so ShopEvaluateRes must stay
         * serializable.
         */
        public ShopEvaluateRes evaluate;
    }
}
