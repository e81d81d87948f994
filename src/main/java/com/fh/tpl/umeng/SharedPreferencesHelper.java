/*
 * Wraps one Android SharedPreferences file (by default "umeng", private mode) together with a
 * single Editor created in the constructor. Every write method (put, remove, clear) commits right
 * away, so each change is on disk before the call returns. Reads choose the typed getter from the
 * runtime type of the default value passed in.
 */
package com.fh.tpl.umeng;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferencesHelper是在Sharedpreference的基础上进行二次封装，提供灵活方便的管理方式
 *
 */
public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    /**
     * Created once per helper and reused by every write; since each write ends with commit(), no
     * pending edits carry from one call to the next.
     */
    private SharedPreferences.Editor editor;

    /**
     * UmSdkInit.init stores "1" under this key as the consent marker.
     */
    public static final String UMENG_POLICY_AGREED="uminit";


    public static final String FILE_NAME="umeng";

    //constructor
    public SharedPreferencesHelper(Context context){
        this(context,FILE_NAME);

    }
    public SharedPreferencesHelper(Context context,String fileName){
        sharedPreferences=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

    }

    /**
     * put parameter
     * @param key
     * @param object
     */
    public void put(String key,Object object){
        // Dispatch on the runtime type: String, Integer, Boolean, Float and Long use their typed
        // setters; any other type, for example a Double 1.5, is stored as its toString() text
        // "1.5".
        if(object instanceof String){
            editor.putString(key,(String) object);
        }else if(object instanceof Integer){
            editor.putInt(key,(Integer)object);
        }else if(object instanceof Boolean){
            editor.putBoolean(key,(Boolean)object);
        }else if(object instanceof Float){
            editor.putFloat(key,(Float)object);
        }else if(object instanceof Long){
            editor.putLong(key,(Long)object);

        }else{
            editor.putString(key,object.toString());
        }
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * get the value when the given key is exist ;otherwise,return defaultObject
     * @param key
     * @param defaultObject
     * @return
     */
    public Object getSharedPreference(String key,Object defaultObject){
        // The default's type decides which getter runs and so what type comes back; reading a key
        // stored under another type makes SharedPreferences throw ClassCastException.
        if(defaultObject instanceof String){
            return sharedPreferences.getString(key,(String)defaultObject);
        }else if(defaultObject instanceof Integer){
            return sharedPreferences.getInt(key,(Integer)defaultObject);
        }else if(defaultObject instanceof Boolean){
            return sharedPreferences.getBoolean(key,(Boolean) defaultObject);
        }else if(defaultObject instanceof Float){
            return  sharedPreferences.getFloat(key,(Float)defaultObject);
        }else if (defaultObject instanceof Long){
            return sharedPreferences.getLong(key,(Long)defaultObject);
        }else{
            // Any other default type, including null, reads the key as a String with a null
            // fallback, which matches how put stores unknown types.
            return sharedPreferences.getString(key,null);
        }
    }
    /**
     * remove key and commit
     * @param key
     */

    public void remove(String key){
        editor.remove(key);
        editor.commit();
    }

    /**
     * clear the content and commit
     */

    public void clear(){
        editor.clear();
        editor.commit();
    }

    /**
     * Checks whether the obtained preferences have the given key
     * @param key
     * @return
     */
    public Boolean contain(String key){
        return sharedPreferences.contains(key);
    }

    /**
     * return key,value(map)
     * @return
     */

    public Map<String,?> getAll(){
        return sharedPreferences.getAll();
    }

}
