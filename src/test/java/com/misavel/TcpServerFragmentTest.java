/*
 * Drives the Server tab with real loopback client sockets opened by the test: starting and
 * stopping, counting clients, an empty port, receiving from and sending to several clients in a
 * charset or as hex, the hex and Clear controls, and inputs across a reopen. Clients are collected
 * in a list so teardown closes each one after stopping the server.
 */
package com.misavel;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TcpServerFragmentTest extends AppTest {
    /**
     * Each socket from connect is added here so stopServer can close it even when an assertion
     * fails midway.
     */
    private final List<Socket> clients = new ArrayList<>();

    @After
    public void stopServer() throws IOException {
        // Clicks only when on, since clicking an off toggle would start the server again.
        if (this.<ToggleButton>view(R.id.btn_srv_start_stop_server).isChecked()) {
            click(R.id.btn_srv_start_stop_server);
        }
        for (final Socket client : clients) {
            client.close();
        }
    }

    private int startServer() throws IOException {
        // The free port is typed into the port box and the app binds it itself, so another process
        // could take it in between.
        final int port = freePort();
        type(R.id.txt_srv_port, port);
        click(R.id.btn_srv_start_stop_server);
        return port;
    }

    private Socket connect(int port) throws IOException {
        // Connect returns once the system queues the connection; the info text reflects it later,
        // hence waitForClients.
        final Socket client = new Socket("127.0.0.1", port);
        client.setSoTimeout(5000);
        clients.add(client);
        return client;
    }

    private void waitForClients(int count) throws InterruptedException {
        waitUntil(() -> text(R.id.txt_srv_info).matches(string(R.string.local_ip) + ": .+ - "
                + string(R.string.clients_connected) + ": " + count));
    }

    @Test
    public void startCountsClientsAndStopClosesThem() throws Exception {
        final int port = startServer();
        // Waits for the started text with a count of 0 before any client connects.
        waitForClients(0);
        final Socket first = connect(port);
        final Socket second = connect(port);
        waitForClients(2);
        second.close();
        // Closing one client must lower the count, so disconnects are noticed, not only accepts.
        waitForClients(1);

        click(R.id.btn_srv_start_stop_server);
        // Stopping must close accepted clients, so the first one reads end of stream.
        assertEquals(-1, first.getInputStream().read());
        // For 300 ms the info text must stay server_off, catching a late update that writes a
        // client count back.
        final long until = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < until) {
            // A true condition returns at once, so this only idles the main looper each round.
            waitUntil(() -> true);
            assertEquals(string(R.string.server_off), text(R.id.txt_srv_info));
        }
        assertFalse(this.<ToggleButton>view(R.id.btn_srv_start_stop_server).isChecked());

        // Restarting on the same port must work right after a stop.
        click(R.id.btn_srv_start_stop_server);
        final Socket third = connect(port);
        waitForClients(1);

        // Reopening closes the server's clients; the new screen starts off, so one click starts it
        // again with 0 clients.
        reopen();
        assertEquals(-1, third.getInputStream().read());
        click(R.id.btn_srv_start_stop_server);
        waitForClients(0);
    }

    @Test
    public void emptyPortDoesNotStart() {
        type(R.id.txt_srv_port, "");
        click(R.id.btn_srv_start_stop_server);
        assertEquals(string(R.string.coudnl_not_start_server), ShadowToast.getTextOfLatestToast());
        assertFalse(this.<ToggleButton>view(R.id.btn_srv_start_stop_server).isChecked());
    }

    @Test
    public void receivesFromEveryClientInCharsetOrHex() throws Exception {
        final int port = startServer();
        final Socket first = connect(port);
        final Socket second = connect(port);
        waitForClients(2);

        // The first text is decoded with the initial charset, which must read é's two UTF-8 bytes.
        first.getOutputStream().write("héllo".getBytes(UTF_8));
        waitUntil(() -> text(R.id.txt_srv_clients_answer).equals("héllo"));
        // Data from all clients lands in one box in arrival order, so héllo from each gives
        // héllohéllo.
        choose(R.id.spinner_srv_encoding_client, "ISO-8859-1");
        second.getOutputStream().write("héllo".getBytes(ISO_8859_1));
        waitUntil(() -> text(R.id.txt_srv_clients_answer).equals("héllohéllo"));

        // Ticking the hex box empties the answer box, so Hi and a newline from the first client
        // show alone as 48690A.
        click(R.id.chk_srv_hex_client);
        first.getOutputStream().write("Hi\n".getBytes(US_ASCII));
        waitUntil(() -> text(R.id.txt_srv_clients_answer).equals("48690A"));
    }

    @Test
    public void sendsToEveryClientInCharsetOrHex() throws Exception {
        final int port = startServer();
        final Socket first = connect(port);
        final Socket second = connect(port);
        waitForClients(2);

        choose(R.id.spinner_srv_encoding_server, "ISO-8859-1");
        type(R.id.txt_srv_server_message, "héllo");
        click(R.id.btn_srv_send);
        // One Send reaches every connected client, each getting the 5 ISO-8859-1 bytes.
        for (final Socket client : clients) {
            assertArrayEquals("héllo".getBytes(ISO_8859_1), read(client, 5));
        }

        click(R.id.chk_srv_hex_server);
        // The exact 3-byte reads below would also catch any bytes a malformed attempt sent.
        sendMalformedHex(R.id.txt_srv_server_message, R.id.btn_srv_send);
        type(R.id.txt_srv_server_message, "48690A");
        click(R.id.btn_srv_send);
        assertArrayEquals("Hi\n".getBytes(US_ASCII), read(first, 3));
        assertArrayEquals("Hi\n".getBytes(US_ASCII), read(second, 3));
    }

    @Test
    public void hexBoxesClearAndHideCharsetAndClearButtonsEmpty() {
        // Outgoing message box first, then the incoming answers box with its own hex box, charset
        // list and Clear button.
        checkHexBoxAndClear(R.id.txt_srv_server_message, R.id.chk_srv_hex_server,
                R.id.spinner_srv_encoding_server, R.id.btn_srv_clear_server);
        checkHexBoxAndClear(R.id.txt_srv_clients_answer, R.id.chk_srv_hex_client,
                R.id.spinner_srv_encoding_client, R.id.btn_srv_clear_client);
    }

    @Test
    public void inputsAreKeptWhenTheScreenOpensAgain() {
        type(R.id.txt_srv_port, "5000");
        // Each hex box is ticked before its text is typed, since ticking empties the box it
        // controls.
        click(R.id.chk_srv_hex_server);
        type(R.id.txt_srv_server_message, "4142");
        click(R.id.chk_srv_hex_client);
        type(R.id.txt_srv_clients_answer, "43");

        reopen();

        assertEquals("5000", text(R.id.txt_srv_port));
        assertEquals("4142", text(R.id.txt_srv_server_message));
        assertEquals("43", text(R.id.txt_srv_clients_answer));
        assertTrue(this.<CheckBox>view(R.id.chk_srv_hex_server).isChecked());
        assertTrue(this.<CheckBox>view(R.id.chk_srv_hex_client).isChecked());
        // The hidden charset list is restored along with the ticked hex box.
        assertEquals(View.INVISIBLE, view(R.id.spinner_srv_encoding_server).getVisibility());
    }
}
