package fr.brateria.controllers;

import fr.brateria.FileResourcesManager;
import fr.brateria.models.AlertBox;
import fr.brateria.models.GlobalBindings;
import fr.brateria.models.spark.SparkInitializer;
import fr.brateria.models.spark.SparkInitializerEventListener;
import fr.brateria.models.spark.protocol.groups.GroupType;
import fr.brateria.models.tests.TestExecution;
import fr.brateria.models.tests.TestRunner;
import fr.brateria.stm32cli.Stm32CliEventListener;
import fr.brateria.stm32cli.Stm32CliExecutor;
import fr.brateria.tools.FatalManager;
import fr.brateria.tools.Helper;
import fr.brateria.tools.TaskManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

/**
 * The {@link ProgramController} class regroups all the logic needed to perform
 * the following actions:
 * <li> Flash setup software
 * <li> Initialize the card
 * <li> Flash flow software
 * <li> Perform all the above in one go
 * ...but most of those are long actions, which hinder the UI.
 * They are thus relayed to a "performer" thread managed by the TaskManager class,
 * more convenient for error catching.
 */
public class ProgramController implements Initializable, Stm32CliEventListener, SparkInitializerEventListener {

    /**
     * LinkedHashMap keeps the file order for card numbers. Each value holds that card's revisions
     * in file order, duplicates included.
     */
    private final LinkedHashMap<String, List<String>> hardVersionMap = new LinkedHashMap<>();

    @FXML
    private ComboBox<String> hardSfcardComboBox, hardRevComboBox,
            dateCodeYearComboBox, dateCodeWeekComboBox,
            setupVersionComboBox, flowVersionComboBox;
    @FXML
    private VBox testVBox;

    @FXML
    private ProgressBar progressBarLocal, progressBarGlobal;
    @FXML
    private Button flashSetupButton, initButton, flashFlowButton, programButton;

    // Duration of the pause between setup flashing and initialization, in milliseconds.
    private static final long SETUP_INIT_DELAY = 100L;

    // This boolean prevents ComboBoxes from being edited until initialization is complete
    public final BooleanProperty protectUserFields = new SimpleBooleanProperty(false);

    // Controller for the test display:
    private TestController testController;

    /**
     * Local bar shares during initialization: tests fill 0 to 0.80, parameters fill 0.80 to 0.96,
     * saving moves it to 0.98, and success to 1.
     */
    private static final float TEST_PART = 0.80f;
    private static final float PARAM_PART = 0.16f;
    /**
     * Half of what the tests and parameters leave, so saving and success share the rest equally.
     */
    private static final float SAVE_PART = (1 - TEST_PART - PARAM_PART) / 2;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Stm32CliExecutor.register(this);
        SparkInitializer.register(this);

        // Handle ComboBox blocking
        hardSfcardComboBox.disableProperty().bind(protectUserFields);
        // Revisions depend on the chosen card, so this box stays disabled until a card is
        // selected.
        hardRevComboBox.disableProperty().bind(protectUserFields.or(hardSfcardComboBox.valueProperty().isNull()));
        dateCodeYearComboBox.disableProperty().bind(protectUserFields);
        dateCodeWeekComboBox.disableProperty().bind(protectUserFields);
        setupVersionComboBox.disableProperty().bind(protectUserFields);
        flowVersionComboBox.disableProperty().bind(protectUserFields);

        BooleanBinding userInputReady;

        // Handle buttons blocking
        flashSetupButton.disableProperty().bind(GlobalBindings.idleConnected.not());
        flashFlowButton.disableProperty().bind(GlobalBindings.idleConnected.not());
        // The version boxes are left out because extractSoftwareVersions preselects their first
        // item.
        userInputReady = hardSfcardComboBox.valueProperty().isNull().not()
            .and(hardRevComboBox.valueProperty().isNull().not())
            .and(dateCodeYearComboBox.valueProperty().isNull().not())
            .and(dateCodeWeekComboBox.valueProperty().isNull().not());
        // Initialization and full programming need the four user fields. The flash buttons only
        // need an idle connection.
        initButton.disableProperty().bind(GlobalBindings.idleConnected.not().or(userInputReady.not()));
        programButton.disableProperty().bind(GlobalBindings.idleConnected.not().or(userInputReady.not()));

        // Populating ComboBoxes
        extractHardVersions();
        // Years 00 to 99 and weeks 01 to 52, each as two digits; week 53 is not offered.
        for (int i = 0; i < 100; i++) {
            dateCodeYearComboBox.getItems().add(String.format("%02d", i));
        }
        for (int i = 1; i < 53; i++) {
            dateCodeWeekComboBox.getItems().add(String.format("%02d", i));
        }
        extractSoftwareVersions();

