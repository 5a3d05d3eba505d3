/*
 * Shows the membership offers and sends the chosen one to ordering. The subclass's initView must
 * assign adapter, the price texts and the two pay layouts, because initData uses them at once.
 * initData loads the offers and selects the first; a tap on a pay layout checks login, shows the
 * overlay and orders mData[index]. The result comes back as a PayEntity event; this public
 * @Subscribe method is what makes BasisBaseActivity register the screen with EventBus.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Member centre: the offers (mData, shown by the subclass's adapter), the chosen one (index) and
 * the pay buttons, which order it and hand the order to typeListener.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {
    protected List<VipEntity> mData = new ArrayList<>();
    protected CommonAdapter<VipEntity> adapter;
    /**
     * The chosen offer; it may point past mData when the list is empty, so readers check it first.
     */
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();
    protected HttpVip.PayTypeListener typeListener;
    protected TextView zfbZf, wxZf;
    protected View zfbZfLayout, wxZfLayout;

    /**
     * Asks the user to log in.
     */
    protected abstract void login();

    @Override
    protected void initData() {
        zfbZfLayout.setOnClickListener(v -> pay(true));
        wxZfLayout.setOnClickListener(v -> pay(false));
        // Cleared first so a second initData does not list offers twice.
        mData.clear();
        mData.addAll(HttpVip.getVips(payType));
        // Each pay layout shows only when its flag in payType is set.
        zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
        wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
        // Selects the first offer and sets the pay texts from it.
        setIndex(0);
    }

    protected void setIndex(int index) {
        this.index = index;
        // Redraws every row, so the subclass's convert can mark the chosen one by comparing with
        // index.
        adapter.notifyDataSetChanged();
        // With no offers the texts keep their layout values; e.g. zfbMoney "30" gives "支付宝支付 ¥30".
        if (index < mData.size()) {
            zfbZf.setText("支付宝支付 " + DataUtils.getYuan() + mData.get(index).zfbMoney);
            wxZf.setText("微信支付 " + DataUtils.getYuan() + mData.get(index).wxMoney);
        }
    }

    private void pay(boolean zfb) {
        // Users who are not logged in are sent to login and no order is made.
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        if (index < mData.size()) {
            // Shown before ordering so the screen is covered while the order is in progress.
            showLoadLayout();
            HttpVip.order(mData.get(index), zfb, typeListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity event) {
        Toaster.toast(event.msg);
        // Exact match: any other message only shows the toast.
        if ("支付成功".equals(event.msg)) {
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    // Redraws the offers once the user info has been fetched again; errors leave
                    // the screen as it was.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void error(String code) {
                }
            });
        }
    }
}
