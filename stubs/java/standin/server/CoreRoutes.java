/* Stand-in backend: the calls of the app's Core area. */
package standin.server;

class CoreRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
