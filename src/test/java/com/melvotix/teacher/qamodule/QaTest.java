/*
 * Drives the Q&A screens end to end under Robolectric against a test server whose JSON records, in
 * server.data, the tests read back to check what the app sent. Each test logs in, opens the Q&A
 * tab in MainActivity, and walks from the ask form and the my-questions and my-answers lists into
 * QaInfoActivity and the reply, adopt and report screens it starts. Started activities are caught
 * as intents and built with open, and results go back by hand through returnResult. The main
 * looper is drained with idle after taps so that posted work runs before assertions, and a local
 * content provider plays the gallery so that picked images resolve to real PNG files.
 */
package com.melvotix.teacher.qamodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvotix.teacher.AppTestBase;
import com.melvotix.teacher.R;
import com.melvotix.teacher.mainmodule.MainActivity;
import com.melvotix.teacher.publicmodule.ShareActivity;
import com.melvotix.teacher.publicmodule.ShowImageActivity;

import telderex.controls.PullToRefreshView;

/** The Q&A tab: ask, my questions and answers, the question page, reply, adopt, report, share. */
public class QaTest extends AppTestBase {
	/** The device's gallery: answers a picked image's Uri with the file named by its "path". */
	public static class Gallery extends ContentProvider {
		/**
		 * Must match both the authority registered with Robolectric.setupContentProvider and the
		 * host that pickedImage builds into its Uri; otherwise the resolver finds no provider for
		 * the picked image.
		 */
		static final String AUTHORITY = "com.melvotix.teacher.test.gallery";

		/**
		 * Ignores projection, selection and order and returns one row with the single MediaStore
		 * DATA column, holding the decoded "path" query parameter; a Uri built by pickedImage for
		 * a file in DCIM yields that file's absolute path.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { uri.getQueryParameter("path") });
			return cursor;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; insert, delete and update change
		 * nothing and report null or zero rows, and every Uri is typed image/png.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Title of question 12, the question that openQuestion opens and that several tests compare
	 * rows and the page title against.
	 */
	private static final String Q12 = "这道几何题的辅助线应该怎么画？请老师看看图";

	/**
	 * Set by openQaTab, which openMyQa and openQuestion call; content, pickImage and selectDic
	 * read it and so must run after one of those.
	 */
	private MainActivity main;

	/** The stand-in's record of a question. */
	private JSONObject question(long id) throws Exception {
		// Scans the server's qa.questions array for the first record whose sid equals id; returns
		// null when none matches, which the refusal test uses to show nothing was stored.
		JSONArray questions = server.data.getJSONObject("qa").getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			// getLong throws JSONException for a record without a sid, so every seeded question
			// needs one.
			if (questions.getJSONObject(i).getLong("sid") == id) return questions.getJSONObject(i);
		}
		return null;
	}

	private static void idle() {
		// Runs every task already queued on the main looper, so click handlers, adapter updates
		// and fragment transactions take effect before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment content() {
		// The fragment currently in main's content container; the tests tell the ask form
		// (AddQaFragment) from the list (QaFragment) by its type.
		return main.getFragmentManager().findFragmentById(R.id.main__layout_content);
	}

	/**
	 * Throws NullPointerException when parent has no view with that id and ClassCastException when
	 * the view is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View row(AbsListView list, int position) {
		// Builds a fresh row from the adapter instead of reading a laid-out child, so positions
		// off screen work too; a click on it reaches only listeners the adapter set on that view,
		// not the list's item listener.
		return list.getAdapter().getView(position, null, list);
	}

	private AddQaFragment openQaTab() {
		// The grid's child at index 1 is the tab whose fragment the return line casts to
		// AddQaFragment.
		main = startAndLogin();
		((GridView) main.findViewById(R.id.main__gridview_function)).getChildAt(1).performClick();
		// Lets the tab's fragment transaction commit; without it content() could still return the
		// previous fragment and the cast would fail.
		idle();
		return (AddQaFragment) content();
	}

	private ListView openMyQa() {
		openQaTab();
		// The list button swaps the ask form for QaFragment; the wait then holds until the first
		// page arrives, so callers can read rows at once.
		click(main, R.id.addqa__button_qalist);
		assertTrue(content() instanceof QaFragment);
		ListView list = main.findViewById(R.id.qa__listview_question);
		waitUntil("my questions", () -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Opens the newest question of the user (seeded: two pictures, two answers) from my questions. */
	private QaInfoActivity openQuestion() {
		// The click only records the started intent; open builds QaInfoActivity from it, and the
		// wait on the comments adapter makes sure the answers have loaded before the caller reads
		// them.
		ListView list = openMyQa();
		row(list, 0).performClick();
		Intent intent = waitForNextActivity(main);
		// Default 0 makes a missing id extra fail the check.
		assertEquals(12, intent.getLongExtra("id", 0));
		QaInfoActivity info = open(QaInfoActivity.class, intent);
		waitUntil("the question", () -> comments(info).getAdapter().getCount() > 0);
		return info;
	}

