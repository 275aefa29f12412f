/* Stand-in backend: the calls of the app's Errand area. */
package standin.server;

class ErrandRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
