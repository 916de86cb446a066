/*
 * Turns a JSON array text into list rows: each element becomes a map that copies the fields named
 * in Resultname under the keys at the same index in Itemname, plus an "ischeck" key set to "0".
 * Rows are appended to a new list or to one the caller supplies, and the same list instance is
 * returned. getlistItems records the list size before and after appending, which numberofadd uses.
 */
package com.calritia.wanshen.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONLevel {
	private String result;//!!服务返回的rusult数据
	private List<Map<String, Object>> listItems;//!!ListView是要显示的结果
	private String[] Resultname;//!!服务返回数据中的结果JSON名称数组
	private String[] Itemname;//!!ListView显示结果rusult数据的映射名
	private int start;
	private int end;


	//构造函数
	public JSONLevel(String result,String[] Resultname,String[] Itemname){
		this.result = result;
		this.Resultname =Resultname;
		this.Itemname = Itemname;
		listItems = new ArrayList<Map<String, Object>>();
	}
	public JSONLevel(String result,String[] Resultname,String[] Itemname,List<Map<String, Object>> listItems ) {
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

				// If a named field is missing, getString throws and parsing stops; rows added
				// before that point stay in the list, and the half-built row is dropped.
				for (int j = 0; j < Resultname.length; j++) {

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
		// Example: with 10 rows before the call and 5 parsed, this returns 5. It returns 0 before
		// getlistItems has run, and also after a parse that fails at once.
		int number;
		number = end -start;
		return number;
	}
}