	private static ListView comments(Activity info) {
		return info.findViewById(R.id.qainfo__listview_qacomment);
	}

	/** The screen that caller started for a result gets what callee finished with. */
	private static void returnResult(Activity caller, Intent request, Activity callee) {
		// The callee must already have finished; its recorded result code and intent reach the
		// caller's onActivityResult with the original request intent, which must be the one caught
		// by waitForNextActivity so the request matches, and idle then runs what the handler
		// posted.
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	/** Drags the finger over the pull view: down (distance > 0) refreshes, up loads more. */
	private static void pull(PullToRefreshView view, int distance) {
		// Start point keeps the whole gesture inside the view: a pull down of 400 goes from y 50
		// to 450, a pull up of -300 from y 400 to 100.
		long t = SystemClock.uptimeMillis();
		int y = distance > 0 ? 50 : 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Ten moves, each a tenth further at 10 ms steps; for distance 400 they reach y 90, 130,
		// and so on up to 450, and the up event at 120 ms lands on the last point.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + distance * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + distance, 0));
		idle();
	}

	private static Uri pickedImage(int number) throws Exception {
		// Writes a 200 by 150 PNG named pick<number>.png into DCIM, tinted by number (red
		// 40·number, so 160 for image 4), so each picked file differs.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pick" + number + ".png");
		// Creates DCIM under the emulated external storage; FileOutputStream would fail if the
		// folder were missing.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40 * number, 120, 200));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Uri.encode escapes the slashes so the whole path stays one query value, which
		// Gallery.query gets back decoded through getQueryParameter.
		return Uri.parse("content://" + Gallery.AUTHORITY + "/images?path=" + Uri.encode(file.getAbsolutePath()));
	}

	/** Taps the "add image" tile and answers the gallery with the image. */
	private void pickImage(GridView images, Uri image) {
		View tile = row(images, images.getAdapter().getCount() - 1);
		tile.findViewById(R.id.subview__gridview_addqaimages__image_gridpic).performClick();
		Intent picker = waitForNextActivity(main);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
	}

	private void selectDic(int gridId, String name) {
		// Clicks every cell whose label equals name, then idle runs what the clicks posted.
		GridView grid = main.findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = row(grid, i);
			if (text(cell, R.id.subview__gridview_commondic__text_showname).equals(name)) cell.performClick();
		}
		idle();
	}

