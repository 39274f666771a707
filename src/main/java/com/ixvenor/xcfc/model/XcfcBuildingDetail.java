package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Building detail from building/getBuildingInfo (objValue of XcfcObjectResult), cached in table
 * XcfcBuildingDetail. Its floor plans (houseTypeItems), pictures (picItems) and 360 pictures
 * (house360Pics) are rows of their own tables that point back here through the
 * xcfcbuildingdetail_id column; read back from the cache they are loaded with the detail.
 * Serializable because the detail is handed to other screens as an extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "XcfcBuildingDetail")
public class XcfcBuildingDetail implements Serializable {

    private static final long serialVersionUID = 6410383514952460231L;

    /**
     * Taken from the data, not generated. The child tables join on this column name, so renaming
     * it breaks their links.
     */
    @DatabaseField(columnName = XCFCBUILDINGDETAIL_ID, id = true)
    private String id;
    @DatabaseField(columnName = NAME)
    private String name;
    /**
     * District or block, shown in brackets.
     */
    @DatabaseField(columnName = AREA)
    private String area;
    @DatabaseField(columnName = ADDRESS)
    private String address;
    /**
     * Longitude, as text.
     */
    @DatabaseField(columnName = ADDRESS_X)
    private String addressX;
    /**
     * Latitude, as text.
     */
    @DatabaseField(columnName = ADDRESS_Y)
    private String addressY;
    /**
     * Cover picture, also used when the building is shared.
     */
    @DatabaseField(columnName = LIST_PIC)
    private String listPic;
    @DatabaseField(columnName = SUMMARY)
    private String summary;
    /**
     * Commission text; just "元" means none is set.
     */
    @DatabaseField(columnName = RATIO)
    private String ratio;
    @DatabaseField(columnName = DISCOUNT)
    private String discount;
    @DatabaseField(columnName = DISCOUNT_END_TIME)
    private String discountEndTime;
    /**
     * Average price per square metre; may be empty or the text "null".
     */
    @DatabaseField(columnName = PRICE)
    private String price;
    /**
     * Total price range of a suite, used when price is empty.
     */
    @DatabaseField(columnName = PRICE_PER_SUITE_SCOPE)
    private String pricePerSuiteScope;
    @DatabaseField(columnName = HOTLINE)
    private String hotline;
    @DatabaseField(columnName = SALE_START_AT)
    private String saleStartAt;
    @DatabaseField(columnName = CHARACTERISTIC)
    private String characteristic;
    /**
     * One type, or several joined by "、".
     */
    @DatabaseField(columnName = BUILDING_TYPE)
    private String buildingType;
    @DatabaseField(columnName = FITMENT_LEVEL_NAME)
    private String fitmentLevelName;
    @DatabaseField(columnName = BUILDING_AREA)
    private String buildingArea;
    @DatabaseField(columnName = PROPERTY_RIGHTS_NAME)
    private String propertyRightsName;
    @DatabaseField(columnName = GREENING_RATE)
    private String greeningRate;
    @DatabaseField(columnName = PROPERTY_COMPANY)
    private String propertyCompany;
    @DatabaseField(columnName = DELIVERY_TIME)
    private String deliveryTime;
    @DatabaseField(columnName = TRAFFIC_CFG)
    private String trafficCfg;

    /**
     * Floor plans and other attachments; the floor plans have sourceType "3". Filled from JSON
     * as a list, or by ORMLite from the XcfcBuildingDetailAttach rows of this building.
     */
    @ForeignCollectionField(eager = true, columnName = HOUSE_TYPE_ITEMS)
    private Collection<XcfcBuildingDetailAttach> houseTypeItems;
    /**
     * Pictures of every kind, told apart by their sourceType.
     */
    @ForeignCollectionField(eager = true, columnName = PIC_ITEMS)
    private Collection<XcfcBuildingDetailPicItems> picItems;
    @ForeignCollectionField(eager = true, columnName = HOUSE360_PICS)
    private Collection<House360Pics> house360Pics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressX() {
        return addressX;
    }

    public void setAddressX(String addressX) {
        this.addressX = addressX;
    }

    public String getAddressY() {
        return addressY;
    }

