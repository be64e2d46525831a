/*
 * A TCP client screen: the user enters a host and port, the toggle opens a socket, typed text or
 * hex is written to it, and each chunk the server sends is appended to the answer box as hex or
 * decoded text. Connecting and writing happen on the UI thread, which the StrictMode policy set in
 * onCreateView allows. A ClientHandlerThread task reads the socket in the background and passes
 * each chunk back to the UI thread. The socket field is shared by the toggle listener, the send
 * button, closeAllSockets and that task. Field contents and checkbox states are saved to shared
 * preferences on pause and read back when the view is created.
 */
package com.misavel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misavel.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

public class ClientFragment extends Fragment {
    private static final String TAG = "ClientFragment";

    private EditText txtServerUrl;
    private EditText txtServerPort;
    private ToggleButton btnConnectDisconnect;
    private EditText txtClientMessage;
    private CheckBox chkHexServer;
    private CheckBox chkHexClient;
    private Button btnClearClient;
    private Button btnSend;
    private EditText txtServerAnswer;
    private Button btnClearServer;
    private TextView txtInfo;
    private Spinner spinnerEncodingClient;
    private Spinner spinnerEncodingServer;

    /**
     * Holds one connection at a time. Each connect attempt replaces it with a new Socket, and
     * closeAllSockets sets it to null. It is read by the UI-thread listeners and by the reader
     * task's onPostExecute.
     */
    private Socket socket;