	@Test
	public void askAQuestionWithFourImages() throws Exception {
		// Registered before the first pick so the content resolver can answer the picked Uris.
		Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
		openQaTab();
		GridView images = main.findViewById(R.id.addqa__gridview_images);
		// After image n the grid must hold min(n+1, 4) cells and cell n-1 must show its delete
		// icon: image 1 gives two cells (image plus add tile), image 3 gives four, and image 4
		// still four with no tile.
		for (int n = 1; n <= 4; n++) {
			pickImage(images, pickedImage(n));
			// Copy of n because the lambda needs an effectively final value.
			int count = n;
			waitUntil("image " + n + " uploaded", () -> images.getAdapter().getCount() == Math.min(count + 1, 4)
					&& row(images, count - 1).findViewById(R.id.subview__gridview_addqaimages__image_deletepic).getVisibility() == View.VISIBLE);
		}
		// four images: no "add image" tile left
		assertEquals(View.VISIBLE, row(images, 3).findViewById(R.id.subview__gridview_addqaimages__image_deletepic).getVisibility());
		((EditText) main.findViewById(R.id.addqa__edit_title)).setText("三角形的外角和为什么总是三百六十度呢？");
		// Choosing subject then grade fills the combined label, grade first, two spaces apart.
		selectDic(R.id.addqa__gridview_kemu, "数学");
		selectDic(R.id.addqa__gridview_grade, "初二");
		assertEquals("初二  数学", text(main.getWindow().getDecorView(), R.id.addqa__text_kemugrade));
		screenshot(main, "qa_addqa");

		// Success replaces the form with QaFragment and shows a toast; the server then holds the
		// new question under id 15.
		click(main, R.id.addqa__button_submit);
		waitUntil("my questions", () -> content() instanceof QaFragment);
		assertEquals("提问成功！", ShadowToast.getTextOfLatestToast());
		JSONObject added = question(15);
		assertEquals("三角形的外角和为什么总是三百六十度呢？", added.getString("title"));
		// Both dictionary choices are stored as codes, here 2 for the subject and 2 for the grade.
		assertEquals(2, added.getInt("kemu"));
		assertEquals(2, added.getInt("grade"));
		assertEquals(4, added.getJSONArray("pics").length());
		for (int i = 0; i < 4; i++) {
			String url = added.getJSONArray("pics").getString(i);
			assertTrue(url, url.startsWith("http://qa-images.cdn.example/Qa_1_"));
			// The name after the last slash of each stored URL must be a file in the upload
			// folder, tying every URL to a written upload.
			assertTrue(new File("target/qiniu", url.substring(url.lastIndexOf('/') + 1)).isFile());
		}
		ListView list = main.findViewById(R.id.qa__listview_question);
		waitUntil("the new question listed", () -> list.getAdapter().getCount() > 0
				&& text(row(list, 0), R.id.subview__listview_questionlist__text_title).equals("三角形的外角和为什么总是三百六十度呢？"));
		// A new question has no answers yet, so its row shows the no-answer label.
		assertEquals("未收到回答", text(row(list, 0), R.id.subview__listview_questionlist__text_answercount));

		// the uploaded pictures are fetched from the image store's host and drawn at their size
		String first = added.getJSONArray("pics").getString(0);
		// Decodes the first uploaded file; its width and height are what the thumbnail, the page's
		// grid cell and the full-screen view must be drawn at.
		Bitmap uploaded = BitmapFactory.decodeFile("target/qiniu/" + first.substring(first.lastIndexOf('/') + 1));
		waitUntil("the thumbnail", () -> drawn(row(list, 0).findViewById(R.id.subview__listview_questionlist__image_pic), uploaded.getWidth(), uploaded.getHeight()));
		row(list, 0).performClick();
		QaInfoActivity info = open(QaInfoActivity.class, waitForNextActivity(main));
		GridView pictures = info.findViewById(R.id.qainfo__gridview_images);
		// The grid's adapter stays null until the question loads, hence the null check before
		// counting.
		waitUntil("the pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 4
				&& drawn(row(pictures, 3).findViewById(R.id.subview__gridview_qaimages__image_gridpic), uploaded.getWidth(), uploaded.getHeight()));
		row(pictures, 0).findViewById(R.id.subview__gridview_qaimages__image_gridpic).performClick();
		Intent show = waitForNextActivity(info);
		// Tapping picture 0 must pass the first stored URL to ShowImageActivity unchanged.
		assertEquals(first, show.getStringExtra(ShowImageActivity.STRING_INTENT_IMAGEURL));
		ShowImageActivity image = open(ShowImageActivity.class, show);
		waitUntil("the full-screen picture", () -> drawn(image.findViewById(R.id.showimage__imageview_pictureview), uploaded.getWidth(), uploaded.getHeight()));
	}

	@Test
	public void askingIsRefusedWithoutALongTitleOrSubjectOrWhenTheUploadFails() throws Exception {
		// Same gallery setup as the ask test, needed for the failing upload at the end.
		Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
		openQaTab();
		EditText title = main.findViewById(R.id.addqa__edit_title);
		// The five-character title makes the counter read 5/800; submit then checks, in order, a
		// length of at least 10, a subject and a grade, each refused with its own toast.
		title.setText("太短的问题");
		assertEquals("5/800", text(main.getWindow().getDecorView(), R.id.addqa__text_titleinfo));
		click(main, R.id.addqa__button_submit);
		assertEquals("问题不能少于10个字!", ShadowToast.getTextOfLatestToast());
		title.setText("三角形的外角和为什么总是三百六十度呢？");
		click(main, R.id.addqa__button_submit);
		assertEquals("请选择科目!", ShadowToast.getTextOfLatestToast());
		selectDic(R.id.addqa__gridview_kemu, "数学");
		click(main, R.id.addqa__button_submit);
		assertEquals("请选择年级!", ShadowToast.getTextOfLatestToast());
		// No refusal stored anything, and the ask form is still the content fragment.
		assertEquals(null, question(15));
		assertTrue(content() instanceof AddQaFragment);

		// the image store can't be written: the image is not added
		File blocked = new File("target/qiniu-blocked");
		// Makes target/qiniu-blocked a plain file and points the upload-folder property at a child
		// of it, so the folder cannot be created and the upload fails.
		blocked.getParentFile().mkdirs();
		// Deleting first lets createNewFile return true even when an earlier run left the file
		// behind.
		blocked.delete();
		assertTrue(blocked.createNewFile());
		System.setProperty("qiniu.folder", new File(blocked, "sub").getAbsolutePath());
		GridView images = main.findViewById(R.id.addqa__gridview_images);
		pickImage(images, pickedImage(1));
		waitUntil("the upload error", () -> "上传图片失败！".equals(ShadowToast.getTextOfLatestToast()));
		// Only the add tile remains, so the failed image was not added.
		assertEquals(1, images.getAdapter().getCount());
	}