    public void setAddressY(String addressY) {
        this.addressY = addressY;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountEndTime() {
        return discountEndTime;
    }

    public void setDiscountEndTime(String discountEndTime) {
        this.discountEndTime = discountEndTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricePerSuiteScope() {
        return pricePerSuiteScope;
    }

    public void setPricePerSuiteScope(String pricePerSuiteScope) {
        this.pricePerSuiteScope = pricePerSuiteScope;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getSaleStartAt() {
        return saleStartAt;
    }

    public void setSaleStartAt(String saleStartAt) {
        this.saleStartAt = saleStartAt;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getFitmentLevelName() {
        return fitmentLevelName;
    }

    public void setFitmentLevelName(String fitmentLevelName) {
        this.fitmentLevelName = fitmentLevelName;
    }

    public String getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(String buildingArea) {
        this.buildingArea = buildingArea;
    }

    public String getPropertyRightsName() {
        return propertyRightsName;
    }

    public void setPropertyRightsName(String propertyRightsName) {
        this.propertyRightsName = propertyRightsName;
    }

    public String getGreeningRate() {
        return greeningRate;
    }

    public void setGreeningRate(String greeningRate) {
        this.greeningRate = greeningRate;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getTrafficCfg() {
        return trafficCfg;
    }

    public void setTrafficCfg(String trafficCfg) {
        this.trafficCfg = trafficCfg;
    }

    /**
     * The collection as a list, null when there is none. A collection ORMLite filled is copied
     * into a new list.
     */
    public List<XcfcBuildingDetailAttach> getHouseTypeItems() {
        return toList(houseTypeItems);
    }

    public void setHouseTypeItems(List<XcfcBuildingDetailAttach> houseTypeItems) {
        this.houseTypeItems = houseTypeItems;
    }

    /**
     * The collection as a list, null when there is none. A collection ORMLite filled is copied
     * into a new list.
     */
    public List<XcfcBuildingDetailPicItems> getPicItems() {
        return toList(picItems);
    }

    public void setPicItems(List<XcfcBuildingDetailPicItems> picItems) {
        this.picItems = picItems;
    }

    /**
     * The collection as a list, null when there is none. A collection ORMLite filled is copied
     * into a new list.
     */
    public List<House360Pics> getHouse360Pics() {
        return toList(house360Pics);
    }

    public void setHouse360Pics(List<House360Pics> house360Pics) {
        this.house360Pics = house360Pics;
    }

    /**
     * Picture addresses of the pictures whose sourceType is the given code, in their order, for
     * example the effect pictures for 2. Null when the building has no pictures; an empty list
     * when none has that type.
     */
    public List<String> getImageAddressesBySourceType(int sourceType) {
        if (picItems == null) {
            return null;
        }
        String type = String.valueOf(sourceType);
        List<String> addresses = new ArrayList<String>();
        for (XcfcBuildingDetailPicItems item : picItems) {
            if (type.equals(item.getSourceType())) {
                addresses.add(item.getPicUrl());
            }
        }
        return addresses;
    }

    private static <T> List<T> toList(Collection<T> items) {
        if (items == null) {
            return null;
        }
        if (items instanceof List) {
            return (List<T>) items;
        }
        return new ArrayList<T>(items);
    }

    /**
     * The children leave out their back-reference, so printing does not recurse.
     */
    @Override
    public String toString() {
        return "XcfcBuildingDetail [id=" + id + ", name=" + name + ", area=" + area +
                ", address=" + address + ", addressX=" + addressX + ", addressY=" + addressY +
                ", listPic=" + listPic + ", summary=" + summary + ", ratio=" + ratio +
                ", discount=" + discount + ", discountEndTime=" + discountEndTime + ", price=" + price +
                ", pricePerSuiteScope=" + pricePerSuiteScope + ", hotline=" + hotline +
                ", saleStartAt=" + saleStartAt + ", characteristic=" + characteristic +
                ", buildingType=" + buildingType + ", fitmentLevelName=" + fitmentLevelName +
                ", buildingArea=" + buildingArea + ", propertyRightsName=" + propertyRightsName +
                ", greeningRate=" + greeningRate + ", propertyCompany=" + propertyCompany +
                ", deliveryTime=" + deliveryTime + ", trafficCfg=" + trafficCfg +
                ", houseTypeItems=" + houseTypeItems + ", picItems=" + picItems +
                ", house360Pics=" + house360Pics + "]";
    }

    /**
     * Column names, for queries; HOUSE_TYPE_ITEMS, PIC_ITEMS and HOUSE360_PICS name the
     * collections, not stored columns.
     */
    public static final String XCFCBUILDINGDETAIL_ID = "xcfcbuildingdetail_id";
    public static final String NAME = "name";
    public static final String AREA = "area";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_X = "addressX";
    public static final String ADDRESS_Y = "addressY";
    public static final String LIST_PIC = "listPic";
    public static final String SUMMARY = "summary";
    public static final String RATIO = "ratio";
    public static final String DISCOUNT = "discount";
    public static final String DISCOUNT_END_TIME = "discountEndTime";
    public static final String PRICE = "price";
    public static final String PRICE_PER_SUITE_SCOPE = "pricePerSuiteScope";
    public static final String HOTLINE = "hotline";
    public static final String SALE_START_AT = "saleStartAt";
    public static final String CHARACTERISTIC = "characteristic";
    public static final String BUILDING_TYPE = "buildingType";
    public static final String FITMENT_LEVEL_NAME = "fitmentLevelName";
    public static final String BUILDING_AREA = "buildingArea";
    public static final String PROPERTY_RIGHTS_NAME = "propertyRightsName";
    public static final String GREENING_RATE = "greeningRate";
    public static final String PROPERTY_COMPANY = "propertyCompany";
    public static final String DELIVERY_TIME = "deliveryTime";
    public static final String TRAFFIC_CFG = "trafficCfg";
    public static final String HOUSE_TYPE_ITEMS = "houseTypeItems";
    public static final String PIC_ITEMS = "picItems";
    public static final String HOUSE360_PICS = "house360Pics";

}
