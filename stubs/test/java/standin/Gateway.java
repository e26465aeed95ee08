// Stands in for the Hilink gateway that takes the timers over TCP (see the class comment): on 127.0.0.1.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Hilink gateway on 127.0.0.1 that HilinkTcpClient talks to: per connection one HiLinkBean JSON
 * comes in (the client does not close its side), a short text goes back (the app toasts it), then the
 * connection is closed. Type 5 carries the timers, 2 the mesh id; 4 and 3 carry nothing and close the sync.
 */
public class Gateway {
    private ServerSocket server;
    private List<JsonObject> timers = new ArrayList<>();
    private Integer meshId;
    private final List<Integer> frames = new ArrayList<>();

    public void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "Gateway");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public synchronized List<JsonObject> timers() {
        return new ArrayList<>(timers);
    }

    public synchronized Integer meshId() {
        return meshId;
    }

    /** The types received, in order. */
    public synchronized List<Integer> frames() {
        return new ArrayList<>(frames);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                // Reads exactly one JSON value, so it does not wait for the end of the stream.
                JsonObject frame = new JsonParser().parse(new JsonReader(new InputStreamReader(s.getInputStream(), "UTF-8"))).getAsJsonObject();
                s.getOutputStream().write(handle(frame).getBytes("UTF-8"));
                s.getOutputStream().flush();
            } catch (IOException | RuntimeException e) {
                // a closed server ends the loop; a bad frame drops that connection
            }
        }
    }

    private synchronized String handle(JsonObject frame) {
        int type = frame.get("type").getAsInt();
        frames.add(type);
        switch (type) {
            case 5:
                timers = new ArrayList<>();
                if (frame.has("hilinkTimerBeanList")) {
                    for (JsonElement e : frame.getAsJsonArray("hilinkTimerBeanList")) {
                        timers.add(e.getAsJsonObject());
                    }
                }
                return "Gateway: " + timers.size() + " timers";
            case 2:
                meshId = frame.getAsJsonObject("meshIdBean").get("mesh_ID").getAsInt();
                return "Gateway: mesh " + meshId;
            case 4:
            case 3:
                return "Gateway: step " + type + " ok";
            default:
                return "Gateway: unknown type " + type;
        }
    }
}
