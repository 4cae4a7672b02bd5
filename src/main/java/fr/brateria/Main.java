package fr.brateria;

import fr.brateria.serial.SerialPortManager;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Spark Programmer: programs Spark boards on a production bench.
 */
public class Main extends Application {

    @Override
    public void start(Stage stage) throws IOException {
        Parent root = FXMLLoader.load(Main.class.getResource("views/Main.fxml"));
        stage.setTitle("Spark Programmer");
        stage.setScene(new Scene(root));
        // Once the window is closed, nothing may go on using the port.
        stage.setOnHidden(event -> {
            SerialPortManager.stopAutoConnect();
            SerialPortManager.closeSerialPort();
        });
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
