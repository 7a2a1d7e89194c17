/*
 * Base fragment that inflates the subclass layout and hands it to initViews, and can register with
 * the default EventBus between onCreate and onDestroy. getHandler picks a handler lazily: the host
 * CommonActivity's message handler when available, otherwise one it creates and owns. Only a
 * handler it owns has its pending messages cleared on destroy.
 */
package com.zenlanor.xiyou.cyou.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {

    private Handler handler;
    /**
     * True when this fragment created the handler, so onDestroy can clear that queue without
     * touching the activity's shared handler.
     */
    private boolean ownsHandler;

    protected abstract int getLayoutId();

    protected boolean useEventBus() {
        return false;
    }

    protected abstract void initViews(Bundle savedInstanceState, View contentView);

    protected final Handler getHandler() {
        if (handler == null) {
            Activity activity = getActivity();
            if (activity == null) {
                // With no attached activity, the Handler binds to the calling thread's looper.
                handler = new Handler();
                ownsHandler = true;
            } else if (activity instanceof CommonActivity) {
                handler = ((CommonActivity) activity).getMessageHandler();
                ownsHandler = false;
            } else {
                handler = new Handler(activity.getMainLooper());
                ownsHandler = true;
            }
        }
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(savedInstanceState, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (ownsHandler && handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
