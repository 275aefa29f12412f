/* Stand-in backend: one area's calls, registered on the server. */
package standin.server;

public interface Routes {
    void register(StandinServer server);
}
