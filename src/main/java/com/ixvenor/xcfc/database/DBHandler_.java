/*
 * Builds the single DBHandler the app uses: getInstance_ creates it on the first call, and init_
 * gets a DatabaseHelper from OpenHelperManager and creates one RuntimeExceptionDao per table from
 * its connection source. Those are the DAO fields the superclass reads and writes through. The
 * instance and its helper then live for the rest of the process, and later calls with any context
 * get the same object.
 */
package com.ixvenor.xcfc.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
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

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DBHandler_
        extends DBHandler
{

    /**
     * Application context taken from the first caller; contexts passed on later calls are ignored.
     */
    private Context context_;
    /**
     * Fetched once in init_; every DAO is built on its connection source.
     */
    private DatabaseHelper databaseHelper_;

    private DBHandler_(Context context) {
        context_ = context;
    }

    /**
     * Null until the first getInstance_ call.
     */
    private static DBHandler_ instance_;

    /**
     * The first call fixes the context, and init_ has assigned every DAO field it could create
     * before the instance is returned.
     */
    public static DBHandler_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set to null while the bean is built and restored afterwards,
            // leaving the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps getApplicationContext(), not the context passed in.
            instance_ = new DBHandler_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Each DAO is created in its own try, so a failure logs an error and leaves only that field
     * null while the others are still created; any superclass method that uses a null DAO then
     * throws NullPointerException.
     */
    private void init_() {
        // Must come before every createDao call, since each one reads
        // databaseHelper_.getConnectionSource().
        databaseHelper_ = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
        try {
            locationInfoDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),LocationInfo.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO locationInfoDao", e);
        }
        try {
            infoDetailDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcInfoDetail.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO infoDetailDao", e);
        }
        try {
            cityDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcCity.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO cityDao", e);
        }
        try {
            searchHistroyDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),SearchHistroy.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO searchHistroyDao", e);
        }
        try {
            infoDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcNewInfo.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO infoDao", e);
        }
        try {
            house360PicsDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),House360Pics.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO house360PicsDao", e);
        }
        try {
            buildingDetailDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcBuildingDetail.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO buildingDetailDao", e);
        }
        try {
            buildingDetailAttachDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcBuildingDetailAttach.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO buildingDetailAttachDao", e);
        }
        try {
            infoBannerDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcInfoBanner.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO infoBannerDao", e);
        }
        try {
            houseDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcHouse.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO houseDao", e);
        }
        try {
            infoDetailItemsDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcInfoDetailItems.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO infoDetailItemsDao", e);
        }
        try {
            buildingDetailPicItemsDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcBuildingDetailPicItems.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO buildingDetailPicItemsDao", e);
        }
        try {
            buildingDetailAttachHousePicDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcBuildingDetailAttachHousePic.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO buildingDetailAttachHousePicDao", e);
        }
        try {
            houseTypeDao = RuntimeExceptionDao.createDao(databaseHelper_.getConnectionSource(),XcfcHouseType.class);
        }catch (SQLException e){
            Log.e("DBHandler_", "Could not create DAO houseTypeDao", e);
        }

    }

}
