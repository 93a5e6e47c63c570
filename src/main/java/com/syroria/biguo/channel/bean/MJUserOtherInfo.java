/*
 * A lazily created singleton that keeps a push token in memory and persists it through SPUtil
 * under a fixed key. Reads fall back to storage whenever the in-memory copy is null or empty.
 */
package com.syroria.biguo.channel.bean;

import android.text.TextUtils;

import com.syroria.biguo.channel.util.SPUtil;

public class MJUserOtherInfo {


    private String firebaseToken;

    private static final String  MJ_FB_PUSH_TOKEN_KEY="MJ_FB_PUSH_TOKEN_KEY";

    private MJUserOtherInfo(){}
    /**
     * Volatile so that the double-checked locking in getInstance publishes the built instance to
     * other threads.
     */
    private static volatile MJUserOtherInfo instance;
    public static MJUserOtherInfo getInstance(){
        if(instance==null){
            synchronized (MJUserOtherInfo.class){
                if(instance==null){
                    instance=new MJUserOtherInfo();
                }

            }

        }

        return instance;
    }



    public String getFirebaseToken(){


        // Null and empty values both trigger a reload, so a stored empty string is read from
        // storage again on every call.
        if(TextUtils.isEmpty(firebaseToken)){
            firebaseToken=SPUtil.getString(MJ_FB_PUSH_TOKEN_KEY,"");
        }

        return firebaseToken;
    }


    public void setFirebaseToken(String token){

        this.firebaseToken=token;
        // The field is updated before the write to storage, so a later getFirebaseToken returns
        // this token without reading storage.
        SPUtil.saveString(MJ_FB_PUSH_TOKEN_KEY,token);
    }



}
