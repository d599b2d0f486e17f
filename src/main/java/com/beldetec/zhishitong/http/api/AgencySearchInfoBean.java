package com.beldetec.zhishitong.http.api;

/**
 * 机构搜索列表项，与机构查询结果项是同一个 Json 结构
 */
public class AgencySearchInfoBean extends SeacherBeanApi.DataBean.Item1Bean {
}
