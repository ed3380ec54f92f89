// Stand-in for the app's backend server: a MockWebServer on 127.0.0.1 answering the api/ paths from data.json.
package standin.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockWebServer;

public final class Backend {
    private final MockWebServer server = new MockWebServer();
    private Api api;

    public static Backend start() {
        Backend b = new Backend();
        try {
            b.server.start(InetAddress.getByName("127.0.0.1"), 0);
            b.api = new Api(b.baseUrl(), new String(Files.readAllBytes(Paths.get("stubs/standin/backend/data.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.server.setDispatcher(b.api);
        return b;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last body posted to the path (with or without its leading "/"), form fields URL-decoded as "k=v&k=v"; null if none. */
    public String lastForm(String path) {
        return api.posted.get(path.replaceFirst("^/+", ""));
    }
}
