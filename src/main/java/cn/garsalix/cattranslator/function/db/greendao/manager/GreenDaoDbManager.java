/*
 * Opens the app database once and hands a single DaoSession to the per-table managers. init must
 * be called with a Context before getInstance, which returns null until then. On each open it
 * compares the generated schema version with the version saved in SharedPreferences. When they
 * differ, it runs the helper's upgrade step and records the new version.
 */
package cn.garsalix.cattranslator.function.db.greendao.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.function.db.greendao.DaoMaster;
import cn.garsalix.cattranslator.function.db.greendao.DaoSession;

public class GreenDaoDbManager {
  private static final String TAG = "GreenDaoDbManager";
  private static final String DB_NAME = "devuser.db";
  private final String KEY_DB_VERSION = "db_version";
  private DaoSession mDaoSession;


  private GreenDaoDbManager(Context context) {
    mDaoSession = initDaoDb(context, DB_NAME);
  }

  public static GreenDaoDbManager getInstance() {
    return GreenDaoDbManager.SingletonHolder.instance;
  }

  public static void init(Context context) {
    // Calling init again replaces the instance and its session, but managers built earlier keep
    // the DAO they already fetched.
    GreenDaoDbManager.SingletonHolder.instance = new GreenDaoDbManager(context);
  }

  private DaoSession initDaoDb(@NonNull Context context, @NonNull String dbName) {
    //数据库管理
    SharedPreferences dbSp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    // -1 marks a first launch: with schema version 3, the first open calls onUpgrade(db, -1, 3)
    // and saves 3, so later opens skip the branch.
    int dbVersion = dbSp.getInt(KEY_DB_VERSION, -1);
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName);
    SQLiteDatabase db = helper.getWritableDatabase();
    DaoMaster daoMaster = new DaoMaster(db);

    //当 当前数据版本不一致时
    if (daoMaster.getSchemaVersion() != dbVersion) {
      LOG.w(TAG, "initDaoDb upadte:" + daoMaster.getSchemaVersion() + " dbVersion:" + dbVersion);
      helper.onUpgrade(daoMaster.getDatabase(), dbVersion, daoMaster.getSchemaVersion());
      // The version is saved only after onUpgrade returns, so an exception there leaves the old
      // value and the upgrade runs again on the next open.
      dbSp.edit().putInt(KEY_DB_VERSION, daoMaster.getSchemaVersion()).apply();
    }
    LOG.w(TAG, "initDaoDb getSchemaVersion:" + daoMaster.getSchemaVersion() + " dbVersion:" + dbVersion);
    return daoMaster.newSession();
  }

  public DaoSession getDaoSession() {
    return mDaoSession;
  }

  protected static class SingletonHolder {
    static GreenDaoDbManager instance;
  }
}
