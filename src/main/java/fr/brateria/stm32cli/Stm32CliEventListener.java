package fr.brateria.stm32cli;

/**
 * CLI Interface interface
 */
public interface Stm32CliEventListener {
    /** Event triggered when flash process started. */
    void onFlashStarted(Stm32CliExecutor.SparkBinary binary);
    /** Event triggered when download process started. */
    void onDownloadStarted(Stm32CliExecutor.SparkBinary binary);
    /** Event triggered when verification process started. */
    void onVerifyStarted(Stm32CliExecutor.SparkBinary binary);
    /** Event triggered on flash success. */
    void onFlashSuccess(Stm32CliExecutor.SparkBinary binary);
    /** Event triggered on flash fatal error. */
    void onFlashError(Stm32CliExecutor.SparkBinary binary, String message);
}
