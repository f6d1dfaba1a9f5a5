/*
 * Lazily created singleton that forwards share, parise and invite requests to the ShareAdapter
 * that ComponentFactory returns for index 2. init must be called first, because each forwarding
 * method skips the call while no adapter is stored.
 */
package com.jy.integrate.manager;

import android.app.Activity;

import com.jy.integrate.ComponentFactory;
import com.jy.integrate.adapter.ShareAdapter;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.ShareParams;

public class ShareComponent {

    private static ShareComponent instance;
    private ShareAdapter shareComponent;

    private ShareComponent(){

    }

    public static ShareComponent getInstance(){
        // Locking on the class object makes the null check and the creation one step, so threads
        // calling this at the same time all receive the same instance.
        synchronized (ShareComponent.class){
            if(instance == null){
                instance = new ShareComponent();
            }
        }

        return  instance;
    }

    public void init(){
        shareComponent = (ShareAdapter) ComponentFactory.getInstance().initComponent(2);
    }

    /**
     * 分享
     * @param context
     * @param shareParams
     */
    public void share(Activity context, ShareParams shareParams){
        if(shareComponent != null){
            shareComponent.share(context,shareParams);
        }
    }

    public void parise(Activity context, PariseParams params){
        if(shareComponent != null){
            shareComponent.parise(context,params);
        }
    }

    public void invite(Activity context, InviteParams params){
        if(shareComponent != null){
            shareComponent.invite(context,params);
        }
    }

    public String name() {
        return "";
    }

}
