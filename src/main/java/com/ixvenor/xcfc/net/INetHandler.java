package com.ixvenor.xcfc.net;

import com.ixvenor.xcfc.net.protocol.XcfcInfoBannerResult;
import com.ixvenor.xcfc.net.protocol.XcfcInfoesResult;
import com.ixvenor.xcfc.net.protocol.XcfcNoticeListResult;
import com.ixvenor.xcfc.net.protocol.XcfcOrgDetailResult;

/**
 * 同步网络请求接口，NetHandler 实现。请在后台线程 (@Background) 调用。
 * 请求失败或结果无法解析时返回 null。
 */
public interface INetHandler {

    /**
     * 查询帮助公告列表
     * @param brokerType 账户类型 (mApp.getCheckAccountType())
     */
    XcfcNoticeListResult getNoticeList(String brokerType);

    /**
     * 查询资讯轮播图
     * @param type 轮播图类型
     */
    XcfcInfoBannerResult postForGetInfoBanner(String type);

    /**
     * 分页查询资讯列表
     * @param pageNo   页码，从1开始
     * @param pageSize 每页条数
     * @param type     资讯类型
     * @param cityId   城市id，为空时不限
     * @param title    标题关键字，为空时不限
     */
    XcfcInfoesResult postForGetInfoesResult(int pageNo, int pageSize, String type, String cityId, String title);

    /**
     * 查询机构的统计数据 (佣金、成交、下级机构数、排名)
     * @param id 机构id
     */
    XcfcOrgDetailResult getForGetOrgDetail(String id);
}
