/* Stand-in backend: the calls of the app's Oil area. */
package standin.server;

class OilRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
