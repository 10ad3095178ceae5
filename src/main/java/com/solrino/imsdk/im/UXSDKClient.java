/*
 * Acts as a lazily created singleton entry point to the IM layer: init keeps the application
 * context and forwards the app key, server host and a fixed "from" value in a Bundle to
 * WBIMLiveClient's singleton. Logging, debug and heartbeat settings pass straight through to
 * UXSDKLog or WBIMLiveClient. init has to run before chatManager, because the UXIMManager is built
 * from mContext.
 */
package com.solrino.imsdk.im;

import android.content.Context;
import android.os.Bundle;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.models.UserModel;

import java.io.File;

public class UXSDKClient {
    private static UXSDKClient client;
    private Context mContext;
    private UXIMManager mUXIMManager;

    private UXSDKClient(){
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static UXSDKClient getInstance(){
        if (client == null){
            client = new UXSDKClient();
        }
        return client;
    }

    public void init(Context context, UserModel userModel, String appkey, String imServerHost){
        // Only the application context is stored, so the singleton keeps no reference to an
        // Activity passed in.
        mContext = context.getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putString("appkey",appkey);
        bundle.putString("from","1054095010");
        bundle.putString("im_server_host", imServerHost);

        WBIMLiveClient.getInstance().init(mContext,userModel,bundle);
    }

    public UXIMManager chatManager(){
        if (mUXIMManager == null) {
            // Built once on first call and reused, so a later init does not rebuild it and it
            // keeps the context it was first given.
            mUXIMManager = new UXIMManager(mContext);
        }
        return mUXIMManager;
    }

    /**
     * 调试log
     * @param customLogger 自定义log接口
     */
    public void setLog(UXSDKLog.CustomLogger customLogger){
        UXSDKLog.init(customLogger);
    }


    /**
     * 设置存储日志路径
     */
    public void setLog(File logDir){
        UXSDKLog.init(logDir);
    }
    /**
     * enable SDK Debug
     */
    public void enableDebugLog(boolean enable){
        WBIMLiveClient.getInstance().enableDebugLog(enable);
    }

    /**
     * 设置本地心跳时间间隔
     */
    public void setLocalHeartbeatInterval(long local_timer){
        WBIMLiveClient.getInstance().setLocalHeartbeatInterval(local_timer);
    }

    public void resetLocalHeartbeatInterval(){
        // Routes through setLocalHeartbeatInterval with the fixed value 180000, so the reset takes
        // the same path as a caller-chosen interval.
        setLocalHeartbeatInterval(180000L);
    }

    public interface UXCallback{
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }

    public interface UXValueCallback<T>{
        void onSuccess(T t, T s);
        void onError(int i, String s, String s1, String s2);
    }

    public interface UXSourceErrorCallBack{
        void onSourceError();
    };
}
