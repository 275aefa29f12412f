/*
 * Screen shown in place of the conversation list for a user who is not logged in. It inflates
 * fragment_cst_nologin, sets the title text and opens LoginActivity when the login button is
 * tapped.
 */
package com.meldanix.cst.ui.ConversationUI;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.ui.LoginUI.LoginActivity;
import com.meldanix.cst.utils.CstUtils;

public class NoLoginConversationFragement extends BaseFragment {




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cst_nologin, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // From API 19 on, the spacer view statuesbarview is resized to the status bar height
        // reported by CstUtils; on older versions it keeps the height from its layout.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = getView().findViewById(R.id.statuesbarview);
            ViewGroup.LayoutParams ln = v.getLayoutParams();
            ln.height = CstUtils.getStatusBarHeight(getContext());
            v.setLayoutParams(ln);
        }

        ((TextView) getView().findViewById(R.id.cstcalltitle)).setText("社交");
        ((Button) getView().findViewById(R.id.tologinbut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity as a new screen; nothing here waits for or reacts to its
                // result.
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });


        // getView() is non-null at this point because onCreateView returned the inflated layout;
        // the base class's onActivityCreated runs only after the views are set up.
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void lazyLoad() {

    }
}
