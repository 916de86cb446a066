package com.calritia.wanshen.bean;

/**
 * One member level of openmemberlevel's list: its id, the points (i_num) and the money (q_num) it
 * costs to upgrade to it.
 */
public class GradeLevelBean {
	private String l_id;
	private String i_num;
	private String q_num;

	public String getL_id() {
		return l_id;
	}

	public String getI_num() {
		return i_num;
	}

	public String getQ_num() {
		return q_num;
	}
}