	@Test
	public void myQuestionsAndMyAnswersPageAndRefresh() {
		ListView questions = openMyQa();
		PullToRefreshView pullQuestions = main.findViewById(R.id.qa__pullview_question);
		// A page holds 10 questions; row 0 is question 12 with two answers and a picture, while
		// row 3 has no picture, so its image view is GONE.
		assertEquals(10, questions.getAdapter().getCount());
		View first = row(questions, 0);
		assertEquals(Q12, text(first, R.id.subview__listview_questionlist__text_title));
		assertEquals("时间 : 2025-01-13", text(first, R.id.subview__listview_questionlist__text_inputtime));
		assertEquals("收到2个回答", text(first, R.id.subview__listview_questionlist__text_answercount));
		assertEquals(View.VISIBLE, first.findViewById(R.id.subview__listview_questionlist__image_pic).getVisibility());
		assertEquals(View.GONE, row(questions, 3).findViewById(R.id.subview__listview_questionlist__image_pic).getVisibility());
		screenshot(main, "qa_myquestions");

		// Selecting the last row before pulling up lets the pull view load more; page 2 brings 2
		// rows, making 12.
		questions.setSelection(9);
		idle();
		pull(pullQuestions, -300);
		waitUntil("page 2", () -> questions.getAdapter().getCount() == 12);
		assertEquals("英语现在完成时和一般过去时怎么区分？", text(row(questions, 10), R.id.subview__listview_questionlist__text_title));
		// The load-more text stays shown while more may follow; the third pull brings nothing,
		// hides it and leaves 12 rows.
		View loadMore = pullQuestions.findViewById(R.id.pull_to_load_text);
		assertTrue(loadMore.isShown());
		questions.setSelection(11);
		idle();
		pull(pullQuestions, -300);
		waitUntil("the end of the list", () -> !loadMore.isShown());
		assertEquals(12, questions.getAdapter().getCount());

		// Back at the top, a pull down of 400 reloads page 1 only, so the count drops back to 10.
		questions.setSelection(0);
		idle();
		pull(pullQuestions, 400);
		waitUntil("the refreshed list", () -> questions.getAdapter().getCount() == 10);

		((RadioButton) main.findViewById(R.id.qa__radiobutton_type_answer)).performClick();
		// Switching to answers shows their list, hides the question list and empties its adapter,
		// which the count of 0 confirms.
		ListView answers = main.findViewById(R.id.qa__listview_answer);
		waitUntil("my answers", () -> answers.getAdapter().getCount() == 2);
		assertTrue(answers.isShown());
		assertFalse(questions.isShown());
		assertEquals(0, questions.getAdapter().getCount());
		assertEquals("光合作用和呼吸作用有什么区别和联系？", text(row(answers, 0), R.id.subview__listview_answerlist__text_title));
		assertEquals("1个回答", text(row(answers, 1), R.id.subview__listview_answerlist__text_answercount));
		screenshot(main, "qa_myanswers");
	}

