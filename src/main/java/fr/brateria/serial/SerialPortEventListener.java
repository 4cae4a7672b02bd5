package fr.brateria.serial;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Serial port event listener.
 */
public interface SerialPortEventListener {
    /** Event triggered when serial port is opened. */
    void onPortOpened(SerialPort port);
    /** Event triggered when serial port is opening. */
    void onPortOpening(SerialPort port);
    /** Event triggered when serial port is closed. */
    void onPortClosed();
    /** Event triggered when a problem occurs. */
    void onPortWarning(String warningText);
    /** Event triggered on starting automatic search. */
    void onAutoConnectStarted();
    /** Event triggered on automatic search stop. */
    void onAutoConnectStopped();

    /** Event triggered when data is sent. */
    void onDataSent(byte[] rawData);
    /** Event triggered when data is received. */
    void onDataReceived(byte[] rawData);
}
