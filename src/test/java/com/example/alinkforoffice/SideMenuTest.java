/*
 * Opens MeshActivity's side-menu popup and works through its tabs: receiving a shared network,
 * database export and import, settings that shape the control screen, contact, about and exit.
 * menu opens the popup with iv_menu and returns the application shadow's latest popup content;
 * close dismisses that popup. Tests reuse NetworkListTest's start, rename, tile and tiles to reach
 * and check the network grid.
 */
package com.example.alinkforoffice;

import static com.example.alinkforoffice.NetworkListTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.ui.activity.NewControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** The side menu MyInfoMenu of MeshActivity. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideMenuTest {

	static View menu(Host host) {
		host.top().findViewById(R.id.iv_menu).performClick();
		host.advance(100);
		// Reading the application shadow's latest popup window means each call returns the popup
		// just opened, not an earlier one.
		return shadowOf(host.app).getLatestPopupWindow().getContentView();
	}

	static void close(Host host) {
		shadowOf(host.app).getLatestPopupWindow().dismiss();
		host.advance(100);
	}

	@Test
	public void receivedIdOpensTheNetwork() {
		Host host = start();
		NetworkListTest.rename(host, "5678", "Lobby");
		View menu = menu(host);
		menu.findViewById(R.id.receive_button).performClick(); // nothing received yet
		assertTrue(host.top() instanceof MeshActivity);
		close(host);

		menu = menu(host);
		// Within the advance, receive_id shows the shared id followed by the password. Receiving
		// stores the password under 5678 and opens the network by its current name Lobby.
		host.lights.share(5678, "8765"); // a phone nearby shares network 5678 and its password
		host.advance(1500);
		assertEquals("56788765", ((TextView) menu.findViewById(R.id.receive_id)).getText().toString());
		menu.findViewById(R.id.receive_button).performClick();
		host.advance(10000);

		assertEquals("8765", FileSpUtils.getInstance(host.app).getMeshPassword("5678"));
		assertEquals("Lobby", FileSpUtils.getInstance(host.app).getStrRecordFromSP("mesh", null));
		assertTrue(host.top() instanceof NewControlActivity);
		List<String> texts = host.texts();
		assertTrue(texts.contains("Lobby"));
		// As in the login test, a light's MAC must be listed exactly when its home is 5678.
		for (MeshLights.Light l : host.lights.lights)
			assertEquals(l.mac + " in " + texts, l.home != null && l.home == 5678, texts.contains(l.mac));
	}

	@Test
	public void backupAndRestoreTheDatabase() {
		Host host = start();
		View menu = menu(host);
		menu.findViewById(R.id.my_export).performClick();
		menu.findViewById(R.id.export_view_button).performClick();
		host.advance(5000);
		// Export writes alink.db under Constant.save_directory on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), Constant.save_directory + "/alink.db").exists());
		close(host);

		NetworkListTest.rename(host, "5678", "Lobby");
		assertEquals(Arrays.asList("1122", "Lobby"), FileSpUtils.getInstance(host.app).getMeshListName());
		menu = menu(host);
		menu.findViewById(R.id.my_import).performClick();
		menu.findViewById(R.id.import_view_button).performClick();
		host.advance(5000);

		// Import restores the database saved before the rename, so both the stored names and the
		// grid go back to 5678.
		assertEquals(Arrays.asList("1122", "5678"), FileSpUtils.getInstance(host.app).getMeshListName());
		assertEquals(Arrays.asList("1122", "5678", host.app.getString(R.string.main_activity38)), NetworkListTest.tiles(host));
	}

	@Test
	public void settingsShowAndHideControlTabs() {
		Host host = start();
		View menu = menu(host);
		menu.findViewById(R.id.my_set).performClick();
		menu.findViewById(R.id.setting_info_bg1).performClick(); // numeric control off
		menu.findViewById(R.id.setting_info_bg3).performClick(); // timeline off
		menu.findViewById(R.id.setting_info_bg4).performClick(); // curtain on
		close(host);
		NetworkListTest.tile(host, "1122", false);
		host.advance(3000);

		Activity control = host.top();
		assertTrue(control instanceof NewControlActivity);
		// Opening 1122 afterwards shows the numeric and timeline tabs hidden, while rgb_bg and the
		// curtain tab are visible.
		assertEquals(View.GONE, control.findViewById(R.id.num_text).getVisibility());
		assertEquals(View.GONE, control.findViewById(R.id.time_line_re).getVisibility());
		assertEquals(View.VISIBLE, control.findViewById(R.id.rgb_bg).getVisibility());
		assertEquals(View.VISIBLE, control.findViewById(R.id.curtain_bg).getVisibility());
	}

	@Test
	public void contactAboutAndExit() {
		Host host = start();
		Activity mesh = host.top();
		View menu = menu(host);
		menu.findViewById(R.id.my_call).performClick();
		menu.findViewById(R.id.call_view_button).performClick();
		String copied = host.app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
		// The copied contact text must be the end of what call_view shows.
		assertTrue(((TextView) menu.findViewById(R.id.call_view)).getText().toString().endsWith(copied));
		menu.findViewById(R.id.my_about).performClick();
		assertEquals(host.app.getString(R.string.appInfo0), ((TextView) menu.findViewById(R.id.about_view)).getText().toString());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.about_view).getVisibility());
		close(host);

		mesh.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // once only warns
		assertEquals(host.app.getString(R.string.main_activity37), ShadowToast.getTextOfLatestToast());
		assertFalse(mesh.isFinishing());
		// A fresh popup is opened, and its exit item finishes MeshActivity.
		menu(host).findViewById(R.id.my_exit).performClick();
		assertTrue(mesh.isFinishing());
	}
}
