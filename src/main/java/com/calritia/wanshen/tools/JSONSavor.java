/*
 * Builds list rows from a JSON array text by mapping each element's fields, named in Resultname,
 * to display keys at the same index in Itemname, and marks each row with "ischeck" = "0". New rows
 * go onto the owned or caller-given list, and that same list is returned. numberofadd reports the
 * size change recorded by the latest getlistItems call.
 */
package com.calritia.wanshen.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONSavor {
	private String result;//!!服务返回的rusult数据
	private List<Map<String, Object>> listItems;//!!ListView是要显示的结果
	private String[] Resultname;//!!服务返回数据中的结果JSON名称数组
	private String[] Itemname;//!!ListView显示结果rusult数据的映射名
	private int start;
	private int end;


	//构造函数
	public JSONSavor(String result,String[] Resultname,String[] Itemname){
		this.result = result;
		this.Resultname =Resultname;
		this.Itemname = Itemname;
		listItems = new ArrayList<Map<String, Object>>();
	}
	public JSONSavor(String result,String[] Resultname,String[] Itemname,List<Map<String, Object>> listItems ) {
		this.result = result;
		this.listItems = listItems;
		this.Resultname = Resultname;
		this.Itemname = Itemname;
	}

	public List<Map<String, Object>> getlistItems() {
		//起始量
		start = listItems.size();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {

				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject json = array.getJSONObject(i);

				for (int j = 0; j < Resultname.length; j++) {

					// A missing field or a non-object element throws, which ends the loop; rows
					// appended before it are kept.
					map.put(Itemname[j], json.getString(Resultname[j]));

				}
				map.put("ischeck", "0");

				listItems.add(map);

			}
		}
		catch (JSONException e)
		{
			LogUtils.e("JSONEception", "解析错误-->" + e.toString());
			LogUtils.e("JSONEception", "解析错误-->" + result);
		}
		catch (Exception e) {
			LogUtils.e("err", "==>" + e.toString());
		}
		//结束量
		end = listItems.size();
		return listItems;
	}
	/**
	 * 添加了多少个数据到list
	 * @return
	 */
	public int numberofadd(){
		int number;
		// Example: with start 4 and end 9 this returns 5, the rows added by the last getlistItems
		// call.
		number = end -start;
		return number;
	}
}
