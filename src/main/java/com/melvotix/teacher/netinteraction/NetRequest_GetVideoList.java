/*
 * Builds a video-list query whose kemu, grade, page and sort filters follow the same rules as the
 * teacher-list request, without its text filters. getTotalString and getParamsNameValue read the
 * same fields and apply identical checks. reset restores the constructor defaults so the object
 * can be reused for the next page.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_GetVideoList extends NetRequest {

	private final static String STRING_NET_CMDKEY_KEMU = "kemu";
	/**
	 * Only values above zero are sent; zero (the default) or below leaves the key out. Grade and
	 * page follow the same rule.
	 */
	private int kemu = 0;

	public void setKemu(int newKemu) {
		kemu = newKemu;
	}

	public int getKemu() {
		return kemu;
	}

	private final static String STRING_NET_CMDKEY_GRADE = "grade";
	private int grade = 0;

	public void setGrade(int newGrade) {
		grade = newGrade;
	}

	public int getGrade() {
		return grade;
	}

	private final static String STRING_NET_CMDKEY_PAGE = "page";
	private int page = 0;

	public void setPage(int newPage) {
		page = newPage;
	}

	public int getPage() {
		return page;
	}

	private final static String STRING_NET_CMDKEY_ORDER = "order";
	private String order = "";

	/**
	 * Null becomes empty and whitespace is trimmed, so the equals checks in the builders never see
	 * null.
	 */
	public void setOrder(String newOrder) {
		order = newOrder;
		if (order == null) {
			order = "";
		}

		order = order.trim();
	}

	public String getOrder() {
		return order;
	}

	private final static String STRING_NET_CMDKEY_ORDERBY = "by";
	private String orderBy = "";

	public void setOrderBy(String newOrderBy) {
		orderBy = newOrderBy;
		if (orderBy == null) {
			orderBy = "";
		}

		orderBy = orderBy.trim();
	}

	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * Sets the command code the base class reports and clears every filter.
	 */
	public NetRequest_GetVideoList() {
		super();
		this.cmdCode = 301;
		this.kemu = 0;
		this.grade = 0;
		this.page = 0;
		this.order = "";
		this.orderBy = "";
	}

	/**
	 * Each included number is put as a string; on a JSON failure the trace is printed and an empty
	 * string is returned instead of a partial object.
	 */
	@Override
	public String getTotalString() {
		String totalString = "";
		try {
			JSONObject jsonTotal = new JSONObject();

			if (kemu > 0) {
				jsonTotal.put(STRING_NET_CMDKEY_KEMU,
						DataTypeHelper.intToString(kemu));
			}

			if (grade > 0) {
				jsonTotal.put(STRING_NET_CMDKEY_GRADE,
						DataTypeHelper.intToString(grade));
			}

			if (page > 0) {
				jsonTotal.put(STRING_NET_CMDKEY_PAGE,
						DataTypeHelper.intToString(page));
			}
			// Sort direction depends on order: by is sent only inside this branch. So setOrderBy
			// alone, with order left empty, adds nothing to the request.
			if (!order.equals("")) {
				jsonTotal.put(STRING_NET_CMDKEY_ORDER, order);
				if (!orderBy.equals("")) {
					jsonTotal.put(STRING_NET_CMDKEY_ORDERBY, orderBy);
				}
			}

			totalString += jsonTotal.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			totalString = "";
		}

		return totalString;
	}

	@Override
	public Map<String, String> getParamsNameValue() {
		// Mirrors getTotalString key for key, so both outputs carry the same filters.
		Map<String, String> paramsNameValue = new HashMap<String, String>();

		if (kemu > 0) {
			paramsNameValue.put(STRING_NET_CMDKEY_KEMU,
					DataTypeHelper.intToString(kemu));
		}

		if (grade > 0) {
			paramsNameValue.put(STRING_NET_CMDKEY_GRADE,
					DataTypeHelper.intToString(grade));
		}

		if (page > 0) {
			paramsNameValue.put(STRING_NET_CMDKEY_PAGE,
					DataTypeHelper.intToString(page));
		}
		if (!order.equals("")) {
			paramsNameValue.put(STRING_NET_CMDKEY_ORDER, order);
			if (!orderBy.equals("")) {
				paramsNameValue.put(STRING_NET_CMDKEY_ORDERBY, orderBy);
			}
		}

		return paramsNameValue;
	}

	@Override
	public void reset() {
		super.reset();

		this.kemu = 0;
		this.grade = 0;
		this.page = 0;
		this.order = "";
		this.orderBy = "";
	}

}
