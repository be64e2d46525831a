/*
 * Drives the Client tab against a real loopback server socket owned by the test: connecting and
 * disconnecting, failed connections, sending and receiving in a chosen charset or as hex, the hex
 * and Clear controls, and keeping inputs across a reopen. Each test gets a fresh listening socket,
 * and teardown turns the toggle off before closing it.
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
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class TcpClientFragmentTest extends AppTest {
    private ServerSocket server;

    @Before
    public void openServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Makes accept throw SocketTimeoutException after five seconds instead of hanging when the
        // client never connects.
        server.setSoTimeout(5000);
    }

    @After
    public void disconnect() throws IOException {
        // Clicks only when checked, since a click on an off toggle would start a new connection.
        if (toggle().isChecked()) {
            click(R.id.btn_cli_connect_disconnect);
        }
        server.close();
    }

    private ToggleButton toggle() {
        return view(R.id.btn_cli_connect_disconnect);
    }

    private void toggleOn(String host, Object port) {
        type(R.id.txt_cli_server_url, host);
        type(R.id.txt_cli_server_port, port);
        click(R.id.btn_cli_connect_disconnect);
    }

    /** Connects the client tab to the server and returns the server's side of the connection. */
    private Socket connect() throws IOException {
        toggleOn("127.0.0.1", server.getLocalPort());
        final Socket accepted = server.accept();
        // Bounds every later read on the accepted socket to five seconds.
        accepted.setSoTimeout(5000);
        return accepted;
    }

    @Test
    public void connectsAndDisconnects() throws Exception {
        Socket accepted = connect();
        assertEquals(string(R.string.socketConnected), text(R.id.txt_cli_info));
        assertTrue(toggle().isChecked());

        click(R.id.btn_cli_connect_disconnect);
        // -1 is end of stream, so toggling off must close the app's socket, not just update the
        // text.
        assertEquals(-1, accepted.getInputStream().read());
        assertEquals(string(R.string.socket_not_connected), text(R.id.txt_cli_info));

        accepted = connect();
        assertEquals(string(R.string.socketConnected), text(R.id.txt_cli_info));
        // Destroying the activity must close the live connection as well.
        reopen();
        assertEquals(-1, accepted.getInputStream().read());
        accepted.close();
    }

    @Test
    public void failedConnectShowsWhyAndTurnsOff() throws Exception {
        // freePort's socket is already closed, so nothing should be listening there and the
        // connection fails.
        toggleOn("127.0.0.1", freePort());
        assertEquals(string(R.string.couldn_connect_to_host), text(R.id.txt_cli_info));
        assertFalse(toggle().isChecked());

        // The .invalid top-level domain is reserved and never resolves, which reaches the
        // unknown-host path.
        toggleOn("no-such-host.invalid", 80);
        assertEquals(string(R.string.unknown_host), text(R.id.txt_cli_info));
        assertFalse(toggle().isChecked());

        // A non-numeric port gives the same message as a refused connection.
        toggleOn("127.0.0.1", "abc");
        assertEquals(string(R.string.couldn_connect_to_host), text(R.id.txt_cli_info));
        assertFalse(toggle().isChecked());

        // An empty port must also leave the toggle off.
        type(R.id.txt_cli_server_port, "");
        click(R.id.btn_cli_connect_disconnect);
        assertFalse(toggle().isChecked());
    }

    @Test
    public void sendsInCharsetOrHex() throws Exception {
        final Socket accepted = connect();
        // In ISO-8859-1 é is one byte, so héllo is exactly 5 bytes on the wire.
        choose(R.id.spinner_cli_encoding_client, "ISO-8859-1");
        type(R.id.txt_cli_client_message, "héllo");
        click(R.id.btn_cli_send);
        assertArrayEquals("héllo".getBytes(ISO_8859_1), read(accepted, 5));

        // The exact 3-byte read below would also pick up any bytes the malformed attempts sent.
        click(R.id.chk_cli_hex_client);
        sendMalformedHex(R.id.txt_cli_client_message, R.id.btn_cli_send);
        // 48, 69 and 0A are the bytes of H, i and a newline.
        type(R.id.txt_cli_client_message, "48690A");
        click(R.id.btn_cli_send);
        assertArrayEquals("Hi\n".getBytes(US_ASCII), read(accepted, 3));
        accepted.close();
    }

    @Test
    public void receivesInCharsetOrHexUntilTheServerCloses() throws Exception {
        final Socket accepted = connect();
        // The answer box must show héllo, so its initial charset has to decode é's two UTF-8 bytes
        // correctly.
        accepted.getOutputStream().write("héllo".getBytes(UTF_8));
        waitUntil(() -> text(R.id.txt_cli_server_answer).equals("héllo"));
        // The new charset applies to later data: the text already shown stays and the single é
        // byte is appended.
        choose(R.id.spinner_cli_encoding_server, "ISO-8859-1");
        accepted.getOutputStream().write("é".getBytes(ISO_8859_1));
        waitUntil(() -> text(R.id.txt_cli_server_answer).equals("hélloé"));

        // Ticking the hex box empties the answer box, so only the next bytes show, as 48690A.
        click(R.id.chk_cli_hex_server);
        accepted.getOutputStream().write("Hi\n".getBytes(US_ASCII));
        waitUntil(() -> text(R.id.txt_cli_server_answer).equals("48690A"));

        // Closing from the server side must turn the toggle off and show not connected, without
        // any click.
        accepted.close();
        waitUntil(() -> !toggle().isChecked());
        assertEquals(string(R.string.socket_not_connected), text(R.id.txt_cli_info));
    }

    @Test
    public void hexBoxesClearAndHideCharsetAndClearButtonsEmpty() {
        // The shared checks run on the outgoing message box, then on the incoming answer box.
        checkHexBoxAndClear(R.id.txt_cli_client_message, R.id.chk_cli_hex_client,
                R.id.spinner_cli_encoding_client, R.id.btn_cli_clear_client);
        checkHexBoxAndClear(R.id.txt_cli_server_answer, R.id.chk_cli_hex_server,
                R.id.spinner_cli_encoding_server, R.id.btn_cli_clear_server);
    }

    @Test
    public void inputsAreKeptWhenTheScreenOpensAgain() {
        // Each input gets a non-default value, so a reopened screen that lost any of them fails.
        type(R.id.txt_cli_server_url, "example.test");
        type(R.id.txt_cli_server_port, "5000");
        click(R.id.chk_cli_hex_client);
        type(R.id.txt_cli_client_message, "4142");
        type(R.id.txt_cli_server_answer, "received");
        choose(R.id.spinner_cli_encoding_client, "US-ASCII");
        choose(R.id.spinner_cli_encoding_server, "UTF-16");

        reopen();

        assertEquals("example.test", text(R.id.txt_cli_server_url));
        assertEquals("5000", text(R.id.txt_cli_server_port));
        assertEquals("4142", text(R.id.txt_cli_client_message));
        assertEquals("received", text(R.id.txt_cli_server_answer));
        assertTrue(this.<CheckBox>view(R.id.chk_cli_hex_client).isChecked());
        // The server hex box was never ticked, so it must stay unchecked rather than follow the
        // client one.
        assertFalse(this.<CheckBox>view(R.id.chk_cli_hex_server).isChecked());
        // The charset list stays hidden after reopening, not only the hex box checked.
        assertEquals(View.INVISIBLE, view(R.id.spinner_cli_encoding_client).getVisibility());
        assertEquals("US-ASCII", this.<Spinner>view(R.id.spinner_cli_encoding_client).getSelectedItem());
        assertEquals("UTF-16", this.<Spinner>view(R.id.spinner_cli_encoding_server).getSelectedItem());
    }
}
