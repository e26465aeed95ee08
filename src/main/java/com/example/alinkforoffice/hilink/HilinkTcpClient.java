package com.example.alinkforoffice.hilink;

import android.util.Log;

import com.example.alinkforoffice.hilink.bean.HiLinkBean;
import com.example.alinkforoffice.ui.utils.GsonUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends a HiLinkBean as JSON over TCP to the Hilink gateway at ServerIP and reads its reply.
 */
public class HilinkTcpClient {
    private static final String TAG = HilinkTcpClient.class.getSimpleName();

    /** Gateway address; the screens set it to the Wi-Fi DHCP server. */
    public static String ServerIP;
    /** Gateway port. Not final. */
    public static int PORT = 8080;

    /**
     * Blocking; returns the reply text, or null when the gateway cannot be reached or says nothing.
     */
    public static String clietSendToHilink(HiLinkBean bean) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ServerIP, PORT), 5000);
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(GsonUtils.toJson(bean).getBytes("UTF-8"));
            socket.getOutputStream().flush();
            byte[] buf = new byte[1024];
            int n = socket.getInputStream().read(buf);
            return n > 0 ? new String(buf, 0, n, "UTF-8") : null;
        } catch (IOException e) {
            Log.e(TAG, "send to " + ServerIP + ":" + PORT + " failed: " + e);
            return null;
        }
    }
}
