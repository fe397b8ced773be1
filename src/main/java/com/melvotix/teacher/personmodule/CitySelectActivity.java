package com.melvotix.teacher.personmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.R;

import telderex.selfmanageactivity.SelfManageActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 城市选择界面.
 * 选中的城市名通过 extra "CityName" 以 RESULT_OK 返回.
 */
public class CitySelectActivity extends SelfManageActivity {

	private static final int OVERLAY_SHOW_TIME = 1500; // 字母提示显示时间(毫秒)

	private ListView listviewCity = null; // 城市列表
	private ListView listviewLetter = null; // 字母索引
	private TextView textOverlay = null; // 字母提示
	private CityListAdapter adapterCity = null;
	private LetterListAdapter adapterLetter = null;

	private ArrayList<CityModel> cityList = new ArrayList<CityModel>();
	private ArrayList<String> letterList = new ArrayList<String>();

	private Handler handler = new Handler();
	private Runnable hideOverlay = new Runnable() {
		public void run() {
			if (textOverlay != null) {
				textOverlay.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity__cityselect);
		PushAgent.getInstance(this).onAppStart();
		if (!initializeSelfManageCommonButton()) {
			this.finish();
			return;
		}

		if (!initializeView()) {
			this.finish();
			return;
		}

		this.refreshView();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(hideOverlay);
		super.onDestroy();
	}

	private boolean initializeView() {
		listviewCity = (ListView)findViewById(R.id.cityselect__listview_citylist);
		if (listviewCity == null) return false;
		listviewLetter = (ListView)findViewById(R.id.cityselect__listview_letterlist);
		if (listviewLetter == null) return false;
		FrameLayout layout = (FrameLayout)findViewById(R.id.cityselect__layout);
		if (layout == null) return false;

		// 字母提示浮在列表中央
		textOverlay = (TextView)LayoutInflater.from(this).inflate(R.layout.subview__citylist_overlay, layout, false);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)textOverlay.getLayoutParams();
		lp.gravity = Gravity.CENTER;
		textOverlay.setVisibility(View.GONE);
		layout.addView(textOverlay, lp);

		adapterCity = new CityListAdapter(this);
		listviewCity.setAdapter(adapterCity);
		listviewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked_City(position);
			}
		});

		adapterLetter = new LetterListAdapter(this);
		listviewLetter.setAdapter(adapterLetter);
		listviewLetter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked_Letter(position);
			}
		});
		return true;
	}

	private void refreshView() {
		cityList = loadCityList();
		letterList = new ArrayList<String>();
		for (CityModel city : cityList) {
			if (!letterList.contains(city.getNameSort())) {
				letterList.add(city.getNameSort());
			}
		}
		adapterCity.notifyDataSetChanged();
		adapterLetter.notifyDataSetChanged();
	}

	/**
	 * 从 R.raw.china_city_name 读取城市, 每行 "名称,字母", 按字母排序.
	 */
	private ArrayList<CityModel> loadCityList() {
		ArrayList<CityModel> list = new ArrayList<CityModel>();
		try {
			InputStream in = getResources().openRawResource(R.raw.china_city_name);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(",");
					if (parts.length < 2) continue;
					String sort = parts[1].trim().toUpperCase();
					if (sort.length() == 0) continue;
					CityModel city = new CityModel();
					city.setCityName(parts[0]);
					city.setNameSort(sort);
					if (city.getCityName().length() == 0) continue;
					list.add(city);
				}
			} finally {
				reader.close();
			}
		} catch (Exception ex) {
			// 读取失败时显示已读到的城市
		}
		Collections.sort(list, new Comparator<CityModel>() {
			public int compare(CityModel a, CityModel b) {
				return a.getNameSort().compareTo(b.getNameSort());
			}
		});
		return list;
	}

	private void onItemClicked_City(int position) {
		if ((position < 0) || (position >= cityList.size())) return;
		Intent data = new Intent();
		data.putExtra("CityName", cityList.get(position).getCityName());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	private void onItemClicked_Letter(int position) {
		if ((position < 0) || (position >= letterList.size())) return;
		String letter = letterList.get(position);
		for (int i = 0; i < cityList.size(); i++) {
			if (letter.equals(cityList.get(i).getNameSort())) {
				listviewCity.setSelection(i);
				break;
			}
		}
		textOverlay.setText(letter);
		textOverlay.setVisibility(View.VISIBLE);
		handler.removeCallbacks(hideOverlay);
		handler.postDelayed(hideOverlay, OVERLAY_SHOW_TIME);
	}

	/**
	 * 城市列表, 每个字母的第一个城市上显示该字母.
	 */
	private class CityListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public CityListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return cityList.size();
		}

		public Object getItem(int position) {
			return cityList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.subview__listview_citylist, parent, false);
			}
			TextView textAlpha = (TextView)view.findViewById(R.id.alpha);
			TextView textName = (TextView)view.findViewById(R.id.name);
			CityModel city = cityList.get(position);
			textName.setText(city.getCityName());
			String sort = city.getNameSort();
			if ((position == 0) || !sort.equals(cityList.get(position - 1).getNameSort())) {
				textAlpha.setText(sort);
				textAlpha.setVisibility(View.VISIBLE);
			} else {
				textAlpha.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * 右侧字母索引.
	 */
	private class LetterListAdapter extends BaseAdapter {
		private Context context = null;

		public LetterListAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return letterList.size();
		}

		public Object getItem(int position) {
			return letterList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView)convertView;
			if (view == null) {
				view = new TextView(context);
				view.setGravity(Gravity.CENTER);
				int pad = (int)(6 * context.getResources().getDisplayMetrics().density);
				view.setPadding(0, pad, 0, pad);
				view.setTextColor(0xFFFF8B00);
				view.setTextSize(14);
			}
			view.setText(letterList.get(position));
			return view;
		}
	}
}
