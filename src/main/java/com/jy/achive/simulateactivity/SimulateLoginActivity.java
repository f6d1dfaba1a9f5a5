/*
 * Shows an account-and-password form whose layout and view ids are looked up by resource name at
 * runtime. It pre-fills the form from the user stored in SharedPreUtil. On button click it
 * validates the input and then passes it to SimulateSDK.showDialog. Pressing back reports a
 * cancellation through SDKHelper.loginCancel.
 */
package com.jy.achive.simulateactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jy.achive.SimulateSDK;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.util.SharedPreUtil;
import com.jy.integrate.util.UserEntity;

public class SimulateLoginActivity extends Activity {
    private EditText textAccount;
    private EditText textPassWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResources().getIdentifier("activity_test_login", "layout", getPackageName()));
        // Initialized ahead of the getInstance() reads below and the one in the click handler.
        SharedPreUtil.initSharedPreference(getApplicationContext());
        textAccount = findViewById(getResources().getIdentifier("account_test", "id", getPackageName()));
        textPassWord = findViewById(getResources().getIdentifier("password_test", "id", getPackageName()));
        Button loginBtn = (Button) findViewById(getResources().getIdentifier("login_test", "id", getPackageName()));
        UserEntity user = SharedPreUtil.getInstance().getUser();
        // Pre-fills only when both stored values are non-empty; otherwise both fields keep
        // whatever the layout gives them.
        if(!TextUtils.isEmpty(user.getPassword()) && !TextUtils.isEmpty(user.getUserName())){
            textAccount.setText(SharedPreUtil.getInstance().getUser().getUserName());
            textPassWord.setText(SharedPreUtil.getInstance().getUser().getPassword());
        }
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = textAccount.getText().toString();
                String password = textPassWord.getText().toString();
                UserEntity use = new UserEntity();
                use.setPassword(password);
                use.setUserName(account);
                // The pair is saved before validation, so even input rejected below is what the
                // next launch pre-fills, provided both parts are non-empty.
                SharedPreUtil.getInstance().putUser(use);
                // Checks run in this order and stop at the first failure, showing a toast and
                // returning: account non-empty and 6 to 50 characters, then password non-empty and
                // 6 to 20 characters. Example: account "abc" fails the length check, so the
                // password is never examined.
                if (account.equals("")) {
                    Toast.makeText(SimulateLoginActivity.this, "userName为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (account.length() > 50 || account.length() < 6) {
                    Toast.makeText(SimulateLoginActivity.this, "userName的长度为6-50位", Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.equals("")) {
                    Toast.makeText(SimulateLoginActivity.this, "请您输入密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.length() < 6 || password.length() > 20) {
                    Toast.makeText(SimulateLoginActivity.this, "密码长度为6-20位", Toast.LENGTH_SHORT).show();
                    return;
                }
                SimulateSDK.getInstance().showDialog(SimulateLoginActivity.this, "登录中", "账号：" + account + "  密码：" + password, 2, account, password);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the SDK is then told the login was
        // cancelled.
        super.onBackPressed();
        SDKHelper.loginCancel();
    }
}
