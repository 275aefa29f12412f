/*
 * A contacts button checks READ_CONTACTS through the generated dispatcher, then opens
 * CstAddressBookActivity for a result; the returned name and phone fill the name label and phone
 * field.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.ContactUI.CstAddressBookActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 转话流量：从通讯录选择充值号码
 */
@RuntimePermissions
public class LiulianChargeActivity extends BaseActivity {

    /**
     * Request code used to match the address-book reply in onActivityResult.
     */
    private static final int REQUEST_CONTACT = 1;

    private EditText phoneEdit;
    private TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liulian_charge);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("转话流量");
        phoneEdit = (EditText) findViewById(R.id.liulian_phone);
        nameText = (TextView) findViewById(R.id.liulian_name);
        findViewById(R.id.liulian_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dispatcher calls showContactsPermission directly when READ_CONTACTS is held,
                // otherwise asks for it first.
                LiulianChargeActivityPermissionsDispatcher.showContactsPermissionWithCheck(LiulianChargeActivity.this);
            }
        });
    }

    @NeedsPermission("android.permission.READ_CONTACTS")
    void showContactsPermission() {
        Intent intent = new Intent(this, CstAddressBookActivity.class);
        // flag and fromLiulian are both set to true for CstAddressBookActivity to read.
        intent.putExtra("flag", true);
        intent.putExtra("fromLiulian", true);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run showContactsPermission once the user
        // grants access.
        LiulianChargeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves the current name and number unchanged.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            nameText.setText(data.getStringExtra("name"));
            // A reply without a phone extra passes null, which the EditText shows as empty.
            phoneEdit.setText(data.getStringExtra("phone"));
        }
    }
}
