/*
 * Shows a login screen whose layout and views are found by resource name, and fills it with the
 * account and password saved by SharedPreUtil. On tap, it checks both fields, saves them back
 * through SharedPreUtil, and passes them to SimulateSDK.showDialog as a login. Pressing Back ends
 * the flow through SDKHelper.loginCancel().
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

/**
 * 模拟登录界面
 */
public class SimulateLoginActivity extends Activity {

    private EditText textAccount;
    private EditText textPassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved by name at runtime rather than through a generated R field;
        // getIdentifier returns 0 if no layout of that name exists in this package.
        int layoutId = getResources().getIdentifier("activity_test_login", "layout", getPackageName());
        setContentView(layoutId);

        // SharedPreUtil is initialised before the getInstance() calls below that read and write
        // the stored user.
        SharedPreUtil.initSharedPreference(this.getApplicationContext());

        textAccount = findViewById(getResources().getIdentifier("account_test", "id", getPackageName()));
        textPassWord = findViewById(getResources().getIdentifier("password_test", "id", getPackageName()));
        Button loginTest = findViewById(getResources().getIdentifier("login_test", "id", getPackageName()));
        //从sharePerfence里面拿到用户保存的 userid,pwd
        UserEntity userEntity = SharedPreUtil.getInstance().getUser();
        //更新数据
        if (!TextUtils.isEmpty(userEntity.getPassword()) && !TextUtils.isEmpty(userEntity.getUserName())) {
            textAccount.setText(SharedPreUtil.getInstance().getUser().getUserName());
            textPassWord.setText(SharedPreUtil.getInstance().getUser().getPassword());
        }

        loginTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = textAccount.getText().toString();
                String pwd = textPassWord.getText().toString();

                if (userName.equals("")) {
                    Toast.makeText(SimulateLoginActivity.this, "userName为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if(userName.length()>50||userName.length()<6){
                    Toast.makeText(SimulateLoginActivity.this, "userName的长度为6-50位", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (pwd.equals("")) {
                    Toast.makeText(SimulateLoginActivity.this, "请您输入密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if(pwd.length()<6||pwd.length()>20){
                    Toast.makeText(SimulateLoginActivity.this, "密码长度为6-20位", Toast.LENGTH_SHORT).show();
                    return;
                }

                UserEntity userEntity = new UserEntity();
                userEntity.setPassword(pwd);
                userEntity.setUserName(userName);
                // The credentials are stored before the dialog is shown, so the next onCreate
                // pre-fills whatever was last submitted, even if that login does not go on.
                SharedPreUtil.getInstance().putUser(userEntity);

                SimulateSDK.getInstance().showDialog(SimulateLoginActivity.this,"登录中","账号："+userName+"  密码："+pwd,SimulateSDK.TYPE_LOGIN,userName,pwd);

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() runs first, then SDKHelper.loginCancel(); in this class, Back is
        // the only path that reaches loginCancel.
        SDKHelper.loginCancel();
    }
}
