/*
 * Runs each screen's start-up in a fixed order: the subclass's initView sets the content, the
 * title-bar views are then looked up, and initData runs last. The screen joins the default
 * EventBus only when it has a public @Subscribe method, and leaves it in onDestroy. The loading
 * overlay is built once and then only shown or hidden.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen: initView() then initData(); a title bar (layout_title) with back and right text;
 * a loading overlay; clicks reach baseClick.
 */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Null when the content layout has no tv_title_right; subclasses that use it need that view in
     * their layout.
     */
    protected TextView rightText;
    protected View backLayout;
    private TextView titleText;
    private View loadLayout;
    /**
     * Records whether onCreate registered with EventBus, so onDestroy unregisters only a
     * registered screen.
     */
    private boolean eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // These lookups must follow initView, since there is no content to search before it;
        // setTitleText called from initView would find titleText still null and do nothing.
        rightText = findViewById(R.id.tv_title_right);
        titleText = findViewById(R.id.tv_title_text);
        backLayout = findViewById(R.id.ll_title_back);
        if (backLayout != null) {
            // The back area closes the screen directly and does not go through baseClick.
            backLayout.setOnClickListener(v -> finish());
        }
        initData();
        // getMethods lists public methods only, inherited ones included, so a @Subscribe method
        // declared in a base class such as BasisVipActivity counts for its subclasses.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                // Checked first because EventBus rejects registering an object that has no
                // @Subscribe methods; break stops a second registration.
                EventBus.getDefault().register(this);
                eventBus = true;
                break;
            }
        }
    }

    protected abstract void initView();

    protected void initData() {
    }

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    protected void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * Dark status-bar text when true, light when false.
     */
    protected void setTextBlack(boolean black) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar flag asks for dark icons, so true ORs it in and false masks it out,
        // leaving the other flags as they were.
        decor.setSystemUiVisibility(black ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Shows a loading overlay over the screen; callable from any thread.
     */
    public void showLoadLayout() {
        // The view work is posted to the UI thread, so a background caller returns before the
        // overlay shows.
        runOnUiThread(() -> {
            if (loadLayout == null) {
                FrameLayout layout = new FrameLayout(this);
                // Clickable so taps on the overlay do not reach the views beneath it while
                // loading.
                layout.setClickable(true);
                // ARGB colour: alpha 0x55 over black, a translucent dim.
                layout.setBackgroundColor(0x55000000);
                layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // Added last to the content frame, so it draws above the screen's own layout and
                // fills it.
                loadLayout = layout;
                ((ViewGroup) findViewById(android.R.id.content)).addView(layout, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Also runs on later calls, which show the overlay that removeLoadLayout only hid.
            loadLayout.setVisibility(View.VISIBLE);
        });
    }

    public void removeLoadLayout() {
        runOnUiThread(() -> {
            if (loadLayout != null) {
                // Hidden, not detached, so the next showLoadLayout reuses the same view; a call
                // before any show does nothing.
                loadLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onCreate registered, avoiding an unregister of an object EventBus
        // never held.
        if (eventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
