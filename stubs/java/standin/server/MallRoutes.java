/* Stand-in backend: the calls of the app's Mall area. */
package standin.server;

class MallRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
