/*
 * Runs both managers' update calls against a local HTTP server that is started before each test
 * and stopped after it. Before each test, both files are seeded with OLD. The tests then check
 * three cases: a served body replaces the files, a 404 leaves them unchanged, and an unreachable
 * server surfaces an IOException.
 */
package app.update.fee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeeUpdateTest {

    private static final byte[] OLD = "old\n".getBytes(StandardCharsets.UTF_8);
    private static final byte[] BODY = "code=1001;fee=100\ncode=1002;fee=200\n".getBytes(StandardCharsets.UTF_8);

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so base must be built from the port the server
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path except /missing gets BODY, so the feecode and feepoint URLs both download
            // the same bytes.
            boolean found = !exchange.getRequestURI().getPath().equals("/missing");
            // A length of -1 tells the server that the 404 carries no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(BODY);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Seeding with OLD is what lets the assertions tell a replaced file from one left
        // untouched.
        Files.write(Paths.get(FeeCodeManager.getFilePath(context)), OLD);
        Files.write(Paths.get(FeePointManager.getFilePath(context)), OLD);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private byte[] read(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }

    @Test
    public void updateReplacesFilesWithServedBody() throws IOException {
        new FeeCodeManager(base + "feecode").update(context);
        new FeePointManager(base + "feepoint").update(context);
        assertArrayEquals(BODY, read(FeeCodeManager.getFilePath(context)));
        assertArrayEquals(BODY, read(FeePointManager.getFilePath(context)));
    }

    @Test
    public void notFoundLeavesFilesAsTheyWere() throws IOException {
        new FeeCodeManager(base + "missing").update(context);
        new FeePointManager(base + "missing").update(context);
        assertArrayEquals(OLD, read(FeeCodeManager.getFilePath(context)));
        assertArrayEquals(OLD, read(FeePointManager.getFilePath(context)));
    }

    @Test
    public void unreachableServerThrowsIOException() {
        // With the server stopped, the connection to base fails, so the update cannot reach any
        // response code.
        server.stop(0);
        try {
            new FeeCodeManager(base + "feecode").update(context);
            fail("expected an IOException");
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw new AssertionError(e);
            }
        }
    }
}