        testController = new TestController(testVBox);
    }

    /**
     * Reads the hardware versions list and extracts the distinct possible values.
     */
    private void extractHardVersions() {
        // find() accepts extra text around "12 REV 3". Lines without a match are skipped silently.
        var hardPattern = Pattern.compile("(\\d+) REV (\\d+)");
        var lines = FileResourcesManager.getLinesFromResourceFile("spark/hard_versions.txt");
        // Decoding the data in the line
        lines.forEach((line) -> {
            var matcher = hardPattern.matcher(line);
            if (matcher.find()) {
                String sfCardString = matcher.group(1);
                String revisionString = matcher.group(2);
                // Initialize the list if it doesn't exist, then add the revision
                hardVersionMap.putIfAbsent(sfCardString, new ArrayList<>(1));
                hardVersionMap.get(sfCardString).add(revisionString);
            }
        });
        // All hard versions were extracted, now populating the UI
        if (hardVersionMap.isEmpty()) {
            FatalManager.fatalError("No hard versions found.");
        }
        hardSfcardComboBox.getItems().addAll(hardVersionMap.sequencedKeySet());
    }

    /**
     * Reads the list of the last software binaries and extracts the distinct
     * possible values for both setup and flow versions.
     */
    private void extractSoftwareVersions() {
        // Once its slashes are stripped, this path resolves under this class's package.
        var fileNames = FileResourcesManager.listFilesInResourceDirectory("STM32/Spark_binaries/");
        // Map.of has no fixed iteration order. That does not matter here, because each pattern
        // writes only to its own box.
        var patternToComboBox = Map.of(
                // File pattern for flow software, and its destination ComboBox
                Pattern.compile("Spark_flow_software_(\\d+)_(\\d+)\\.elf"), flowVersionComboBox,
                // File pattern for setup software
                Pattern.compile("Spark_setup_software_(\\d+)_(\\d+)\\.elf"), setupVersionComboBox);

        fileNames.forEach((fileName) -> {
            patternToComboBox.forEach((pattern, comboBox) -> {
                var matcher = pattern.matcher(fileName);
                if (matcher.find()) {
                    // Builds "major.minor": "Spark_flow_software_2_14.elf" gives "2.14".
                    String version = matcher.group(1) + "." + matcher.group(2);
                    // Each match is prepended. The preselected default is therefore the matching
                    // file listed last, not the highest number.
                    comboBox.getItems().addFirst(version);
                }
            });
        });
        patternToComboBox.forEach((pattern, comboBox) -> {
            if (comboBox.getItems().isEmpty()) {
                // getId() is the fx:id of the box.
                FatalManager.fatalError("No binaries for " + comboBox.getId());
            } else {
                comboBox.setValue(comboBox.getItems().getFirst());
            }
        });
    }

    /**
     * Triggered when the flash setup button is pressed.
     * 
     * @param event The ActionEvent that triggered this method call.
     */
    @FXML
    private void flashSetup(ActionEvent event) {
        // Launch setup flashing
        TaskManager.performLongAction(() -> {
            // The version is read when the task runs, not when the button is pressed.
            Stm32CliExecutor.flashSpark(Stm32CliExecutor.SparkBinary.SETUP, setupVersionComboBox.getValue());
        });
    }

    /**
     * Triggered when the flash flow button is pressed.
     * 
     * @param event The ActionEvent that triggered this method call.
     */
    @FXML
    private void flashFlow(ActionEvent event) {
        // Launch flow flashing
        TaskManager.performLongAction(() -> {
            Stm32CliExecutor.flashSpark(Stm32CliExecutor.SparkBinary.FLOW, flowVersionComboBox.getValue());
        });
    }

    /**
     * Triggered when the initialize Spark button is pressed.
     * 
     * @param event The ActionEvent that triggered this method call.
     */
    @FXML
    private void initializeSpark(ActionEvent event) {
        // Launch long initialization
        TaskManager.performLongAction(() -> {
            // Locks the fields so the values read below cannot change during the run. Their
            // bindings belong to the FX thread, so the lock is set there.
            Platform.runLater(() -> protectUserFields.set(true));
            testController.clearRunner();
            SparkInitializer.initializeSpark(
                    hardSfcardComboBox.getValue(),
                    hardRevComboBox.getValue(),
                    dateCodeYearComboBox.getValue(),
                    dateCodeWeekComboBox.getValue());
            Platform.runLater(() -> protectUserFields.set(false));
        });
    }

    /**
     * Slowly move the given progress bar up to the given progress value.
     */
    private void moveProgressBar(ProgressBar bar, double end) {
        // ProgressBar uses -1 for indeterminate progress; in that case the animation starts from
        // 0.
        double current = bar.getProgress();
        // Handling infinite progressProperty
        if (current == -1) {
            current = 0;
        }
        // Eases from the current value to end over 100 ms. An end of -1 moves into negative
        // values, which ProgressBar shows as indeterminate.
        var timeline = new Timeline(
                new KeyFrame(Duration.ZERO,
                        new KeyValue(bar.progressProperty(), current)),
                new KeyFrame(Duration.millis(100),
                        new KeyValue(bar.progressProperty(), end, Interpolator.EASE_BOTH)));
        timeline.play();
    }

    private void updateGlobalProgress(double progress) {
        // Callbacks arrive on the worker thread, so the bar is animated from the FX thread.
        Platform.runLater(() -> {
            moveProgressBar(progressBarGlobal, progress);
        });
    }

    private void updateLocalProgress(double progress) {
        Platform.runLater(() -> {
            moveProgressBar(progressBarLocal, progress);
        });
    }

    /**
     * Failure exit of programSpark: the global bar returns to 0 and the fields unlock. The local
     * bar keeps the value set by the error callback.
     */
    private void resetProgressAndExit() {
        updateGlobalProgress(0);
        Platform.runLater(() -> protectUserFields.set(false));
    }

    /**
     * Triggered when the program Spark button is pressed.
     * This will flash the setup, initialize Spark, and flash the flow.
     * 
     * @param event The ActionEvent that triggered this method call.
     */
    @FXML
    private void programSpark(ActionEvent event) {
        // Launch long initialization
        TaskManager.performLongAction(() -> {
            Platform.runLater(() -> protectUserFields.set(true));

            // Reset the global progress when starting
            updateGlobalProgress(0);

            testController.clearRunner();
            // Each stage stops the sequence on a false result. Later stages run only after earlier
            // ones succeed.
            if (!Stm32CliExecutor.flashSpark(Stm32CliExecutor.SparkBinary.SETUP, setupVersionComboBox.getValue())) {
                resetProgressAndExit();
                return;
            }

            // Global: One third of the process is done
            updateGlobalProgress(1f / 3f);
            Helper.delay(SETUP_INIT_DELAY);

            if (!SparkInitializer.initializeSpark(
                    hardSfcardComboBox.getValue(),
                    hardRevComboBox.getValue(),
                    dateCodeYearComboBox.getValue(),
                    dateCodeWeekComboBox.getValue())) {
                resetProgressAndExit();
                return;
            }

            // Global: Two thirds of the process is done
            updateGlobalProgress(2f / 3f);

            if (!Stm32CliExecutor.flashSpark(Stm32CliExecutor.SparkBinary.FLOW, flowVersionComboBox.getValue())) {
                resetProgressAndExit();
                return;
            }

            // Global: All done!
            updateGlobalProgress(1);
            AlertBox.display("Success", "Everything is OK!   \\(ᵔᵕᵔ)/");
            // Allow user to modify Fields
            Platform.runLater(() -> protectUserFields.set(false));
        });
    }

    @FXML
    private void updateRevComboBox(ActionEvent event) {
        // The revision list follows the chosen card. Clearing the value stops a revision from the
        // previous card staying selected, and re-disables initialization until a new revision is
        // picked.
        hardRevComboBox.getItems().setAll(hardVersionMap.get(hardSfcardComboBox.getValue()));
        hardRevComboBox.setValue(null);
    }

    @Override
    public void onFlashStarted(Stm32CliExecutor.SparkBinary binary) {
        // Put the progressBarLocal into infinite mode
        updateLocalProgress(-1);
    }

    @Override
    public void onDownloadStarted(Stm32CliExecutor.SparkBinary binary) {
        // Flashing fills the local bar in thirds: indeterminate, then 1/3 at download, 2/3 at
        // verify, 1 on success.
        updateLocalProgress(1f / 3f);
    }

    @Override
    public void onVerifyStarted(Stm32CliExecutor.SparkBinary binary) {
        updateLocalProgress(2f / 3f);
    }

    @Override
    public void onFlashSuccess(Stm32CliExecutor.SparkBinary binary) {
        updateLocalProgress(1);
    }

    @Override
    public void onFlashError(Stm32CliExecutor.SparkBinary binary, String message) {
        updateLocalProgress(0);
        AlertBox.display("Error", "Something wrong happend during Spark binary flash. Please try again."
                + "\nPlease see the details below:"
                + "\n\t" + message);
    }

    @Override
    public void onInitStarted() {
        updateLocalProgress(0);
    }

    @Override
    public void onInitTestsLoaded(TestRunner runner) {
        // The test display is modified, so this runs on the FX thread.
        Platform.runLater(() -> {
            testController.addRunner(runner);
        });
    }

    @Override
    public void onInitTestRan(TestExecution test, float advancement) {
        // Maps advancement 0 to 1 onto 0 to 0.80: an advancement of 0.5 gives 0.40.
        updateLocalProgress(TEST_PART * advancement);
    }

    @Override
    public void onInitGroupSet(GroupType groupType, float advancement) {
        // Maps advancement onto 0.80 to 0.96: an advancement of 0.5 gives 0.88.
        updateLocalProgress(TEST_PART + PARAM_PART * advancement);
    }

    @Override
    public void onInitSaved() {
        // About 0.98, leaving the last share for success.
        updateLocalProgress(1 - SAVE_PART);
    }

    @Override
    public void onInitSuccess() {
        updateLocalProgress(1);
    }

    @Override
    public void onInitError(String message) {
        updateLocalProgress(0);
        AlertBox.display("Error", "Something wrong happend during Spark initialization. Please try again."
                + "\nPlease see the details below:"
                + "\n\t" + message);
    }
}
