// The start (README): the app under Robolectric with its host and the stand-ins; not a test of its own.
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(HostRunner.class)
@Config(shadows = ShadowMeshGattServer.class, qualifiers = Host.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() {
		Host host = Host.start();
		// MeshActivity switches Bluetooth off and on, then binds the mesh service and scans, about 11 s after it starts.
		host.advance(15000);
		String name = System.getProperty("start.activity");
		if (name != null && !name.isEmpty()) {
			// The host's own start of a registered activity, in the running app.
			host.launch(new android.content.Intent().setClassName(Host.APP, name.startsWith(Host.APP + ".") ? name : Host.APP + "." + name));
			host.advance(5000);
		}
		host.printScreen();
		System.out.println("screenshot: " + host.screenshot("start"));
	}
}
