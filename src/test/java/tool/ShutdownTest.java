/*
 * Tests the tool.Shutdown command line against a one-shot loopback listener, and tests
 * ShutdownImpl's port parsing. run redirects System.out into a buffer around Shutdown.main so a
 * test can assert on what it printed.
 */
package tool;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import qhs.config.impl.ShutdownImpl;

public class ShutdownTest {
    private String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Shutdown.main(args);
        } finally {
            // Restoring in finally keeps later output on the real console even when main throws.
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void sendsPasswordAndPrintsReply() throws Exception {
        // Port 0 lets the system pick a free port, which is then written into the temporary config
        // file.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Path config = Files.createTempFile("shutdown", ".xml");
            Files.writeString(config, "<shutdown port=\"" + server.getLocalPort() + "\"/>");
            String[] received = new String[1];
            Thread thread = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    byte[] buffer = new byte[200];
                    // One read of up to 200 bytes is taken as the whole password.
                    received[0] = new String(buffer, 0, socket.getInputStream().read(buffer));
                    socket.getOutputStream().write("正在关闭".getBytes());
                } catch (Exception exc) {}
            });
            thread.start();
            String printed = run(config.toString(), "secret");
            // Joining first means the server thread has finished and its write to received is
            // visible before the asserts.
            thread.join();
            assertEquals("secret", received[0]);
            assertTrue(printed.contains("正在关闭"));
        }
    }

    @Test
    public void printsCommandFormatWithoutArguments() {
        assertTrue(run().startsWith("命令格式："));
    }

    @Test(expected = NumberFormatException.class)
    public void configWithoutPortThrows() throws Exception {
        new ShutdownImpl().parse("<shutdown/>".getBytes(), false);
    }
}
