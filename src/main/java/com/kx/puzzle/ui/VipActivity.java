/*
 * Shows the VIP membership plans in a grid and starts payment through WeChat or Alipay via the
 * pay-type listener it hands to BasisVipActivity. Plan data, the selected index, the pay options
 * and the adapter come from that base class, and this screen supplies the views and the item
 * rendering. The expiry time comes from the stored user and is refreshed from the server; a login
 * dialog is shown when not logged in, with login results arriving through EventBus. Leaving the
 * screen as a non-VIP first shows a retention dialog.
 */
package com.kx.puzzle.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kx.puzzle.R;
import com.kx.puzzle.dialog.LoginDialog;
import com.kx.puzzle.pay.WeChatPay;
import com.kx.puzzle.pay.ZFBPay;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.VipKeepDialog;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Vip中心
 */
public class VipActivity extends BasisVipActivity {
    private GridView gv;
    private TextView vipName, time;
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        setTextBlack(false);//设置标题文字是黑色还是白色
        // The base class calls these with the server's order data. Each branch passes it to the
        // matching payment SDK wrapper and hides the loading layout, and error only hides it.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity data) {//微信
                WeChatPay.pay(VipActivity.this, data);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String data) {//支付宝
                ZFBPay.startAlipay(VipActivity.this, data);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity data, int position) {
                View layout = holder.getView(R.id.ll_vip_item);
                TextView name = holder.getView(R.id.tv_vip_item_name);
                TextView zfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView wx = holder.getView(R.id.tv_vip_item_wx);
                ImageView tj = holder.getView(R.id.iv_vip_tj);
                // Highlights the plan at the base class's selected index; tapping a cell changes
                // it through setIndex.
                layout.setSelected(position == VipActivity.this.index);
                name.setText(data.name);
                zfb.setText(DataUtils.getYuan() + data.zfbMoney);
                wx.setText(DataUtils.getYuan() + data.wxMoney);
                // Each price line shows only when the payment method is enabled in payType.
                wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // While rendering, the plan whose id matches the user's vipId writes its name into
                // the header.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(data.id)) {
                    vipName.setText(data.name);
                }
                // The iv_vip_tj image is shown only on the last plan in the list.
                if (position == VipActivity.this.mData.size() - 1) {
                    tj.setVisibility(View.VISIBLE);
                } else {
                    tj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, v, position, id) -> setIndex(position));
        // Retention dialog shown by back() to non-VIP users; confirming it closes the screen.
        dialog = new VipKeepDialog(this);
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object data) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("会员中心");
        // A guest gets the login dialog. For a logged-in user the cached expiry shows at once and
        // is redrawn after getUserInfo refreshes the stored user.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            user = SPUtils.getUser();
            time.setText("到期时间:" + user.timeText);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    user = SPUtils.getUser();
                    time.setText("到期时间:" + user.timeText);
                }

                @Override
                public void error(String code) {
                }
            });
        }
        backLayout.setOnClickListener(v -> back());
    }

    /**
     * Handles the login result on the main thread: flag "1" means success and reloads the stored
     * user, and any other flag clears the expiry text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity event) {
        if ("1".equals(event.flag)) {//登录成功了
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
            time.setText("到期时间:" + user.timeText);
        } else {
            Toaster.toast("登录失败");
            time.setText("到期时间:");
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private VipKeepDialog dialog;

    /**
     * Both the title back button and the system back key go through here, so non-VIP users always
     * see the retention dialog before leaving.
     */
    private void back() {
        if (!SPUtils.isVip()) {
            dialog.myShow();
        } else {
            finish();
        }
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }
}
