/*
 * Holds one page of ClassInfo entries with its page number and page size, and does no parsing of
 * its own.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.ClassInfo;

import java.util.List;

public class ClassListResponse {
    public List<ClassInfo> classList;
    public int pageNum;
    public int pageSize;
}
