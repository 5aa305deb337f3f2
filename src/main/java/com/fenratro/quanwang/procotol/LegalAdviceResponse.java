/*
 * Plain holder for a status code, a total count and a list of legal advice items.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.LegalAdviceInfo;

import java.util.List;

public class LegalAdviceResponse {
	public int status;
	public int total;
	public List<LegalAdviceInfo> adviceList;

}
