package com.cn2401.tendere.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.cn2401.tendere.LibEntrance;
import com.cn2401.tendere.ui.Event.UserChangeEvent;

import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

/**
 * Base for these screens. It reports create, start, stop and destroy to LibEntrance, and closes
 * the screen on a logged-out UserChangeEvent.
 */
public class IActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(!c.a().b(this))
        {
            c.a().a(this);
        }
        LibEntrance.onActivityPush(this);
    }
    @i
    public void userChangeEvent(UserChangeEvent evet)
    {
        // Only an event with login false closes the screen; a login event is ignored.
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
        if(c.a().b(this))
        {
            c.a().c(this);
        }
        // Runs before super.onDestroy, the reverse of onCreate, where the push follows super.
        LibEntrance.onActivityPop(this);
        super.onDestroy();
    }
}
