package fr.brateria.models.tests;

import fr.brateria.models.spark.protocol.tests.TestDefinition;

import java.util.List;

/**
 * The test executions of one initialization, in the protocol's test order.
 */
public class TestRunner {
    private final List<TestExecution> executions;

    public TestRunner(List<TestDefinition> tests) {
        executions = tests.stream().map(TestExecution::new).toList();
    }

    public List<TestExecution> getExecutions() {
        return executions;
    }
}
