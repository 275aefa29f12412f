/* Stand-in backend: the calls of the app's Login area. */
package standin.server;

class LoginRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
