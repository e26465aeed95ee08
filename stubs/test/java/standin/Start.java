// The start (README): the app under Robolectric with its host and the stand-ins; not a test of its own.
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() {
		Host host = Host.start(System.getProperty("start.activity"));
		// MeshActivity switches Bluetooth off and on, then binds the mesh service and scans, about 11 s after it starts.
		host.advance(15000);
		host.printScreen();
		System.out.println("screenshot: " + host.screenshot("start"));
	}
}
