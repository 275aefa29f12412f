/* Stand-in backend: the calls of the app's Person area. */
package standin.server;

class PersonRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
