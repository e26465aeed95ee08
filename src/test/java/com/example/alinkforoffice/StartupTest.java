/*
 * Starts the app through Host, advances it by 15000 ms, then checks that the MeshService instance
 * exists and that a GATT server was opened. It then checks each light that is in range and has a
 * home network: that network's id must be stored in FileSpUtils' mesh id list and shown among the
 * screen's texts.
 */
package com.example.alinkforoffice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.alinkforoffice.db.FileSpUtils;
import com.example.alinkforoffice.meshlib.MeshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.Host;
import standin.HostRunner;
import standin.MeshLights;
import standin.ShadowMeshGattServer;

/** From the start, Bluetooth and the mesh service come up and the networks in range are listed. */
@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {

	@Test
	public void startListsNetworksInRange() {
		Host host = Host.start();
		host.advance(15000);

		assertNotNull("mesh service bound and created", MeshService.getInstance());
		assertNotNull("GATT server open", ShadowMeshGattServer.openServer());
		List<String> ids = FileSpUtils.getInstance(host.app).getMeshListID();
		List<String> texts = host.texts();
		for (MeshLights.Light l : host.lights.lights) {
			// Lights out of range, or with no home network, are skipped, so they never need to
			// appear in the stored or shown lists.
			if (!l.inRange || l.home == null)
				continue;
			String id = String.valueOf(l.home);
			assertTrue(id + " stored: " + ids, ids.contains(id));
			assertTrue(id + " shown: " + texts, texts.contains(id));
		}
	}
}
