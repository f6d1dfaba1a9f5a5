/*
 * Lazily created singleton that passes account, store, data and exit calls from the game to the
 * UserAdapter that ComponentFactory returns for index 0. Every forwarding method first checks that
 * the adapter is present and otherwise returns silently, so the no-argument init must run before
 * anything else, including init(Activity).
 */
package com.jy.integrate.manager;

import android.app.Activity;

import com.jy.integrate.ComponentFactory;
import com.jy.integrate.adapter.UserAdapter;
import com.jy.integrate.bean.SubmitExtraDataParams;

public class UserComponent {

    private static UserComponent instance;

    private UserAdapter userComponent;

    private UserComponent(){

    }

    public static UserComponent getInstance(){
        if(instance == null){
            instance = new UserComponent();
        }

        return  instance;
    }


    /**
     * Only fetches and stores the adapter; it does not call the adapter's own init, which the
     * overload taking an Activity does.
     */
    public void init(){
        userComponent = (UserAdapter) ComponentFactory.getInstance().initComponent(0);
    }

    /**
     * 初始化
     */
    public void init(Activity context){
        // Reached only after init() has stored an adapter; otherwise userComponent is still null
        // and the adapter is never initialised.
        if(userComponent == null){
            return;
        }

        userComponent.init(context);
    }

    /**
     * 登录
     * @param exinfo  请求的参数信息
     * @param context
     */
    public void login(Activity context, String exinfo){
        if(userComponent == null){
            return;
        }

        userComponent.login(context,exinfo);
    }

    public void switchAccount(Activity context){
        if(userComponent == null){
            return;
        }
        userComponent.switchAccount(context);
    }

    public void openStore(Activity activity) {
        if(userComponent == null){
            return;
        }
        userComponent.openStore(activity);
    }

    /**
     * Takes no Activity, unlike the other forwarding methods, and the adapter receives the call
     * with no arguments.
     */
    public void JYPurchase() {
        if(userComponent == null){
            return;
        }
        userComponent.JYPurchase();
    }


    /**
     * 提交扩展信息
     * @param context
     * @param submitExtraDataParams 提交的参数
     */
    public void submitExtraData(Activity context, SubmitExtraDataParams submitExtraDataParams){
        if(userComponent == null){
            return;
        }
        userComponent.submitExtraData(context,submitExtraDataParams);
    }

    /**
     * 退出游戏
     * @param context activity
     */
    public void exit(Activity context){
        if(userComponent == null){
            return;
        }
        userComponent.exit(context);
    }

    /**
     * 显示浮标
     * @param isFloat
     */
    public void setFloatVisible(boolean isFloat){
        if(userComponent == null){
            return;
        }
        userComponent.setFloatVisible(isFloat);
    }
    /**
     * Receives the same SubmitExtraDataParams type as submitExtraData but forwards to the
     * adapter's setData instead.
     */
    public void setData(Activity activity, SubmitExtraDataParams params) {
        if(userComponent == null){
            return;
        }
        userComponent.setData(activity,params);

    }
    /**
     * Forwards to the adapter method named antiAddiction.
     */
    public void doAntiAddiction(Activity activity) {
        if(userComponent == null){
            return;
        }
        userComponent.antiAddiction(activity);
    }


}
