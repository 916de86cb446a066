package com.calritia.wanshen.data;

/**
 * Field lists for JSONResolve, in pairs: X1 names the fields of one item of a server list, X2 the
 * map keys the code reads them under (same length, same order). The server sends the keys
 * themselves, so both lists of a pair hold the same names.
 */
public class JSONDATA {

	/** opencity (SplashActivity) */
	public static final String[] CityList1 = { "city", "id" };
	public static final String[] CityList2 = { "city", "id" };

	/** ads (PersonFragment, HomeFragment) */
	public static final String[] AdsList1 = { "image", "id" };
	public static final String[] AdsList2 = { "image", "id" };

	/** filter: cate, age, distance, price (PersonFragment, HomeFragment, FilterActivity) */
	public static final String[] ProjectList1 = { "id", "name" };
	public static final String[] ProjectList2 = { "id", "name" };
	public static final String[] AgeList1 = { "id", "name" };
	public static final String[] AgeList2 = { "id", "name" };
	public static final String[] DistanceList1 = { "id", "name" };
	public static final String[] DistanceList2 = { "id", "name" };
	public static final String[] PriceList1 = { "id", "name" };
	public static final String[] PriceList2 = { "id", "name" };

	/** index, search, attentionlist, toattentionlist (PersonGridAdapter) */
	public static final String[] PersonGrid1 = { "id", "name", "url", "heat" };
	public static final String[] PersonGrid2 = { "id", "name", "url", "heat" };

	/** openmdetail.interest (SelfFragment) */
	public static final String[] PersonSelfGird1 = { "name" };
	public static final String[] PersonSelfGird2 = { "name" };

	/** goodslist (ServiceListAdapter) */
	public static final String[] ServiceList1 = { "id", "pid", "goodsid", "name", "price", "number", "iscert", "jieshao" };
	public static final String[] ServiceList2 = { "id", "pid", "goodsid", "name", "price", "number", "iscert", "jieshao" };

	/** mimage (PhotoFragment, PhotoListAdapter) */
	public static final String[] PhotoList1 = { "url", "level", "id" };
	public static final String[] PhotoList2 = { "url", "level", "id" };

	/** dynamic (DynamicListAdapter) */
	public static final String[] PersonDynamiclist1 = { "id", "pid", "name", "avatar", "sex", "age", "distance", "time", "url",
			"content", "isagree", "zannum", "reviewnum", "levelurl" };
	public static final String[] PersonDynamiclist2 = { "id", "pid", "name", "avatar", "sex", "age", "distance", "time", "url",
			"content", "isagree", "zannum", "reviewnum", "levelurl" };

	/** dynamicqa (ReviewListAdapter) */
	public static final String[] ReviewList1 = { "name", "time", "replyname", "content", "url", "userid" };
	public static final String[] ReviewList2 = { "name", "time", "replyname", "content", "url", "userid" };

	/** goodsqa (ReviewListAdapter2) */
	public static final String[] ReviewList3 = { "name", "time", "content", "url", "userid" };
	public static final String[] ReviewList4 = { "name", "time", "content", "url", "userid" };

	/** finance.list and dynamic&did in RewardResponseActivity (DetailListAdapter) */
	public static final String[] DetailList1 = { "id", "type", "time", "money", "symbol" };
	public static final String[] DetailList2 = { "id", "type", "time", "money", "symbol" };

	/** mycoupon (CouponListAdapter) */
	public static final String[] CouponList1 = { "id", "money", "condition", "time" };
	public static final String[] CouponList2 = { "id", "money", "condition", "time" };

	/** forderlist (FindOrderListAdapter) */
	public static final String[] FindOrderList1 = { "id", "fromid", "project", "time", "total", "url", "status" };
	public static final String[] FindOrderList2 = { "id", "fromid", "project", "time", "total", "url", "status" };

	/** auserorderlist (FindActivityActivity) */
	public static final String[] FindActivityList1 = { "id", "fromid", "kid", "project", "time", "price", "number", "url",
			"status", "content", "image", "total", "levelurl" };
	public static final String[] FindActivityList2 = { "id", "fromid", "kid", "project", "time", "price", "number", "url",
			"status", "content", "image", "total", "levelurl" };

	/** morderlist, mytokorderlist, userorderlist&status=100 (OrderListAdapter, BillListAdapter) */
	public static final String[] MyOrderList1 = { "id", "kid", "pid", "project", "time", "total", "url", "status", "rush" };
	public static final String[] MyOrderList2 = { "id", "kid", "pid", "project", "time", "total", "url", "status", "rush" };

	/** the rush text of a MyOrderList item (RushGridAdapter) */
	public static final String[] RushOrderList1 = { "mid", "name", "avatar", "status" };
	public static final String[] RushOrderList2 = { "mid", "name", "avatar", "status" };

	/** startorder.list (TuijianGridAdapter: the recommended kakas) */
	public static final String[] TuijianList1 = { "id", "name", "url" };
	public static final String[] TuijianList2 = { "id", "name", "url" };

	/** aboutm.list (ProjectTaActivity) */
	public static final String[] TaProjectList1 = { "id", "name", "price", "cateid" };
	public static final String[] TaProjectList2 = { "id", "name", "price", "cateid" };

	/** cate, usercate (ProjectListActivity, KKProjectListActivity) */
	public static final String[] ReserveProjectList1 = { "id", "name" };
	public static final String[] ReserveProjectList2 = { "id", "name" };

	/** openmember.joblist (JobListAdapter) */
	public static final String[] JobList1 = { "id", "name", "url" };
	public static final String[] JobList2 = { "id", "name", "url" };

	/** openmember.interestlist and interest (MineActivity, ApplyActivity) */
	public static final String[] SavorGrid1 = { "id", "name" };
	public static final String[] SavorGrid2 = { "id", "name" };

	/** openmember.image (AvatarLevelAdapter) */
	public static final String[] AvatarLevelGrid1 = { "id", "url", "level" };
	public static final String[] AvatarLevelGrid2 = { "id", "url", "level" };

	/** openmemberlevel (LevelDelAdapter) */
	public static final String[] AllLevelList1 = { "id", "name", "url" };
	public static final String[] AllLevelList2 = { "id", "name", "url" };

	/** goodsdetail.lvlist and imglist (ProjectActivity) */
	public static final String[] LevelGrid1 = { "id", "name" };
	public static final String[] LevelGrid2 = { "id", "name" };
	public static final String[] AvatarGrid1 = { "id", "url" };
	public static final String[] AvatarGrid2 = { "id", "url" };

	/** help (HelpListActivity) */
	public static final String[] HelpList1 = { "id", "name" };
	public static final String[] HelpList2 = { "id", "name" };

	/** projectlist and myProject of ApplyActivity */
	public static final String[] ApplyProtectList1 = { "id", "name" };
	public static final String[] ApplyProtectList2 = { "id", "name" };
	public static final String[] MyApplyProject1 = { "id", "name", "price" };
	public static final String[] MyApplyProject2 = { "id", "name", "price" };
}
