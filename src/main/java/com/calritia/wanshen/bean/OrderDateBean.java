package com.calritia.wanshen.bean;

/**
 * One order of an order list reply (korderlist, userorderlist), parsed by Gson. The "rush" key
 * that some of these replies also carry is not read here.
 */
public class OrderDateBean {
	private String id;
	private String kid;
	private String pid;
	private String project;
	private String time;
	private String total;
	private String url;
	private String status;

	public String getId() {
		return id;
	}

	public String getProject() {
		return project;
	}

	public String getTime() {
		return time;
	}

	public String getTotal() {
		return total;
	}

	public String getUrl() {
		return url;
	}

	public String getStatus() {
		return status;
	}
}
