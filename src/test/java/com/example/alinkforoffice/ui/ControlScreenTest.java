/*
 * Drives the control screen of network 1122 through clicks and touches, then checks the results
 * both on the lights in host.lights and in what the app stored. Each test may preset light state,
 * then calls open() to reach the screen and acts through tap, touch, scene and sceneAction. Each
 * of those helpers advances the host after acting, so the screen's delayed work runs before the
 * next step. state() renders the network's lights in the form most assertions compare against.
 * db() and SpUtil read what the app kept under the mesh id.
 */
package com.example.alinkforoffice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.alinkforoffice.NetworkListTest;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.bean.GroupBean;
import com.example.alinkforoffice.bean.LightInfo;
import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.ui.activity.NewControlActivity;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.dialog.SceneDialog;
import com.example.alinkforoffice.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** Lights, targets, on/off, colour and scenes on the control screen of network 1122 (three lights). */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlScreenTest {
	/**
	 * MESH is the id the app keys network 1122 under, in FileSpUtils and as the prefix of SpUtil
	 * keys. L1 to L3 are its three lights, in the order state() lists them, as runScene's expected
	 * string shows.
	 */
	static final String MESH = "11223344", L1 = "00:95:69:00:11:01", L2 = "00:95:69:00:11:02", L3 = "00:95:69:00:11:03";
	/**
	 * JUnit makes a new instance for each test method, so each test starts its own Host, and
	 * presets made before open() are what the app first reads.
	 */
	Host host = Host.start();

	/** Taps network 1122 on the network list and waits until its lights are listed. */
	void open() {
		host.advance(15000);
		NetworkListTest.tile(host, "1122", false);
		host.advance(23000);
	}

	MeshLights.Light light(String mac) { return host.lights.light(mac); }

	/**
	 * Gives each light of network 1122 as x,y when on or as off. For example, after group 5,
	 * holding only L2, is switched off, this yields [10,10, off, 10,10].
	 */
	String state() {
		List<String> out = new ArrayList<>();
		for (MeshLights.Light l : host.lights.network(1122))
			out.add(l.isOn() ? l.x() + "," + l.y() : "off");
		return out.toString();
	}

	FileSpUtils db() { return FileSpUtils.getInstance(host.app); }

	Dialog dialog() { return ShadowDialog.getLatestDialog(); }

	/**
	 * Looks in the latest dialog only if it is showing and holds the id, otherwise in the top
	 * activity. After a dialog closes, the same id resolves to the screen again.
	 */
	void tap(int id) {
		(dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null ? dialog().findViewById(id) : host.top().findViewById(id)).performClick();
		host.advance(500);
	}

	/** Taps the visible text, as the finger lands on the row or tile that shows it. */
	void tap(String text) {
		// Climbs from the matching text view to the nearest ancestor with a click listener, as a
		// finger on the text would hit that row or tile. If no visible view shows the text, find
		// returns null and this line throws.
		View v = find(host.top().getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		host.advance(500);
	}

	/**
	 * Depth-first search for a TextView whose text equals the given one exactly. A view that is
	 * not visible cuts off its whole subtree, and the first match in child order wins.
	 */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null)
				return f;
		}
		return null;
	}

	/**
	 * Scrolls first so a holder for index is bound, because findViewHolderForAdapterPosition gives
	 * null for a position with no laid-out view. Returns the tile's clickable part, not the whole
	 * item.
	 */
	View scene(int index) {
		RecyclerView r = host.top().findViewById(R.id.sence_recycler);
		r.scrollToPosition(index);
		host.advance(100);
		return r.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.sence_re);
	}

	/** A finger down and up at a fraction of a view's width and height, dispatched from the window as the screen does. */
	void touch(int id, float fx, float fy) {
		// The touch goes in screen coordinates through the decor view, so it reaches whatever view
		// lies on top at that point, not necessarily v. This is how colourOnMapAndTabs can touch
		// control_map_layout past the map.
		View v = host.top().findViewById(id), decor = host.top().getWindow().getDecorView();
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		float x = at[0] + fx * v.getWidth(), y = at[1] + fy * v.getHeight();
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The 500 ms gap is in both the event times and the host's advance, so the screen sees a
		// press that lasted between down and up.
		host.advance(500);
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x, y, 0));
		host.advance(500);
	}

	/** Long-presses a scene tile, taps rename or delete, and opens its dialog. */
	ProjectDialog sceneAction(int index, int action) {
		// Opens the scene list first. The long press brings up the menu holding the action ids,
		// and the dialog then showing is cast to ProjectDialog.
		tap(R.id.down_button);
		scene(index).performLongClick();
		host.advance(500);
		tap(action);
		return (ProjectDialog) dialog();
	}

	@Test
	public void lightsAndGroupsKeptCurrent() {
		// L2 is moved to group 5 and given x 3, L1 is switched off, and L3 is given x 13 and an
		// angle, all before the app first reads the lights.
		light(L2).group = 5;
		light(L2).x = 3;
		light(L1).on = false;
		light(L3).x = 13; // L3 moves: it answers its angle too
		light(L3).h = 270;
		light(L3).v = 30;
		open();
		List<String> groups = new ArrayList<>();
		for (GroupBean g : db().getGroupNameInfo(MESH))
			groups.add(g.getGroupid() + ":" + g.getGroupName());
		assertEquals("[0:未分组, 5:Group5]", groups.toString());
		List<String> lights = new ArrayList<>();
		for (LightInfo l : db().getAllLightInfo(MESH))
			lights.add(l.getMacid() + ":" + l.getGroupid());
		assertEquals(Arrays.asList(L1 + ":0", L2 + ":5", L3 + ":0"), lights);
		assertEquals("3", SpUtil.getString(host.app, MESH + "x" + L2, null));
		// An off light's value is kept under the xoff key rather than x.
		assertEquals("50", SpUtil.getString(host.app, MESH + "xoff" + L1, null));
		// L3's y is still 10, the value every light starts with in these tests, while its x and
		// angle are the preset ones.
		assertEquals("13,10 270,30", SpUtil.getString(host.app, MESH + "x" + L3, null) + "," + SpUtil.getString(host.app, MESH + "y" + L3, null)
				+ " " + SpUtil.getString(host.app, MESH + "anglex" + L3, null) + "," + SpUtil.getString(host.app, MESH + "angley" + L3, null));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("3/3", "Ungrouped", "Group5", L1, L3)));
	}

	@Test
	public void scanAddsNewLights() {
		open();
		tap(R.id.scan_botton_re);
		Dialog scan = dialog();
		tap(R.id.scan_botton_re); // a second tap within 2 s starts no second scan
		assertSame(scan, dialog());
		assertTrue(host.texts().contains("Stop scan"));
		host.advance(30000);
		// The scan dialog closes by itself within the 30 s advanced here, and the two new lights
		// join network 1122 during the next 20 s.
		assertFalse("the scan ends after 30 s", scan.isShowing());
		host.advance(20000);
		assertEquals(1122, (int) light("00:95:69:00:00:01").home);
		assertEquals(1122, (int) light("00:95:69:00:00:02").home);
		assertEquals(5, db().getAllLightInfo(MESH).size());
		assertTrue(host.texts().toString(), host.texts().contains("5/5"));

		tap(R.id.scan_botton_re); // a scan stopped by hand, then a new one: the first one's 30 s don't end it
		tap(R.id.button_confirm);
		host.advance(2000);
		tap(R.id.scan_botton_re);
		// The first scan began about 31.5 s ago and the second 28.5 s ago. The flag still being
		// set shows that only the second scan's timer counts.
		host.advance(28000);
		assertTrue(NewControlActivity.adding_flag);
	}

	@Test
	public void chooseAllGroupOrOneLight() {
		light(L2).group = 5;
		open();
		tap(R.id.down_button);
		tap(R.id.all_selector_re); // none chosen
		tap("Group5");
		tap(R.id.on_off_re);
		// Only L2, the one light in group 5, goes off.
		assertEquals("[10,10, off, 10,10]", state());
		tap(R.id.all_selector_re);
		// With all chosen again, the map's centre gives every light 11,10, and L2 comes back on
		// with it.
		touch(R.id.control_map_area, 0.5f, 0.5f);
		assertEquals("[11,10, 11,10, 11,10]", state());
		tap(R.id.up_button);
		tap("Ungrouped");
		tap(L3);
		// Only L3 follows the touch; L1 and L2 keep 11,10.
		touch(R.id.control_map_area, 0.25f, 0.75f);
		assertEquals("[11,10, 11,10, 5,15]", state());
	}

	@Test
	public void switchOnOff() {
		open();
		tap(R.id.on_off_re);
		assertEquals("[off, off, off]", state());
		assertTrue(host.texts().contains("Off"));
		// Both clicks land with no host advance in between.
		host.top().findViewById(R.id.on_off_re).performClick();
		host.top().findViewById(R.id.on_off_re).performClick(); // a double tap counts once
		host.advance(500);
		assertEquals("[10,10, 10,10, 10,10]", state());
		assertTrue(host.texts().contains("On"));
	}

	@Test
	public void colourOnMapAndTabs() {
		open();
		touch(R.id.control_map_area, 0.25f, 0.75f);
		assertEquals("[5,15, 5,15, 5,15]", state());
		touch(R.id.control_map_layout, 0.99f, 0.99f); // beyond the corner: the map's last step
		assertEquals("[20,19, 20,19, 20,19]", state());
		// The colour tab's X slider shows the 20 the map just sent.
		tap(R.id.num_text);
		SeekBar x = (SeekBar) ((ViewGroup) host.top().findViewById(R.id.view_cct_x)).getChildAt(1);
		assertEquals(20, x.getProgress());
		// The middle of the CCT Y bar changes only y, to 10, and that value is stored under the y
		// key for each light.
		touch(R.id.view_cct_y, 0.5f, 0.5f);
		assertEquals("[20,10, 20,10, 20,10]", state());
		assertEquals("10", SpUtil.getString(host.app, MESH + "y" + L1, null));
		tap(R.id.rgb_bg);
		touch(R.id.view_rgb_x, 0.5f, 0.5f); // X alone: Y sends what its slider shows
		assertEquals("[10,0, 10,0, 10,0]", state());
		tap(R.id.back_text);
		touch(R.id.view_rgb, 0.1f, 0.3f);
		assertEquals("[2,6, 2,6, 2,6]", state());
	}

	@Test
	public void runScene() {
		// Scene 2 is kept in L1 and L2 only, so L3 stays at 10,10 when the tile at index 1 plays
		// it.
		light(L1).scenes.put(2, new int[]{3, 4});
		light(L2).scenes.put(2, new int[]{6, 7});
		open();
		tap(R.id.down_button);
		scene(1).performClick();
		host.advance(500);
		assertEquals("[3,4, 6,7, 10,10]", state());
		assertEquals(1, NewControlActivity.scencePosition);
		assertEquals(Color.parseColor("#ffa975"), ((TextView) scene(1).findViewById(R.id.sence_text)).getCurrentTextColor());
	}

	@Test
	public void saveScene() {
		open();
		touch(R.id.control_map_area, 0.25f, 0.75f);
		tap(R.id.save_sence_re);
		SceneDialog d = (SceneDialog) dialog();
		// Item 5 of the dialog saves as scene 6 in each light, checked on L3 with the 5,15 set
		// just before, and sets entry 5's scentid in the database.
		d.getmRecyclerView().findViewHolderForAdapterPosition(5).itemView.performClick();
		tap(R.id.button_confirm);
		assertFalse(d.isShowing());
		assertEquals(Arrays.toString(new int[]{5, 15}), Arrays.toString(light(L3).scenes.get(6)));
		assertEquals(1, db().getSceneInfo(MESH).get(5).getScentid());
	}

	@Test
	public void renameScene() {
		open();
		ProjectDialog d = sceneAction(1, R.id.control_rename);
		d.getProject_edit().setText("Reading");
		tap(R.id.button_confirm);
		assertEquals("Reading", db().getSceneInfo(MESH).get(1).getName());
		assertTrue(host.texts().toString(), host.texts().contains("Reading"));
	}

	@Test
	public void clearScene() {
		light(L1).scenes.put(2, new int[]{3, 4});
		open();
		sceneAction(1, R.id.control_delete);
		tap(R.id.button_confirm);
		assertFalse(light(L1).scenes.containsKey(2));
		// Clearing puts back the scene's default name as stored, while the screen shows it as
		// Scene2.
		assertEquals("场景2", db().getSceneInfo(MESH).get(1).getName());
		assertTrue(host.texts().toString(), host.texts().contains("Scene2"));
	}

	@Test
	public void sceneMistakes() {
		open();
		tap(R.id.save_sence_re);
		tap(R.id.button_confirm); // no scene chosen
		assertTrue(dialog().isShowing());
		assertEquals(host.app.getString(R.string.dialog_desc17), ShadowToast.getTextOfLatestToast());
		tap(R.id.button_cancel);
		tap(R.id.down_button);
		scene(6).performClick(); // an empty scene plays nothing
		host.advance(500);
		// Playing the empty tile leaves no scene marked as played.
		assertEquals(-1, NewControlActivity.scencePosition);
		ProjectDialog d = sceneAction(0, R.id.control_rename);
		d.getProject_edit().setText("");
		tap(R.id.button_confirm);
		assertEquals(host.app.getString(R.string.edittext_tip2), ShadowToast.getTextOfLatestToast());
		// Scene2 is the name of the tile at index 1, so renaming tile 0 to it is refused and the
		// dialog stays open.
		d.getProject_edit().setText("Scene2");
		tap(R.id.button_confirm);
		assertEquals(host.app.getString(R.string.scene_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertEquals("Scene1", db().getSceneInfo(MESH).get(0).getName());
	}
}
