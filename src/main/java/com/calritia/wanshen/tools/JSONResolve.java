/*
 * Parses a JSON array text into maps for list display, copying each field named in Resultname
 * under the Itemname key at the same index. No other keys are added to each row. Rows are appended
 * to an owned list or to a caller-supplied one, which is then shared with the caller. The start
 * and end counts around each getlistItems call let numberofadd report how many rows that call
 * appended.
 */
package com.calritia.wanshen.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResolve {
	private String result;//!!服务返回的rusult数据
	private ArrayList<Map<String, Object>> listItems;//!!ListView是要显示的结果
	private String[] Resultname;//!!服务返回数据中的结果JSON名称数组
	private String[] Itemname;//!!ListView显示结果rusult数据的映射名
	private int start;
	private int end;


	//构造函数
	public JSONResolve(String result,String[] Resultname,String[] Itemname){
		this.result = result;
		this.Resultname =Resultname;
		this.Itemname = Itemname;
		listItems = new ArrayList<Map<String, Object>>();
	}
	public JSONResolve(String result,String[] Resultname,String[] Itemname,
			List<Map<String, Object>> listItems) {

		this.result = result;
		// Callers hold their rows in an ArrayList (new, or from getlistItems) typed as List.
		this.listItems = (ArrayList<Map<String, Object>>) listItems;
		this.Resultname = Resultname;
		this.Itemname = Itemname;
	}
	/**
	 * listItems获取列表集合
	 * @return
	 */
	public ArrayList<Map<String, Object>> getlistItems() {
		//起始量
		start = listItems.size();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {

				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject json = array.getJSONObject(i);

				for (int j = 0; j < Resultname.length; j++) {

					// Itemname must be at least as long as Resultname; otherwise the index error
					// is caught by the general catch below and parsing stops with the rows added
					// so far.
					map.put(Itemname[j], json.getString(Resultname[j]));

				}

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
		// Returns the same list instance each time, so repeated calls keep appending to it rather
		// than replacing its contents.
		return listItems;
	}
	/**
	 * 添加了多少个数据到list
	 * @return
	 */
	public int numberofadd(){
		int number;
		// Example: a list of 20 rows that gains 8 gives 8; a malformed result that adds nothing
		// gives 0.
		number = end -start;
		return number;
	}
}
