package standin;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in servers' accept loop: one thread per connection, closed when the server stops.
 */
abstract class Listener implements Runnable {
    final ServerSocket server;
    private final Thread thread;

    Listener(ServerSocket server, String name) {
        this.server = server;
        this.thread = new Thread(this, "stand-in " + name);
        this.thread.setDaemon(true);
    }

    final void start() {
        thread.start();
    }

    final int port() {
        return server.getLocalPort();
    }

    final void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public final void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread worker = new Thread(() -> {
                    try (Socket s = socket) {
                        serve(s);
                    } catch (IOException ignored) {
                        // the client went away
                    }
                });
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    abstract void serve(Socket socket) throws IOException;
}
