/*
 * Shows one trade listing fetched by id and lets the user continue the trade in another app.
 * startAction passes the id, and initView binds every view, hides the detail container and asks
 * TradeDetailPresenter for the trade. The presenter answers through getTradeSuccess or
 * getTradeFail. getTradeSuccess fills the game header, listing time, price, server, device,
 * recharge summary, image grid and description; getTradeFail closes the screen. The loaded
 * TradeDetailInfo is kept in tradeInfo, and the confirm button reads its id and game name when it
 * hands off to the other app.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.adapter.GridViewAdapter;
import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.contract.TradeDetailContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.TradeDetailPresenter;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;
import com.dradevel.sdk.milusdk.widget.photopicker.intent.PhotoPreviewIntent;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailActivity extends BaseActivity<TradeDetailPresenter> implements TradeDetailContract.View,View.OnClickListener{
    ImageView game_icon,trade_checked_icon;
    TextView game_name,game_intro,trade_time_type,trade_time_text,trade_xh_text,trade_price_text,trade_qf_text,trade_device_type_text,trade_charge_text,trade_title_text,trade_content_text,trade_fail_text,trade_pwd_text,back_img,title_text;
    LinearLayout game_info_parent,pwd_parent,trade_fail_parent,trade_view_parent,title_view_parent;
    Button ensure_btn;
    GridView pic_parent;
    TradeDetailInfo tradeInfo;
    String id;
    GridViewAdapter adapter;
    WebView webView;

    RelativeLayout rl_webView;
    private boolean isFistLoad = true;
    /**
     * NEW_TASK lets a non-Activity Context start this screen; CLEAR_TOP clears any activities
     * above an existing instance in the task.
     */
    public static void startAction(Context context,String tradeId){
        Intent intent = new Intent(context,TradeDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id",tradeId);
        context.startActivity(intent);
    }
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this,"act_trade_detail"));
    }

    @Override
    public void initView() {
        id=getIntent().getStringExtra("id");
        game_icon= (ImageView) findViewById(ResourceUtil.getId(this,"game_icon"));
        trade_checked_icon= (ImageView) findViewById(ResourceUtil.getId(this,"trade_checked_icon"));
        game_name= (TextView) findViewById(ResourceUtil.getId(this,"game_name"));
        game_intro= (TextView) findViewById(ResourceUtil.getId(this,"game_intro"));
        trade_time_type= (TextView) findViewById(ResourceUtil.getId(this,"trade_time_type"));
        trade_time_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_time_text"));
        trade_xh_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_xh_text"));
        trade_price_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_price_text"));
        trade_qf_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_qf_text"));
        trade_device_type_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_device_type_text"));
        trade_charge_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_charge_text"));
        trade_title_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_title_text"));
        trade_content_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_content_text"));
        trade_fail_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_fail_text"));
        trade_pwd_text= (TextView) findViewById(ResourceUtil.getId(this,"trade_pwd_text"));
        back_img= (TextView) findViewById(ResourceUtil.getId(this,"back_img"));
        title_text= (TextView) findViewById(ResourceUtil.getId(this,"title_text"));

        title_view_parent= (LinearLayout) findViewById(ResourceUtil.getId(this,"title_view_parent"));

        game_info_parent= (LinearLayout) findViewById(ResourceUtil.getId(this,"game_info_parent"));
        pwd_parent= (LinearLayout) findViewById(ResourceUtil.getId(this,"pwd_parent"));
        trade_fail_parent= (LinearLayout) findViewById(ResourceUtil.getId(this,"trade_fail_parent"));
        trade_view_parent= (LinearLayout) findViewById(ResourceUtil.getId(this,"trade_view_parent"));
        ensure_btn= (Button) findViewById(ResourceUtil.getId(this,"ensure_btn"));
        pic_parent= (GridView) findViewById(ResourceUtil.getId(this,"pic_parent"));
        rl_webView = (RelativeLayout) findViewById(ResourceUtil.getId(this,"rl_webView"));
        webView = (WebView) findViewById(ResourceUtil.getId(this,"webView"));
        // The container stays hidden until a trade arrives, so a failed or pending request never
        // shows empty fields.
        trade_view_parent.setVisibility(View.GONE);
        ensure_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        // The request is issued last, after every view is bound, because getTradeSuccess writes
        // into these fields.
        mPresenter.getTrade(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Collects each image's source path in list order, so the grid position that is clicked maps
     * to the same index in the preview.
     */
    final ArrayList<String> sourceImgs = new ArrayList<>();
    @Override
    public void onClick(View v) {
        if(v.getId()==back_img.getId()){
            finish();
        }else if(v.getId()==ensure_btn.getId()){
            // When the stored sp_key_is_yun value equals this marker string, a toast is shown and
            // the method returns without opening the other app.
            if ("云手机".equals(SPUtils.getSharedStringData(this, "sp_key_is_yun"))){//判断是否在云手机上
                Toast.makeText(this,"请返回盒子，进行此操作",Toast.LENGTH_SHORT).show();
                return;
            }
            // Opens the named activity of another app, passing the trade id and game name as
            // extras; the last key and value are empty strings.
            FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.TradeDetailActivity", "tradeId", tradeInfo.getId(), "gameName", tradeInfo.getGame().getName(), "","");
        }

    }

    @Override
    public void getTradeSuccess(TradeDetailInfo tradeInfo) {
        try{
            this.tradeInfo=tradeInfo;
            // Made visible before any field is filled, so if a later step throws, the container
            // stays shown with the fields set so far.
            trade_view_parent.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRound(mContext,game_icon,this.tradeInfo.getGame().getImg().getThumb(),ResourceUtil.getMipapId(this, "toux"));

            game_name.setText(this.tradeInfo.getGame().getName());
            trade_xh_text.setText(this.tradeInfo.getAltAlias());
            trade_qf_text.setText(this.tradeInfo.getServerName());

            // Three os values get labels: android, ios, and the empty string for both platforms.
            // Any other non-null value leaves the text as the layout set it, and null clears it.
            if(this.tradeInfo.getOs() != null){
                switch (this.tradeInfo.getOs()){
                    case "android":
                        trade_device_type_text.setText("（仅适用于安卓端）");
                        break;
                    case "ios":
                        trade_device_type_text.setText("（仅适用于苹果端）");
                        break;
                    case "":
                        trade_device_type_text.setText("（适用于双端）");
                        break;
                }
            }else{
                trade_device_type_text.setText("");
            }
            trade_time_type.setText("上架时间：");
            // The added time is read as seconds and multiplied by 1000 for milliseconds, e.g.
            // "1700000000" becomes 1700000000000. A null or non-numeric value throws out to the
            // catch below.
            trade_time_text.setText(TimeUtil.formatData(TimeUtil.dateFormatYMDHM,Long.decode(this.tradeInfo.getAddedTime())*1000));
            trade_time_type.setTextColor(Color.parseColor("#788882"));
            trade_time_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "milu_color_3")));
            trade_price_text.setText("¥"+this.tradeInfo.getPrice());
            // Day count between now and the account's creation time, also converted from seconds
            // to milliseconds before TimeUtil.getOffectDay compares them.
            int dataOffset= TimeUtil.getOffectDay(System.currentTimeMillis(),Long.decode(this.tradeInfo.getAltCreateTime())*1000);
            trade_charge_text.setText("此号已创建"+dataOffset+"天，实际累充:"+this.tradeInfo.getAltRechargeAmount()+"元");
            trade_title_text.setText(this.tradeInfo.getTitle());
            List<TradeDetailInfo.imgslist> mImgslist= this.tradeInfo.getImgs();
            // A null or empty image list adds no paths, but the adapter below is still built from
            // that same list.
            if (mImgslist!=null&& mImgslist.size()>0){
                for (int i=0;i<mImgslist.size();i++){
                    sourceImgs.add(mImgslist.get(i).getSource());
                }
            }

            adapter = new GridViewAdapter(mContext, mImgslist);
            pic_parent.setAdapter(adapter);
            // The grid's height is recomputed from the adapter's item count once the adapter is
            // set.
            StringUtil.setGridViewHeightBasedOnChildren(pic_parent, adapter.getCount());
            pic_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(sourceImgs);
                    intent.setDelete(true);
                    startActivity(intent);
                }
            });

            // Type "1" shows the plain description, with a fallback message when it is empty. Any
            // other type, including null, renders content_html in the WebView instead.
            if ("1".equals(this.tradeInfo.getType())){
                rl_webView.setVisibility(View.GONE);
                trade_content_text.setVisibility(View.VISIBLE);
                trade_content_text.setText(StringUtil.isEmpty(this.tradeInfo.getDesc())?"该卖家很懒，未填写任何描述哦～":this.tradeInfo.getDesc());
            }else {
                rl_webView.setVisibility(View.VISIBLE);
                trade_content_text.setVisibility(View.GONE);
                // With a null base URL the HTML has no origin, so relative links and images in it
                // have nothing to resolve against.
                webView.loadDataWithBaseURL(null, this.tradeInfo.getContent_html(), "text/html", "utf-8", null);
            }
        }catch (Exception e){
            Log.e("milulog","Exception: "+e);
        }

    }

    @Override
    public void getTradeFail() {
        // A failed load closes the screen, since nothing can be shown without the trade.
        finish();
    }
}
