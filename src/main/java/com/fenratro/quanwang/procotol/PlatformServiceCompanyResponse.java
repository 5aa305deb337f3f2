/*
 * Plain holder for a status code, a total count and four lists: companies, their services, team
 * showcases and a service list. Nothing here fills them.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.CompanyServerList;
import com.fenratro.quanwang.bean.CompanyTeamInfo;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.bean.PlatformServiceCompanyInfo;

import java.util.List;

public class PlatformServiceCompanyResponse {

	// 返回响应状态
	public int status;
	// 总共条数
	public int total;
	// 多个企业信息
	public List<PlatformServiceCompanyInfo> companyList;
	// 多个企业服务信息
	public List<PlatformServerInfo> platformServers;
	// 多个企业团队展示信息
	public List<CompanyTeamInfo> teamList;

	// 企业服务列表
	public List<CompanyServerList> serverList;
}
