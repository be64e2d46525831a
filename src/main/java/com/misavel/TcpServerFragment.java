/*
 * Runs a TCP server screen: the toggle binds a ServerSocket on the typed port, an AsyncTask
 * accepts connections in the background and starts one reader thread per client, and each reader
 * posts received bytes to the UI thread, which appends them to the answer box as hex or as text in
 * the chosen charset. Send writes the typed message to every connected client. The UI thread and
 * the worker threads share serverSocket and clientSocketList. Inputs are saved to
 * SharedPreferences on pause and restored when the view is built, and all sockets close when the
 * fragment is destroyed.
 */
package com.misavel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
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
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcpServerFragment extends Fragment {
    private final static String TAG = "ServerFragment";
    private TextView txtInfo;
    private EditText txtServerPort;
    private ToggleButton btnStartStopServer;
    private Button btnClearServer;
    private Button btnSend;
    private Button btnClearClient;
    private CheckBox chkHexServer;
    private CheckBox chkHexClient;
    private EditText txtServerMessage;
    private EditText txtClientsAnswer;
    /**
     * Null or closed means the server is off; isServerOn tests both, and closeAllSockets sets it
     * back to null.
     */
    private ServerSocket serverSocket;
    /**
     * Copy-on-write, so the send loop and closeAllSockets iterate a snapshot while the accept
     * thread adds sockets and reader threads remove their own.
     */
    private List<Socket> clientSocketList;
    private Spinner spinnerEncodingClient;
    private Spinner spinnerEncodingServer;

    /**
     * Set in onCreateView; worker threads use it to post work to the UI thread, and the prefs
     * methods do nothing while it is null.
     */
    private Activity myActivity;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_tcp_server, container, false);

        //Allows connection in same UI thread
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Send writes to socket streams directly in onClick and start binds the port on the UI
        // thread; the default policy would throw NetworkOnMainThreadException there.
        StrictMode.setThreadPolicy(policy);

        findViews(rootView);
        setupSpinners(rootView);
        addListenersToViews(rootView);

        myActivity = getActivity();

        // Must follow findViews, which fills the fields it writes, and the myActivity assignment,
        // since it returns early on null; showHideCharsetOptions runs after so the restored
        // checkboxes decide spinner visibility.
        restoreInputsData();
        showHideCharsetOptions();

        final AdView adView = rootView.findViewById(R.id.srv_adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }

    private void findViews(final View rootView) {
        txtInfo = rootView.findViewById(R.id.txt_srv_info);
        txtServerPort = rootView.findViewById(R.id.txt_srv_port);
        btnStartStopServer = rootView.findViewById(R.id.btn_srv_start_stop_server);
        txtClientsAnswer = rootView.findViewById(R.id.txt_srv_clients_answer);
        chkHexServer = rootView.findViewById(R.id.chk_srv_hex_server);
        chkHexClient = rootView.findViewById(R.id.chk_srv_hex_client);
        txtServerMessage = rootView.findViewById(R.id.txt_srv_server_message);
        btnClearServer = rootView.findViewById(R.id.btn_srv_clear_server);
        btnSend = rootView.findViewById(R.id.btn_srv_send);
        btnClearClient = rootView.findViewById(R.id.btn_srv_clear_client);
        spinnerEncodingClient = rootView.findViewById(R.id.spinner_srv_encoding_client);
        spinnerEncodingServer = rootView.findViewById(R.id.spinner_srv_encoding_server);
    }

    private void addListenersToViews(final View rootView) {
        btnStartStopServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                //reset info message on turn on or off
                txtInfo.setText("");

                // Only the first branch handles a toggle checked while a server already runs, so a
                // restored view does not try to bind the port again.
                if (isChecked == true && isServerOn()) {
                    // A rebuilt view checks the toggle for the server that is still running.
                    refreshInfoIPAndClientsConnected();
                } else if (isChecked == true) {
                    //for starting server
                    final String port = txtServerPort.getText().toString().trim();
                    try {
                        // An empty or non-numeric port makes parseInt throw, a port outside 0 to
                        // 65535 is rejected, and a port already in use fails to bind; the catch
                        // below handles all of these. With "8080" the server listens on 8080 on
                        // all interfaces.
                        serverSocket = new ServerSocket(Integer.parseInt(port));
                        clientSocketList = new CopyOnWriteArrayList<>();

                        final ServerHandlerThread serverHandler = new ServerHandlerThread();
                        clientSocketList = new CopyOnWriteArrayList<>();
                        // execute runs onPreExecute synchronously on this thread, which installs
                        // the list the accept loop uses, then runs doInBackground on a worker
                        // thread.
                        serverHandler.execute();

                        refreshInfoIPAndClientsConnected();
                    } catch (final Exception e) {
                        Log.e(TAG, "Unable to start server", e);
                        // Unchecking re-enters this listener's off branch, which shows server_off;
                        // serverSocket still holds its previous value because the constructor
                        // threw.
                        buttonView.setChecked(false);
                        final Toast toast = Toast.makeText(myActivity, R.string.coudnl_not_start_server, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    //closing all sockets, to allow turn on later
                    if (serverSocket != null && serverSocket.isClosed() == false) {
                        // closeAllSockets also calls setChecked(false); the toggle is already
                        // unchecked here, so the listener does not fire again.
                        closeAllSockets();
                    }
                    // Runs after closeAllSockets has cleared the info text, so server_off is what
                    // remains.
                    setMessageInfo(R.string.server_off, R.style.txt_info);
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String infoToSend = txtServerMessage.getText().toString();
                // Stays null when conversion throws, so nothing is sent after the error toast.
                byte[] bytesToSend = null;
                try {
                    if (chkHexServer.isChecked() == true) {
                        //Interprets input as hex representation of bytes
                        bytesToSend = Util.fromHexStringToByteArray(infoToSend);
                    } else {
                        //Interprets input as normal text, in selected charset
                        bytesToSend = infoToSend.getBytes(spinnerEncodingServer.getSelectedItem().toString());
                    }
                } catch (final Exception e) {
                    final Toast toast = Toast.makeText(myActivity, R.string.invalid_message, Toast.LENGTH_LONG);
                    toast.show();
                }
                if (bytesToSend != null) {
                    if (clientSocketList != null) {
                        // Each client gets the same bytes; a failed write is logged and the loop
                        // goes on to the remaining clients. The write blocks the UI thread if a
                        // client's receive buffer is full.
                        for (final Socket s : clientSocketList) {
                            try {
                                s.getOutputStream().write(bytesToSend);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        btnClearServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                txtServerMessage.setText("");
            }
        });

        btnClearClient.setOnClickListener(v -> txtClientsAnswer.setText(""));

        chkHexServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Text typed in one format would not parse in the other, so switching modes
                // empties the box.
                txtServerMessage.setText("");
                showHideCharsetOptions();
            }
        });

        chkHexClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Text already shown would be in the old format, so switching modes empties the
                // answer box.
                txtClientsAnswer.setText("");
                showHideCharsetOptions();
            }
        });
    }

    private void refreshInfoIPAndClientsConnected() {
        // Once the server is off, a reader or accept thread ending late leaves server_off in place.
        if (getActivity() != null && isServerOn()) {
            final WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The address comes from the current Wi-Fi connection info, an int turned into dotted
            // form.
            final String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

            final String clientsConnectedMessage = getResources().getString(R.string.clients_connected);
            final String localIpMessage = getResources().getString(R.string.local_ip);
            int clientsConnected = 0;
            if (clientSocketList != null) {
                clientsConnected = clientSocketList.size();
            }

            // Builds the local_ip text, ": ", the address, " - ", the clients_connected text, ":
            // ", then the list size.
            setMessageInfo(localIpMessage + ": " + ip + " - " + clientsConnectedMessage + ": " + clientsConnected,
                    R.style.txt_success);
        }
    }

    /**
     * A null style keeps the current text appearance.
     */
    private void setMessageInfo(final int idMessage, final Integer idStyle) {
        txtInfo.setText(idMessage);
        if (idStyle != null) {
            txtInfo.setTextAppearance(getContext(), idStyle);
        }
    }

    /**
     * Same as the resource overload; closeAllSockets passes "" and null to blank the text without
     * restyling.
     */
    private void setMessageInfo(final String message, final Integer idStyle) {
        txtInfo.setText(message);
        if (idStyle != null) {
            txtInfo.setTextAppearance(getContext(), idStyle);
        }
    }

    private void setupSpinners(final View rootView) {
        // Both spinners share one adapter over R.array.encodings; the selected entry is later
        // passed as a charset name.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(rootView.getContext(),
                R.array.encodings, R.layout.spinner_item_text);
        adapter.setDropDownViewResource(R.layout.spinner_item_text);

        spinnerEncodingClient.setAdapter(adapter);
        spinnerEncodingServer.setAdapter(adapter);
    }

    /**
     * Closing each client makes its reader's blocking read throw so that thread exits; closing the
     * server socket makes accept throw and ends the accept loop.
     */
    private void closeAllSockets() {
        if (clientSocketList != null) {
            for (final Socket s : clientSocketList) {
                try {
                    s.close();
                } catch (final IOException e) {
                }
            }
        }
        if (serverSocket != null && serverSocket.isClosed() == false) {
            try {
                // Close errors are ignored; finally still nulls the field, so isServerOn reads
                // false either way.
                serverSocket.close();
            } catch (final IOException e) {
            } finally {
                serverSocket = null;
            }
        }
        // When called from onDestroy with the toggle checked, this fires the listener's off
        // branch, which shows server_off before the next line blanks the text.
        btnStartStopServer.setChecked(false);
        setMessageInfo("", null);
    }

    private boolean isServerOn() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    private void appendServerAnswer(final byte[] answer) {
        // The whole text is rebuilt for each chunk, appending to what the box already holds.
        final StringBuilder result = new StringBuilder(txtClientsAnswer.getText().toString());
        if (chkHexClient.isChecked()) {
            result.append(Util.fromByteArrayToHexString(answer));
        } else {
            try {
                // Each chunk is decoded alone, so a character whose bytes straddle two reads is
                // decoded as two pieces; a decode failure drops the chunk.
                result.append(new String(answer, spinnerEncodingClient.getSelectedItem().toString()));
            } catch (final Exception e) {
            }
        }
        txtClientsAnswer.setText(result.toString());
    }

    private void showHideCharsetOptions() {
        // In hex mode the charset is unused, so the spinner is hidden; INVISIBLE keeps its layout
        // space.
        spinnerEncodingClient.setVisibility((chkHexClient.isChecked() == true) ? View.INVISIBLE : View.VISIBLE);
        spinnerEncodingServer.setVisibility((chkHexServer.isChecked() == false) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause means the next onCreateView restores the latest typed values.
        saveInputsData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the screen keeps the server on; it and its clients are closed with the fragment.
        if (isServerOn()) {
            closeAllSockets();
        }
    }

    private void saveInputsData() {
        if (myActivity != null) {
            final SharedPreferences prefs = myActivity.getSharedPreferences(Util.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("tcp_server_port", txtServerPort.getText().toString());
            editor.putString("tcp_server_message", txtServerMessage.getText().toString());
            editor.putBoolean("tcp_hex_server", chkHexServer.isChecked());
            editor.putString("tcp_clients_answer", txtClientsAnswer.getText().toString());
            editor.putBoolean("tcp_hex_client", chkHexClient.isChecked());
            // commit writes synchronously before returning.
            editor.commit();
        }
    }

    private void restoreInputsData() {
        if (myActivity != null) {
            final SharedPreferences prefs = myActivity.getSharedPreferences(Util.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                txtServerPort.setText(prefs.getString("tcp_server_port", ""));
                txtServerMessage.setText(prefs.getString("tcp_server_message", ""));
                chkHexServer.setChecked(prefs.getBoolean("tcp_hex_server", false));
                txtClientsAnswer.setText(prefs.getString("tcp_clients_answer", ""));
                chkHexClient.setChecked(prefs.getBoolean("tcp_hex_client", false));

                if (serverSocket != null && serverSocket.isClosed() == false) {
                    // Fires the toggle listener, which takes its already-running branch and only
                    // refreshes the info line.
                    btnStartStopServer.setChecked(true);
                }
            }
        }
    }

    /**
     * Reads one client until it disconnects or its socket is closed, then drops it from the shared
     * list.
     */
    class ClientServiceThread implements Runnable {
        Socket clientSocket;

        public ClientServiceThread(final Socket clientSocket) {
            this.clientSocket = clientSocket;
        }

        @Override
        public void run() {
            try {
                final InputStream inputStream = clientSocket.getInputStream();
                // A server closed between accept and this thread starting skips straight to
                // cleanup.
                if (isServerOn()) {
                    while (true) {
                        // a fresh buffer per read, so the UI thread never sees it overwritten
                        final byte[] bytes = new byte[2048];
                        // Blocks until data arrives; -1 at end of stream ends the loop. Example: a
                        // client sends 5 bytes, count is 5, and a 5-byte copy is posted.
                        final int count = inputStream.read(bytes);
                        if (count > 0) {
                            myActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    appendServerAnswer(Arrays.copyOfRange(bytes, 0, count));
                                }
                            });
                        } else {
                            break;
                        }
                    }
                }
            } catch (final Exception e) {

            } finally {
                // Runs on every exit path, so the client count shown drops; the refresh does
                // nothing once the server is off.
                if (clientSocketList != null) clientSocketList.remove(clientSocket);
                myActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        refreshInfoIPAndClientsConnected();
                    }
                });
            }
        }
    }

    /**
     * Accepts clients on a background thread for as long as the server socket is open.
     */
    private class ServerHandlerThread extends AsyncTask<Void, byte[], Void> {
        @Override
        protected void onPreExecute() {
            // Runs on the thread that called execute, before doInBackground, so the accept loop
            // always has a list to add to.
            clientSocketList = new CopyOnWriteArrayList<>();
        }

        @Override
        protected void onProgressUpdate(final byte[]... values) {
            appendServerAnswer(values[0]);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // After closeAllSockets, accept throws, the catch logs it, and this test then fails
            // and ends the task.
            while (isServerOn()) {
                try {
                    final Socket clientSocket = serverSocket.accept();
                    // Added before the reader starts so the reader's remove in its finally always
                    // finds it.
                    clientSocketList.add(clientSocket);
                    myActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            refreshInfoIPAndClientsConnected();
                        }
                    });
                    final Thread cliThread = new Thread(new ClientServiceThread(clientSocket));
                    cliThread.start();
                } catch (final IOException e) {
                    Log.d(TAG, "Se termino");
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void res) {
        }
    }
}
