package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * An industry of the industry list (ProfessionalResponse "dataList").
 */
public class ProfessionalInfo implements Serializable{

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
