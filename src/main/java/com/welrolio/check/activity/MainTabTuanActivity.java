/*
 * Hosts a single TabTuanFragment in the tab_content container: onCreate sets the session and
 * layout, then getViews adds the fragment in one committed transaction.
 */
package com.welrolio.check.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnodex.core.InitViews;
import com.welrolio.check.R;
import com.welrolio.check.core.Session;
import com.welrolio.check.fragment.TabTuanFragment;

public class MainTabTuanActivity extends BaseFragmentActivity implements
        InitViews {

    public RadioButton bButton, qButton;
    public TextView bnumber, qunumber;

    private TabTuanFragment tabTuanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: a recreated screen builds its tabs anew.
        super.onCreate(null);
        appSession = Session.get(this);
        setContentView(R.layout.main_tab_tuan_index);

        getViews();
    }

    @Override
    public void getViews() {
        // Called once from onCreate. The commit is scheduled rather than run at once, so the
        // fragment attaches after this method returns.
        tabTuanFragment = new TabTuanFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.tab_content, tabTuanFragment);
        ft.commit();
    }

    @Override
    public void setViews() {

    }

    @Override
    public void setListeners() {
    }
}
