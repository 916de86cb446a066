package com.calritia.wanshen.bean;

import java.util.List;

/**
 * Whole reply of userorderlist&status=000, parsed by Gson.
 */
public class DoneDateListBean {
	private String code;
	private String message;
	private List<OrderDateBean> data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<OrderDateBean> getData() {
		return data;
	}
}
