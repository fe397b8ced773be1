/*
 * Drives the first tab's video and lesson lists, the lesson page and the video screen through
 * Robolectric, against the test backend whose JSON data (server.data) the tests read and sometimes
 * change. Before each test, media() registers every video URL in that data with ShadowMediaPlayer
 * and records each MediaPlayer created, so a test can check the one made most recently. Tests log
 * in through videoTab and open a screen by clicking it and catching the started intent. They then
 * build the next activity themselves with openVideo or open. Replies arrive on server threads, so
 * checks poll with waitUntil, while afterHalfASecond and settle advance the main looper for
 * delayed work.
 */
package com.melvotix.teacher.videolessonmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvotix.teacher.AppTestBase;
import com.melvotix.teacher.R;
import com.melvotix.teacher.mainmodule.MainActivity;

import telderex.controls.PullToRefreshView;

/** The first tab's videos and lessons, and the video screen, against the backend stand-in. */
public class VideoLessonTest extends AppTestBase {
	/**
	 * Every MediaPlayer created during the test, in creation order; tests take the last entry as
	 * the player of the screen they just opened.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** The device's part: every video of the stand-in plays for a minute at 320x180. */
	@Before
	public void media() throws Exception {
		// Only the "video" field of each entry under video.videos is registered, so each URL the
		// app is given from this data has media info.
		JSONArray videos = server.data.getJSONObject("video").getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			// MediaInfo(60000, 0) is a 60 000 ms duration with no preparation delay; the seek
			// checks below rely on that length, for example 01:00 as the total time.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videos.getJSONObject(i).getString("video")), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// The listener runs for each player created in the test and writes the shadow's private
		// size fields by reflection, so each player reports 320x180.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 320);
			ReflectionHelpers.setField(shadow, "videoHeight", 180);
			players.add(player);
		});
	}

	/** Logs in; the first tab shows the first page of videos. */
	private static MainActivity videoTab() {
		MainActivity main = startAndLogin();
		ListView list = main.findViewById(R.id.videolesson__listview_video);
		// The list fills only after the reply is handled, so a non-zero count marks the first page
		// as shown.
		waitUntil("the videos", () -> list.getAdapter().getCount() > 0);
		return main;
	}

	private static View row(ListView list, int position) {
		// Passing null as convertView asks the adapter for a new row view, so each call returns
		// its own view built from the adapter's current data; clicks on it run the listeners the
		// adapter set.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What the view does when a pull is released past its footer (up) or header: it shows its spinner and calls the listener. */
	private static void pull(PullToRefreshView view, boolean up) {
		// Calls the view's private method by name through reflection instead of replaying a touch
		// gesture; up picks the footer method.
		ReflectionHelpers.callInstanceMethod(view, up ? "footerRefreshing" : "headerRefreshing");
	}

	private static boolean footerSpinning(PullToRefreshView view) {
		return view.findViewById(R.id.pull_to_load_progress).getVisibility() == View.VISIBLE;
	}

	private static boolean footerShown(PullToRefreshView view) {
		// The visibility of the footer text's parent stands for the whole footer; it is hidden
		// once paging has ended.
		return ((View) view.findViewById(R.id.pull_to_load_text).getParent()).getVisibility() == View.VISIBLE;
	}

	private static int background(Activity activity, int id) {
		// getCreatedFromResId gives the resource the background drawable was made from, so it can
		// be compared with R.drawable ids such as video_play.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Taps a tile of the video list and opens the video screen it starts; the system then creates its surface. */
	private ActivityController<VideoInfoActivity> openVideo(MainActivity main, int row, int side) {
		ListView list = main.findViewById(R.id.videolesson__listview_video);
		// Each row holds two tiles, and side is the id of the left or right one.
		row(list, row).findViewById(side).performClick();
		// waitForNextActivity returns the intent the click started, and Robolectric does not
		// launch it, so the other openVideo builds the screen from it.
		return openVideo(waitForNextActivity(main));
	}

	private ActivityController<VideoInfoActivity> openVideo(Intent intent) {
		// On a device the surface is there a frame after the screen shows, before any reply: the
		// stand-in answers (it serves under its own lock) only once the surface exists.
		synchronized (server) {
			ActivityController<VideoInfoActivity> controller = Robolectric.buildActivity(VideoInfoActivity.class, intent).setup();
			// Must stay inside the lock: serve() handles each command while holding the server's
			// monitor, so no reply can be handled before surfaceCreated has run.
			createSurface(controller.get());
			return controller;
		}
	}

	private static void createSurface(VideoInfoActivity video) {
		SurfaceView surface = video.findViewById(R.id.SurfaceView01);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that adds or removes holder callbacks
		// cannot disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}

	private static void waitForInfo(VideoInfoActivity video) {
		// The title stays empty until the info reply is shown, so a non-empty title marks it
		// handled.
		waitUntil("the video's info", () -> text(video, R.id.videoinfo__text_title).length() > 0);
	}

	/** Playback is started half a second after the info arrives. */
	private static void afterHalfASecond() {
		// idleFor moves the main looper's clock on by 500 ms and runs every message that became
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Lets the stand-in answer what else may be pending, for a second. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of idle plus a 50 ms sleep give about one second of real time, in which
		// background replies can be posted and then run on the main looper.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void rotate(ActivityController<VideoInfoActivity> controller, String orientation) {
		// The "+" prefix adds the orientation to the current qualifiers instead of replacing them.
		RuntimeEnvironment.setQualifiers("+" + orientation);
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		// The 50 ms idle runs work the configuration change posted to the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void browseVideosInPairsFilterSortAndPage() {
		MainActivity main = videoTab();
		ListView list = main.findViewById(R.id.videolesson__listview_video);
		PullToRefreshView pullview = main.findViewById(R.id.videolesson__pullview_video);
		// The count is in rows, each showing up to two videos.
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("有理数的加减法", text(first, R.id.subview__listview_videolist__text_title_left));
		assertEquals("免费", text(first, R.id.subview__listview_videolist__text_price_left));
		assertEquals("现代文阅读方法", text(first, R.id.subview__listview_videolist__text_title_right));
		assertEquals("￥19.90", text(row(list, 1), R.id.subview__listview_videolist__text_price_left));
		ImageView thumb = first.findViewById(R.id.subview__listview_videolist__image_left);
		waitUntil("the thumbnail", () -> drawn(thumb, 160, 100));
		// A fixed ARGB value at one pixel shows that the image loaded from the server is drawn.
		assertEquals(0xFF3F7FBF, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5));
		screenshot(main, "video_list");

		// A pull-up appends the next page, taking the list from 5 rows to 7.
		pull(pullview, true);
		waitUntil("page 2", () -> list.getAdapter().getCount() == 7);
		assertEquals("作文开头与结尾", text(row(list, 6), R.id.subview__listview_videolist__text_title_left));
		assertFalse(footerSpinning(pullview));
		// A pull-down reloads page one, which replaces the appended rows, so the count returns to
		// 5.
		pull(pullview, false);
		waitUntil("page 1 again", () -> list.getAdapter().getCount() == 5);

		// The popups and their lists are fields the test reads straight from the fragment.
		VideoLessonFragment fragment = (VideoLessonFragment) main.getFragmentManager().findFragmentById(R.id.main__layout_content);
		click(main, R.id.videolesson__layout_filterkemu);
		assertTrue(fragment.popupwinFilterOrder.isShowing());
		assertEquals(VideoLessonFragment.colorFilterSortSelected, ((TextView) main.findViewById(R.id.videolesson__text_filterkemu)).getCurrentTextColor());
		// The label is checked before clicking, so a change in the dictionary's order fails here
		// and not in the list check.
		View maths = row(fragment.popupListView_Kemu, 2);
		assertEquals("数学", text(maths, R.id.subview__listview_commondic__text_showname));
		maths.performClick();
		assertFalse(fragment.popupwinFilterOrder.isShowing());
		// Both the count and the third row's title must match, so the wait ends only when the
		// filtered list is shown.
		waitUntil("the maths videos", () -> list.getAdapter().getCount() == 3
				&& text(row(list, 2), R.id.subview__listview_videolist__text_title_left).equals("二次函数综合"));

		click(main, R.id.videolesson__layout_sort);
		View byViews = row(fragment.popupListView_Order, 1);
		assertEquals("人气排序", text(byViews, R.id.subview__listview_commonorder__text_showname));
		byViews.performClick();
		// The subject filter is kept while sorting: the same three rows come back, reordered by
		// views.
		waitUntil("the maths videos by views", () -> list.getAdapter().getCount() == 3
				&& text(row(list, 0), R.id.subview__listview_videolist__text_title_left).equals("二次函数综合"));
		assertEquals("一次函数图像", text(row(list, 0), R.id.subview__listview_videolist__text_title_right));
	}

	@Test
	public void anEmptyPageEndsPaging() {
		MainActivity main = videoTab();
		ListView list = main.findViewById(R.id.videolesson__listview_video);
		PullToRefreshView pullview = main.findViewById(R.id.videolesson__pullview_video);
		pull(pullview, true);
		waitUntil("page 2", () -> list.getAdapter().getCount() == 7);
		// A further pull-up past the last page hides the footer and leaves the row count at 7.
		pull(pullview, true);
		waitUntil("the end of the list", () -> !footerShown(pullview));
		assertFalse(footerSpinning(pullview));
		assertEquals(7, list.getAdapter().getCount());

		// A grade without videos: the first page is empty, and a pull-up on it completes too.
		VideoLessonFragment fragment = (VideoLessonFragment) main.getFragmentManager().findFragmentById(R.id.main__layout_content);
		click(main, R.id.videolesson__layout_filtergrade);
		row(fragment.popupListView_Grade, 6).performClick();
		// After the filter change the footer shows again even though the list is empty, so a
		// pull-up is still possible.
		waitUntil("the empty first page", () -> footerShown(pullview));
		assertEquals(0, list.getAdapter().getCount());
		pull(pullview, true);
		// The spinner must stop even though the reply adds no rows.
		waitUntil("the pull-up to complete", () -> !footerSpinning(pullview));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void browseLessonsAndOpenOne() {
		MainActivity main = videoTab();
		click(main, R.id.videolesson__radiobutton_type_lesson);
		assertEquals(View.VISIBLE, main.findViewById(R.id.videolesson__layout_lesson).getVisibility());
		// The video layout becomes INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.videolesson__layout_video).getVisibility());
		ListView lessons = main.findViewById(R.id.videolesson__listview_lesson);
		waitUntil("the lessons", () -> lessons.getAdapter().getCount() == 3);
		View second = row(lessons, 1);
		assertEquals("初中英语听说训练营", text(second, R.id.subview__listview_lessonlist__text_title));
		assertEquals("讲师 : 张丽", text(second, R.id.subview__listview_lessonlist__text_teacher));
		assertEquals("时间 : 2026-12-27 14:30", text(second, R.id.subview__listview_lessonlist__text_begintime));
		screenshot(main, "video_lessonlist");

		second.performClick();
		Intent intent = waitForNextActivity(main);
		// The "id" extra carries the lesson's id, which is 2 for the second row.
		assertEquals(2L, intent.getLongExtra("id", 0));
		LessonInfoActivity lesson = open(LessonInfoActivity.class, intent);
		WebView web = lesson.findViewById(R.id.lessoninfo__webview);
		// The page is loaded with loadDataWithBaseURL; the shadow keeps the last call, which is
		// null until the reply arrives.
		waitUntil("the lesson's page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The page is passed as the assertion message, so a failure prints it.
		assertTrue(page, page.contains("初中英语听说训练营") && page.contains("市图书馆三楼")
				&& page.contains("<p>现场练习英语听力与口语，适合初一到初三的同学。</p>"));
		ImageView picture = lesson.findViewById(R.id.lessoninfo__imageview_pic);
		waitUntil("the lesson's picture", () -> drawn(picture, 160, 100));
		screenshot(lesson, "video_lessoninfo");
	}

	@Test
	public void openAFreeVideoPlayPauseSeekAndFullScreen() {
		MainActivity main = videoTab();
		// The left tile of row 0 is a free video, as its price label showed in the list test.
		ActivityController<VideoInfoActivity> controller = openVideo(main, 0, R.id.subview__listview_videolist__layout_left);
		VideoInfoActivity video = controller.get();
		waitForInfo(video);
		assertEquals("有理数的加减法", text(video, R.id.videoinfo__text_title));
		assertEquals("分类 :  数学，初一", text(video, R.id.videoinfo__text_kemugrade));
		assertEquals("讲师 :  王建国", text(video, R.id.videoinfo__text_teacher));
		assertEquals("播放 :  320", text(video, R.id.videoinfo__text_views));
		assertEquals("收费 :  否", text(video, R.id.videoinfo__text_price));
		// Playback starts on a delay after the info arrives; moving the clock 500 ms makes that
		// start due.
		afterHalfASecond();
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		// The progress view is gone once playback has started.
		assertEquals(View.GONE, video.findViewById(R.id.progressview).getVisibility());
		screenshot(video, "video_info");

		// The play button toggles the player and swaps its background between the play and pause
		// drawables.
		click(video, R.id.btn_play);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.video_play, background(video, R.id.btn_play));
		click(video, R.id.btn_play);
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.video_pause, background(video, R.id.btn_play));

		SeekBar seekBar = video.findViewById(R.id.skbProgress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		// A user drag calls start and stop tracking around setProgress, so the test makes the same
		// calls by hand.
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(50);
		drag.onStopTrackingTouch(seekBar);
		// Progress 50 is expected to show 00:30/, half of the 60 000 ms duration set in media().
		waitUntil("the time played", () -> text(video, R.id.playtime).equals("00:30/"));
		assertEquals("01:00", text(video, R.id.totaltime));

		click(video, R.id.btn_full);
		// The button only requests landscape; Robolectric does not rotate on its own, so rotate()
		// applies the orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
		rotate(controller, "land");
		assertEquals(View.GONE, video.findViewById(R.id.videoinfo__temptop1).getVisibility());
		assertEquals(View.VISIBLE, video.findViewById(R.id.videoinfo__layout_controlbottom_large).getVisibility());
		assertEquals("有理数的加减法", text(video, R.id.videoinfo__text_titleland));
		assertEquals(R.drawable.video_outfullscreen, background(video, R.id.btn_fullland));
		// Playback carries on through the rotation.
		assertTrue(player.isPlaying());
		screenshot(video, "video_fullscreen");
		click(video, R.id.videoinfo__button_backland);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
		rotate(controller, "port");
		assertEquals(View.VISIBLE, video.findViewById(R.id.videoinfo__temptop1).getVisibility());
		assertEquals(R.drawable.video_tofullscreen, background(video, R.id.btn_full));

		// Away from the screen and back: a new player plays, and its time played is shown
		int playersBefore = players.size();
		// Leaving the screen and coming back creates a new player, and its surface has to be
		// created again by hand.
		controller.pause().stop().restart().resume();
		createSurface(video);
		// Each poll moves the clock 500 ms, so the delayed start can run once the new player
		// exists.
		waitUntil("the new player", () -> {
			afterHalfASecond();
			return players.size() > playersBefore && players.get(players.size() - 1).isPlaying();
		});
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(25);
		drag.onStopTrackingTouch(seekBar);
		// Progress 25 of the same minute is expected to give 00:15/.
		waitUntil("the time played again", () -> text(video, R.id.playtime).equals("00:15/"));
	}

	@Test
	public void collectAVideo() {
		MainActivity main = videoTab();
		ActivityController<VideoInfoActivity> controller = openVideo(main, 0, R.id.subview__listview_videolist__layout_right);
		VideoInfoActivity video = controller.get();
		waitForInfo(video);
		ListView more = video.findViewById(R.id.videoinfo__listview_morevideo);
		// Waiting for the more-videos list lets the screen's other replies be handled before
		// collect is clicked.
		waitUntil("the rest of the screen", () -> more.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, video.findViewById(R.id.videoinfo__image_uncollect).getVisibility());
		click(video, R.id.videoinfo__image_uncollect);
		waitUntil("the collected icon", () -> video.findViewById(R.id.videoinfo__image_collect).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, video.findViewById(R.id.videoinfo__image_uncollect).getVisibility());
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());

		// Opened again, the stand-in reports it collected.
		Intent intent = video.getIntent();
		// The screen is destroyed before it is reopened with the same intent; the collected state
		// lives in the server's data.
		controller.pause().stop().destroy();
		VideoInfoActivity again = openVideo(intent).get();
		waitUntil("the collected icon again", () -> again.findViewById(R.id.videoinfo__image_collect).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, again.findViewById(R.id.videoinfo__image_uncollect).getVisibility());
	}

	@Test
	public void moreVideosAreListedAndOpen() throws Exception {
		MainActivity main = videoTab();
		VideoInfoActivity video = openVideo(main, 0, R.id.subview__listview_videolist__layout_left).get();
		waitForInfo(video);
		ListView more = video.findViewById(R.id.videoinfo__listview_morevideo);
		waitUntil("the more videos", () -> more.getAdapter().getCount() >= 2);
		// Waiting a second more lets any later replies arrive, so the count of 2 checked next is
		// final and not still growing.
		settle();
		assertEquals(2, more.getAdapter().getCount());
		View first = row(more, 0);
		assertEquals("作文开头与结尾", text(first, R.id.subview__listview_morevideolist__text_title_left));
		assertEquals("欧姆定律", text(first, R.id.subview__listview_morevideolist__text_title_right));
		assertEquals("49.00", text(row(more, 1), R.id.subview__listview_morevideolist__text_price_left));

		first.findViewById(R.id.subview__listview_morevideolist__layout_left).performClick();
		Intent next = waitForNextActivity(video);
		// Opening a related video passes its id, 13, and finishes the current video screen.
		assertEquals(13L, next.getLongExtra("id", 0));
		assertTrue(video.isFinishing());
		VideoInfoActivity opened = openVideo(next).get();
		waitForInfo(opened);
		assertEquals("作文开头与结尾", text(opened, R.id.videoinfo__text_title));
	}

	@Test
	public void aPaidVideoIsNotPlayedAndAFailedReplyIsShown() throws Exception {
		MainActivity main = videoTab();
		// The left tile of row 1 is a paid video.
		VideoInfoActivity paid = openVideo(main, 1, R.id.subview__listview_videolist__layout_left).get();
		waitForInfo(paid);
		assertEquals("收费 :  是", text(paid, R.id.videoinfo__text_price));
		afterHalfASecond();
		MediaPlayer player = players.get(players.size() - 1);
		// A paid video is not started automatically, and the play button does not start it either.
		assertFalse(player.isPlaying());
		click(paid, R.id.btn_play);
		assertFalse(player.isPlaying());
		assertEquals("此为收费视频，观看请拨打 400-820-6688", ShadowToast.getTextOfLatestToast());

		// A video taken off the stand-in after the list was shown.
		server.data.getJSONObject("video").getJSONArray("videos").remove(4);
		VideoInfoActivity gone = openVideo(main, 2, R.id.subview__listview_videolist__layout_left).get();
		waitUntil("the failure shown", () -> "视频不存在！".equals(ShadowToast.getTextOfLatestToast()));
		// The title stays empty because the failed reply fills nothing in.
		assertEquals("", text(gone, R.id.videoinfo__text_title));
	}
}
