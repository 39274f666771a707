/*
 * Sets up the app's local SQLite database through ORMLite. The constructor fixes the file name,
 * the version and a raw config resource. onCreate builds one table per model class the first time
 * the database file is opened, and any SQLException is logged and rethrown as unchecked. onUpgrade
 * leaves existing tables as they are.
 */
package com.ixvenor.xcfc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.House360Pics;
import com.ixvenor.xcfc.model.LocationInfo;
import com.ixvenor.xcfc.model.SearchHistroy;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.model.XcfcBuildingDetailAttach;
import com.ixvenor.xcfc.model.XcfcBuildingDetailAttachHousePic;
import com.ixvenor.xcfc.model.XcfcBuildingDetailPicItems;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcHouseType;
import com.ixvenor.xcfc.model.XcfcInfoBanner;
import com.ixvenor.xcfc.model.XcfcInfoDetail;
import com.ixvenor.xcfc.model.XcfcInfoDetailItems;
import com.ixvenor.xcfc.model.XcfcNewInfo;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "dudu_chat3_test.db";
    /**
     * Raising this number makes the open helper call onUpgrade with the old and new values;
     * onCreate runs only when the database file does not exist yet.
     */
    private static final int DATABASE_VERSION = 2;
    private Context mContext;

    public DatabaseHelper(Context context) {
        // The last argument is a raw resource holding ORMLite table configuration, which ORMLite
        // reads instead of scanning the model annotations at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.db_config);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            Log.i(DatabaseHelper.class.getName(),
                    "--------begin creating database tables--------");
            /** 用于创建表格*/
            TableUtils.createTable(connectionSource, XcfcNewInfo.class);
            // Tables are created one call at a time in this order; if any call throws, onCreate
            // exits through the rethrow below, so the open helper never marks its transaction
            // successful.
            TableUtils.createTable(connectionSource, XcfcInfoDetail.class);
            TableUtils.createTable(connectionSource, XcfcInfoDetailItems.class);
            TableUtils.createTable(connectionSource, XcfcInfoBanner.class);
            TableUtils.createTable(connectionSource, XcfcHouse.class);
            TableUtils.createTable(connectionSource, XcfcBuildingDetail.class);
            TableUtils.createTable(connectionSource, XcfcBuildingDetailAttach.class);
            TableUtils.createTable(connectionSource, XcfcBuildingDetailPicItems.class);
            TableUtils.createTable(connectionSource, XcfcBuildingDetailAttachHousePic.class);
            TableUtils.createTable(connectionSource, XcfcCity.class);
            TableUtils.createTable(connectionSource, House360Pics.class);
            TableUtils.createTable(connectionSource, XcfcHouseType.class);
            TableUtils.createTable(connectionSource, LocationInfo.class);
            TableUtils.createTable(connectionSource, SearchHistroy.class);
            Log.i(DatabaseHelper.class.getName(),
                    "--------end creating database tables--------");

            Log.i(DatabaseHelper.class.getName(),
                    "--------end init database data--------");
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // onCreate cannot declare the checked SQLException, so it is wrapped, and whoever
            // opened the database receives the RuntimeException.
            throw new RuntimeException(e);
        }

    }

    /****************************************************
     * 用来给表升级的时候用的
     ****************************************************/
    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

}
