/*
 * Shows a filter screen with five single-choice grids (grade, subject, sex, price, class time) and
 * returns the chosen values through public static fields. Each grid pairs a DicInfo, rebuilt by
 * initDic, with a CommonDicGridViewAdapter that draws its item list. A tap on a cell goes through
 * onDicItemSelect into the matching DicInfo, and that grid is redrawn. Pressing OK copies each
 * chosen item into the static fields and finishes with RESULT_OK. Those static fields seed the
 * next initDic, so choices carry over between launches while the process lives. initializeView
 * must succeed before any refresh, because initDic fills the adapters it creates.
 */
package com.melvotix.teacher.teachermodule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.SuperTeacherNotify;
import com.melvotix.teacher.datadefines.DicInfo;
import com.melvotix.teacher.datadefines.DicItemInfo;
import com.melvotix.teacher.datadefines.UserInfo;

import telderex.controls.NoScrollBarGridView;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

import java.util.ArrayList;

public class TeacherFilterActivity extends SelfManageActivity {
	/**
	 * Grade and subject are kept as item ids, while sex, price and class time are kept as item
	 * names; a value of 0 or "" is the starting state before any OK press.
	 */
	public static int selGradeId = 0;
	public static int selKemuId = 0;
	public static String selSex = new String("");
	public static String selPrice = new String("");
	public static String selClassTime = new String("");
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	private Button buttonOk = null;
	private NoScrollBarGridView gridviewGrade = null;// 年级
	private CommonDicGridViewAdapter adapterGrade = null;
	private NoScrollBarGridView gridviewKemu = null;// 科目
	private CommonDicGridViewAdapter adapterKemu = null;
	private NoScrollBarGridView gridviewSex = null;// 性别
	private CommonDicGridViewAdapter adapterSex = null;
	private NoScrollBarGridView gridviewPrice = null;// 价格
	private CommonDicGridViewAdapter adapterPrice = null;
	private NoScrollBarGridView gridviewClassTime = null;// 上课时间
	private CommonDicGridViewAdapter adapterClassTime = null;
	private DicInfo kemuDic = null;// 科目
	private DicInfo gradeDic = null;// 年级
	private DicInfo sexDic = null;// 性别
	private DicInfo priceDic = null;// 价格
	private DicInfo classTimeDic = null;// 上课时间

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__teacherfilter);
		PushAgent.getInstance(this).onAppStart();
		kemuDic = null;
		gradeDic = null;
		sexDic = null;
		priceDic = null;
		classTimeDic = null;
		// 初始化数据
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// If setup or user data is missing, or the user is not logged in, an app-exit notification
		// is fired and no views or dictionaries are built.
		if (appSetup == null || userInfo == null) {
			// 如果数据为空，登入该应用程序
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
		} else {
			if (userInfo.isLogin() == false) {
				// 用户登陆
				fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			} else {
				// Any missing view makes initializeView return false, and the activity closes
				// instead of showing half-built grids.
				if (initializeView() == false) {
					finish();
				} else {
					refreshView();
				}
			}
		}
	}

	/**
	 * @see telderex.selfmanageactivity.SelfManageActivity#onButtonClicked_SelfManageCommonButtonBack()
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack() {
		// Back is ignored while the base class reports a refresh wait in progress.
		if (isInSelfManageRefreshWaiting() == false) {
			super.onButtonClicked_SelfManageCommonButtonBack();
		}
	}

	/**
	 * @see telderex.selfmanageactivity.SelfManageActivity#onSelfManageNotify(int,
	 *      int, int, java.lang.String)
	 */
	@Override
	public boolean onSelfManageNotify(int notifyMessage, int param1,
			int param2, final String paramString) {
		switch (notifyMessage) {
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_CHANGE: {
			// A user change rebuilds every dictionary, and the message still falls through to the
			// base handler.
			refreshView();
		}
			break;
		case SuperTeacherNotify.NOTIFY_MESSAGE_USER_LOGOUT: {
			// Logout closes the screen and returns true, so the base handler never sees this
			// message.
			finish();
		}
			return true;
		}
		return super.onSelfManageNotify(notifyMessage, param1, param2,
				paramString);
	}

	/**
	 * @see telderex.selfmanageactivity.SelfManageActivity#onButtonClicked_SelfManageCommonButtonRefresh()
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonRefresh() {
		refreshView();
	}

	/*
	 * 初始设置
	 */
	private boolean initializeView() {
		if (initializeSelfManageCommonButton() == false) {
			return false;
		}
		buttonOk = (Button) findViewById(R.id.teacherfilter__button_ok);
		if (buttonOk == null) {
			return false;
		}
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onButtonClicked_Ok();
			}
		});

		// 获取年级信息
		gridviewGrade = (NoScrollBarGridView) findViewById(R.id.teacherfilter__gridview_grade);
		if (gridviewGrade == null) {
			return false;
		}
		// The adapters created here are reused by every later initDic, which only swaps their item
		// lists.
		adapterGrade = new CommonDicGridViewAdapter(this);
		gridviewGrade.setAdapter(adapterGrade);

		// 获取科目
		gridviewKemu = (NoScrollBarGridView) findViewById(R.id.teacherfilter__gridview_kemu);
		if (gridviewKemu == null) {
			return false;
		}
		adapterKemu = new CommonDicGridViewAdapter(this);
		gridviewKemu.setAdapter(adapterKemu);

		// 获取性别信息
		gridviewSex = (NoScrollBarGridView) findViewById(R.id.teacherfilter__gridview_sex);
		if (gridviewSex == null) {
			return false;
		}
		adapterSex = new CommonDicGridViewAdapter(this);
		gridviewSex.setAdapter(adapterSex);

		// 获取价格信息
		gridviewPrice = (NoScrollBarGridView) findViewById(R.id.teacherfilter__gridview_price);
		if (gridviewPrice == null) {
			return false;
		}
		adapterPrice = new CommonDicGridViewAdapter(this);
		gridviewPrice.setAdapter(adapterPrice);

		// 获取上课时间信息
		gridviewClassTime = (NoScrollBarGridView) findViewById(R.id.teacherfilter__gridview_classtime);
		if (gridviewClassTime == null) {
			return false;
		}
		adapterClassTime = new CommonDicGridViewAdapter(this);
		gridviewClassTime.setAdapter(adapterClassTime);

		return true;
	}

	/*
	 * 刷新视图
	 */
	private void refreshView() {
		initDic();
	}

	// 初始化字典
	public void initDic() {
		// 获取科目和年级信息
		// 复制共用字典的项列表，下面补空项、改名称不影响视频课程页的同一字典
		kemuDic = new DicInfo();
		gradeDic = new DicInfo();
		// If the shared video dictionary is absent, the grid starts from an empty DicInfo and may
		// end up with no items.
		if (SuperTeacherApplication.getVideoKemuDic() != null) {
			kemuDic.setItemArray(new ArrayList<DicItemInfo>(SuperTeacherApplication.getVideoKemuDic().getItemArray()));
		}
		if (SuperTeacherApplication.getVideoGradeDic() != null) {
			gradeDic.setItemArray(new ArrayList<DicItemInfo>(SuperTeacherApplication.getVideoGradeDic().getItemArray()));
		}

		sexDic = new DicInfo();
		priceDic = new DicInfo();
		classTimeDic = new DicInfo();

		gradeDic.setDicName("grade");
		gradeDic.setDicShowName("年级");
		kemuDic.setDicName("kemu");
		kemuDic.setDicShowName("科目");
		sexDic.setDicName("sex");
		sexDic.setDicShowName("性别");
		priceDic.setDicName("price");
		priceDic.setDicShowName("价格");
		classTimeDic.setDicName("classtime");
		classTimeDic.setDicShowName("上课时间");

		// Each fixed list begins with an "unrestricted" entry whose value string is empty,
		// matching the empty starting value of the static selections.
		sexDic.addItem(true, 0, "", "不限");
		sexDic.addItem(false, 1, "1", "男");
		sexDic.addItem(false, 2, "2", "女");

		priceDic.addItem(true, 0, "", "不限");
		priceDic.addItem(false, 1, "100", "100元");
		priceDic.addItem(false, 2, "200", "200元");
		priceDic.addItem(false, 3, "300", "300元");

		classTimeDic.addItem(true, 0, "", "不限");
		classTimeDic.addItem(false, 1, "1", "今天");
		classTimeDic.addItem(false, 2, "2", "明天");
		classTimeDic.addItem(false, 3, "3", "本周末");
		classTimeDic.addItem(false, 4, "4", "下周末");

		// Previous choices are re-applied before padding, so the filler items added below are not
		// part of the restore step.
		gradeDic.setSelect(selGradeId);
		kemuDic.setSelect(selKemuId);
		sexDic.setSelect(selSex);
		priceDic.setSelect(selPrice);
		classTimeDic.setSelect(selClassTime);

		// 用空项把每个字典的项数填补到4的整数倍
		int addCount = 0;
		int i;

		// Worked example: sex has 3 items, 3 % 4 = 3, so 4 - 3 = 1 blank is added to make 4. Price
		// has 4 items, 4 % 4 = 0, so none is added. Class time has 5 items, 5 % 4 = 1, so 3 blanks
		// are added to make 8.
		addCount = (gradeDic.getCount()) % 4;
		addCount = (addCount != 0) ? (4 - addCount) : addCount;
		if (addCount > 0) {
			for (i = 0; i < addCount; i++) {
				// Blank items have an empty show name, so getView draws them empty and gives them
				// no click handler.
				gradeDic.addItem(false, 0, "", "");
			}
		}

		addCount = (kemuDic.getCount()) % 4;
		addCount = (addCount != 0) ? (4 - addCount) : addCount;
		if (addCount > 0) {
			for (i = 0; i < addCount; i++) {
				kemuDic.addItem(false, 0, "", "");
			}
		}

		addCount = (sexDic.getCount()) % 4;
		addCount = (addCount != 0) ? (4 - addCount) : addCount;
		if (addCount > 0) {
			for (i = 0; i < addCount; i++) {
				sexDic.addItem(false, 0, "", "");
			}
		}

		addCount = (priceDic.getCount()) % 4;
		addCount = (addCount != 0) ? (4 - addCount) : addCount;
		if (addCount > 0) {
			for (i = 0; i < addCount; i++) {
				priceDic.addItem(false, 0, "", "");
			}
		}

		addCount = (classTimeDic.getCount()) % 4;
		addCount = (addCount != 0) ? (4 - addCount) : addCount;
		if (addCount > 0) {
			for (i = 0; i < addCount; i++) {
				classTimeDic.addItem(false, 0, "", "");
			}
		}

		// The tag set here comes back with every click and is compared, ignoring case, with each
		// dictionary name in onDicItemSelect.
		adapterGrade.setDicTag(gradeDic.getDicName());
		// onDicItemSelect only calls notifyDataSetChanged, so it relies on the adapter drawing
		// from the item list taken from the dictionary here.
		adapterGrade.add(gradeDic.getItemArray());
		adapterKemu.setDicTag(kemuDic.getDicName());
		adapterKemu.add(kemuDic.getItemArray());
		adapterSex.setDicTag(sexDic.getDicName());
		adapterSex.add(sexDic.getItemArray());
		adapterPrice.setDicTag(priceDic.getDicName());
		adapterPrice.add(priceDic.getItemArray());
		adapterClassTime.setDicTag(classTimeDic.getDicName());
		adapterClassTime.add(classTimeDic.getItemArray());
	}

	// 点击确定
	private void onButtonClicked_Ok() {
		DicItemInfo selGradeItem;
		DicItemInfo selKemuItem;
		DicItemInfo selSexItem;
		DicItemInfo selPriceItem;
		DicItemInfo selClassTimeItem;

		// When nothing is marked selected, the dictionary's default item is used. If that is also
		// null, the field resets to 0 or "" below.
		selGradeItem = gradeDic.getSelect();
		if (selGradeItem == null) {
			selGradeItem = gradeDic.getDefault();
		}
		selKemuItem = kemuDic.getSelect();
		if (selKemuItem == null) {
			selKemuItem = kemuDic.getDefault();
		}
		selSexItem = sexDic.getSelect();
		if (selSexItem == null) {
			selSexItem = sexDic.getDefault();
		}
		selPriceItem = priceDic.getSelect();
		if (selPriceItem == null) {
			selPriceItem = priceDic.getDefault();
		}
		selClassTimeItem = classTimeDic.getSelect();
		if (selClassTimeItem == null) {
			selClassTimeItem = classTimeDic.getDefault();
		}

		if (selGradeItem != null) {
			selGradeId = selGradeItem.getItemId();
		} else {
			selGradeId = 0;
		}

		if (selKemuItem != null) {
			selKemuId = selKemuItem.getItemId();
		} else {
			selKemuId = 0;
		}

		if (selSexItem != null) {
			selSex = selSexItem.getItemName();
		} else {
			selSex = "";
		}

		if (selPriceItem != null) {
			selPrice = selPriceItem.getItemName();
		} else {
			selPrice = "";
		}

		if (selClassTimeItem != null) {
			selClassTime = selClassTimeItem.getItemName();
		} else {
			selClassTime = "";
		}

		// The launch intent is returned unchanged, so the caller must read the static fields to
		// get the filter.
		setResult(RESULT_OK, getIntent());
		finish();
	}
	// 选中字典中的某项
	private void onDicItemSelect(String dicTag, int itemId, String itemName) {
		// Grade and subject are selected by item id and the other three by item name, matching how
		// initDic restores them from the static fields.
		if (dicTag.equalsIgnoreCase(gradeDic.getDicName())) {
			gradeDic.setSelect(itemId);
			adapterGrade.notifyDataSetChanged();
		} else if (dicTag.equalsIgnoreCase(kemuDic.getDicName())) {
			kemuDic.setSelect(itemId);
			adapterKemu.notifyDataSetChanged();
		} else if (dicTag.equalsIgnoreCase(sexDic.getDicName())) {
			sexDic.setSelect(itemName);
			adapterSex.notifyDataSetChanged();
		} else if (dicTag.equalsIgnoreCase(priceDic.getDicName())) {
			priceDic.setSelect(itemName);
			adapterPrice.notifyDataSetChanged();
		} else if (dicTag.equalsIgnoreCase(classTimeDic.getDicName())) {
			classTimeDic.setSelect(itemName);
			adapterClassTime.notifyDataSetChanged();
		}
	}

	protected class CommonDicGridViewAdapter extends BaseAdapter {
		/**
		 * Colors are ARGB: grey for normal text, orange for the selected cell.
		 */
		private static final int colorNormal = 0xFF707070;// 普通颜色
		private static final int colorSelect = 0xFFFF8B00;// 选中颜色
		private Context context = null;
		private LayoutInflater inflater = null;
		/**
		 * Holds the caller's list itself, not a copy, so selection changes made in the dictionary
		 * show up after a redraw.
		 */
		public ArrayList<DicItemInfo> array = null;
		public String dicTag = "";// key
		/**
		 * Shared across getView calls and only meaningful during the current call.
		 */
		private TextView textShowName = null;
		private int indexSelect = -1;// 选中项

		public CommonDicGridViewAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			array = new ArrayList<DicItemInfo>();
			dicTag = "";
		}

		/**
		 * A null tag becomes "", and surrounding spaces are trimmed before the tag is compared
		 * with dictionary names.
		 */
		public void setDicTag(String newDicTag) {
			dicTag = newDicTag;
			if (dicTag == null) {
				dicTag = "";
			}
			dicTag = dicTag.trim();
		}

		public String getDicTag() {
			return dicTag;
		}

		/*
		 * 返回item的个数
		 */
		public int getCount() {
			return array.size();
		}

		/*
		 * 返回item的内容
		 */
		public Object getItem(int position) {
			// Any position outside the list, including any position when the list is empty,
			// returns null.
			if ((array != null) && (array.size() > 0)) {
				return ((position >= 0) && (position < array.size())) ? array
						.get(position) : null;
			}

			return null;
		}

		/*
		 * 返回item的ID
		 */
		public long getItemId(int position) {
			// Returns the list position, not the dictionary item's id; clicks use the item's own
			// id instead.
			return position;
		}

		/*
		 * 填充view
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;

			if (view == null) {
				// 获取subview__gridview_commondic 定义的视图
				view = inflater.inflate(R.layout.subview__gridview_commondic,
						null);
			}
			if (view == null) {
				return view;
			}
			// An out-of-range position returns the view as it is, without resetting its text or
			// listener.
			if ((position < 0) || (position >= array.size())) {
				return view;
			}
			// 设置显示名字
			final String showName = array.get(position).getItemShowName();
			if (showName.equals("")) {
				// The listener is cleared because a recycled view may still carry the handler of a
				// real item.
				view.setOnClickListener(null);
			} else {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the cell that is already selected does nothing, so selection
						// never toggles off.
						if (array.get(position).isSelect() == false) {
							onDicItemSelect(dicTag, array.get(position)
									.getItemId(), array.get(position)
									.getItemName());
						}
					}
				});
			}
			textShowName = (TextView) view
					.findViewById(R.id.subview__gridview_commondic__text_showname);
			if (textShowName == null) {
				return view;
			}
			if (showName.equals("")) {
				// The text is reset to grey because a recycled cell may still be orange from a
				// selected item.
				textShowName.setTextColor(colorNormal);// 如果是空，先重置一下颜色，因为选择的时候被修改了颜色
				textShowName.setText("");
			} else {
				if (array.get(position).isSelect()) {
					textShowName.setTextColor(colorSelect);
				} else {
					textShowName.setTextColor(colorNormal);
				}
				textShowName.setText(showName);
			}

			return view;
		}

		/*
		 * 添加Item
		 */
		public void add(ArrayList<DicItemInfo> addDicItemInfoArray) {
			// A null list is replaced with an empty one, so getCount and getView never see null.
			if (addDicItemInfoArray == null) {
				array = new ArrayList<DicItemInfo>();
				notifyDataSetChanged();
			} else {
				array = addDicItemInfoArray;
				notifyDataSetChanged();
			}
		}

		/*
		 * 删除所有Item
		 */
		public void removeAll() {
			// Swaps in a fresh empty list and leaves the previously held list untouched.
			array = new ArrayList<DicItemInfo>();
			notifyDataSetChanged();
		}
	}
}
