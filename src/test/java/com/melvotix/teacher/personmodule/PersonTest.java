/*
 * Robolectric tests that drive the personal centre of MainActivity against the base class's
 * server: the profile, editing it with a picked and uploaded photo, changing the password, paging
 * and deleting collections, notification switches, suggestions, help, the system page, logout and
 * refused input. Each test first calls openPersonTab, which sets the shared main field. Every view
 * helper (v, text, type, current, open) reads that field. current() returns whichever fragment
 * fills the content container, and open() clicks a view and then waits for a given fragment class
 * to appear there. The static Gallery.path must be written before the provider is registered and
 * queried.
 */
package com.melvotix.teacher.personmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.AppTestBase;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.mainmodule.MainActivity;
import com.melvotix.teacher.publicmodule.AboutActivity;
import com.melvotix.teacher.publicmodule.LoginActivity;
import com.melvotix.teacher.publicmodule.ShareActivity;
import com.melvotix.teacher.publicmodule.UpdateActivity;
import com.melvotix.teacher.teachermodule.TeacherInfoActivity;
import com.melvotix.teacher.videolessonmodule.VideoInfoActivity;

/** The personal centre, reached from the app's start: log in, then the fourth tab. */
public class PersonTest extends AppTestBase {
	/**
	 * Assigned only in openPersonTab, so any helper that reads it fails with a null pointer if it
	 * is called before that.
	 */
	private MainActivity main;

