/*
 * Entry point for the host app. initPush registers the JPush and GeTui managers with HPushClient,
 * starts registration, and then records the package name and receiver class path both in a static
 * map and in the pack SharedPreferences. The bind and unbind helpers forward alias, account and
 * tag changes to HPushClient.
 */
package com.meltezo.pushsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

    private static Map<String,String> packageInfo=new HashMap<>();

    public static void initPush(Context context ,String packagename,String receiverClassPath){
        HPushClient.addPushManager(new JPushManager());
        HPushClient.addPushManager(new GeTuiManager());
        HPushClient.registerPush(context);
        saveInfo(packagename,receiverClassPath,context);
    }

    public static  Map<String,String> getPackageInfo(){
        // Before initPush runs, the map is empty; the null check returns a fresh map rather than
        // null.
        if (packageInfo==null)packageInfo=new HashMap<>();
        return packageInfo;
    }

    private static void saveInfo(String packagename,String receiverClass, Context context){
        packageInfo.put("package",packagename);
        packageInfo.put("classname",receiverClass);
        // Both values are also written under the keys package and classname, so they survive a
        // process restart, where the static map starts empty.
        getPackageSharePreference(context).edit().putString("package",packagename).apply();
        getPackageSharePreference(context).edit().putString("classname",receiverClass).apply();
    }


   public static SharedPreferences getPackageSharePreference(Context context) {
        return context.getSharedPreferences("pack", Context.MODE_PRIVATE);
    }

    /**
     * 绑定别名和tag
     * */
    public static void bindAll(Context context,String account,String ...tags ){

        setAlias(context,account);
        actionTag(context,false,tags);
    }
    /**
     * @param context 上下文。
     * @param account 别名。
     * @param tags 标签。
     * 取消别名和tag
     * */
    public static void unbindAll(Context context,String account,String ...tags ){
        // Reverses bindAll: the account and alias are removed before the tags.
        HPushClient.unbindAccount(context,account);
        HPushClient.unsetAlias(context,account);
        actionTag(context,true,tags);

    }
    /**
     * @param context 上下文。
     * @param account 别名。
     * 绑定或更改别名
     * */
    public static void setAlias(Context context,String account){
        // Exceptions from either HPushClient call are printed and swallowed, so bindAll still goes
        // on to set the tags.
        try {
            HPushClient.bindAccount(context, account);
            HPushClient.setAlias(context, account);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置标签和去除标签。
     */
    private static void actionTag(Context context,boolean untag,String... tags){
        // Null tags change nothing; untag chooses unsetTags over setTags.
        if (tags != null) {
            String[] temp_tag = new String[tags.length];
            int i=0;
            for (String ct : tags) {
                temp_tag[i] = ct;
                i++;
            }
            if (!untag)
            HPushClient.setTags(context,tags);
            else
                HPushClient.unsetTags(context,tags);

        }
    }
}
