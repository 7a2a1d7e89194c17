/*
 * Base activity that, in onCreate, sets the layout, locks portrait orientation, registers with
 * ActivityStack and, when the subclass opts in, the default EventBus, then calls initData.
 * onDestroy undoes those steps. Setting the content applies the subclass status bar colour. The
 * int-layout version also makes a click on the root view call onViewClicked2, which by default
 * hides the soft keyboard. Messages sent through getMessageHandler run on the main looper and are
 * routed to dispatchMessage, which subclasses override.
 */
package com.zenlanor.xiyou.cyou.common.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenlanor.xiyou.cyou.common.manager.ActivityStack;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 *
 */
public abstract class CommonActivity extends AppCompatActivity {

    private Handler handler;
    private InputMethodManager inputMethodManager;

    private void applyStatusBarColor() {
        // null leaves the status bar untouched, 0 makes it translucent, and any other value is
        // applied as the colour.
        Integer color = getStatusBarColor();
        if (color != null) {
            if (color == 0) {
                AppUtils.setTranslucentStatusBar(this);
            } else {
                AppUtils.setStatusBarColor(this, color);
            }
        }
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected void dispatchMessage(Message msg) {
    }

    protected void onViewClicked2(View view) {
        // 关闭软键盘
        toggleKeyboard(false);
    }
    /**
     * Fetches the InputMethodManager lazily. Showing with no focused view forces the keyboard
     * through toggleSoftInput. Hiding needs a focused view for its window token, so with no focus
     * nothing happens.
     */
    protected void toggleKeyboard(boolean show) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        View focus = getCurrentFocus();
        if (show) {
            if (focus == null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputMethodManager.showSoftInput(focus, 0);
            }
        } else if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    protected Integer getStatusBarColor() {
        return null;
    }

    protected abstract int getLayoutId();

    protected boolean useEventBus() {
        return false;
    }

    protected final Handler getMessageHandler() {
        if (handler == null) {
            // Created on first use. onDestroy clears its pending callbacks and messages only if it
            // was created.
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    CommonActivity.this.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered before initData so ActivityStack already lists this activity while it
        // initialises.
        ActivityStack.addActivity(this);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Runs last, after the layout is set, so subclasses can look up their views.
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBarColor();
        View view = AppUtils.findRootView(this);
        // Replaces any click listener already set on the root view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked2(view);
            }
        });
    }

    @Override
    public void setContentView(View view) {
        // This overload does not install the root click listener.
        super.setContentView(view);
        applyStatusBarColor();
    }

}
