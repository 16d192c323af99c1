/*
 * Stand-in for the xwloglib permission activity (not served): FileLogger starts it when file
 * logging lacks its permissions. It asks for the permissions it is handed ("extra_permissions")
 * and closes once the user has answered; FileLogger's next init finds them granted.
 */
package com.yklib.xwloglib;

import android.app.Activity;
import android.os.Bundle;

public class DialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("extra_permissions");
        if (permissions == null || permissions.length == 0) finish();
        else requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
