#!/usr/bin/env python3
"""Stand-in for a Spark board (see README): answers the Spark serial protocol V1 on a pty.

Every request and answer is a 3-byte frame [command, parameter ID, value]: 'R' reads, 'W' writes,
and the answer repeats the command and ID with the value now held, or 'E' in place of the command
for an unknown command or ID. Its parameter table and files live in $SPARK_DEVICE_DIR: the pty's
path is written to "pty"; writing a test number to TEST runs that test, which passes unless its
number is listed in "fail_tests"; writing 0 to ACTION saves the table to "eeprom.bin", 1 reloads it.
"""
import os
import sys
import tempfile
import tty

PROTOCOL_VERSION, ACTION, TEST = 0x00, 0x13, 0x3D
# Every ID the V1 parameter table names; the others are unknown.
KNOWN_IDS = set(range(0x00, 0x09)) | set(range(0x0A, 0x36)) | set(range(0x37, 0x3E))
SAVE, CANCEL = 0, 1
PASSED, FAILED = 1, 0

folder = os.environ.get("SPARK_DEVICE_DIR") or tempfile.mkdtemp(prefix="spark_device")
eeprom = os.path.join(folder, "eeprom.bin")


def log(message):
    print("spark_device: " + message, file=sys.stderr, flush=True)


def load_table():
    """The saved table if there is one, else a blank table that holds its protocol version."""
    if os.path.exists(eeprom):
        with open(eeprom, "rb") as saved:
            return bytearray(saved.read())
    table = bytearray(256)
    table[PROTOCOL_VERSION] = 1
    return table


def failing_tests():
    try:
        with open(os.path.join(folder, "fail_tests")) as listed:
            return {int(number, 0) for number in listed.read().split()}
    except FileNotFoundError:
        return set()


def answer(table, command, param, value):
    """Carries out one request on the table and returns the answer frame."""
    if param not in KNOWN_IDS or command not in (ord("R"), ord("W")):
        return [ord("E"), param, value]
    if command == ord("W"):
        if param == TEST:
            value = FAILED if value in failing_tests() else PASSED
        elif param == ACTION and value == SAVE:
            with open(eeprom, "wb") as saved:
                saved.write(table)
        elif param == ACTION and value == CANCEL:
            table[:] = load_table()
        table[param] = value
    return [command, param, table[param]]


def main():
    master, slave = os.openpty()
    # The slave stays open here, so the port survives the program closing and reopening it.
    tty.setraw(slave)
    with open(os.path.join(folder, "pty"), "w") as pty_file:
        pty_file.write(os.ttyname(slave))
    log("listening on " + os.ttyname(slave) + ", files in " + folder)
    table = load_table()
    pending = b""
    while True:
        pending += os.read(master, 256)
        while len(pending) >= 3:
            request, pending = pending[:3], pending[3:]
            reply = answer(table, *request)
            log("request " + request.hex(" ") + " -> answer " + bytes(reply).hex(" "))
            os.write(master, bytes(reply))


if __name__ == "__main__":
    main()
