/*
 * Shows the browsing footprint as one tab: onCreate creates a TabManager over R.id.content, and
 * afterViews registers FootprintFragment under id 1 and selects it right away. The id only has to
 * be the same in addTab and setTabSelection.
 */
package com.lorbetro.app.ui.footprint;

import android.os.Bundle;

import com.lorbetro.app.R;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.ui.BaseActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.footprint)
public class Footprint extends BaseActivity {

    TabManager tabManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabManager = new TabManager(this, R.id.content);
        tabManager.setHide(false);
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        tabManager.addTab(1, new TabManager.TabInfo(FootprintFragment_.class, null));

        tabManager.setTabSelection(1);
    }

}
