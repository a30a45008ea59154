/*
 * Refreshes NewBaoMingActivity on each Timer tick. run executes on the Timer thread, so it only
 * posts message 1 to a Handler tied to the looper of the thread that built this task.
 * handleMessage then calls getShowInfoData with the stored credentials and goodsId. After
 * setStop(true), the next tick cancels the shared Timer instead of refreshing.
 */
package com.cn2401.tendere.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cn2401.tendere.ui.activity.NewBaoMingActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerTask extends TimerTask {
    private String model;

    private String version;

    private String token;

    private String uuid;

    private String member;

    private String goodsId;

    /**
     * Must be a NewBaoMingActivity, because handleMessage casts it to that type.
     */
    private Context context;

    private boolean isStop;

    private Timer timer;

    public MyTimerTask(String model, String version, String token, String uuid, String member, String goodsId, Context context, boolean isStop, Timer time) {
        this.model = model;
        this.version = version;
        this.token = token;
        this.uuid = uuid;
        this.member = member;
        this.goodsId = goodsId;
        this.context = context;
        this.isStop = isStop;
        this.timer = time;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    @Override
    public void run() {

        Message message=new Message();
        message.what=1;
        handler.sendMessage(message);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1 && !isStop){

                ((NewBaoMingActivity)context).getShowInfoData(model,version,token,uuid,member,goodsId,false,true);
            }else {
                timer.cancel();
            }
        }
    };
}
