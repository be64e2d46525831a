/*
 * Base for the Robolectric tests of the app's screens. Each test starts MainActivity afresh, finds
 * views by id and drives them by typing, clicking and choosing spinner items, running queued
 * main-thread work after each click. It also holds shared checks for the hex boxes and for
 * malformed hex, a polling wait for results that arrive later, and socket helpers.
 */
package com.misavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity with both tabs and works their views as a user does.
 */
abstract class AppTest {
    /**
     * Kept so reopen can take the same activity through its closing lifecycle steps before a new
     * one starts.
     */
    private ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startActivity() {
        // setup runs create, start, post-create, resume and visible, so views are laid out and
        // fragments attached before any test step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Leaves the screen (saving the inputs on pause) and opens it anew. */
    void reopen() {
        controller.pause().stop().destroy();
        // Replaces both fields, so views looked up before reopening belong to the destroyed
        // activity and must be fetched again.
        startActivity();
    }

    <T extends View> T view(int id) {
        // The generic return lets callers pick the view type, as in this.<EditText>view(id); a
        // wrong type fails with ClassCastException at the call site.
        return activity.findViewById(id);
    }

    String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    /**
     * String.valueOf accepts ints such as ports, so type(id, 5000) enters "5000".
     */
    void type(int id, Object text) {
        this.<EditText>view(id).setText(String.valueOf(text));
    }

    void click(int id) {
        view(id).performClick();
        // Idling the main looper runs what the click posted, so the views show its effects before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void choose(int spinnerId, String charset) {
        // The position is the charset's index in the encodings array resource, so names must match
        // its entries exactly.
        this.<Spinner>view(spinnerId).setSelection(
                Arrays.asList(activity.getResources().getStringArray(R.array.encodings)).indexOf(charset));
    }

    String string(int id) {
        return activity.getString(id);
    }

    /** Ticking the hex box empties the text box and hides its charset list; Clear empties it. */
    void checkHexBoxAndClear(int box, int hexBox, int spinner, int clear) {
        type(box, "abc");
        click(hexBox);
        assertEquals("", text(box));
        assertEquals(View.INVISIBLE, view(spinner).getVisibility());
        click(hexBox);
        assertEquals(View.VISIBLE, view(spinner).getVisibility());
        type(box, "abc");
        click(clear);
        assertEquals("", text(box));
    }

    /** Malformed hex in the message box gives the invalid_message toast on Send. */
    void sendMalformedHex(int box, int send) {
        // Covers a character that is not a hex digit and an odd digit count.
        for (final String malformed : new String[] {"4G", "123"}) {
            // Reset so each assertion sees the toast from this Send, not one left from the last
            // round.
            ShadowToast.reset();
            type(box, malformed);
            click(send);
            assertEquals(string(R.string.invalid_message), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The awaited state can depend on socket traffic outside the main looper, so the condition
        // is polled against a wall-clock limit.
        final long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 5 s");
            }
            // A short pause lets other threads make progress between polls.
            Thread.sleep(10);
        }
    }

    static int freePort() throws IOException {
        // Port 0 asks the system for a free port; the socket closes on return, so the port is only
        // likely to stay free.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static byte[] read(Socket socket, int length) throws IOException {
        final byte[] bytes = new byte[length];
        // readFully blocks until length bytes arrive and throws EOFException if the stream ends
        // first; the socket's read timeout bounds the wait.
        new DataInputStream(socket.getInputStream()).readFully(bytes);
        return bytes;
    }
}
