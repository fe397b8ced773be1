/*
 * Logs in through the running app, then clicks the main screen's grid tabs and checks after each
 * click that the matching fragment fills the content area and that only the selected tab's label
 * is highlighted. A screenshot is saved for each tab. NAMES, FRAGMENTS and SCREENS are parallel
 * arrays indexed by tab position.
 */
package com.melvotix.teacher.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvotix.teacher.AppTestBase;
import com.melvotix.teacher.R;
import com.melvotix.teacher.personmodule.PersonFragment;
import com.melvotix.teacher.qamodule.AddQaFragment;
import com.melvotix.teacher.teachermodule.TeacherFragment;
import com.melvotix.teacher.videolessonmodule.VideoLessonFragment;

/** The main screen's four tabs switch the content. */
public class MainTabsTest extends AppTestBase {
	private static final String[] NAMES = { "课程", "问答", "名师", "我的" };
	private static final Class<?>[] FRAGMENTS = { VideoLessonFragment.class, AddQaFragment.class, TeacherFragment.class, PersonFragment.class };
	private static final String[] SCREENS = { "main_videolesson", "main_qa", "main_teacher", "main_person" };

	/** Checks that tab index is the selected one and its fragment fills the content. */
	private static void assertSelected(MainActivity main, GridView grid, int index) {
		// The current content is found through its container id.
		Fragment content = main.getFragmentManager().findFragmentById(R.id.main__layout_content);
		assertEquals(FRAGMENTS[index], content.getClass());
		for (int i = 0; i < 4; i++) {
			TextView name = grid.getChildAt(i).findViewById(R.id.subview__gridview__text_gridname);
			assertEquals(NAMES[i], name.getText().toString());
			// Colors are opaque ARGB: orange for the selected tab and grey for the others.
			assertEquals(i == index ? 0xFFFF8B00 : 0xFFA9A9A9, name.getCurrentTextColor());
		}
		screenshot(main, SCREENS[index]);
	}

	@Test
	public void theFourTabsSwitchTheContent() {
		MainActivity main = startAndLogin();
		GridView grid = main.findViewById(R.id.main__gridview_function);
		assertEquals(4, grid.getChildCount());
		assertTrue(grid.isShown());
		assertSelected(main, grid, 0);

		// The order starts away from tab 0, so every click changes the tab, and the last click
		// checks switching back to the first tab.
		for (int index : new int[] { 2, 3, 1, 0 }) {
			View tab = grid.getChildAt(index);
			tab.performClick();
			// Idling runs the work the click posted, such as the fragment change, before the
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			assertSelected(main, grid, index);
		}
	}
}
