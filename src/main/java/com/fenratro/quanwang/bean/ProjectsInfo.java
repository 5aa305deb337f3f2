package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A project of the project list (ProjectsInfoResponse "projectList").
 */
public class ProjectsInfo implements Serializable{

	private String id;
	private String projectName;

	public String getId() {
		return id;
	}

	public String getProjectName() {
		return projectName;
	}
}
