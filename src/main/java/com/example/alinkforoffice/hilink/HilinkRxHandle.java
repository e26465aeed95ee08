/*
 * Sends a HiLinkBean off the main thread and reports the reply on it. rxSendToHilink maps a fixed
 * one-item observable to a call of HilinkTcpClient.clietSendToHilink on the io scheduler. Back on
 * the Android main thread, it toasts any non-null result and posts a HiLinkRecvSuccessEvent to the
 * default EventBus.
 */
package com.example.alinkforoffice.hilink;

import android.widget.Toast;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.hilink.bean.HiLinkBean;
import com.example.alinkforoffice.hilink.bean.HiLinkRecvSuccessEvent;
import com.example.alinkforoffice.timeline.Mylog;
import com.ypy.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HilinkRxHandle {

    private static final String TAG = HilinkRxHandle.class.getSimpleName();


    //发送给Hilink的主线程被观察者事件
    private static Observable<String> observable = Observable.just("hilink");

    public static void rxSendToHilink(final HiLinkBean hiLinkBean) {

        long time1 = System.currentTimeMillis();

        // subscribeOn puts the blocking TCP call on an io thread, so this method returns before
        // the send finishes.
        observable.map(new Func1<String, Object>() {
            @Override
            public String call(String s) {
                String result = HilinkTcpClient.clietSendToHilink(hiLinkBean);
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // A null result skips the toast, but the event below is still posted, so
                        // the page refreshes either way.
                        if (o != null) {
                            Toast.makeText(AlinkApp.getContext(), o.toString(), Toast.LENGTH_SHORT).show();
                        }
                        //回复成功的通知刷新页面状态
                        EventBus.getDefault().post(new HiLinkRecvSuccessEvent());
                    }
                });


        long time2 = System.currentTimeMillis();

        // Because the work is asynchronous, this duration covers only building and subscribing the
        // chain, not the network round trip.
        Mylog.printf(TAG, "rxSendDataToHilink duration=%d", time2 - time1);

    }

}
