/*
 * Caches the app's server data in a local ORMLite database, with one RuntimeExceptionDao per model
 * table, and reads it back filtered by city, type or id. Most put methods delete the rows they
 * replace and then upsert each entity with createOrUpdate, so a later read returns just the new
 * set; the info and house puts delete only on a first write. Detail puts store a parent row before
 * its children and give each child that parent. The location and search history tables are capped
 * by deleting one row before each insert. A SQLException from a query or delete builder is printed
 * and becomes false, null or an empty list; createOrUpdate errors come from RuntimeExceptionDao as
 * unchecked exceptions and pass through unless the method catches Exception.
 */
package com.ixvenor.xcfc.database;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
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
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;

/**
 * Singleton bean: DBHandler_.getInstance_ creates one instance, assigns every DAO field and
 * returns that same object from then on.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DBHandler implements IDBHandler{

	/**
	 * Every DAO below is keyed by String and assigned in DBHandler_.init_, where a failed creation
	 * leaves that field null.
	 */
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcNewInfo.class)
	RuntimeExceptionDao<XcfcNewInfo, String> infoDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcInfoBanner.class)
	RuntimeExceptionDao<XcfcInfoBanner, String> infoBannerDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcHouse.class)
	RuntimeExceptionDao<XcfcHouse, String> houseDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcHouseType.class)
	RuntimeExceptionDao<XcfcHouseType, String> houseTypeDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcInfoDetail.class)
	RuntimeExceptionDao<XcfcInfoDetail, String> infoDetailDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcInfoDetailItems.class)
	RuntimeExceptionDao<XcfcInfoDetailItems, String> infoDetailItemsDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcBuildingDetail.class)
	RuntimeExceptionDao<XcfcBuildingDetail, String> buildingDetailDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcBuildingDetailAttach.class)
	RuntimeExceptionDao<XcfcBuildingDetailAttach, String> buildingDetailAttachDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcBuildingDetailPicItems.class)
	RuntimeExceptionDao<XcfcBuildingDetailPicItems, String> buildingDetailPicItemsDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcBuildingDetailAttachHousePic.class)
	RuntimeExceptionDao<XcfcBuildingDetailAttachHousePic, String> buildingDetailAttachHousePicDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = XcfcCity.class)
	RuntimeExceptionDao<XcfcCity, String> cityDao;
	@OrmLiteDao(helper = DatabaseHelper.class, model = SearchHistroy.class)
	RuntimeExceptionDao<SearchHistroy, String> searchHistroyDao;

	@OrmLiteDao(helper = DatabaseHelper.class, model = House360Pics.class)
	RuntimeExceptionDao<House360Pics, String> house360PicsDao;


	@OrmLiteDao(helper = DatabaseHelper.class, model = LocationInfo.class)
	RuntimeExceptionDao<LocationInfo, String> locationInfoDao;

	public boolean putInfo(List<XcfcNewInfo> infoes, String cityId, int operation) {
		boolean isPutInto = true;
		try {
			// On OPER_FIRST_WRITE every row for cityId is removed first, so the table then holds
			// exactly infoes for that city; any other operation value keeps existing rows and
			// upserts on top of them.
			if(operation == DBOperation.OPER_FIRST_WRITE){
				DeleteBuilder<XcfcNewInfo, String> deleteBuilder = infoDao.deleteBuilder();
				deleteBuilder.where().eq("city_id", cityId);
				deleteBuilder.delete();
			}
			for(XcfcNewInfo e:infoes){
				infoDao.createOrUpdate(e);
			}
		} catch (SQLException e) {
			isPutInto = false;
			e.printStackTrace();
		}
		// True unless the delete threw SQLException; an empty list on a first write leaves the
		// city with no rows and still returns true.
		return isPutInto;
	}

	/**
	 * Returns every row whose city_id equals cityId, an empty list when none match, or null if the
	 * query fails.
	 */
	public List<XcfcNewInfo> getInfo(String cityId) {
		List<XcfcNewInfo> result = null;
		try {
			QueryBuilder<XcfcNewInfo, String> qb = infoDao.queryBuilder();
			Where<XcfcNewInfo, String> where = qb.where();
			where.eq("city_id", cityId);
			result = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Always replaces the whole set for type, with no operation mode; each banner is given type
	 * before it is written, so getInfoBanner(type) finds it even if it arrived without one.
	 */
	public boolean putInfoBanner(List<XcfcInfoBanner> infoBanners, String type) {
		boolean isPutInto = false;
		try {
			DeleteBuilder<XcfcInfoBanner, String> deleteBuilder = infoBannerDao.deleteBuilder();
			deleteBuilder.where().eq("info_banner_type", type);
			deleteBuilder.delete();
			for(XcfcInfoBanner banner:infoBanners){
				banner.setBannerType(type);
				infoBannerDao.createOrUpdate(banner);
			}
			// Reached only when the delete and all writes have finished.
			isPutInto = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isPutInto;
	}

	public List<XcfcInfoBanner> getInfoBanner(String type) {
		List<XcfcInfoBanner> result = null;
		try {
			QueryBuilder<XcfcInfoBanner, String> qb = infoBannerDao.queryBuilder();
			Where<XcfcInfoBanner, String> where = qb.where();
			where.eq("info_banner_type", type);
			result = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public boolean putHouseItems(List<XcfcHouse> houses, String isRecommand,
			String cityName, int operation) {
		try {
			// Either value of isRecommand deletes the same rows, every house whose house_city is
			// cityName, and only on OPER_FIRST_WRITE; Exception is caught, so createOrUpdate
			// failures also come back as false.
			if(operation == DBOperation.OPER_FIRST_WRITE){
				if("0".equals(isRecommand)){
					DeleteBuilder<XcfcHouse, String> deleteBuilder = houseDao.deleteBuilder();
					deleteBuilder.where().eq("house_city", cityName);
					deleteBuilder.delete();
				}else{
					DeleteBuilder<XcfcHouse, String> deleteBuilder = houseDao.deleteBuilder();
					deleteBuilder.where().eq("house_city", cityName);
					deleteBuilder.delete();
				}
			}
			for(XcfcHouse e:houses){
				houseDao.createOrUpdate(e);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Replaces one house type's rows within a city: the delete matches rows where house_city
	 * equals cityName and house_type_id equals houseTypeId, so city "A" with type "3" leaves type
	 * "4" rows untouched; each house then gets houseTypeId so getHouseItemsByhouseTypeId returns
	 * it.
	 */
	public boolean updateHouseItem(List<XcfcHouse> houses, String cityName, String houseTypeId) {
		try {
			DeleteBuilder<XcfcHouse, String> deleteBuilder = houseDao.deleteBuilder();
			Where<XcfcHouse, String> whereDelete = deleteBuilder.where();
			whereDelete.eq("house_city", cityName);
			whereDelete.eq("house_type_id", houseTypeId);
			// and(2) combines the two preceding eq clauses into one AND condition.
			whereDelete.and(2);
			deleteBuilder.delete();
			for(XcfcHouse house : houses){
				house.setHouseTypeId(houseTypeId);
				houseDao.createOrUpdate(house);
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	//查询楼盘数据库
	public List<XcfcHouse> getHouseItems(String isRecommand,
			String cityName) {
		List<XcfcHouse> result = null;
		try {
			// "0" keeps only rows whose is_recommend is "0" in the city; any other value, null
			// included, returns every house in the city whatever its is_recommend.
			if("0".equals(isRecommand)){
				QueryBuilder<XcfcHouse, String> qb = houseDao.queryBuilder();
				Where<XcfcHouse, String> where = qb.where();
				where.eq("is_recommend", isRecommand);
				where.eq("house_city", cityName);
				where.and(2);
				result = where.query();


			}else{
				QueryBuilder<XcfcHouse, String> qb = houseDao.queryBuilder();
				Where<XcfcHouse, String> where = qb.where();
				where.eq("house_city", cityName);
				result = where.query();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 根据城市名和页大小查询楼盘信息
	 */
	public List<XcfcHouse> getHouseItems(String cityName,int pageSize) {
		List<XcfcHouse> result = null;
		try {
			QueryBuilder<XcfcHouse, String> qb = houseDao.queryBuilder();
			Where<XcfcHouse, String> where = qb.where();
			where.eq("house_city", cityName);
			result = where.query();
			// Keeps the first pageSize rows in query order, e.g. 25 matches with pageSize 10 keeps
			// indexes 0 to 9; a count at or below pageSize returns the queried list itself, and a
			// pageSize of 0 or less gives an empty list.
			if(result.size() > pageSize) {
				List<XcfcHouse> newXcfcHouseArrayList = new ArrayList<XcfcHouse>();
				for(int i=0;i<pageSize;i++) {
					newXcfcHouseArrayList.add(result.get(i));
				}
				result = newXcfcHouseArrayList;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Returns the rows that updateHouseItem wrote for this city and type, or null if the query
	 * fails.
	 */
	public List<XcfcHouse> getHouseItemsByhouseTypeId(String cityName,String houseTypeId) {
		List<XcfcHouse> result = null;
		try {
			QueryBuilder<XcfcHouse, String> qb = houseDao.queryBuilder();
			Where<XcfcHouse, String> where = qb.where();
			where.eq("house_city", cityName);
			where.eq("house_type_id", houseTypeId);
			where.and(2);
			result = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the detail first, then each item after setting its infoDetail to this parent; returns
	 * false only for a null detail, and nothing is caught, so a failed write throws.
	 */
	public boolean putInfoDetail(XcfcInfoDetail infoDetail) {
		boolean isPutInto = false;
		if(infoDetail != null){
			infoDetailDao.createOrUpdate(infoDetail);
			List<XcfcInfoDetailItems> items = new ArrayList<>(infoDetail.getItems());
			for(XcfcInfoDetailItems item:items){
				item.setInfoDetail(infoDetail);
				infoDetailItemsDao.createOrUpdate(item);
			}
			isPutInto = true;
		}
		return isPutInto;
	}

	/**
	 * Returns the first row whose info_detail_id equals infoId, or null when none match;
	 * queryForEq errors are thrown unchecked.
	 */
	public XcfcInfoDetail getInfoDetail(String infoId) {
		XcfcInfoDetail result = null;
		List<XcfcInfoDetail> infoDetails = infoDetailDao.queryForEq("info_detail_id", infoId);
		if(infoDetails != null && infoDetails.size() > 0){
			result = infoDetails.get(0);
		}
		return result;
	}

	/**
	 * Writes the tree parent first: the building, then each house-type attach followed by its
	 * house pictures, then the picture items and the 360 pictures, each child given its parent
	 * before its write. Nothing is caught, so a failure partway throws with the earlier rows
	 * already stored.
	 */
	public boolean putBuildingDetail(XcfcBuildingDetail buildingDetail) {
		boolean isPutInto = false;
		if(buildingDetail != null){
			buildingDetailDao.createOrUpdate(buildingDetail);
			List<XcfcBuildingDetailAttach> attachs = buildingDetail.getHouseTypeItems();
			for(XcfcBuildingDetailAttach attach : attachs){
				attach.setBuildingDetail(buildingDetail);
				buildingDetailAttachDao.createOrUpdate(attach);
				List<XcfcBuildingDetailAttachHousePic> housePics = new ArrayList<>(attach.getHousePics());
				for(XcfcBuildingDetailAttachHousePic housePic:housePics){
					housePic.setBuildingDetailAttach(attach);
					buildingDetailAttachHousePicDao.createOrUpdate(housePic);
				}
			}
			List<XcfcBuildingDetailPicItems> picItems = buildingDetail.getPicItems();
			for(XcfcBuildingDetailPicItems items:picItems){
				items.setBuildingDetail(buildingDetail);
				buildingDetailPicItemsDao.createOrUpdate(items);
			}
			List<House360Pics> housePics = buildingDetail.getHouse360Pics();
			for(House360Pics items:housePics){
				items.setBuildingDetail(buildingDetail);
				house360PicsDao.createOrUpdate(items);
			}

			isPutInto = true;
		}
		return isPutInto;
	}

	/**
	 * Same lookup as getInfoDetail, on the xcfcbuildingdetail_id column.
	 */
	public XcfcBuildingDetail getBuildingDetail(String buildingId) {
		XcfcBuildingDetail result = null;
		List<XcfcBuildingDetail> buildingDetails = buildingDetailDao.queryForEq("xcfcbuildingdetail_id", buildingId);
		if(buildingDetails != null && buildingDetails.size() > 0){
			result = buildingDetails.get(0);
		}
		return result;
	}
	public boolean putCityList(List<XcfcCity> cities){
		boolean isPutInto = true;
		// A null or empty list returns false and keeps the stored cities; otherwise the whole
		// table is cleared and refilled, so no city from an earlier list survives.
		if(cities != null && cities.size() >= 1){
			try {
				DeleteBuilder<XcfcCity, String> deleteBuilder = cityDao.deleteBuilder();
				deleteBuilder.delete();
				for(XcfcCity e:cities){
					cityDao.createOrUpdate(e);
				}
			} catch (Exception e) {
				isPutInto = false;
				e.printStackTrace();
			}
		}else{
			isPutInto = false;
		}
		return isPutInto;
	}
	/**
	 * Returns every stored city, or null if the query fails.
	 */
	public List<XcfcCity> getCityList() {
		List<XcfcCity> result = null;
		try {
			QueryBuilder<XcfcCity, String> qb = cityDao.queryBuilder();
			result = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same rule as putCityList, but only SQLException is caught, so a failing createOrUpdate
	 * throws instead of returning false.
	 */
	public boolean putHouseType(List<XcfcHouseType> housetypes){
		boolean isPutInto = true;
		if(housetypes != null && housetypes.size() >= 1){
			try {
				DeleteBuilder<XcfcHouseType, String> deleteBuilder = houseTypeDao.deleteBuilder();
				deleteBuilder.delete();
				for(XcfcHouseType e:housetypes){
					houseTypeDao.createOrUpdate(e);
				}
			} catch (SQLException e) {
				isPutInto = false;
				e.printStackTrace();
			}
		}else{
			isPutInto = false;
		}
		return isPutInto;
	}
	
	public List<XcfcHouseType> getHouseTypes() {
		List<XcfcHouseType> result = null;;
		try {
			QueryBuilder<XcfcHouseType, String> qb = houseTypeDao.queryBuilder();
			result = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * When 100 or more rows exist, the first row of an unordered query is deleted before the
	 * write, e.g. 100 rows drop to 99 and the insert brings them back to 100; one row at most is
	 * removed per call, and any exception is logged and swallowed.
	 */
	public void putLocationInfo(LocationInfo locationInfo){
		if(locationInfo != null) {
			try {
				List<LocationInfo> locationInfos = getLocationInfos();
				if (locationInfos != null) {
					if (locationInfos.size() >= 100) {
						locationInfoDao.delete(locationInfos.get(0));
					}
				}
				locationInfoDao.createOrUpdate(locationInfo);
			}catch (Exception e){
				Log.d("yzk","putLocationInfo "+e.getMessage());
			}
		}
	}
	/**
	 * Returns an empty list rather than null on failure, so putLocationInfo can read its size.
	 */
	public List<LocationInfo> getLocationInfos(){
		List<LocationInfo> result = null;;
		try {
			QueryBuilder<LocationInfo, String> qb = locationInfoDao.queryBuilder();
			result = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("yzk","getLocationInfos "+e.getMessage());
			result = new ArrayList<LocationInfo>();
		}
		return result;
	}
	/**
	 * With no where clause the delete removes every row; the isTableExists check skips the delete
	 * when the table has not been created.
	 */
	public void clearLocationInfos(){

		//删除条件
		DeleteBuilder<LocationInfo, String> deleteBuilder =
				locationInfoDao.deleteBuilder();
		try {
			//先判断表是否存在
			if(locationInfoDao.isTableExists()) {
				deleteBuilder.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("yzk","clearLocationInfos "+e.getMessage());
		}

	}
	/**
	 * First removes a stored row with the same name, only the first match, then removes the first
	 * row of an unordered query if five or more remain. E.g. five stored and the name absent: one
	 * is removed and the insert makes five again; name present: its row goes, four remain, the
	 * insert makes five.
	 */
	public void putSearchHistroy(SearchHistroy searchHistroy){
		if(searchHistroy != null) {
			try {
				QueryBuilder<SearchHistroy, String> qb = searchHistroyDao.queryBuilder();
				Where<SearchHistroy, String> where = qb.where();
				where.eq("name", searchHistroy.getName());
				List<SearchHistroy> searchHistroys = where.query();
				if(searchHistroys != null){
					if (searchHistroys.size() > 0) {
						searchHistroyDao.delete(searchHistroys.get(0));
					}
				}
				searchHistroys = getSearchHistroy();
				if(searchHistroys != null){
					if (searchHistroys.size() >= 5) {
						searchHistroyDao.delete(searchHistroys.get(0));
					}
				}
				searchHistroyDao.createOrUpdate(searchHistroy);
			}catch (SQLException e){
				e.printStackTrace();
				Log.d("yzk","putSearchHistroy "+e.getMessage());
			}
		}
	}
	/**
	 * Like getLocationInfos, gives an empty list on failure.
	 */
	public List<SearchHistroy> getSearchHistroy(){
		List<SearchHistroy> result = null;;
		try {
			QueryBuilder<SearchHistroy, String> qb = searchHistroyDao.queryBuilder();
			result = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("yzk","getSearchHistroy "+e.getMessage());

			result = new ArrayList<SearchHistroy>();
		}
		return result;
	}
	/**
	 * Same rule as clearLocationInfos, for the search history table.
	 */
	public void clearSearchHistroy(){

		//删除条件
		DeleteBuilder<SearchHistroy, String> deleteBuilder =
				searchHistroyDao.deleteBuilder();
		try {
			//先判断表是否存在
			if(searchHistroyDao.isTableExists()) {
				deleteBuilder.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d("yzk","clearSearchHistroy "+e.getMessage());
		}

	}


}
