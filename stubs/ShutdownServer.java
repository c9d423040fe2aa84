// 替身：服务器的关闭监听，只为在本机试用tool.Shutdown。
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ShutdownServer {
    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("正在监听127.0.0.1:" + args[0]);
            while (true) {
                try (Socket socket = server.accept()) {
                    byte buffer[] = new byte[200];
                    int len = socket.getInputStream().read(buffer);
                    boolean match = 0 < len && args[1].equals(new String(buffer, 0, len));
                    socket.getOutputStream().write((match ? "服务器正在关闭" : "错误：密码不正确").getBytes());
                    if (match)
                        break;
                }
            }
        }
    }
}
