/*
 * Declares the local cache for news lists and details, banners, building listings and details,
 * building types and cities. Most caches pair a put that returns a boolean with a get keyed by
 * type, id, city or page. House listings can be read by city and page number or by city and house
 * type, and replaced through updateHouseItem.
 */
package com.ixvenor.xcfc.database;

import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcHouseType;
import com.ixvenor.xcfc.model.XcfcInfoBanner;
import com.ixvenor.xcfc.model.XcfcInfoDetail;
import com.ixvenor.xcfc.model.XcfcNewInfo;

import java.util.List;

/**
 * 本地缓存：资讯、楼盘、楼盘类型、城市
*/
public interface IDBHandler  {
    /**写入资讯缓存*/
    boolean putInfo(List<XcfcNewInfo> newInfos, String type, int page);
    /**读取资讯缓存*/
    List<XcfcNewInfo> getInfo(String type);
    /**查找详细对象*/
    XcfcInfoDetail getInfoDetail(String newDetailId);
    /**写入详细对象*/
    boolean putInfoDetail(XcfcInfoDetail detail);
    /**读取banner*/
    List<XcfcInfoBanner> getInfoBanner(String type);
    /**banner放入*/
    boolean putInfoBanner(List<XcfcInfoBanner> infoBanners, String type);


    /**获取楼盘的信息*/
    XcfcBuildingDetail getBuildingDetail(String salesbuildingId);
    /**更新楼盘的信息*/
    boolean putBuildingDetail(XcfcBuildingDetail detail);
    /**获取缓存数据*/
    List<XcfcHouse> getHouseItems(String cityData, int pageNo);
    /**写入缓存数据*/
    boolean putHouseItems(List<XcfcHouse> houses,String cityData,String houseType,int pageNo);

    /**更新数据(刷新)*/
    boolean updateHouseItem(List<XcfcHouse> houses,String cityData,String houseType);




    /**获取缓存数据*/
    List<XcfcHouse> getHouseItems(String cityData, String houseType);

    /**获取缓存数据*/
    List<XcfcHouse> getHouseItemsByhouseTypeId(String cityData, String houseType);



    //--------------------楼盘类型相关--------------------------
    public boolean putHouseType(List<XcfcHouseType> houseTypes);
    /**
     * Takes no key, so callers cannot narrow which cached building types it returns.
     */
    public List<XcfcHouseType> getHouseTypes();


    //-------------------获取城市缓存-----------------------------
    public boolean putCityList(List<XcfcCity> citys);
    /**
     * Paired with putCityList above; neither method takes a key.
     */
    List<XcfcCity> getCityList();
}
