/*
 * Holds a single shared KProgressHUD spinner: each create call builds and shows a new one and
 * replaces the stored reference, and dismissHud closes whichever was created last.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class HudUtil {
    /**
     * Overwritten by every create; a HUD created earlier and not yet dismissed is dismissed first.
     */
    static KProgressHUD kProgressHUD;

    public static void create(Context context){
       create(context,"正在加载");
    }
    public static void create(Context context,String message){
        dismissHud();
        kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(message)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        kProgressHUD.show();
    }

    /**
     * Same as create but with no label and no background dimming.
     */
    public static void createLight(Context context){
        dismissHud();
        kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0);
        kProgressHUD.show();
    }

    public static void dismissHud(){
        if (kProgressHUD!=null){
            kProgressHUD.dismiss();
        }

    }
}
