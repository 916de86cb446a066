package com.calritia.wanshen.city;

/**
 * 城市列表的一项：名称、id及排序首字母
 */
public class SortModel {

	private String id;
	private String name;
	/** 拼音首字母（A-Z），其他为"#" */
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
