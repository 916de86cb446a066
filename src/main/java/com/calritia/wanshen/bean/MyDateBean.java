package com.calritia.wanshen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order the user published (morderlist, mytokorderlist), with the kakas who grabbed it in
 * "rush".
 */
public class MyDateBean extends OrderDateBean {
	private List<RushlistBean> rush;

	public List<RushlistBean> getRushlist() {
		return rush;
	}

	/**
	 * A kaka who grabbed the order; status "0" means not chosen yet. Serializable so that a list
	 * of them can go to RushListActivity in an Intent.
	 */
	public static class RushlistBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String mid;
		private String name;
		private String avatar;
		private String status;

		public String getMid() {
			return mid;
		}

		public String getName() {
			return name;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
