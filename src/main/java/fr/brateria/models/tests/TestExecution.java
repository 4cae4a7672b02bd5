/*
 * Wraps a test definition with an observable status that the runner moves from WAITING to RUNNING,
 * then to PASSED or FAILED. Listeners on the property update each test's row in the view.
 */
package fr.brateria.models.tests;

import fr.brateria.models.spark.protocol.tests.TestDefinition;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * One run of a Spark self-test during an initialization. Its status changes on the thread that
 * runs the test.
 */
public class TestExecution {

    public enum Status {
        WAITING, RUNNING, PASSED, FAILED
    }

    private final TestDefinition definition;
    /**
     * Starts at WAITING, so rows added before the run begins are styled test-waiting.
     */
    private final ObjectProperty<Status> status = new SimpleObjectProperty<>(Status.WAITING);

    public TestExecution(TestDefinition definition) {
        this.definition = definition;
    }

    public TestDefinition getDefinition() {
        return definition;
    }

    public String getName() {
        return definition.getType().getName();
    }

    public Status getStatus() {
        return status.get();
    }

    public void setStatus(Status newStatus) {
        status.set(newStatus);
    }

    public ObjectProperty<Status> statusProperty() {
        return status;
    }
}
