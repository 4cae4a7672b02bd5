/*
 * Checks the running window end to end: the stage shows with its title, the form's combo boxes
 * hold the expected values, the View menu toggles panes, and picking a card refills its revisions.
 * Controls are found by their id through lookup, and steps that touch them run through onFx.
 */
package fr.brateria;

import static fr.brateria.SparkProgrammerApp.lookup;
import static fr.brateria.SparkProgrammerApp.onFx;
import static fr.brateria.SparkProgrammerApp.scene;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.SplitPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void startShowsTheFormFilledFromTheResources() throws Exception {
        var stage = (Stage) scene().getWindow();
        assertTrue(onFx(stage::isShowing));
        assertEquals("Spark Programmer", stage.getTitle());

        ComboBox<String> cards = lookup("hardSfcardComboBox");
        assertEquals(List.of("1234", "5678"), cards.getItems());
        ComboBox<String> years = lookup("dateCodeYearComboBox");
        // Years are two-digit strings, so 0 gives 00 and 99 gives 99, for 100 entries in all.
        assertEquals(IntStream.range(0, 100).mapToObj(i -> String.format("%02d", i)).toList(), years.getItems());
        ComboBox<String> weeks = lookup("dateCodeWeekComboBox");
        // Weeks run from 01 to 52 inclusive; a week 53 would fail this check.
        assertEquals(IntStream.rangeClosed(1, 52).mapToObj(i -> String.format("%02d", i)).toList(), weeks.getItems());

        ComboBox<String> setup = lookup("setupVersionComboBox");
        // Setup versions are compared after sorting, so their listed order does not matter, but
        // some value must be selected.
        assertEquals(List.of("1.0", "1.1"), setup.getItems().sorted());
        assertNotNull(setup.getValue());
        ComboBox<String> flow = lookup("flowVersionComboBox");
        assertEquals(List.of("1.0"), flow.getItems());
        assertEquals("1.0", flow.getValue());
    }

    @Test
    void viewMenuHidesAndShowsTheConsoleAndTheDebugPane() throws Exception {
        SplitPane splitPaneConsole = lookup("splitPaneConsole");
        SplitPane splitPaneDebug = lookup("splitPaneDebug");
        var console = lookup("console");
        var debugVBox = lookup("debugVBox");
        MenuBar menuBar = (MenuBar) scene().lookup(".menu-bar");
        // Both check items are looked up by id in the first menu of the bar; orElseThrow fails the
        // test if either is missing.
        var items = menuBar.getMenus().getFirst().getItems();
        var showConsole = (CheckMenuItem) items.stream().filter(item -> "showConsoleMenuItem".equals(item.getId())).findFirst().orElseThrow();
        var showDebug = (CheckMenuItem) items.stream().filter(item -> "showDebugMenuItem".equals(item.getId())).findFirst().orElseThrow();

        // Unchecking then rechecking runs in one onFx block, so each assertion sees the panes
        // right after its toggle; null is returned only because onFx takes a value-returning
        // block.
        onFx(() -> {
            showConsole.setSelected(false);
            showDebug.setSelected(false);
            assertFalse(splitPaneConsole.getItems().contains(console));
            assertFalse(splitPaneDebug.getItems().contains(debugVBox));
            showConsole.setSelected(true);
            showDebug.setSelected(true);
            assertTrue(splitPaneConsole.getItems().contains(console));
            assertTrue(splitPaneDebug.getItems().contains(debugVBox));
            return null;
        });
    }

    @Test
    void choosingACardListsItsRevisions() throws Exception {
        ComboBox<String> cards = lookup("hardSfcardComboBox");
        ComboBox<String> revisions = lookup("hardRevComboBox");
        // Selecting revision 1 of card 5678 first shows that switching to card 1234 clears the
        // chosen revision instead of carrying it over.
        onFx(() -> {
            cards.setValue("5678");
            revisions.setValue("1");
            cards.setValue("1234");
            assertEquals(List.of("1", "2"), revisions.getItems());
            assertNull(revisions.getValue());
            assertFalse(revisions.isDisabled());
            return null;
        });
    }
}
