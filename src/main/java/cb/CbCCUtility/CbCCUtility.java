/*
 * Gives native game code static helpers to vibrate the device, hand an email to an external app,
 * and read the app's name, version and package. A lazily created singleton holds the activity and
 * the app name. setActivity must be called before vibrate or sendEmail, which use that activity.
 * The package queries use Cocos2dxActivity's static context instead.
 */
package cb.CbCCUtility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CbCCUtility 
{
    /**
     * Created by the first shared() call and never replaced afterwards.
     */
    private static CbCCUtility s_instance = null;
    private Cocos2dxActivity   m_Activity = null;
    
    private String             m_AppName = "";
    
    public static CbCCUtility shared() {
        if (CbCCUtility.s_instance == null) {
            CbCCUtility.s_instance = new CbCCUtility();
        }
        return CbCCUtility.s_instance;
    }
    
    public void setActivity(Cocos2dxActivity act) {
        m_Activity = act;
    }

    /**
     * Takes the duration in seconds and truncates it to whole milliseconds. For example, 0.25
     * gives 250 ms and 0.0004 gives 0.
     */
    public static void vibrate(float duration) {
        int d = (int)(1000.0f * duration);
        Log.v("CbCCUtility", "vibrate");
        Vibrator vib = (Vibrator) shared().m_Activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(d);
    }
    
    public static void sendEmail(String[] recipients, String subject, String message) {
        Log.v("CbCCUtility", "sendEmail");
        // The message/rfc822 type asks for apps that handle email. If no such activity exists, the
        // error is logged and the method returns without notice to the caller.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL,recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT,subject);
        intent.putExtra(Intent.EXTRA_TEXT,message);  
        intent.setType("message/rfc822");
        try {
            shared().m_Activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("CbCCUtility", "sendEmail", e);
        }
    }
    
    public void setAppName(String appName) {
        m_AppName = appName;
    }

    public static String getAppName() {
        return shared().m_AppName;
    }
    
    /**
     * Returns an empty string when versionName is null or empty, or when the lookup throws.
     */
    public static String getAppVersionName() {
        String appVersionName = "";
        try {
            Context context = Cocos2dxActivity.getContext(); 
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo( context.getPackageName(), 0);
            appVersionName = info.versionName;
            if (appVersionName == null || appVersionName.length() <= 0) {
                return "";
            }

        } catch (Exception e) {
            Log.e("our", "Exception", e);
        }
        return appVersionName;
    }
    
    /**
     * Returns 0 for a negative code or a failed lookup, so 0 also means the code is unknown.
     */
    public static int getAppVersionCode() {
        int appVersionCode = 0;
        try {
            Context context = Cocos2dxActivity.getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo( context.getPackageName(), 0);
            appVersionCode = info.versionCode;
            if (appVersionCode < 0) {
                return 0;
            }
            
        } catch (Exception e) {
            Log.e("our", "Exception", e);
        }
        return appVersionCode;
    }
    
    /**
     * Returns the package name from PackageInfo, or an empty string if it is empty or the lookup
     * throws.
     */
    public static String getAppPackageName() { 
        String appPackageName = "";
        try {
            Context context = Cocos2dxActivity.getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo( context.getPackageName(), 0);
            appPackageName = info.packageName;
            if (appPackageName == null || appPackageName.length() <= 0) {
                return "";
            }
            
        } catch (Exception e) {
            Log.e("our", "Exception", e);
        }
        return appPackageName;
    }
}
