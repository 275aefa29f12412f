/* Stand-in backend: the calls of the app's Finance area. */
package standin.server;

class FinanceRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
