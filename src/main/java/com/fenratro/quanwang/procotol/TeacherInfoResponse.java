/*
 * Plain holder for a status code, a total count and a list of teachers.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.TeacherInfo;

import java.util.List;

public class TeacherInfoResponse {
	//返回响应状态
	public int status;
	//总的条数
	public int total;
	public List<TeacherInfo>teacherList;
}
