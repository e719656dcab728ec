/*
 * Startup check that stores an app object in CameraNative.target, then compares the running
 * package name with a string from CameraNative.it. If init was never called, or the two strings
 * differ, it schedules the process to kill itself. init must run before checkPackageName.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.lanterel.api.CameraNative;

public class AppInitHelper {

    /**
     * Kills this process after time × 100 ms, so 30 gives 3 s and 10 gives 1 s. The Handler binds
     * to the calling thread's Looper, so call this from a thread that has one.
     */
    public static void killProcessDelayed(final int time) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, time * 100);
    }

    public static void init(Object activity){
        CameraNative.target = activity;
        CameraNative.st(activity);
    }


    /**
     * The branch is picked from the class name of the stored target, not from the type of params,
     * so params must match that cast. A name containing both words takes the Application branch.
     */
    public static void checkPackageName(Object params, int index) {
        Object target = CameraNative.target;
        if (target == null) {
            Log.e("error", "please init application / activity first!");
            killProcessDelayed(30);
            return;
        }
        String packageName = target.getClass().getName();
        if (packageName.contains("Application") || packageName.contains("Activity")) {
            String aPackageName = "";
            String aUnit = "";
            if (packageName.contains("Application")) {
                aPackageName = ((Application) params).getPackageName();
                aUnit = CameraNative.it(aPackageName, index);
            }else if (packageName.contains("Activity")){
                aPackageName = ((Activity)params).getPackageName();
                aUnit = CameraNative.it(aPackageName, index);
            }

            if (!aPackageName.equals(aUnit)) {
                Log.e("error", aUnit);
                Log.e("error", aUnit);
                killProcessDelayed(10);
                return;
            }
            if (aUnit.contains("error")) {
                Log.d("error", aUnit);
            }
        } else {
            Log.e("error", "please rename your application or acitivty like 'xxxActivity' or 'xxxApplication' ");
        }
    }


}
