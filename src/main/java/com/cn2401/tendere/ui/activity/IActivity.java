/*
 * Base activity for these screens. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy. It finishes itself whenever a UserChangeEvent with login false is
 * posted. Each lifecycle step (push, start, stop, pop) is reported to LibEntrance in that order.
 */
package com.cn2401.tendere.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.cn2401.tendere.LibEntrance;
import com.cn2401.tendere.ui.Event.UserChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second register call on the same instance.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        LibEntrance.onActivityPush(this);
    }
    @Subscribe
    public void userChangeEvent(UserChangeEvent evet)
    {
        if(!evet.login)
        {
            finish();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        LibEntrance.onActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LibEntrance.onActivityStop(this);
    }

    @Override
    protected void onDestroy()
    {
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        // Unregistering and popping happen before super.onDestroy, so no event reaches a destroyed
        // activity.
        LibEntrance.onActivityPop(this);
        super.onDestroy();
    }
}
