package com.tencent.halley.scheduler;

import com.tencent.halley.scheduler.access.stroage.DomainStorage;
import com.tencent.halley.scheduler.report.SamplingInfo;

import java.util.List;

/**
 * 接口调度
 * 
 */
public interface AccessScheduler {

    /**
     *
     * 添加一个task
     * @param isActive
     */
    public void addTask(boolean isActive);

    /**
     * 注册域名
     * @param domainList
     */
    public void registerDomainname(List domainList);


    /***
     * 取统计上报信息通过Domain
     * @param domainName 将要取的domainname
     * @return DomainAccessInfo
     */
    public DomainStorage.DomainAccessInfo getDomainAccessInfoByDomainname(String domainName);


    /**
     *
     * 获取抽样信息
     * @return SamplingInfo
     */
    public SamplingInfo getReportSamplingInfo();
}
