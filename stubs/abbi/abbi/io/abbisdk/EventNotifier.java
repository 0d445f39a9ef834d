// Stand-in for the SDK's event notifier: with no host app listening for SDK events, it logs each event sent.
package abbi.io.abbisdk;

public class EventNotifier {
    private static final EventNotifier instance = new EventNotifier();

    public static EventNotifier getInstance() {
        return instance;
    }

    public void send(String event, Object payload) {
        Logger.debug("event sent: " + event + (payload != null ? " " + payload : ""));
    }
}