	@Test
	public void questionPageShowsImagesAnswersAndReplies() {
		// The page shows the title, asker, grade and subject label, date and answer count of 2.
		QaInfoActivity info = openQuestion();
		View page = info.getWindow().getDecorView();
		assertEquals(Q12, text(page, R.id.qainfo__text_title));
		assertEquals(USER, text(page, R.id.qainfo__text_username));
		assertEquals("初二  数学", text(page, R.id.qainfo__text_kemugrade));
		assertEquals("2025-01-13", text(page, R.id.qainfo__text_inputtime));
		assertEquals("2", text(page, R.id.qainfo__text_answercount1));
		// Answer 1 carries a nested list of replies, each shown as author, a full-width colon,
		// then the text.
		View second = row(comments(info), 1);
		assertEquals("李老师", text(second, R.id.subview__listview_qacommentlist__text_author));
		assertEquals("也可以过点A作BC的平行线，构造相似三角形。", text(second, R.id.subview__listview_qacommentlist__text_content));
		ListView replies = second.findViewById(R.id.subview__listview_qacommentlist__listview_qasubcomment);
		assertEquals("王老师：这个方法更直观。", text(row(replies, 0), R.id.subview__listview_qasubcommentlist__text_total));
		screenshot(info, "qa_info");

		GridView images = info.findViewById(R.id.qainfo__gridview_images);
		assertEquals(2, images.getAdapter().getCount());
		row(images, 1).findViewById(R.id.subview__gridview_qaimages__image_gridpic).performClick();
		Intent show = waitForNextActivity(info);
		// The second picture's URL points at the test server's static folder on its port; the
		// full-screen view must draw it at 160 by 120.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/static/qa_2.png", show.getStringExtra(ShowImageActivity.STRING_INTENT_IMAGEURL));
		ShowImageActivity image = open(ShowImageActivity.class, show);
		waitUntil("the picture", () -> drawn(image.findViewById(R.id.showimage__imageview_pictureview), 160, 120));
		screenshot(image, "qa_showimage");
	}

	@Test
	public void replyToAnAnswerShowsOnTheQuestionPageAndInMyAnswers() throws Exception {
		QaInfoActivity info = openQuestion();
		// The reply link on answer 0 starts QaReplyActivity; the request is kept so its result can
		// be returned to the page later.
		row(comments(info), 0).findViewById(R.id.subview__listview_qacommentlist__text_reply).performClick();
		Intent request = waitForNextActivity(info);
		QaReplyActivity reply = open(QaReplyActivity.class, request);
		assertEquals("王老师", text(reply.getWindow().getDecorView(), R.id.qareply__text_author));
		((EditText) reply.findViewById(R.id.qareply__edit_reply)).setText("谢谢王老师，我明白了");
		screenshot(reply, "qa_reply");
		click(reply, R.id.qareply__button_submit);
		waitUntil("the reply sent", reply::isFinishing);
		assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
		// The server stores the reply as the first child of the first comment on question 12.
		JSONObject sent = question(12).getJSONArray("comment").getJSONObject(0).getJSONArray("child").getJSONObject(0);
		assertEquals("13800000001", sent.getString("username"));

		// Only after the result is delivered does the page reload and show the new reply under
		// answer 0.
		returnResult(info, request, reply);
		waitUntil("the reply shown", () -> {
			ListView replies = row(comments(info), 0).findViewById(R.id.subview__listview_qacommentlist__listview_qasubcomment);
			return replies.getAdapter().getCount() == 1
					&& text(row(replies, 0), R.id.subview__listview_qasubcommentlist__text_total).equals("小明：谢谢王老师，我明白了");
		});

		((RadioButton) main.findViewById(R.id.qa__radiobutton_type_answer)).performClick();
		ListView answers = main.findViewById(R.id.qa__listview_answer);
		// Replying adds question 12 to my answers, making 3 rows with it first.
		waitUntil("my answers", () -> answers.getAdapter().getCount() == 3);
		assertEquals(Q12, text(row(answers, 0), R.id.subview__listview_answerlist__text_title));
	}

	@Test
	public void adoptAnAnswerFromTheReplyScreen() throws Exception {
		QaInfoActivity info = openQuestion();
		// The adopt link on answer 1 opens the reply screen with its adopt control visible.
		row(comments(info), 1).findViewById(R.id.subview__listview_qacommentlist__text_adopt).performClick();
		Intent replyRequest = waitForNextActivity(info);
		QaReplyActivity reply = open(QaReplyActivity.class, replyRequest);
		assertEquals(View.VISIBLE, reply.findViewById(R.id.qareply__text_adopt).getVisibility());
		click(reply, R.id.qareply__text_adopt);
		Intent adoptRequest = waitForNextActivity(reply);
		QaAdoptActivity adopt = open(QaAdoptActivity.class, adoptRequest);
		assertEquals("您确定采纳 李老师 的回答么?", text(adopt.getWindow().getDecorView(), R.id.qaadopt__text_confirm));
		screenshot(adopt, "qa_adopt");
		click(adopt, R.id.selfmanageactivity__commonbutton_submit);
		waitUntil("the adoption", adopt::isFinishing);
		assertEquals("采纳成功！", ShadowToast.getTextOfLatestToast());
		// The server marks comment 1 of question 12 with isadopt 1.
		assertEquals(1, question(12).getJSONArray("comment").getJSONObject(1).getInt("isadopt"));

		// Returning the adopt result to the reply screen swaps the adopt control for the adopted
		// label.
		returnResult(reply, adoptRequest, adopt);
		assertEquals(View.VISIBLE, reply.findViewById(R.id.qareply__text_adopted).getVisibility());
		assertEquals(View.INVISIBLE, reply.findViewById(R.id.qareply__text_adopt).getVisibility());
		// Going back finishes the reply screen; once its result reaches the page, answer 1 shows
		// adopted and answer 0 loses its adopt link.
		click(reply, R.id.selfmanageactivity__commonbutton_back);
		returnResult(info, replyRequest, reply);
		waitUntil("the adopted answer shown", () ->
				row(comments(info), 1).findViewById(R.id.subview__listview_qacommentlist__text_adopted).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(comments(info), 0).findViewById(R.id.subview__listview_qacommentlist__text_adopt).getVisibility());
	}

