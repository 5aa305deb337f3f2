/*
 * Plain holder for a status code, a total row count and a list of online learning items.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.OnlineLearnInfo;

import java.util.List;

public class OnlineLearnResponse {
	//返回响应状态
	public int status;
	//总共多少条数据
	public int total;
	//在线的列表的列表信息
	public List<OnlineLearnInfo>learnList;
}
