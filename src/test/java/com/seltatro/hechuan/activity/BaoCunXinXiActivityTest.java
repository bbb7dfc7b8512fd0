package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.School;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaoCunXinXiActivityTest {

	private BaoCunXinXiActivity activity;
	private Spinner area, school, classd;

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void theChosenClassAndNameAreSavedAndTheFormCloses() {
		TestHost.login();
		open();
		area.setSelection(1);
		// Area 1 must refresh both dependent spinners, and waiting on both ids keeps the test from
		// acting on the previous area's lists.
		assertTrue(until(() -> "1104".equals(id(school, 1)) && "1206".equals(id(classd, 1))));
		school.setSelection(1);
		assertTrue(until(() -> "1208".equals(id(classd, 1))));
		classd.setSelection(1);
		((EditText) activity.findViewById(R.id.name)).setText("张三");
		activity.findViewById(R.id.submit).performClick();
		assertTrue(until(() -> activity.isFinishing()));
		assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNameAndAClassAreRequiredAndALoggedOutUserIsSentToLogin() {
		// Nobody is logged in yet, so the first tap must lead to LoginActivity before any field is
		// checked.
		open();
		activity.findViewById(R.id.submit).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestHost.login();
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请填写你的姓名", ShadowToast.getTextOfLatestToast());
		// This gives any late request time to start an activity or finish the form, so the null
		// and not-finishing checks below show the empty name really stopped it.
		run(500);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.name)).setText("张三");
		area.setSelection(1);
		assertTrue(until(() -> "1105".equals(id(school, 2)) && "1206".equals(id(classd, 1))));
		school.setSelection(2);
		// The second school of this area comes back with no classes, and with the class spinner
		// empty the submit must ask for a class.
		assertTrue(until(() -> classd.getCount() == 0));
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/** Opens the form as CanJiaWenJuanActivity does after questionnaire 951 is accepted, and waits for its first classes. */
	private void open() {
		activity = Robolectric.buildActivity(BaoCunXinXiActivity.class,
				new Intent().putExtra("id", "951")).setup().get();
		area = (Spinner) activity.findViewById(R.id.area);
		school = (Spinner) activity.findViewById(R.id.school);
		classd = (Spinner) activity.findViewById(R.id.classd);
		assertTrue(until(() -> "1202".equals(id(classd, 1))));
		assertEquals("合阳城街道", ((School) area.getSelectedItem()).getName());
	}

	/**
	 * Returns null while the spinner has no item at that position, so a wait keeps polling while a
	 * list is still short or empty.
	 */
	private static String id(Spinner spinner, int position) {
		return spinner.getCount() > position ? ((School) spinner.getAdapter().getItem(position)).getId() : null;
	}
}
