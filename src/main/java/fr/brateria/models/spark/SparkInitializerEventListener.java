package fr.brateria.models.spark;

import fr.brateria.models.spark.protocol.groups.GroupType;
import fr.brateria.models.tests.TestExecution;
import fr.brateria.models.tests.TestRunner;

/**
 * Spark initialization event listener. Advancements go from 0 to 1.
 */
public interface SparkInitializerEventListener {
    /** Event triggered when initialization starts. */
    void onInitStarted();
    /** Event triggered when the tests of the Spark's protocol are known. */
    void onInitTestsLoaded(TestRunner runner);
    /** Event triggered after each test, passed or failed. */
    void onInitTestRan(TestExecution test, float advancement);
    /** Event triggered after each group of parameters is written. */
    void onInitGroupSet(GroupType groupType, float advancement);
    /** Event triggered once the Spark has saved its parameters. */
    void onInitSaved();
    /** Event triggered at the end of a successful initialization. */
    void onInitSuccess();
    /** Event triggered when initialization fails. */
    void onInitError(String message);
}
