/*
 * Fills the "me" screen from values kept in SPUtils. setUser shows the login state and setVipText
 * the membership state, while login and startVipActivity respond to the screen's actions; all four
 * are hooks overridden from MeBasisFragment.
 */
package com.kx.puzzle.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.kx.puzzle.R;
import com.kx.puzzle.dialog.LoginDialog;
import com.kx.puzzle.ui.MainActivity;
import com.kx.puzzle.ui.VipActivity;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void setUser() {
        // A missing or empty token counts as logged out, so the stored user is never read on this
        // branch and the default photo and "log in" labels are shown.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            vipKg.setSelected(SPUtils.getAd());
            // The expiry date is shown only when the stored time exceeds 1000; a smaller value,
            // such as 0, leaves just the plain title.
            long time = SPUtils.getUser().time;
            if (time > 1000) {
                vip.setText("会员中心    到期时间:"+DataUtils.timeToData(time,"yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    @Override
    protected void login() {
        // This checks SPUtils.isLogin rather than the token; when already logged in, nothing
        // happens here.
        if (!SPUtils.isLogin()) {//未登录状态
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        vivo();
    }

    @Override
    public void baseClick(View v) {
        // After the base handling, the hosting activity is cast to MainActivity and closed, so
        // this fragment must be hosted by MainActivity or the cast throws.
        super.baseClick(v);
        ((MainActivity) getActivity()).close();
    }
}
