/* Stand-in backend: the calls of the app's Call area. */
package standin.server;

class CallRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
