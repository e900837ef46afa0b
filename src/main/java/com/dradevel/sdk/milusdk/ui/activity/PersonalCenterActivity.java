/*
 * Personal-center screen for the SDK user. When it is set up and logged in, it shows stored
 * account fields at once. On every resume it fetches member info to refresh balances, VIP badge,
 * voucher and gift counts, real-name state and phone-binding label. All listed views share one
 * debounced click handler. That handler opens other screens, flips the auto-login preference under
 * "sp_key_kaiguan", starts activities by class-name string through FileUtil, or fetches and shows
 * transfer rules in a dialog. EventBus registration in initView and unregistration in onDestroy
 * bracket the window in which a "BindingPhone" string event reruns the same refresh.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.fragment.ActivityFragment;
import com.dradevel.sdk.milusdk.ui.activity.fragment.DealFragment;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GameInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;
import com.dradevel.sdk.milusdk.util.Util;
import com.dradevel.sdk.milusdk.widget.MyButton;
import com.dradevel.sdk.milusdk.widget.photopicker.intent.PhotoPreviewIntent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人中心
 */

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Minimum gap in milliseconds between two handled clicks, since onClick compares it with
     * differences of getTimeInMillis values.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * Time of the last handled click. It starts at zero, so the first click after launch always
     * passes the debounce check.
     */
    private long lastClickTime = 0;
    private ImageView image_tou;
    private TextView tv_nkname;
    private TextView tv_myname;
    private TextView tv_taibi;
    private TextView tv_jibi;
    private TextView tv_djj_num;
    private TextView tv_gift_num;
    private ImageView tv_play;
    private TextView tv_alias;
    private RelativeLayout rl_xiugai;
    private RelativeLayout rl_shiming;
    private RelativeLayout ll_bangding;
    private RelativeLayout rl_chongzhi_jl;
    private RelativeLayout ll_zidong_denglu;
    private RelativeLayout rl_djj_num;
    private RelativeLayout rl_gift_num;
    private LinearLayout ll_chongzhi;
    private LinearLayout ll_vip;
    private LinearLayout ll_renwu;
    private LinearLayout ll_fanli;
    private LinearLayout ll_zxcz;
    private LinearLayout ll_xaizai;
    private TextView tv_close_user;
    private TextView tv_Version;
    private TextView tv_phone;
    private MyButton my_btn;
    private LinearLayout ll_act, ll_libao, ll_djj;
    private TextView tv_zqgz;
    private ImageView im_islogoin;
    private TextView tv_tips;

    public static void startAction(Context context) {
        Intent intent = new Intent(context,PersonalCenterActivity.class);
        // NEW_TASK lets callers pass a non-activity Context. CLEAR_TOP reuses an existing instance
        // in the task and removes the activities above it, instead of stacking a second personal
        // center.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // Layout, and every view below, is resolved by name through ResourceUtil rather than
        // through generated R constants.
        setContentView(ResourceUtil.getLayoutId(this, "actvivty_personal_center"));
    }


    @Override
    public void initView() {
        // Registration errors, such as a second register call on the same instance, are swallowed
        // so that the view lookups below still run.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {

        }
        // Reports the "ClickFloatingWndow" statistics event whenever this setup runs.
        DataRequestUtil.getInstance(mContext).getEvent("ClickFloatingWndow");
        image_tou = (ImageView) findViewById(ResourceUtil.getId(this, "image_tou"));
        tv_zqgz = (TextView) findViewById(ResourceUtil.getId(this, "tv_zqgz"));
        im_islogoin = (ImageView) findViewById(ResourceUtil.getId(this, "im_islogoin"));
        tv_nkname = (TextView) findViewById(ResourceUtil.getId(this, "tv_nkname"));
        tv_myname = (TextView) findViewById(ResourceUtil.getId(this, "tv_myname"));
        tv_taibi = (TextView) findViewById(ResourceUtil.getId(this, "tv_taibi"));
        tv_jibi = (TextView) findViewById(ResourceUtil.getId(this, "tv_jibi"));
        tv_djj_num = (TextView) findViewById(ResourceUtil.getId(this, "tv_djj_num"));
        tv_gift_num = (TextView) findViewById(ResourceUtil.getId(this, "tv_gift_num"));
        //会员标识
        tv_play = (ImageView) findViewById(ResourceUtil.getId(this, "tv_play"));
        tv_alias = (TextView) findViewById(ResourceUtil.getId(this, "tv_alias"));
        rl_xiugai = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl_xiugai"));
        rl_shiming = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl_shiming"));
        ll_bangding = (RelativeLayout) findViewById(ResourceUtil.getId(this, "ll_bangding"));
        rl_chongzhi_jl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl_chongzhi_jl"));
        ll_zidong_denglu = (RelativeLayout) findViewById(ResourceUtil.getId(this, "ll_zidong_denglu"));
        rl_djj_num = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl_djj_num"));
        rl_gift_num = (RelativeLayout) findViewById(ResourceUtil.getId(this, "rl_gift_num"));
        ll_chongzhi = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_chongzhi"));
        ll_vip = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_vip"));
        ll_renwu = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_renwu"));
        ll_fanli = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_fanli"));
        ll_zxcz = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_zxcz"));
        ll_xaizai = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_xaizai"));
        tv_close_user = (TextView) findViewById(ResourceUtil.getId(this, "tv_close_user"));
        tv_Version = (TextView) findViewById(ResourceUtil.getId(this, "tv_Version"));
        tv_phone = (TextView) findViewById(ResourceUtil.getId(this, "tv_phone"));
        tv_tips = (TextView) findViewById(ResourceUtil.getId(this, "tv_tips"));
        //活动 代金券 礼包
        ll_act = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_act"));
        ll_libao = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_libao"));
        ll_djj = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_djj"));
        my_btn = (MyButton) findViewById(ResourceUtil.getId(mContext, "my_btn"));


        image_tou.setOnClickListener(this);

        tv_taibi.setOnClickListener(this);//平台币
        tv_jibi.setOnClickListener(this);//基币
        tv_play.setOnClickListener(this);
        tv_zqgz.setOnClickListener(this);
        tv_nkname.setOnClickListener(this);
        rl_xiugai.setOnClickListener(this);
        rl_shiming.setOnClickListener(this);
        ll_bangding.setOnClickListener(this);
        rl_chongzhi_jl.setOnClickListener(this);
        ll_zidong_denglu.setOnClickListener(this);
        ll_chongzhi.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_renwu.setOnClickListener(this);
        ll_fanli.setOnClickListener(this);
        ll_zxcz.setOnClickListener(this);
        ll_xaizai.setOnClickListener(this);
        tv_myname.setOnClickListener(this);
        im_islogoin.setOnClickListener(this);
        tv_close_user.setOnClickListener(this);
        tv_Version.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        ll_act.setOnClickListener(this);
        ll_libao.setOnClickListener(this);
        ll_djj.setOnClickListener(this);
        my_btn.setOnClickListener(this);
        // Customer-service button artwork is a mipmap resolved by name at run time.
        my_btn.setBackgroundResource(ResourceUtil.getMipapId(mContext,"milu_kf_image"));//客服按钮
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than only at creation means data changed while another screen was
        // in front shows up when the user returns.
        memberInfo();
    }


    /**
     * 获取个人信息接口
     */
    private void memberInfo() {
        // Logged-in check gates both the locally stored fields and the network request.
        if (DataUtil.isLogin(this)) {
            tv_nkname.setText(DataUtil.getUserName(this));
            // Icon pairing used throughout: zddl_kq marks auto-login on and zddl_gb marks it off,
            // matching the true and false writes in onClick.
            if (DataUtil.LoginKG(this)) {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(this, "zddl_kq"));
            } else {
                im_islogoin.setImageResource(ResourceUtil.getMipapId(this, "zddl_gb"));
            }
            tv_alias.setText(DataUtil.getAlias(this));
            tv_Version.setText("版本号：V" + DeviceUtil.getVersion(this));
            // Avatar shows the stored icon URL with the "toux" mipmap as placeholder before the
            // request returns.
            ImageLoaderUtils.displayRound(this, image_tou, DataUtil.getUserIcon(this), ResourceUtil.getMipapId(this, "toux"));

            // Callback result fills the rest of the screen. It is assumed to run where view
            // updates are allowed, since it touches views directly.
            DataRequestUtil.getInstance(this).getMemberInfo(new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo info) {
                    // A null response changes nothing, so the values already on screen stay.
                    if (info != null) {
                        tv_tips.setText(info.getTips());
                        // The whole MemberInfo object is stored in shared preferences under
                        // "sp_key_member_info" before the views are updated.
                        SPUtils.setSharedObjectData(PersonalCenterActivity.this, "sp_key_member_info", info);
                        tv_taibi.setText(info.getPtb());
                        tv_jibi.setText(info.getBalance());
                        Util.setVipImageView(PersonalCenterActivity.this, info.getVipGrade(), tv_play);

                        // Avatar is reloaded after the response, but its URL still comes from
                        // DataUtil, not from the returned MemberInfo.
                        ImageLoaderUtils.displayRound(PersonalCenterActivity.this, image_tou, DataUtil.getUserIcon(PersonalCenterActivity.this),
                                ResourceUtil.getMipapId(PersonalCenterActivity.this, "toux"));

                        // A zero count hides the badge row; any other value shows it. Appending ""
                        // turns the number into a String for setText. For example, 3 vouchers
                        // shows the row with "3", and 0 hides it.
                        if (info.getVoucherCount() != 0) {
                            rl_djj_num.setVisibility(View.VISIBLE);
                            tv_djj_num.setText(info.getVoucherCount() + "");
                        } else {
                            rl_djj_num.setVisibility(View.GONE);

                        }


                        if (info.getGiftCount() != 0) {
                            rl_gift_num.setVisibility(View.VISIBLE);
                            tv_gift_num.setText(info.getGiftCount() + "");
                        } else {
                            rl_gift_num.setVisibility(View.GONE);
                        }

                        // A missing real-name object counts as not verified, the same as an
                        // unverified one.
                        if (info.getRealNameAuthentication() != null && info.getRealNameAuthentication().isAuthenticated()) {
                            tv_myname.setText("已实名");
                        } else {
                            tv_myname.setText("未实名");
                        }
                        // TextUtils.isEmpty treats null and "" alike, so either shows the bind
                        // label; any number shows the unbind label.
                        if (!TextUtils.isEmpty(info.getMobile())) { //不为空就显示已绑定
                            tv_phone.setText("解绑手机号");
                        } else {
                            tv_phone.setText("绑定手机号");
                        }
                    }
                    
                }
            });
        } else {
            // Without login no request is sent and views keep their layout defaults, apart from
            // this toast.
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 接收EventBus事件
     */
    public void onEventMainThread(String event) {
        // With greenrobot EventBus the onEventMainThread name delivers String events on the UI
        // thread. Only "BindingPhone" does anything here; other strings are ignored.
        switch (event) {
            case "BindingPhone":
                //绑定成功后刷新界面 中的 绑定手机显示状态 是 未绑定 还是已捆绑
                memberInfo();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // One timestamp guards all views together. With lastClickTime 9000, a click at 10000 (gap
        // 1000) is dropped without updating the timestamp. A click at 10600 (gap 1600) is handled
        // and becomes the new reference. A gap of exactly 1500 is also dropped, since the test is
        // strictly greater.
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        if ((currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime;
            // Branches match by view id. Clicks on tv_taibi, tv_jibi, tv_play, tv_nkname,
            // tv_Version and tv_phone match none of them, yet still reset lastClickTime above.
            if (view.getId() == image_tou.getId()) {
                //点击查看大图
                if (!StringUtil.isEmpty(DataUtil.getUserIcon(this))) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(DataUtil.getUserIcon(this));
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(0);
                    intent.setPhotoPaths(list);
                    intent.setDelete(true);   //能删除
                    startActivity(intent);
                }
            } else if (view.getId() == rl_xiugai.getId()) {
                ChangePasswordActivity.startAction(this);
            } else if (view.getId() == ll_act.getId()) {//活动界面
                startActivity(ActivityFragment.class);
            } else if (view.getId() == ll_libao.getId()) {//礼包界面
                GiftBagActivity.startAction(mContext,"2");
            } else if (view.getId() == ll_djj.getId()) {//代金券界面
                fVoucherActivity.startAction(mContext,"2");
            } else if (view.getId() == rl_shiming.getId()) {
                // rl_shiming and tv_myname lead to the same certification screen.
                CertificationActivity.startAction(this);
            } else if (view.getId() == tv_myname.getId()) {
                CertificationActivity.startAction(this);
            } else if (view.getId() == ll_bangding.getId()) { //绑定手机
                BindingPhone.startAction(this);
            } else if (view.getId() == rl_chongzhi_jl.getId()) {
                ReChargeActivity.startAction(this);
            } else if (view.getId() == my_btn.getId()) {
                Intent intent = new Intent(this, ServiceActivity.class);
                startActivity(intent);
            } else if (view.getId() == tv_close_user.getId()) {
                finish();
            } else if (view.getId() == im_islogoin.getId()) {
                // im_islogoin and ll_zidong_denglu run the same toggle. Each writes the opposite
                // of what DataUtil.LoginKG currently reports and swaps the icon to match.
                if (DataUtil.LoginKG(this)) {
                    im_islogoin.setImageResource(ResourceUtil.getMipapId(this, "zddl_gb"));
                    SPUtils.setSharedBooleanData(this, "sp_key_kaiguan", false);
                } else {
                    im_islogoin.setImageResource(ResourceUtil.getMipapId(this, "zddl_kq"));
                    SPUtils.setSharedBooleanData(this, "sp_key_kaiguan", true);
                }
            } else if (view.getId() == ll_zidong_denglu.getId()) {
                if (DataUtil.LoginKG(this)) {
                    im_islogoin.setImageResource(ResourceUtil.getMipapId(this, "zddl_gb"));
                    SPUtils.setSharedBooleanData(this, "sp_key_kaiguan", false);
                } else {
                    //自动登录
                    im_islogoin.setImageResource(ResourceUtil.getMipapId(this, "zddl_kq"));
                    SPUtils.setSharedBooleanData(this, "sp_key_kaiguan", true);
                }
            } else if (view.getId() == tv_zqgz.getId()) {
                // Transfer rules are fetched on each click, with no caching. A null bean does
                // nothing, and an empty rule text gives a toast instead of the dialog.
                DataRequestUtil.getInstance(this).getGameInfo(new GameInfoCallBack() {
                    @Override
                    public void getCallBack(GetGameInfo bean) {
                        if (bean != null) {
                            if (bean.getTransfer() != null && !TextUtils.isEmpty(bean.getTransfer())) {
                                Zqgz(bean.getTransfer());
                            } else {
                                Toast.makeText(PersonalCenterActivity.this, "暂无转游规则", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


            } else if (view.getId() == ll_chongzhi.getId()) { //充值
                /**点击统计 */
                DataRequestUtil.getInstance(mContext).getEvent("ClickBuyPlatformCoin");
                // Target activity is named by a fully qualified class-name string, with empty
                // strings for the remaining arguments. Whether the launch succeeds depends on
                // FileUtil and on what is installed.
                FileUtil.intentOtherAppWithBundle(this, "com.gznb.game.ui.manager.activity.PayWebActivity", "", "", "", "", "", "");
            } else if (view.getId() == ll_vip.getId()) {
                // Same launch style, but with the "type" argument given the int value 4.
                FileUtil.intentAppWithBundleValueInt(this, "com.gznb.game.ui.manager.activity.NewFuliWebViewActivity", "type", 4, "", 0, "", 0);
            } else if (view.getId() == ll_renwu.getId()) { //赚金币
                // Unlike the recharge entry, this passes "milusdk" and "main_zj" as its first two
                // extra arguments.
                FileUtil.intentOtherAppWithBundle(this, "com.gznb.game.ui.main.activity.MainActivity", "milusdk", "main_zj", "", "", "", "");
            } else if (view.getId() == ll_fanli.getId()) {
                Intent intent=new Intent(this, FlsqAlreadyActivity.class);
                startActivity(intent);
            } else if (view.getId() == ll_zxcz.getId()) {
                Intent intent=new Intent(this, DealFragment.class);
                startActivity(intent);
            } else if (view.getId() == ll_xaizai.getId()) { //下载中心
                try {
                    // The chain is evaluated afresh in each branch. Any exception from it or from
                    // the launches, for example a null banner, lands in the catch, so the click
                    // then has no visible effect. Only isJump equal to 1 navigates.
                    if (DataUtil.getGeneral(this).getXhBanner().getIsJump() == 1){
                        // Types other than "box", "inner" and "out" match no case and do nothing.
                        switch (DataUtil.getGeneral(this).getXhBanner().getType()) {
                            case "box":
                                String disbox = DataUtil.getGeneral(this).getXhBanner().getJumpUrl();
                                // Text before the first "=" is used as the class name. For
                                // example, "a.b.Main=x" gives "a.b.Main", and a URL without "=" is
                                // used whole.
                                String[] disboxs = disbox.split("=");
                                Log.e("asdasdasda","D: "+disboxs[0]);
                                Log.e("asdasdasda","onClick: "+DataUtil.getGeneral(this).getXhBanner().getJumpUrl());
                                FileUtil.intentOtherAppWithBundle(this, disboxs[0], "milusdk", "main_zj", "", "", "", "");
                                break;
                            case "inner":
                                // "inner" opens the jump URL inside the SDK's own web-view screen
                                // with an empty second argument.
                                AdWebViewsActivity.startAction(this, DataUtil.getGeneral(this).getXhBanner().getJumpUrl(), "");
                                break;
                            case "out":
                                // "out" hands the URL to the system with ACTION_VIEW, so whatever
                                // app handles that URI opens it.
                                Intent outIntent = new Intent();
                                outIntent.setAction("android.intent.action.VIEW");
                                Uri outcontent_url = Uri.parse(DataUtil.getGeneral(this).getXhBanner().getJumpUrl());
                                outIntent.setData(outcontent_url);
                                startActivity(outIntent);
                                break;
                        }
                    }
                }catch (Exception e){
                    e.getStackTrace();
                }
            }

        }
    }

    /**
     * @param str 转游规则
     */
    private void Zqgz(String str) {
        // Dialog uses the "Dialog" style resolved by name and is kept final so both click
        // listeners can dismiss it.
        final AlertDialog ad = new AlertDialog.Builder(this, ResourceUtil.getStyleId(this, "Dialog")).create();
        // show() comes before setContentView on the window because AlertDialog installs its
        // default layout when first shown. Setting the custom view afterwards keeps it from being
        // replaced.
        ad.show();
        View view = View.inflate(this, ResourceUtil.getLayoutId(this, "dialog_zqgz"), null);
        ad.getWindow().setContentView(view);
        // With cancel disabled, back and outside touches do not close the dialog; only btnCancel
        // and tv_guanbi do.
        ad.setCancelable(false);
        // Window size is fixed from the values 290 and 430 passed through DisplayUtil.dip2px, and
        // is set after show so it applies to the live window.
        ad.getWindow().setLayout(DisplayUtil.dip2px(this, 290), DisplayUtil.dip2px(this, 430));

        TextView content = (TextView) view.findViewById(ResourceUtil.getId(this, "tv_guize"));
        Button btnCancel = (Button) view.findViewById(ResourceUtil.getId(this, "btnCancel"));
        TextView tv_guanbi = (TextView) view.findViewById(ResourceUtil.getId(this, "tv_guanbi"));
        // Rule text is shown as given, with no formatting.
        content.setText(str);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });
        tv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // An unregister failure, such as when registration in initView failed, is swallowed so
        // super.onDestroy still runs.
        try {
            // 反注册EventBus
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
