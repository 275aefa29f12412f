/* Stand-in backend: the calls of the app's Orders area. */
package standin.server;

class OrdersRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
