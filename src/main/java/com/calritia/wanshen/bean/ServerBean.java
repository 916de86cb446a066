package com.calritia.wanshen.bean;

import java.util.List;

/**
 * Gson reply of do=great: the kaka's own services (mycate, with price) and all services that can
 * be added (cate).
 */
public class ServerBean {
	private String code;
	private String message;
	private DataBean data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<MycateBean> mycate;
		private List<CateBean> cate;

		public List<MycateBean> getMycate() {
			return mycate;
		}

		public List<CateBean> getCate() {
			return cate;
		}

		/**
		 * One service the kaka offers, at his own price.
		 */
		public static class MycateBean {
			private String cate_id;
			private String cate_name;
			private String price;

			public String getCate_id() {
				return cate_id;
			}

			public void setCate_id(String cate_id) {
				this.cate_id = cate_id;
			}

			public String getCate_name() {
				return cate_name;
			}

			public void setCate_name(String cate_name) {
				this.cate_name = cate_name;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}
		}

		/**
		 * One service that can be added.
		 */
		public static class CateBean {
			private String cate_id;
			private String cate_name;

			public String getCate_id() {
				return cate_id;
			}

			public String getCate_name() {
				return cate_name;
			}
		}
	}
}
