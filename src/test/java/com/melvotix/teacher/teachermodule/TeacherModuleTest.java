/*
 * Tests the teachers tab end to end: TeacherFragment's list with its sort popup and paging,
 * TeacherFilterActivity, TeacherInfoActivity and the booking calendar in TeacherAdvanceActivity.
 * openTeachers logs in, switches to the tab and stores the activity, fragment, list and pull view
 * in fields that the tests and helpers then read, so each test runs it first, directly or through
 * openTeacherPage. Paging and refresh are driven by calling the fragment's footer and header
 * callbacks instead of touch gestures. Results are checked through row texts, colours, visibility
 * and toasts, and errorPaths changes server data or the client port to force failures.
 */
package com.melvotix.teacher.teachermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotix.teacher.AppTestBase;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.clientsocket.ClientSocket;
import com.melvotix.teacher.mainmodule.MainActivity;

import telderex.controls.PullToRefreshView;

/** The teachers tab from the app's start: list, sort and paging, filter, teacher page, booking. */
public class TeacherModuleTest extends AppTestBase {
	/**
	 * These four fields are set by openTeachers and stay valid for the rest of the test.
	 */
	private Activity main;
	private TeacherFragment fragment;
	private ListView list;
	private PullToRefreshView pull;

	@Test
	public void browseSortAndPage() {
		openTeachers();
		// Row 0 is built from the adapter to read its texts; the photo check below uses the
		// laid-out child instead, since only that view is given the loaded image.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李老师", text(row, R.id.subview__listview_teacherlist__text_title));
		assertEquals("150", text(row, R.id.subview__listview_teacherlist__text_price));
		assertEquals("数学/物理  初二/初三", text(row, R.id.subview__listview_teacherlist__text_kemugrade));
		assertEquals("共授课300小时", text(row, R.id.subview__listview_teacherlist__text_totalteache));
		assertEquals("北京市朝阳区", text(row, R.id.subview__listview_teacherlist__text_area));
		assertEquals("评分 : 5", text(row, R.id.subview__listview_teacherlist__text_score));
		waitForPhoto(list.getChildAt(0).findViewById(R.id.subview__listview_teacherlist__image_pic), 0xFF8E44AD);
		// The first page holds 10 teachers in the server's default order.
		assertEquals(Arrays.asList("李老师", "郑老师", "孙老师", "吴老师", "周老师", "黄老师", "杨老师", "陈老师", "刘老师", "赵老师"), titles(list));
		shot(main, "teacher_list");

		// Sort popup: the stand-in's echo (id desc) marks the default row; choosing another reloads
		main.findViewById(R.id.teacher__layout_sort).performClick();
		// popupwinFilterOrder and popupListView_Order are fields read straight from the fragment.
		assertTrue(fragment.popupwinFilterOrder.isShowing());
		ListView orders = fragment.popupListView_Order;
		assertEquals(Arrays.asList("默认排序", "价格从高到低", "价格从低到高", "共授小时"), texts(orders, R.id.subview__listview_commonorder__text_showname));
		// The default row is drawn orange (0xffff8c00) to mark the current choice.
		assertEquals(0xffff8c00, ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.subview__listview_commonorder__text_showname)).getCurrentTextColor());
		shot(main, "teacher_sort");
		// Position 2 is the price-ascending order; tapping it closes the popup and reloads the
		// list.
		orders.getAdapter().getView(2, null, orders).performClick();
		assertTrue(!fragment.popupwinFilterOrder.isShowing());
		List<String> byPrice = Arrays.asList("张老师", "杨老师", "孙老师", "刘老师", "吴老师", "李老师", "周老师", "王老师", "黄老师", "郑老师");
		waitUntil("the list by price", () -> titles(list).equals(byPrice));
		// The sort label takes the chosen order's name, while the filter label stays grey
		// (0xff535353) with its normal icon, since no filter is set.
		assertEquals("价格从低到高", ((TextView) main.findViewById(R.id.teacher__text_sort)).getText().toString());
		assertEquals(0xff535353, ((TextView) main.findViewById(R.id.teacher__text_filter)).getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.teacher__imageview_filter_normal).getVisibility());

		// Paging: pulling up loads page 2; an empty page 3 ends the list and hides the footer
		View footer = pull.getChildAt(pull.getChildCount() - 1);
		fragment.onFooterRefresh(pull);
		waitUntil("page 2", () -> list.getAdapter().getCount() == 12);
		assertEquals(Arrays.asList("赵老师", "陈老师"), titles(list).subList(10, 12));
		// After page 2 (two rows, making 12) the footer stays visible; the next, empty page hides
		// it and its progress view and leaves 12 rows.
		assertEquals(View.VISIBLE, footer.getVisibility());
		fragment.onFooterRefresh(pull);
		waitUntil("the end of the list", () -> footer.getVisibility() == View.GONE);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals(View.GONE, footer.findViewById(R.id.pull_to_load_progress).getVisibility());

		// Pulling down reloads page 1, still sorted by price
		fragment.onHeaderRefresh(pull);
		waitUntil("page 1 again", () -> titles(list).equals(byPrice));
	}

	@Test
	public void filterReloadsFromPageOne() {
		openTeachers();
		// Counts of the video tab's shared dictionaries, taken before filtering to check at the
		// end that the filter screen leaves them as they were.
		int grades = SuperTeacherApplication.getVideoGradeDic().getCount();
		int subjects = SuperTeacherApplication.getVideoKemuDic().getCount();
		// Loading page 2 first shows that applying a filter starts again from page 1.
		fragment.onFooterRefresh(pull);
		waitUntil("page 2", () -> list.getAdapter().getCount() == 12);

		main.findViewById(R.id.teacher__layout_filter).performClick();
		Intent filterIntent = waitForNextActivity(main);
		TeacherFilterActivity filter = open(TeacherFilterActivity.class, filterIntent);
		GridView grade = filter.findViewById(R.id.teacherfilter__gridview_grade);
		assertEquals(Arrays.asList("不限", "初一", "初二", "初三", "高一", "高二", "高三", ""), texts(grade, R.id.subview__gridview_commondic__text_showname));
		assertEquals(Arrays.asList("不限", "男", "女", ""), texts(filter.findViewById(R.id.teacherfilter__gridview_sex), R.id.subview__gridview_commondic__text_showname));
		// Position 2 in each of grade, subject, sex and price and position 1 in class time; the
		// chosen grade cell turns orange (0xFFFF8B00).
		tap(grade, 2);
		tap(filter.findViewById(R.id.teacherfilter__gridview_kemu), 2);
		tap(filter.findViewById(R.id.teacherfilter__gridview_sex), 2);
		tap(filter.findViewById(R.id.teacherfilter__gridview_price), 2);
		tap(filter.findViewById(R.id.teacherfilter__gridview_classtime), 1);
		assertEquals(0xFFFF8B00, ((TextView) grade.getAdapter().getView(2, null, grade).findViewById(R.id.subview__gridview_commondic__text_showname)).getCurrentTextColor());
		shot(filter, "teacher_filter");
		click(filter, R.id.teacherfilter__button_ok);
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		// The filter's result is handed to main by hand, which reloads the list from page 1.
		shadowOf(main).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

		// 数学, 初二, 女, at most 200, a free slot today: only 李老师 (page 1 again)
		waitUntil("the filtered list", () -> titles(list).equals(Arrays.asList("李老师")));
		// The video tab's shared dictionaries keep their rows
		assertEquals(grades, SuperTeacherApplication.getVideoGradeDic().getCount());
		assertEquals(subjects, SuperTeacherApplication.getVideoKemuDic().getCount());
	}

	@Test
	public void teacherPageShowsFieldsAndCollects() {
		TeacherInfoActivity info = openTeacherPage();
		assertEquals("数学教学8年", text(info, R.id.teacherinfo__text_advantage));
		assertEquals("300", text(info, R.id.teacherinfo__text_totalteache));
		assertEquals("5", text(info, R.id.teacherinfo__text_score));
		assertEquals("数学/物理，初二/初三", text(info, R.id.teacherinfo__text_kemugrade));
		assertEquals("北京市朝阳区", text(info, R.id.teacherinfo__text_area));
		assertEquals("在朝阳区多所学校任教，带过2届毕业班", text(info, R.id.teacherinfo__text_experience));
		assertEquals("区级优秀教师", text(info, R.id.teacherinfo__text_honors));
		assertEquals("讲解清楚，耐心细致", text(info, R.id.teacherinfo__text_chara));
		assertEquals("150", text(info, R.id.teacherinfo__text_price));
		waitForPhoto(info.findViewById(R.id.teacherinfo__image_pic), 0xFF8E44AD);
		// Before collecting, only the uncollected icon shows.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.teacherinfo__image_collect).getVisibility());

		// The tap swaps the icons once the server answers, with a success toast.
		click(info, R.id.teacherinfo__image_uncollect);
		waitUntil("collected", () -> info.findViewById(R.id.teacherinfo__image_collect).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, info.findViewById(R.id.teacherinfo__image_uncollect).getVisibility());
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		shot(info, "teacher_info");

		// Opened again, the page asks the stand-in and shows the teacher as collected
		TeacherInfoActivity again = open(TeacherInfoActivity.class, new Intent(info, TeacherInfoActivity.class).putExtra("id", 12L));
		waitUntil("the collected state", () -> again.findViewById(R.id.teacherinfo__image_collect).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bookingCalendarSlotsAndContact() {
		TeacherInfoActivity info = openTeacherPage();
		click(info, R.id.teacherinfo__button_teacherdate);
		TeacherAdvanceActivity advance = open(TeacherAdvanceActivity.class, waitForNextActivity(info));
		Calendar today = Calendar.getInstance();
		// The header shows the device's current year with a trailing slash and its two-digit
		// month.
		assertEquals(new SimpleDateFormat("yyyy/").format(today.getTime()), text(advance, R.id.teacheradvance__text_year));
		assertEquals(new SimpleDateFormat("MM").format(today.getTime()), text(advance, R.id.teacheradvance__text_month));
		GridView days = advance.findViewById(R.id.teacheradvance__gridview_day);
		GridView slots = advance.findViewById(R.id.teacheradvance__gridview_timezone);

		// Today: 14, 15 and 16 o'clock are open, 15 is booked
		waitUntil("today's slots", () -> slotColor(slots, 14) == 0xFF585858);
		assertEquals(0xFFB2B2B2, slotColor(slots, 13));
		assertEquals(View.VISIBLE, slot(slots, 15).findViewById(R.id.subview__gridview_timezone__text_advanced).getVisibility());
		assertEquals(View.INVISIBLE, slot(slots, 14).findViewById(R.id.subview__gridview_timezone__text_advanced).getVisibility());
		// A booked slot has no click listener, so it cannot be chosen.
		assertTrue(!slot(slots, 15).hasOnClickListeners());
		// At 150 a slot, choosing 14 and 16 gives 2 lessons and 300; tapping 14 again unchooses
		// it, leaving 1 and 150.
		slot(slots, 14).performClick();
		slot(slots, 16).performClick();
		assertEquals(0xFFFF8B00, slotColor(slots, 16));
		assertEquals("共2课时", text(advance, R.id.teacheradvance__text_total));
		assertEquals("300", text(advance, R.id.teacheradvance__text_totalprice));
		slot(slots, 14).performClick();
		assertEquals("共1课时", text(advance, R.id.teacheradvance__text_total));
		assertEquals("150", text(advance, R.id.teacheradvance__text_totalprice));
		shot(advance, "teacher_advance");

		// Tomorrow (in the next month at a month's end): 8, 9 and 10 o'clock are open, 9 is booked
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		if (tomorrow.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
			click(advance, R.id.teacheradvance__imageview_nextmonth);
		}
		day(days, tomorrow.get(Calendar.DAY_OF_MONTH)).performClick();
		waitUntil("tomorrow's booked slots", () -> slot(slots, 9).findViewById(R.id.subview__gridview_timezone__text_advanced).getVisibility() == View.VISIBLE);
		// The tapped day shows its marker view, and 14 o'clock is closed tomorrow.
		assertEquals(View.VISIBLE, day(days, tomorrow.get(Calendar.DAY_OF_MONTH)).findViewById(R.id.subview__gridview_day__imageview_today).getVisibility());
		assertEquals(0xFFB2B2B2, slotColor(slots, 14));
		// The total reads 2 lessons and 300, so the 16 o'clock choice from today still counts
		// alongside 8.
		slot(slots, 8).performClick();
		assertEquals("共2课时", text(advance, R.id.teacheradvance__text_total));
		assertEquals("300", text(advance, R.id.teacheradvance__text_totalprice));

		// Previous and next month
		Calendar shown = (Calendar) tomorrow.clone();
		click(advance, R.id.teacheradvance__imageview_prevmonth);
		shown.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("yyyy/").format(shown.getTime()), text(advance, R.id.teacheradvance__text_year));
		assertEquals(new SimpleDateFormat("MM").format(shown.getTime()), text(advance, R.id.teacheradvance__text_month));
		click(advance, R.id.teacheradvance__imageview_nextmonth);
		click(advance, R.id.teacheradvance__imageview_nextmonth);
		shown.add(Calendar.MONTH, 2);
		assertEquals(new SimpleDateFormat("MM").format(shown.getTime()), text(advance, R.id.teacheradvance__text_month));

		// Contact: the number from the stand-in goes to the dialer
		click(advance, R.id.teacheradvance__button_contact);
		Intent dial = waitForNextActivity(advance);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the number the server returned as a tel: Uri.
		assertEquals("tel:4008001234", dial.getData().toString());
	}

	@Test
	public void errorPaths() throws Exception {
		openTeachers();
		// The teacher leaves the stand-in after the list showed it: the page says so and refuses
		// collecting and booking
		server.data.getJSONObject("teacher").getJSONArray("teachers").remove(11);
		// Row 0's teacher is no longer on the server, so its page shows an error toast and an
		// empty title.
		list.getChildAt(0).performClick();
		TeacherInfoActivity info = open(TeacherInfoActivity.class, waitForNextActivity(main));
		waitUntil("the error", () -> "老师不存在！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(info, R.id.teacherinfo__text_title));
		click(info, R.id.teacherinfo__image_uncollect);
		assertEquals("信息错误！", ShadowToast.getTextOfLatestToast());
		// Clears the toasts so the next check cannot pass on the earlier identical toast.
		ShadowToast.reset();
		click(info, R.id.teacherinfo__button_teacherdate);
		assertEquals("信息错误！", ShadowToast.getTextOfLatestToast());
		// A refused booking starts no activity.
		assertNull(shadowOf(info).getNextStartedActivity());

		// Without a teacher id both pages close
		assertTrue(open(TeacherInfoActivity.class, new Intent(main, TeacherInfoActivity.class)).isFinishing());
		assertTrue(open(TeacherAdvanceActivity.class, new Intent(main, TeacherAdvanceActivity.class).putExtra("id", 0L)).isFinishing());

		// The backend unreachable: the contact button says so and dials nothing
		TeacherAdvanceActivity advance = open(TeacherAdvanceActivity.class, new Intent(main, TeacherAdvanceActivity.class).putExtra("id", 1L));
		GridView slots = advance.findViewById(R.id.teacheradvance__gridview_timezone);
		// Waits until 8 o'clock shows open, so teacher 1's slots have loaded before the port is
		// changed.
		waitUntil("the slots", () -> slotColor(slots, 8) == 0xFF585858);
		// Port 1 leaves the client with nothing to connect to, so the contact request fails.
		ClientSocket.setServerPort(1);
		click(advance, R.id.teacheradvance__button_contact);
		waitUntil("the error", () -> "获取联系电话失败！网络通讯失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(advance).getNextStartedActivity());
	}

	/** Logs in, opens the teachers tab and waits for its first page. */
	private void openTeachers() {
		main = startAndLogin();
		GridView tabs = main.findViewById(R.id.main__gridview_function);
		// Waits for all 4 tabs to exist before clicking one by index.
		waitUntil("the tabs", () -> tabs.getChildCount() == 4);
		tabs.getChildAt(MainActivity.MAINTAB_INDEX_TEACHER).performClick();
		waitUntil("the teachers tab", () -> main.getFragmentManager().findFragmentById(R.id.main__layout_content) instanceof TeacherFragment);
		fragment = (TeacherFragment) main.getFragmentManager().findFragmentById(R.id.main__layout_content);
		list = main.findViewById(R.id.teacher__listview_teacher);
		pull = main.findViewById(R.id.teacher__pullview_teacher);
		// Needs both 10 adapter rows and laid-out children, because later steps click and read
		// getChildAt(0).
		waitUntil("the first page", () -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
	}

	/** Opens 李老师's page from the list's first row. */
	private TeacherInfoActivity openTeacherPage() {
		openTeachers();
		// The first laid-out row opens the teacher with id 12, whose page title must load before
		// it is returned.
		list.getChildAt(0).performClick();
		Intent intent = waitForNextActivity(main);
		assertEquals(12L, intent.getLongExtra("id", 0));
		TeacherInfoActivity info = open(TeacherInfoActivity.class, intent);
		waitUntil("the teacher's page", () -> text(info, R.id.teacherinfo__text_title).equals("李老师"));
		return info;
	}

	/**
	 * Compares only the bitmap's centre pixel; a 200 by 200 photo is tested at (100, 100).
	 */
	private static void waitForPhoto(ImageView view, int color) {
		waitUntil("the photo", () -> {
			Drawable drawable = view.getDrawable();
			return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(
					((BitmapDrawable) drawable).getBitmap().getWidth() / 2, ((BitmapDrawable) drawable).getBitmap().getHeight() / 2) == color;
		});
	}

	/** Saves the screen once it has redrawn what the last taps changed. */
	private static void shot(Activity activity, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(activity, name);
	}

	private static void tap(GridView grid, int position) {
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	/**
	 * Grid positions start at 7 o'clock, so hour 14 is position 7.
	 */
	private static View slot(GridView slots, int hour) {
		return slots.getAdapter().getView(hour - 7, null, slots);
	}

	private static int slotColor(GridView slots, int hour) {
		return ((TextView) slot(slots, hour).findViewById(R.id.subview__gridview_timezone__text_timezone)).getCurrentTextColor();
	}

	/**
	 * Returns the first cell whose label equals the day number and fails with an AssertionError
	 * when no cell matches.
	 */
	private static View day(GridView days, int day) {
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			View cell = days.getAdapter().getView(i, null, days);
			if (text(cell, R.id.subview__gridview_day__text_day).equals(String.valueOf(day))) return cell;
		}
		throw new AssertionError("no day " + day);
	}

	private static List<String> titles(ListView list) {
		return texts(list, R.id.subview__listview_teacherlist__text_title);
	}

	/**
	 * Builds every row from the adapter, so the list includes rows that are not laid out.
	 */
	private static List<String> texts(AdapterView<?> view, int id) {
		List<String> texts = new ArrayList<String>();
		Adapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(text(adapter.getView(i, null, view), id));
		}
		return texts;
	}

	/**
	 * Throws NullPointerException when the view has no child with that id.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
