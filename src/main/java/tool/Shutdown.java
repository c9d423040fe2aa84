/*
 * Reads a shutdown config file named by the first argument to get a port, then asks the local
 * server on that port to stop by sending a password. The password comes from the second argument
 * or from up to three console prompts. It connects to the loopback address, writes the password
 * and prints one reply.
 */
package tool;

import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import qhs.config.impl.ShutdownImpl;

/**
 * 读取shutdown.xml中的端口，连接本机该端口并发送关闭密码。
 */
public class Shutdown {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("命令格式：java -cp qhs.jar:shutdown.jar tool.Shutdown shutdown.xml配置文件的路径 [密码]");
            return;
        }

        Socket socket = null;

        try {
            System.out.println("正在分析" + args[0] + "配置文件...");
            byte[] content = Files.readAllBytes(Paths.get(args[0]));
            ShutdownImpl parser = new ShutdownImpl();
            parser.parse(content, false);
            System.out.println("成功分析" + args[0] + "配置文件。");

            int port = parser.getConfig().port();

            String password = null;

            // With only the config path given, the password is read from the console.
            if (1 >= args.length) {
                // An empty entry, or no console, uses up one of the three tries.
                for (int i = 0; i < 3; i++) {
                    System.out.print("输入密码：");

                    // System.console() is null without a terminal, which counts as a failed try.
                    char[] ca = System.console() == null ? null : System.console().readPassword();

                    if (ca != null && 0 < ca.length) {
                        password = new String(ca);
                        break;
                    }
                }

                if (password == null) {
                    System.out.println("错误：未输入密码");
                    return;
                }
            } else {
                password = args[1];
            }

            System.out.println("正在连接到127.0.0.1:" + port + "并且发送密码...");

            socket = new Socket(InetAddress.getLoopbackAddress(), port);

            // The password is sent as raw bytes in the platform default charset, with no length or
            // terminator.
            socket.getOutputStream().write(password.getBytes());

            byte buffer[] = new byte[200];

            // A single read is made, so at most 200 bytes of the reply are printed; a return of -1
            // (closed stream) prints nothing.
            int len = socket.getInputStream().read(buffer);

            if (0 < len)
                System.out.println(new String(buffer, 0, len));

        } catch (Throwable exc) {
            exc.printStackTrace();
        } finally {
            if (socket != null)
                try { socket.close(); } catch (Exception exc) {}
        }
    }
}
