package backend;

import org.junit.rules.ExternalResource;

/** Starts the backend stand-in on free ports before each test; after it, leaves the chat as given and stops it. */
public final class StandInRule extends ExternalResource {

    private final Runnable leave;

    public BackendServer server;

    public StandInRule(Runnable leave) {
        this.leave = leave;
    }

    @Override
    protected void before() throws Throwable {
        server = TestBackend.startOnFreePorts();
    }

    @Override
    protected void after() {
        leave.run();
        TestBackend.stopOnFreePorts(server);
    }
}