	/** The device's gallery: answers the picked image's DATA column with the file the test made. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance itself from the class; the test
		 * writes the photo's path here before registering it.
		 */
		static String path;

		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the uri, projection, selection and order, and always answers one row in a single
		 * DATA column holding path, which is null if it was never set.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}
		/**
		 * Reports PNG for every uri, which matches the only file this test writes.
		 */
		@Override public String getType(Uri uri) { return "image/png"; }
		/**
		 * Inserts, deletes and updates store nothing; the app only needs to read the picked image
		 * back.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private View v(int id) {
		return main.findViewById(id);
	}

	/**
	 * Casts to TextView, so the id must belong to a TextView or one of its subclasses, such as an
	 * EditText; any other view throws ClassCastException.
	 */
	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	/**
	 * Looks under the given parent rather than main, for list rows and for the decor views of
	 * other activities.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Replaces the whole text in one step instead of sending key events; text watchers on the
	 * field still fire.
	 */
	private void type(int id, String value) {
		((EditText) v(id)).setText(value);
	}

	private Fragment current() {
		// Null when the container holds no fragment.
		return main.getFragmentManager().findFragmentById(R.id.main__layout_content);
	}

	/**
	 * isInstance(null) is false, so an empty container keeps the wait going instead of passing.
	 */
	private void open(int id, Class<?> fragment) {
		click(main, id);
		waitUntil(fragment.getSimpleName(), () -> fragment.isInstance(current()));
	}

	private static String toast() {
		// String.valueOf turns the case where no toast was shown into the text "null", so an
		// assertEquals fails with a readable message instead of a null pointer.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private String staticUrl(String name) {
		return "http://127.0.0.1:" + server.getPort() + "/static/" + name;
	}

	private void waitForProfile() {
		// The school line only gains its label prefix once it has been filled, so this waits for
		// the data and not just for the fragment.
		waitUntil("the profile", () -> current() instanceof PersonFragment && text(R.id.person__text_school).startsWith("学校"));
	}

	/** Logs in and opens the fourth tab, waiting until the profile has come from the stand-in. */
	private void openPersonTab() {
		// Sets the main field that every other helper reads.
		main = startAndLogin();
		GridView tabs = (GridView) v(R.id.main__gridview_function);
		// When the grid has not laid out a child at index 3 yet, the item view for position 3 is
		// built from the adapter and clicked instead.
		View tab = tabs.getChildAt(3) != null ? tabs.getChildAt(3) : tabs.getAdapter().getView(3, null, tabs);
		tab.performClick();
		waitForProfile();
	}

	/** The row the list shows at that position. */
	private static View row(ListView list, int position) {
		// Runs pending main-thread work so that layout and adapter changes land before children
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Children are indexed from the first visible row: position 5 with row 2 first on screen
		// is child 3. Rows off screen are built from the adapter with no view to reuse.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row != null ? row : list.getAdapter().getView(position, null, list);
	}

	/** Collects an item the way the video and teacher screens do. */
	private void collect(String type, long id) throws Exception {
		// Posts straight to the server without using the UI; for type "video" and id 3 the body is
		// uid=1&type=video&tid=3.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/Api/index/addcollect").openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(("uid=1&type=" + type + "&tid=" + id).getBytes(StandardCharsets.UTF_8));
		// getResponseCode sends the request and reads the status, so the collection exists once
		// this returns.
		assertEquals(200, connection.getResponseCode());
	}

	@Test
	public void profileShowsNameSchoolGradeAndAvatar() throws Exception {
		// Set before the tab opens so that the profile fetch already carries the avatar address.
		server.userById(1).put("pic", staticUrl("person_avatar.png"));
		openPersonTab();
		assertEquals("13800000001", text(R.id.person__text_username));
		assertEquals("学校 : 第一中学", text(R.id.person__text_school));
		assertEquals("年级 : 初一", text(R.id.person__text_grade));
		waitUntil("the avatar", () -> drawn(v(R.id.person__imageview_userpic), 64, 64));
		screenshot(main, "person_profile");
	}

	@Test
	public void editProfileSendsOnlyTheChangesAndShowsThem() throws Exception {
		// An 800 by 600 solid PNG in a fresh temporary directory plays the photo picked from the
		// gallery.
		File photo = new File(Files.createTempDirectory("gallery").toFile(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Must be set before the provider is registered, because each query copies path into its
		// row.
		Gallery.path = photo.getPath();
		// This authority matches the content uri returned at the pick below, so the app's lookup
		// of the image reaches Gallery.
		Robolectric.setupContentProvider(Gallery.class, "com.melvotix.teacher.test.gallery");
		openPersonTab();
		open(R.id.person__text_modifyinfo, PersonModifyInfoFragment.class);
		assertEquals("13800000001", text(R.id.personmodifyinfo__text_superteacherid));
		assertEquals("小明", text(R.id.personmodifyinfo__edit_nickname));
		// The spinner starts at the grade the profile shows.
		assertEquals("初一", ((Spinner) v(R.id.personmodifyinfo__spinner_gradelist)).getSelectedItem());

		type(R.id.personmodifyinfo__edit_nickname, "小红");
		type(R.id.personmodifyinfo__edit_school, "第二中学");
		type(R.id.personmodifyinfo__edit_birthday, "2009-06-01");
		((Spinner) v(R.id.personmodifyinfo__spinner_gradelist)).setSelection(4);
		((Spinner) v(R.id.personmodifyinfo__spinner_sexlist)).setSelection(1);
		// Clicking the city row starts CitySelectActivity; receiveResult then hands back the
		// chosen name under the extra "CityName".
		click(main, R.id.personmodifyinfo__text_city);
		Intent city = shadowOf(main).getNextStartedActivity();
		assertEquals(CitySelectActivity.class.getName(), city.getComponent().getClassName());
		shadowOf(main).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("CityName", "上海"));
		assertEquals("上海", text(R.id.personmodifyinfo__text_city));

		click(main, R.id.personmodifyinfo__tablerow_userpic);
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The result uri points at the registered authority, so the app resolves it through
		// Gallery to the file written above.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.melvotix.teacher.test.gallery/images/1")));
		// A one-slot array because the wait's lambda can only capture effectively final locals,
		// yet has to hand the found file out.
		File[] uploaded = new File[1];
		// The qiniu.folder property names the directory where the upload lands; the names present
		// beforehand are kept so that only new files count.
		File qiniu = new File(System.getProperty("qiniu.folder"));
		List<String> before = qiniu.exists() ? Arrays.asList(qiniu.list()) : Arrays.asList();
		waitUntil("the upload", () -> {
			// Only files whose names start with User_1_ and that did not exist before the upload
			// are counted.
			File[] files = qiniu.listFiles((dir, name) -> name.startsWith("User_1_") && !before.contains(name));
			uploaded[0] = files != null && files.length > 0 ? files[0] : null;
			// Done only when the file exists, a dialog has been shown and the fragment has stopped
			// its refresh wait.
			return uploaded[0] != null && ShadowDialog.getLatestDialog() != null && !((PersonModifyInfoFragment) current()).isInSelfManageRefreshWaiting();
		});
		// The uploaded image is 400 by 300, half of the 800 by 600 source on each side, so the
		// aspect ratio is kept.
		Bitmap thumbnail = BitmapFactory.decodeFile(uploaded[0].getPath());
		assertEquals(400, thumbnail.getWidth());
		assertEquals(300, thumbnail.getHeight());
		// fetched from the image store's host: the app draws it round, 300 x 300
		waitUntil("the new avatar", () -> drawn(v(R.id.personmodifyinfo__imageview_userpic), 300, 300));
		screenshot(main, "person_modifyinfo");

		// Fetched before the save; the name, sex, city, birthday and pic checks below read this
		// same object afterwards.
		JSONObject user = server.userById(1);
		click(main, R.id.personmodifyinfo__button_save);
		waitUntil("the saved profile", () -> current() instanceof PersonFragment && text(R.id.person__text_school).equals("学校 : 第二中学"));
		// After the first save the toast lists all seven changed fields. After the second save,
		// where only the school was retyped, it names the school alone.
		assertEquals("资料已修改：昵称、头像、学校、年级、城市、生日、性别", toast());
		// Spinner position 4, chosen above, shows as this grade; sex position 1 is saved as the
		// value checked just below.
		assertEquals("年级 : 高二", text(R.id.person__text_grade));
		assertEquals("小红", user.getString("name"));
		assertEquals("女", user.getString("sex"));
		assertEquals("上海", user.getString("city"));
		assertEquals("2009-06-01", user.getString("birthday"));
		// The stored pic is the image host's address followed by the uploaded file's name.
		assertEquals("http://images.example/" + uploaded[0].getName(), user.getString("pic"));
		waitUntil("the new avatar on the profile", () -> drawn(v(R.id.person__imageview_userpic), 300, 300));

		open(R.id.person__text_modifyinfo, PersonModifyInfoFragment.class);
		type(R.id.personmodifyinfo__edit_school, "第三中学");
		click(main, R.id.personmodifyinfo__button_save);
		waitUntil("the second save", () -> current() instanceof PersonFragment && text(R.id.person__text_school).equals("学校 : 第三中学"));
		assertEquals("资料已修改：学校", toast());
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		openPersonTab();
		open(R.id.person__text_modifyinfo, PersonModifyInfoFragment.class);
		open(R.id.personmodifyinfo__tablerow_modifypassword, PersonModifyPasswordFragment.class);
		type(R.id.personmodifypassword__edit_username, USER);
		click(main, R.id.personmodifypassword__button_getverificationcode);
		// The server's account records a code once the request arrives; that code is read back and
		// typed, as a user would type it from a text message.
		waitUntil("the code", () -> server.account.code(USER) != null);
		type(R.id.personmodifypassword__edit_verificationcode, server.account.code(USER));
		click(main, R.id.personmodifypassword__button_nextstep);
		// With a correct code the next step swaps to step 2 at once, with no wait.
		assertEquals(View.VISIBLE, v(R.id.personmodifypassword__layout_step2).getVisibility());
		assertEquals("重置密码", text(R.id.personmodifypassword__title));
		type(R.id.personmodifypassword__edit_password, "654321");
		type(R.id.personmodifypassword__edit_repassword, "654321");
		screenshot(main, "person_modifypassword");
		click(main, R.id.personmodifypassword__button_submit);
		// A successful submit returns to the edit screen.
		waitUntil("the edit screen", () -> current() instanceof PersonModifyInfoFragment);
		// Starts from the login screen again, so the session shows that the new password is
		// accepted.
		MainActivity again = login(start(), USER, "654321");
		assertTrue(SuperTeacherApplication.getUserInfo().isLogin());
		assertFalse(again.isFinishing());
	}

	@Test
	public void myCollectionsPageEditDeleteAndOpen() throws Exception {
		// Eleven videos, ids 1 to 11, and teacher 3 are collected before the tab opens.
		for (int id = 1; id <= 11; id++) collect("video", id);
		collect("teacher", 3);
		openPersonTab();
		open(R.id.person__tablerow_mycollect, PersonMyCollectFragment.class);
		ListView list = (ListView) v(R.id.personmycollect__listview_video);
		// Going by the _left and _right ids, each row holds two videos. The first page of 5 rows
		// holds ten, and the pull adds a sixth row for the eleventh.
		waitUntil("the first page", () -> list.getAdapter().getCount() == 5);
		assertEquals("二次函数综合", text(row(list, 0), R.id.subview__listview_videocollectlist__text_title_left));
		assertEquals("￥49.00", text(row(list, 0), R.id.subview__listview_videocollectlist__text_price_left));
		screenshot(main, "person_mycollect");

		// Scrolls to the last row so that the drag below counts as a pull at the bottom of the
		// list.
		list.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = v(R.id.personmycollect__pullview_video);
		long t = SystemClock.uptimeMillis();
		// A drag upward from y 600 to 0, made of 15 moves in steps of 40 (560, 520 … 0), all
		// stamped with the same time t.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 560; y >= 0; y -= 40) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
		waitUntil("the second page", () -> list.getAdapter().getCount() == 6);
		assertEquals("有理数的加减法", text(row(list, 5), R.id.subview__listview_videocollectlist__text_title_left));

		// The right half of the first row opens video 10, the second-newest of the ids collected.
		row(list, 0).findViewById(R.id.subview__listview_videocollectlist__layout_right).performClick();
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(10L, video.getLongExtra("id", 0));

		// Edit mode shows the delete bar and hides the main tab grid.
		click(main, R.id.personmycollect__button_edit);
		assertEquals(View.VISIBLE, v(R.id.personmycollect__layout_bottom).getVisibility());
		assertEquals(View.GONE, v(R.id.main__gridview_function).getVisibility());
		// Selects the left item of the first row and of the last row, then confirms the delete.
		row(list, 0).findViewById(R.id.subview__listview_videocollectlist__checkbox_select_left).performClick();
		row(list, 5).findViewById(R.id.subview__listview_videocollectlist__checkbox_select_left).performClick();
		click(main, R.id.personmycollect__button_confirmdelete);
		// With two videos gone nine remain, which fill 5 rows again, and the first row starts with
		// a different title.
		waitUntil("the list without them", () -> list.getAdapter().getCount() == 5
				&& text(row(list, 0), R.id.subview__listview_videocollectlist__text_title_left).equals("英语完形填空技巧"));
		assertEquals("删除成功！", toast());
		assertEquals("现代文阅读方法", text(row(list, 4), R.id.subview__listview_videocollectlist__text_title_left));

		// Leaves edit mode before switching to the teacher list.
		click(main, R.id.personmycollect__button_canceledit);
		click(main, R.id.personmycollect__radiobutton_type_teacher);
		ListView teachers = (ListView) v(R.id.personmycollect__listview_teacher);
		waitUntil("the teachers", () -> teachers.getAdapter().getCount() == 1);
		View teacher = row(teachers, 0);
		assertEquals("赵老师", text(teacher, R.id.subview__listview_teachercollectlist__text_title));
		assertEquals("共授课450小时", text(teacher, R.id.subview__listview_teachercollectlist__text_totalteache));
		assertEquals("评分 : 5", text(teacher, R.id.subview__listview_teachercollectlist__text_score));
		// The teacher row opens TeacherInfoActivity for teacher 3, the id collected before the tab
		// opened.
		teacher.performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(TeacherInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(3L, info.getLongExtra("id", 0));
	}

	@Test
	public void notificationSwitchesAreKept() {
		openPersonTab();
		open(R.id.person__tablerow_notification, PersonNotificationFragment.class);
		// Clicking an _on image turns the switch off. Sound ends off, new answer goes off and then
		// back on, new comment ends off, and push is left untouched.
		click(main, R.id.personnotification__image_notifysound_on);
		click(main, R.id.personnotification__image_newanswernotify_on);
		click(main, R.id.personnotification__image_newanswernotify_off);
		click(main, R.id.personnotification__image_newcommentnotify_on);
		// Reopening the page after back shows that the state comes from storage and not from the
		// old views.
		click(main, R.id.selfmanageactivity__commonbutton_back);
		open(R.id.person__tablerow_notification, PersonNotificationFragment.class);
		screenshot(main, "person_notification");
		assertEquals(View.VISIBLE, v(R.id.personnotification__image_notifysound_off).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.personnotification__image_pushnotify_on).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.personnotification__image_newanswernotify_on).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.personnotification__image_newcommentnotify_off).getVisibility());
		// A fresh AndroidAppSetup loaded from storage, so the values come from what was saved, not
		// from the running app's copy.
		AndroidAppSetup saved = new AndroidAppSetup();
		saved.load();
		assertFalse(saved.getPersonSetup_NotifySound());
		assertTrue(saved.getPersonSetup_PushNotify());
		assertTrue(saved.getPersonSetup_NewAnswerNotify());
		assertFalse(saved.getPersonSetup_NewCommentNotify());
	}

	@Test
	public void suggestionIsKept() throws Exception {
		openPersonTab();
		open(R.id.person__tablerow_system, PersonSystemFragment.class);
		open(R.id.personsystem__tablerow_suggest, PersonSuggestFragment.class);
		type(R.id.personsuggest__edit_content, "希望增加物理课程");
		screenshot(main, "person_suggest");
		click(main, R.id.personsuggest__button_submit);
		waitUntil("the system page", () -> current() instanceof PersonSystemFragment);
		assertEquals("提交成功，感谢您的建议！", toast());
		// The server keeps suggestions in the guestbook array under "person"; exactly one entry
		// holds the typed text.
		JSONArray kept = server.data.getJSONObject("person").getJSONArray("guestbook");
		assertEquals(1, kept.length());
		assertEquals("希望增加物理课程", kept.getJSONObject(0).getString("content"));
	}

	@Test
	public void helpListOpensOneEntryAtATime() {
		openPersonTab();
		open(R.id.person__tablerow_system, PersonSystemFragment.class);
		open(R.id.personsystem__tablerow_help, PersonHelpFragment.class);
		ListView list = (ListView) v(R.id.personhelp__listview_help);
		// Opening entry 0 and then entry 1 collapses entry 0, so at most one answer is shown at a
		// time.
		waitUntil("the help entries", () -> list.getAdapter().getCount() == 3);
		assertEquals("如何预约名师？", text(row(list, 1), R.id.subview__listview_helplist__text_title));
		row(list, 0).findViewById(R.id.subview__listview_helplist__layout_title).performClick();
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.subview__listview_helplist__layout_content).getVisibility());
		row(list, 1).findViewById(R.id.subview__listview_helplist__layout_title).performClick();
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.subview__listview_helplist__layout_content).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.subview__listview_helplist__layout_content).getVisibility());
		assertTrue(text(row(list, 1), R.id.subview__listview_helplist__text_content).startsWith("在名师页"));
		screenshot(main, "person_help");
	}

	@Test
	public void systemPageUpdateAboutRecommendEvaluate() throws Exception {
		openPersonTab();
		open(R.id.person__tablerow_system, PersonSystemFragment.class);
		screenshot(main, "person_system");
		main.findViewById(R.id.personsystem__text_checkversionupdate).performClick();
		// Back while it waits asks once whether to stop, and the wait goes on until the answer
		Dialog waiting = ShadowDialog.getLatestDialog();
		waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(waiting.isShowing());
		// Counts the shown alert dialogs that carry the stop-confirmation message; exactly one is
		// expected after a single back press.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog
				&& "正在执行操作！您确定要终止当前操作么?".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))).count());
		// The negative answer keeps the check running, and it then produces the offer for the new
		// version.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("发现新版本 V1.1"));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The update intent carries the download url and a filepath extra; the install intent must
		// point at that same path.
		Intent update = waitForNextActivity(main);
		assertEquals(staticUrl("person_update.apk"), update.getStringExtra("url"));
		UpdateActivity updateActivity = open(UpdateActivity.class, update);
		screenshot(updateActivity, "person_update");
		Intent install = waitForNextActivity(updateActivity);
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		assertEquals(update.getStringExtra("filepath"), install.getData().getPath());
		// The downloaded file must match the apk in the backend's static folder byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/backend/static/person_update.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		click(main, R.id.personsystem__tablerow_about);
		// About opens as its own activity; its back button finishes it.
		AboutActivity about = open(AboutActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("V 1.0", text(about.getWindow().getDecorView(), R.id.about__text_version));
		screenshot(about, "person_about");
		click(about, R.id.selfmanageactivity__commonbutton_back);
		assertTrue(about.isFinishing());

		click(main, R.id.personsystem__tablerow_recommend);
		Intent recommend = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), recommend.getComponent().getClassName());
		ShareActivity share = open(ShareActivity.class, recommend);
		screenshot(share, "person_share");
		// Picking a share target finishes the share screen.
		click(share, R.id.share__layout_qq);
		assertTrue(share.isFinishing());

		click(main, R.id.personsystem__tablerow_evaluate);
		// Evaluate starts a view intent for a fixed web address instead of an activity of the app.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.baidu.com", browser.getDataString());
	}

	@Test
	public void logoutGoesBackToLoginWithoutLoggingIn() {
		openPersonTab();
		click(main, R.id.person__button_logout);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The FromLogout extra tells the login screen that it was reached by logging out.
		assertTrue(next.getBooleanExtra("FromLogout", false));
		assertTrue(main.isFinishing());
		assertFalse(SuperTeacherApplication.getUserInfo().isLogin());
		LoginActivity login = open(LoginActivity.class, next);
		// Gives any delayed automatic login half a second and runs the looper, then checks that
		// nothing was started and nobody is logged in.
		SystemClock.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(SuperTeacherApplication.getUserInfo().isLogin());
	}

	@Test
	public void refusesEmptySuggestionBadPhoneAndDifferentPasswords() throws Exception {
		openPersonTab();
		open(R.id.person__tablerow_system, PersonSystemFragment.class);
		open(R.id.personsystem__tablerow_suggest, PersonSuggestFragment.class);
		// A suggestion of only spaces counts as empty: it shows the prompt, stays on the page and
		// leaves the guestbook empty.
		type(R.id.personsuggest__edit_content, "   ");
		click(main, R.id.personsuggest__button_submit);
		assertEquals("请输入您的建议!", toast());
		assertTrue(current() instanceof PersonSuggestFragment);
		assertEquals(0, server.data.getJSONObject("person").getJSONArray("guestbook").length());

		// Two backs leave the suggestion page and then the system page, which returns to the
		// profile.
		click(main, R.id.selfmanageactivity__commonbutton_back);
		click(main, R.id.selfmanageactivity__commonbutton_back);
		waitForProfile();
		open(R.id.person__text_modifyinfo, PersonModifyInfoFragment.class);
		open(R.id.personmodifyinfo__tablerow_modifypassword, PersonModifyPasswordFragment.class);
		// A five-digit number is refused before any code is requested, and the next step stays on
		// step 1.
		type(R.id.personmodifypassword__edit_username, "12345");
		click(main, R.id.personmodifypassword__button_getverificationcode);
		assertEquals("手机号码错误，请输入正确的手机!", toast());
		type(R.id.personmodifypassword__edit_verificationcode, "1234");
		click(main, R.id.personmodifypassword__button_nextstep);
		assertEquals(View.VISIBLE, v(R.id.personmodifypassword__layout_step1).getVisibility());

		type(R.id.personmodifypassword__edit_username, USER);
		click(main, R.id.personmodifypassword__button_nextstep);
		type(R.id.personmodifypassword__edit_password, "654321");
		type(R.id.personmodifypassword__edit_repassword, "654322");
		// Passwords that differ only in their last digit are refused, and the stored password
		// keeps its old value.
		click(main, R.id.personmodifypassword__button_submit);
		assertEquals("两次输入的密码不一致，请重新输入密码!", toast());
		assertEquals(PASSWORD, server.userById(1).getString("password"));
	}
}
