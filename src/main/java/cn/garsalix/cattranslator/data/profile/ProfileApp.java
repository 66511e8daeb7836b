/*
 * Keeps the chosen cat item and a first-start flag in memory and mirrors both into a private
 * SharedPreferences file, with the item stored as Gson JSON. init must run before any setter,
 * because the setters write through mSp, which init assigns.
 */
package cn.garsalix.cattranslator.data.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garsalix.cattranslator.data.items.CatItem;

import com.google.gson.Gson;

public class ProfileApp {
    private static final String TAG = "ProfileApp";
    private static final String PROFILE="cn.garsalix.cattranslator.ProfileApp";
    private static final String KEY_DOG_TEIM="dog_item";
    private static final String KEY_IS_FIRST_START="is_first_start";

    /**
     * Static, so it is shared even though the other state lives on the singleton.
     */
    private static SharedPreferences mSp;

    private CatItem mCatItem =null;
    private boolean mFirstStart =true;


    public static ProfileApp getInstance(){
        return SingletonHolder.instance;
    }

    public void init(Context ctx){
        mSp=ctx.getSharedPreferences(PROFILE,Context.MODE_PRIVATE);
        String json = mSp.getString(KEY_DOG_TEIM,"");
        // A missing key yields "", which takes the else branch.
        if (!TextUtils.isEmpty(json)){
            Gson gson=new Gson();
            mCatItem=gson.fromJson(json,CatItem.class);
        }else {
            //默认为其它类型
            mCatItem= EmulateData.getDefaultTypeItem();
            // mSp is already assigned above, so this write persists the default and later launches
            // load it from JSON.
            setDogItem(mCatItem);
        }



        // An absent key yields true, so a fresh install counts as a first start.
        mFirstStart=mSp.getBoolean(KEY_IS_FIRST_START,true);
    }


    public CatItem getDogItem(){
        return mCatItem;
    }

    public void setDogItem(CatItem catItem){
        mCatItem = catItem;
        Gson gson=new Gson();
        // apply writes asynchronously; the in-memory field is updated first so getDogItem reflects
        // the change at once.
        mSp.edit().putString(KEY_DOG_TEIM,gson.toJson(catItem)).apply();
    }


    public void setFirstStart(boolean isFirstStart){
        mFirstStart=isFirstStart;
        mSp.edit().putBoolean(KEY_IS_FIRST_START,isFirstStart).apply();
    }

    public boolean isFirstStart(){
        return mFirstStart;
    }


    /**
     * Holder class: instance is created when getInstance first touches it, and class
     * initialisation makes that creation happen once.
     */
    protected static class SingletonHolder{
        static ProfileApp instance =new ProfileApp();
    }
}
