/* Stand-in backend: the calls of the app's Order area. */
package standin.server;

class OrderRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
