/*
 * Lets a user set the first password for an account whose account number and ticket come from an
 * earlier screen. Callers open it through startAction; initView reads those extras back, binds the
 * views and opens a writable database from DBHelper. On save, the password is checked locally and
 * sent with the account and ticket through DataRequestUtil.setFirstPassword. On success the
 * returned login info goes into shared preferences and member info is requested. That second
 * callback records a salted hash of the password in the local t_person table, then replaces the
 * task with ChooseTrumpetActivity.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.LoginfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SetPassWordNewActivity extends BaseActivity implements View.OnClickListener{
    LinearLayout back_img;
    EditText ed_password;
    Button save_btn;
    String accountNumber="";
    String Tick="";
    private DBHelper mHelper;
    private SQLiteDatabase mDatabase;//创建数据库的实例
    /**
     * The two extras are keyed "accountNumber" and "Tick"; initView reads them back under the same
     * keys, so renaming one side alone leaves the matching field null.
     */
    public static void startAction(Context context,String accountNumber,String tk){
        Intent intent = new Intent(context, SetPassWordNewActivity.class);
        intent.putExtra("accountNumber",accountNumber);
        intent.putExtra("Tick",tk);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this,"act_setpassword"));
    }

    @Override
    public void initView() {
        // The database is opened here, before any click can arrive, because the member-info
        // callback writes through mDatabase.
        mHelper = new DBHelper(this);
        mDatabase = mHelper.getWritableDatabase();
        ed_password = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_password"));
        save_btn = (Button) findViewById(ResourceUtil.getId(mContext, "save_btn"));
        back_img = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "back_img"));
        save_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        accountNumber = getIntent().getStringExtra("accountNumber");
        Tick = getIntent().getStringExtra("Tick");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == back_img.getId()){
            finish();
        }else if(view.getId() == save_btn.getId()){
            // Trimmed first, so a password of only spaces counts as empty, and leading or trailing
            // spaces are never sent or hashed.
            final String password=ed_password.getText().toString().trim();
            if (StringUtil.isEmpty(password)){
                Toast.makeText(mContext,"密码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtil.isEmoji(password)){
                Toast.makeText(mContext,"密码不能包含表情符号哦",Toast.LENGTH_SHORT).show();
                return;
            }
            DataRequestUtil.getInstance(mContext).setFirstPassword(accountNumber,Tick,password, new LoginfoCallBack() {
                @Override
                public void getCallBack(final LoginInfo info) {
                    // Login type "1", the token and the whole LoginInfo are saved before member
                    // info is requested, so that request runs with the new session already in
                    // preferences.
                    SPUtils.setSharedStringData(mContext, "sp_key_login_type", "1");
                    SPUtils.setSharedStringData(mContext, "sp_key_ssgo_login_token", info.getToken());
                    SPUtils.setSharedObjectData(mContext, "sp_key_login_info", info);
                    DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo memberInfo) {
                            // Only newly inserted rows get this number value; rows for an existing
                            // username keep theirs, since updateDatas writes only time and
                            // password.
                            Integer number = 3;
                            // Hashed once per save; each call draws a fresh salt, so saving the
                            // same password twice yields two different stored strings.
                            String storedPassword = hashPassword(password);
                            Cursor cursor = mDatabase.rawQuery("select * from t_person", null);
                            int username_index = cursor.getColumnIndex("username");
                            //循环游标，如果有值就修改，没值就添加
                            boolean userExist = false;
                            if (cursor != null && cursor.moveToFirst()) {
                                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                                    String username = cursor.getString(username_index);
                                    //如果有相同的值就不存到数据库
                                    if (accountNumber.equals(username)) {
                                        userExist = true;
                                        break;
                                    }
                                }
                                if (userExist) {
                                    // Existing account: only the password and a millisecond
                                    // timestamp string are rewritten.
                                    updateDatas(System.currentTimeMillis() + "", storedPassword, accountNumber);
                                } else {//如果没值，就存到数据库
                                    ContentValues values = new ContentValues();
                                    values.put("username", accountNumber);
                                    values.put("password", storedPassword);
                                    values.put("number", number);
                                    mDatabase.insert("t_person", null, values);
                                    // The insert leaves time unset, so this update right after it
                                    // fills in the timestamp and writes the same password again.
                                    updateDatas(System.currentTimeMillis() + "", storedPassword, accountNumber);
                                }
                            } else {//如果没值，就存到数据库
                                // An empty table takes the same insert-then-update path as an
                                // account that was not found.
                                ContentValues values = new ContentValues();
                                values.put("username", accountNumber);
                                values.put("password", storedPassword);
                                values.put("number", number);
                                mDatabase.insert("t_person", null, values);
                                updateDatas(System.currentTimeMillis() + "", storedPassword, accountNumber);
                            }
                            cursor.close();
                            // CLEAR_TOP with CLEAR_TASK ends the activities of the current task,
                            // so Back from ChooseTrumpetActivity does not return here.
                            Intent it=new Intent();
                            it.setClass(mContext,ChooseTrumpetActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(it);
                            finish();
                        }
                    });
                }
            });
        }
    }
    /**
     * Updates every t_person row whose username equals the argument; if none matches, nothing is
     * written and no row is created.
     */
    private void updateDatas(String time,String password,String username) {
        ContentValues values = new ContentValues();
        values.put("time",time);
        values.put("password",password);
        mDatabase.update("t_person", values, "username = ?", new String[]{username});
    }

    /** t_person keeps no password itself: a random salt and its PBKDF2 hash, in Base64, as "salt:hash". */
    private static String hashPassword(String password) {
        // Worked sizes: 16 salt bytes encode to 24 Base64 characters, and the 256-bit key is 32
        // bytes, or 44 characters. The stored value is therefore 69 characters including the
        // colon, and NO_WRAP keeps it free of line breaks.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so the callback, which cannot declare it, fails before
            // any row is written.
            throw new IllegalStateException(e);
        }
    }
}
