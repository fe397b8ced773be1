/*
 * Builds the parameters of a teacher-list query as a JSON string through getTotalString and as a
 * name-value map through getParamsNameValue. Callers set the filters through the setters, and both
 * builders read the same fields under the same rules, so a filter left at its default is absent
 * from both outputs. reset puts every filter back to the constructor's defaults, so one instance
 * can be reused for the next query or page.
 */
package com.melvotix.teacher.netinteraction;

import telderex.datatypehelper.DataTypeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest_GetTeacherList extends NetRequest {

	private final static String STRING_NET_CMDKEY_KEMU = "kemu";
	/**
	 * Only values above zero are sent; zero (the default) or a negative value leaves kemu out of
	 * the request.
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

	private final static String STRING_NET_CMDKEY_SEX = "gender";
	private String sex = "";

	/**
	 * Null becomes an empty string and surrounding whitespace is trimmed, so the equality checks
	 * in the builders never meet null. Price, class time, order and order by follow the same rule.
	 */
	public void setSex(String newSex) {
		sex = newSex;
		if (sex == null) {
			sex = "";
		}

		sex = sex.trim();
	}

	public String getSex() {
		return sex;
	}

	private final static String STRING_NET_CMDKEY_PRICE = "price";
	private String price = "";

	public void setPrice(String newPrice) {
		price = newPrice;
		if (price == null) {
			price = "";
		}

		price = price.trim();
	}

	public String getPrice() {
		return price;
	}

	private final static String STRING_NET_CMDKEY_CLASSTIME = "classtime";
	private String classTime = "";

	public void setClassTime(String newClassTime) {
		classTime = newClassTime;
		if (classTime == null) {
			classTime = "";
		}

		classTime = classTime.trim();
	}

	public String getClassTime() {
		return classTime;
	}

	private final static String STRING_NET_CMDKEY_PAGE = "page";
	/**
	 * Page 0 (the default) is omitted from the request; any page above zero is sent as a string
	 * built by DataTypeHelper.
	 */
	private int page = 0;

	public void setPage(int newPage) {
		page = newPage;
	}

	public int getPage() {
		return page;
	}

	private final static String STRING_NET_CMDKEY_ORDER = "order";
	private String order = "";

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
	 * Sets the command code the base class reports and starts with every filter unset.
	 */
	public NetRequest_GetTeacherList() {
		super();
		this.cmdCode = 501;
		this.kemu = 0;
		this.grade = 0;
		this.sex = "";
		this.price = "";
		this.classTime = "";
		this.page = 0;
		this.order = "";
		this.orderBy = "";
	}

	/**
	 * Every included value is put as a string, so the numeric filters also travel as JSON strings.
	 * If the JSON library throws, the trace is printed and an empty string is returned rather than
	 * a partial object.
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
			// Each of the three text filters is left out when it is empty, "不限" or "0". For
			// example, setSex(" 0 ") trims to "0", so no gender key is written.
			if (!sex.equals("") && !sex.equals("不限") && !sex.equals("0")) {
				jsonTotal.put(STRING_NET_CMDKEY_SEX, sex);
			}
			if (!price.equals("") && !price.equals("不限") && !price.equals("0")) {
				jsonTotal.put(STRING_NET_CMDKEY_PRICE, price);
			}
			if (!classTime.equals("") && !classTime.equals("不限") && !classTime.equals("0")) {
				jsonTotal.put(STRING_NET_CMDKEY_CLASSTIME, classTime);
			}
			if (page > 0) {
				jsonTotal.put(STRING_NET_CMDKEY_PAGE,
						DataTypeHelper.intToString(page));
			}
			// The by key is written only when order is set. An orderBy given with an empty order
			// is dropped.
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
		// Applies the same inclusion rules as getTotalString key for key, so a change to one
		// builder must be repeated in the other to keep them in step.
		Map<String, String> paramsNameValue = new HashMap<String, String>();

		if (kemu > 0) {
			paramsNameValue.put(STRING_NET_CMDKEY_KEMU,
					DataTypeHelper.intToString(kemu));
		}

		if (grade > 0) {
			paramsNameValue.put(STRING_NET_CMDKEY_GRADE,
					DataTypeHelper.intToString(grade));
		}
		// "不限" and "0" both mean no restriction here, so neither is put into this map.
		if (!sex.equals("") && !sex.equals("不限") && !sex.equals("0")) {
			paramsNameValue.put(STRING_NET_CMDKEY_SEX, sex);
		}
		if (!price.equals("") && !price.equals("不限") && !price.equals("0")) {
			paramsNameValue.put(STRING_NET_CMDKEY_PRICE, price);
		}
		if (!classTime.equals("") && !classTime.equals("不限") && !classTime.equals("0")) {
			paramsNameValue.put(STRING_NET_CMDKEY_CLASSTIME, classTime);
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
		// Clears the base class state first, then returns each filter to the value the constructor
		// gives it.
		super.reset();

		this.kemu = 0;
		this.grade = 0;
		this.sex = "";
		this.price = "";
		this.classTime = "";
		this.page = 0;
		this.order = "";
		this.orderBy = "";
	}

}