	@Test
	public void replyAndAdoptErrorsAreShown() throws Exception {
		openMyQa();
		((RadioButton) main.findViewById(R.id.qa__radiobutton_type_answer)).performClick();
		ListView answers = main.findViewById(R.id.qa__listview_answer);
		waitUntil("my answers", () -> answers.getAdapter().getCount() == 2);
		// someone else's question: the user may reply, but not adopt
		row(answers, 0).performClick();
		QaInfoActivity info = open(QaInfoActivity.class, waitForNextActivity(main));
		// This question has one answer, whose reply link opens the reply screen.
		waitUntil("the question", () -> comments(info).getAdapter().getCount() == 1);
		row(comments(info), 0).findViewById(R.id.subview__listview_qacommentlist__text_reply).performClick();
		QaReplyActivity reply = open(QaReplyActivity.class, waitForNextActivity(info));
		((EditText) reply.findViewById(R.id.qareply__edit_reply)).setText("   ");
		click(reply, R.id.qareply__button_submit);
		assertEquals("请输入您的回复!", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());

		click(reply, R.id.qareply__text_adopt);
		QaAdoptActivity adopt = open(QaAdoptActivity.class, waitForNextActivity(reply));
		// The server refuses the adoption with a toast, and the adopt screen stays open.
		click(adopt, R.id.selfmanageactivity__commonbutton_submit);
		waitUntil("the refusal", () -> "只有提问者才能采纳回答！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(adopt.isFinishing());
		// The record is unchanged: the comment is not adopted and still has its single reply.
		assertEquals(0, question(13).getJSONArray("comment").getJSONObject(0).getInt("isadopt"));
		assertEquals(1, question(13).getJSONArray("comment").getJSONObject(0).getJSONArray("child").length());
	}

	@Test
	public void reportAndShareFromTheMorePopup() {
		QaInfoActivity info = openQuestion();
		click(info, R.id.qainfo__button_more);
		// The popup is read from the application's shadow, which keeps the most recently shown
		// one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Tapping report closes the popup and starts QaReportActivity with the question's id.
		popup.getContentView().findViewById(R.id.popupview__sharereport__layout_report).performClick();
		assertFalse(popup.isShowing());
		Intent intent = waitForNextActivity(info);
		assertEquals(12, intent.getLongExtra(QaReportActivity.STRING_INTENT_QAID, 0));
		QaReportActivity report = open(QaReportActivity.class, intent);
		CheckBox reason2 = report.findViewById(R.id.qareport__checkbox_reason2);
		CheckBox reason4 = report.findViewById(R.id.qareport__checkbox_reason4);
		// The reasons act as a single choice: the checked box is disabled so it cannot be
		// unchecked, and checking another clears and re-enables it.
		reason2.performClick();
		assertTrue(reason2.isChecked());
		assertFalse(reason2.isEnabled());
		reason4.performClick();
		assertTrue(reason4.isChecked());
		assertFalse(reason2.isChecked());
		assertTrue(reason2.isEnabled());
		screenshot(report, "qa_report");
		click(report, R.id.selfmanageactivity__commonbutton_submit);
		// Submit finishes the report screen at once, without waiting for the server.
		assertTrue(report.isFinishing());

		// A fresh popup is opened, since the first one closed on report.
		click(info, R.id.qainfo__button_more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupview__sharereport__layout_share).performClick();
		assertEquals(ShareActivity.class.getName(), waitForNextActivity(info).getComponent().getClassName());
	}
}
