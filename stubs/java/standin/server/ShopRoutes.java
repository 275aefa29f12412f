/* Stand-in backend: the calls of the app's Shop area. */
package standin.server;

class ShopRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