    /**
     * Used as the Context for the toast and for shared preferences, so saving and restoring do
     * nothing while it is null.
     */
    private Activity myActivity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_tcp_client, container, false);
        // Allows network calls on the main thread. Without it, the blocking connect in the toggle
        // listener and the write in the send listener would throw NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        findViews(rootView);
        setupSpinners(rootView);
        addListenersToViews(rootView);

        // Must be set before restoreInputsData, which does nothing while it is null.
        myActivity = getActivity();

        // Listeners are attached first, so a toggle checked during restore runs its listener. The
        // checkboxes use click listeners, which setChecked does not fire, so
        // showHideCharsetOptions is called afterwards to match the restored hex states.
        restoreInputsData();
        showHideCharsetOptions();

        AdView mAdView = rootView.findViewById(R.id.cli_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    private void findViews(View rootView)
    {
        txtInfo = rootView.findViewById(R.id.txt_cli_info);
        txtServerUrl = rootView.findViewById(R.id.txt_cli_server_url);
        txtServerPort = rootView.findViewById(R.id.txt_cli_server_port);
        btnConnectDisconnect = rootView.findViewById(R.id.btn_cli_connect_disconnect);
        txtClientMessage = rootView.findViewById(R.id.txt_cli_client_message);
        chkHexServer = rootView.findViewById(R.id.chk_cli_hex_server);
        chkHexClient = rootView.findViewById(R.id.chk_cli_hex_client);
        btnClearClient = rootView.findViewById(R.id.btn_cli_clear_client);
        btnSend = rootView.findViewById(R.id.btn_cli_send);
        txtServerAnswer = rootView.findViewById(R.id.txt_cli_server_answer);
        btnClearServer = rootView.findViewById(R.id.btn_cli_clear_server);
        spinnerEncodingClient = rootView.findViewById(R.id.spinner_cli_encoding_client);
        spinnerEncodingServer = rootView.findViewById(R.id.spinner_cli_encoding_server);
    }

    private void setupSpinners(View rootView)
    {
        // Both spinners share one adapter over the same encoding names. The selected item's text
        // is later passed as a charset name to getBytes and new String.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(rootView.getContext(),
                R.array.encodings, R.layout.spinner_item_text);
        adapter.setDropDownViewResource(R.layout.spinner_item_text);
        spinnerEncodingClient.setAdapter(adapter);
        spinnerEncodingServer.setAdapter(adapter);
    }

    private void addListenersToViews(View rootView)
    {
        btnConnectDisconnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                txtInfo.setText("");
                if(isChecked && socket != null && socket.isConnected()) {
                    // A rebuilt view checks the toggle for the socket that is still connected.
                    setMessageInfo(R.string.socketConnected, R.style.txt_success);
                }
                else if(isChecked || socket == null) {
                    // Reached when the toggle is checked without a live socket, or when the socket
                    // is null. An empty host or port just unchecks the toggle.
                    String server = txtServerUrl.getText().toString().trim();
                    String port = txtServerPort.getText().toString().trim();

                    if(!server.equals("") && !port.equals("")) {
                        try {
                            // A fresh socket is assigned before connect, so after a failed attempt
                            // the field holds an unconnected socket, which closeAllSockets leaves
                            // in place.
                            socket = new Socket();
                            // Blocks for up to 2000 ms. A non-numeric port, or one above 65535,
                            // throws IllegalArgumentException.
                            socket.connect(new InetSocketAddress(server, Integer.parseInt(port)), 2000);

                            // The reader starts only after connect succeeds, because its
                            // onPreExecute takes the socket's input stream.
                            ClientHandlerThread handlerThread = new ClientHandlerThread();
                            handlerThread.execute();

                            setMessageInfo(R.string.socketConnected, R.style.txt_success);
                        } catch (UnknownHostException e) {
                            setMessageInfo(R.string.unknown_host, R.style.txt_error);
                            // Unchecking runs this listener again with isChecked false.
                            buttonView.setChecked(false);
                        } catch (IOException | IllegalArgumentException e) {
                            setMessageInfo(R.string.couldn_connect_to_host, R.style.txt_error);
                            buttonView.setChecked(false);
                        }
                    }
                    else {
                        buttonView.setChecked(false);
                    }
                }
                else {
                    // The user unchecked a live toggle. Closing the socket makes the reader's
                    // blocked read fail, which ends its loop.
                    closeAllSockets();
                    setMessageInfo(R.string.socket_not_connected, R.style.txt_info);
                }
            }
        });

        btnClearServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtServerAnswer.setText("");
            }
        });

        btnClearClient.setOnClickListener(v -> txtClientMessage.setText(""));

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String infoToSend = txtClientMessage.getText().toString();
                byte[] bytesToSend = null;

                try {
                    if(chkHexClient.isChecked()) {
                        // Any exception from the hex parser is reported as an invalid message.
                        bytesToSend = Util.fromHexStringToByteArray(infoToSend);
                    }
                    else {
                        // The spinner text names the charset; an unsupported name throws
                        // UnsupportedEncodingException, which is caught below.
                        bytesToSend = infoToSend.getBytes(spinnerEncodingClient.getSelectedItem().toString());
                    }
                }
                catch (Exception e) {
                    Toast toast = Toast.makeText(myActivity, R.string.invalid_message, Toast.LENGTH_LONG);
                    toast.show();
                }


                // bytesToSend stays null when conversion failed, so nothing is written. Without a
                // connected socket the click sends nothing and shows nothing.
                if(bytesToSend != null) {
                    if(socket != null && socket.isConnected()) {
                        try {
                            // Written on the UI thread; a failed write gives no feedback.
                            socket.getOutputStream().write(bytesToSend);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        chkHexServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared because text shown in one representation would mix with chunks appended
                // in the other.
                txtServerAnswer.setText("");
                showHideCharsetOptions();
            }
        });

        chkHexClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the typed message is not parsed in the newly chosen mode.
                txtClientMessage.setText("");
                showHideCharsetOptions();
            }
        });
    }

    private void showHideCharsetOptions()
    {
        // INVISIBLE rather than GONE keeps the spinner's space, so the layout does not shift when
        // hex mode is toggled.
        spinnerEncodingClient.setVisibility(chkHexClient.isChecked() ? View.INVISIBLE : View.VISIBLE);
        spinnerEncodingServer.setVisibility(!chkHexServer.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    private void closeAllSockets()
    {
        // Only a connected socket is closed and cleared.
        if(socket != null && socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                // do nothing
            }
            finally {
                // Set in finally so the field is null even when close throws.
                socket = null;
            }
        }

        // When called from the listener's close branch, the toggle is already unchecked, so this
        // triggers no second callback.
        btnConnectDisconnect.setChecked(false);
        setMessageInfo("", null);
    }

    private void setMessageInfo(int idMessage, Integer idStyle)
    {
        // A null style leaves the current text appearance unchanged.
        txtInfo.setText(idMessage);
        if(idStyle != null) {
            txtInfo.setTextAppearance(getContext(), idStyle);
        }
    }

    private void setMessageInfo(String message, Integer idStyle)
    {
        txtInfo.setText(message);
        if(idStyle != null) {
            txtInfo.setTextAppearance(getContext(), idStyle);
        }
    }

    private void appendServerAnswer(byte[] answer)
    {
        // Rebuilds the whole answer from the current box text plus the new chunk, converting each
        // chunk on its own. For example, 3 bytes read in hex mode add their hex form after
        // whatever is already shown.
        StringBuilder result = new StringBuilder(txtServerAnswer.getText().toString());

        if(chkHexServer.isChecked()) {
            result.append(Util.fromByteArrayToHexString(answer));
        }
        else {
            try {
                result.append(new String(answer, spinnerEncodingServer.getSelectedItem().toString()));
            }
            catch (Exception e) {
                // do nothing - the undecodable chunk is skipped
            }
        }

        txtServerAnswer.setText(result.toString());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on each pause lets the fields and checkbox states survive the view being
        // recreated.
        saveInputsData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unchecking runs the listener's close branch for a socket still connected.
        if (socket != null) {
            btnConnectDisconnect.setChecked(false);
        }
    }

    private void saveInputsData()
    {
            if (myActivity != null) {
                SharedPreferences prefs = myActivity.getSharedPreferences(Util.SHARED_PREFERENCES_NAME,
                                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("tcp_server_url", txtServerUrl.getText().toString());
                editor.putString("tcp_server_port", txtServerPort.getText().toString());
                editor.putString("tcp_client_message", txtClientMessage.getText().toString());
                editor.putBoolean("tcp_hex_cli_client", chkHexClient.isChecked());
                editor.putString("tcp_server_answer", txtServerAnswer.getText().toString());
                editor.putBoolean("tcp_hex_cli_server", chkHexServer.isChecked());
                // commit writes synchronously before onPause returns.
                editor.commit();
            }
    }

    private void restoreInputsData()
    {
            if (myActivity != null) {
                SharedPreferences prefs = myActivity.getSharedPreferences(Util.SHARED_PREFERENCES_NAME,
                                        Context.MODE_PRIVATE);

                if (prefs != null) {
                    // The defaults give empty fields and unchecked boxes on first run.
                    txtServerUrl.setText(prefs.getString("tcp_server_url", ""));
                    txtServerPort.setText(prefs.getString("tcp_server_port", ""));
                    txtClientMessage.setText(prefs.getString("tcp_client_message", ""));
                    chkHexClient.setChecked(prefs.getBoolean("tcp_hex_cli_client", false));
                    txtServerAnswer.setText(prefs.getString("tcp_server_answer", ""));
                    chkHexServer.setChecked(prefs.getBoolean("tcp_hex_cli_server", false));

                    // Restores the toggle state when the view is recreated while the field still
                    // holds a connected socket; setChecked(true) runs the listener, which keeps it.
                    if(socket != null && socket.isConnected()) {
                        btnConnectDisconnect.setChecked(true);
                    }
                }
            }
    }

    private class ClientHandlerThread extends AsyncTask<Void, byte[], Void>
    {
        /**
         * Taken on the UI thread in onPreExecute. It stays null if getInputStream fails, and then
         * doInBackground returns at once.
         */
        InputStream in = null;

        @Override
        protected void onPreExecute() {
            try {
                in = socket.getInputStream();
            } catch (IOException e) {
                // do nothing
            }
        }

        @Override
        protected void onProgressUpdate(byte[]... bytes) {
            // Runs on the UI thread, so the answer box may be updated here.
            appendServerAnswer(bytes[0]);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int bytesRead;
            // The buffer is reused, and each read fills at most 2048 bytes.
            byte[] content = new byte[2048];

            if(in != null) {
                try {
                    // read blocks until data arrives. It returns -1 when the server closes the
                    // stream and throws when the socket is closed from the UI side; either case
                    // ends the loop.
                    while((bytesRead = in.read(content)) != -1) {
                        // publishProgress delivers the chunk later on the UI thread while the next
                        // read refills content, so each chunk is copied first. A 5-byte read
                        // publishes a 5-byte array.
                        publishProgress(Arrays.copyOfRange(content, 0, bytesRead));
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void res) {

            // Runs on the UI thread once reading stops for any reason. If the toggle is still
            // checked, unchecking it runs the listener's close branch.
            setMessageInfo(R.string.socket_not_connected, R.style.txt_info);
            btnConnectDisconnect.setChecked(false);
            try {
                // Exceptions here are ignored, including those from a socket already closed or set
                // to null.
                socket.close();
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
