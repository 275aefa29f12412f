/* Stand-in backend: the calls of the app's Wallet area. */
package standin.server;

class WalletRoutes implements Routes {
    @Override
    public void register(StandinServer server) {
    }
}
