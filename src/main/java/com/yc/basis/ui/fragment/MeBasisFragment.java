package com.yc.basis.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.basis.R;
import com.yc.basis.utils.SPUtils;

/**
 * The "me" drawer: user header, login/logout, member row and the ad switch. The subclass fills the
 * views in setUser and setVipText, which run on every resume.
 */
public abstract class MeBasisFragment extends Fragment {
    protected ImageView userPhoto;
    protected TextView userName;
    protected TextView login;
    protected TextView vip;
    protected View vipKg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        userPhoto = view.findViewById(R.id.iv_me_photo);
        userName = view.findViewById(R.id.tv_me_name);
        login = view.findViewById(R.id.tv_me_login);
        vip = view.findViewById(R.id.tv_me_vip);
        vipKg = view.findViewById(R.id.iv_me_vip_kg);
        View.OnClickListener click = this::baseClick;
        login.setOnClickListener(click);
        vip.setOnClickListener(click);
        vipKg.setOnClickListener(click);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    /**
     * Hides the member row while the store review switch is on.
     */
    protected void vivo() {
        vip.setVisibility(com.kx.puzzle.utils.BuildConfigUtils.isHuaWei() ? View.GONE : View.VISIBLE);
    }

    /**
     * Login text: log out or login(); member row: startVipActivity(); ad switch: toggled for members.
     */
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_me_login) {
            if (SPUtils.isLogin()) {
                SPUtils.setToken("");
                SPUtils.setUser(null);
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (id == R.id.tv_me_vip) {
            startVipActivity();
        } else if (id == R.id.iv_me_vip_kg) {
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                setVipText();
            } else {
                startVipActivity();
            }
        }
    }
}
