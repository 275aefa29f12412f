/* Stand-in backend: the calls of the app's Im area. */
package standin.server;

class ImRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
