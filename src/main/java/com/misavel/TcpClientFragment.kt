/*
 * Runs a TCP client screen that connects to a host and port, sends typed bytes, and shows what the
 * server sends back. The connect toggle opens the socket on the main thread. A single-thread
 * executor then runs ClientHandlerThread, which reads in 2048-byte chunks and posts each copy to
 * the UI thread for appendServerAnswer to render as hex or as text in the chosen charset. The send
 * button encodes the message the same two ways and writes it straight to the socket. The socket
 * field is shared by the UI thread and the reader. Inputs are saved to shared preferences on pause
 * and restored when the view is built.
 */
package com.misavel

import android.content.Context
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.AdRequest
import com.misavel.databinding.FragmentTcpClientBinding
import com.misavel.utils.Util

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TcpClientFragment : Fragment() {

    /**
     * Set in onCreateView, so binding throws if it is read before the view exists.
     */
    private var _binding: FragmentTcpClientBinding? = null
    private val binding get() = _binding!!
    /**
     * Null until the toggle connects. The field lives on the fragment, not the view, so a
     * connection outlives a rebuilt view.
     */
    private var socket: Socket? = null
    private val TAG = "ClientFragment"

    /**
     * Reader tasks queue on one thread, so at most one ClientHandlerThread reads at a time.
     */
    private val clientExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTcpClientBinding.inflate(inflater, container, false)
        // The connect in the toggle listener and the write in the send listener run on the main
        // thread; permitAll stops StrictMode from throwing NetworkOnMainThreadException for them.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        val root: View = binding.root
        // The spinners get their adapter before restoreInputsData sets their positions. The
        // listeners are attached first so that checking the toggle during restore runs the
        // connected branch.
        setupSpinners(root)
        addListenersToViews()
        restoreInputsData()
        // Runs after the restore so the spinners' visibility matches the restored checkboxes.
        showHideCharsetOptions()
        setupAds()

        return root
    }

    override fun onPause() {
        super.onPause()
        // Saving here keeps the typed values and received text when the screen is left.
        saveInputsData()
    }

    override fun onStop() {
        super.onStop()
    }

    // Leaving the screen keeps the connection; it is closed with the fragment.
    override fun onDestroy() {
        super.onDestroy()
        // Closing the socket makes the reader's blocked read throw, which ends its loop. shutdown
        // then stops the executor from taking new tasks.
        socket?.close()
        clientExecutor.shutdown()
    }

    private fun setupAds() {
        val adRequest = AdRequest.Builder().build()
        binding.cliAdView.loadAd(adRequest)
    }

    private fun saveInputsData() {

        activity?.let {
            // Every key starts with tcp_cli, keeping them apart from other screens that use the
            // same preferences file.
            val sharedPref = it.getSharedPreferences(Util.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putString("tcp_cli_server_url", binding.txtCliServerUrl.text.toString())
                putString("tcp_cli_server_port", binding.txtCliServerPort.text.toString())
                putString("tcp_cli_client_message", binding.txtCliClientMessage.text.toString())
                putBoolean("tcp_cli_hex_client", binding.chkCliHexClient.isChecked)
                putString("tcp_cli_server_answer", binding.txtCliServerAnswer.text.toString())
                putBoolean("tcp_cli_hex_server", binding.chkCliHexServer.isChecked)
                putInt("tcp_cli_spinner_encoding_server", binding.spinnerCliEncodingServer.selectedItemPosition)
                putInt(
                        "tcp_cli_spinner_encoding_client",
                        binding.spinnerCliEncodingClient.selectedItemPosition
                )
                // commit writes synchronously, before onPause returns.
                commit()
            }
        }
    }

    private fun restoreInputsData() {
        activity?.let {
            val sharedPref = it.getSharedPreferences(Util.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
            sharedPref?.let {
                // On first run, each missing key falls back to an empty field, an unchecked box or
                // spinner position 0.
                binding.txtCliServerUrl.setText(it.getString("tcp_cli_server_url", ""))
                binding.txtCliServerPort.setText(it.getString("tcp_cli_server_port", ""))
                binding.txtCliClientMessage.setText(it.getString("tcp_cli_client_message", ""))
                binding.chkCliHexClient.isChecked = it.getBoolean("tcp_cli_hex_client", false)
                binding.txtCliServerAnswer.setText(it.getString("tcp_cli_server_answer", ""))
                // Puts the cursor after the last received text.
                binding.txtCliServerAnswer.setSelection(
                        binding.txtCliServerAnswer.length()
                )
                binding.chkCliHexServer.isChecked = it.getBoolean("tcp_cli_hex_server", false)
                binding.spinnerCliEncodingServer.setSelection(
                        it.getInt(
                                "tcp_cli_spinner_encoding_server",
                                0
                        )
                )
                binding.spinnerCliEncodingClient.setSelection(
                        it.getInt(
                                "tcp_cli_spinner_encoding_client",
                                0
                        )
                )
                // On a rebuilt view, the still-connected socket re-checks the toggle, and the
                // listener then shows the connected message.
                socket?.let { s ->
                    if (s.isConnected)
                        binding.btnCliConnectDisconnect.isChecked = true
                }

            }
        }
    }

    private fun setupSpinners(rootView: View) {
        // One adapter of charset names from R.array.encodings serves both spinners. The selected
        // item's text is what charset() and Charset.forName look up.
        ArrayAdapter.createFromResource(
                rootView.context,
                R.array.encodings,
                R.layout.spinner_item_text
        ).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(R.layout.spinner_item_text)
            // Apply the adapter to the spinner
            binding.spinnerCliEncodingClient.adapter = adapter
            binding.spinnerCliEncodingServer.adapter = adapter
        }
    }


    private fun addListenersToViews() {
        binding.btnCliConnectDisconnect.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.txtCliInfo.text = ""
            // Unchecking with a socket present disconnects. A socket whose connect failed also
            // lands here when a catch below unchecks the toggle.
            if (!isChecked && socket != null) {
                closeAllSockets()
                setMessageInfo(R.string.socket_not_connected, R.style.txt_info)
            } else if (socket?.isConnected == true) {
                // A rebuilt view checks the toggle for the socket that is still connected.
                setMessageInfo(R.string.socketConnected, R.style.txt_success)
            } else {
                val addr: String = binding.txtCliServerUrl.text.toString().trim()
                val prt = binding.txtCliServerPort.text.toString().trim()
                // If the host or port is blank, the toggle just reverts to unchecked.
                if (addr != "" && prt != "") {
                    try {
                        socket = Socket()
                        // Connects on the thread that runs the listener, waiting up to 2000 ms; a
                        // port that isn't a number, or is above 65535, throws
                        // IllegalArgumentException.
                        socket!!.connect(InetSocketAddress(addr, prt.toInt()), 2000)
                        setMessageInfo(R.string.socketConnected, R.style.txt_success)
                        // Reading starts only after connect has succeeded.
                        clientExecutor.submit(ClientHandlerThread())
                    } catch (e: UnknownHostException) {
                        setMessageInfo(R.string.unknown_host, R.style.txt_error)
                        // Unchecking re-enters this listener with isChecked false and the new,
                        // unconnected socket.
                        buttonView.isChecked = false
                    } catch (e: IOException) {
                        setMessageInfo(R.string.couldn_connect_to_host, R.style.txt_error)
                        buttonView.isChecked = false
                    } catch (e: IllegalArgumentException) {
                        setMessageInfo(R.string.couldn_connect_to_host, R.style.txt_error)
                        buttonView.isChecked = false
                    }

                } else {
                    buttonView.isChecked = false
                }
            }
        }

        binding.btnCliClearServer.setOnClickListener {
            binding.txtCliServerAnswer.setText("")
        }

        binding.btnCliClearClient.setOnClickListener {
            binding.txtCliClientMessage.setText("")
        }

        binding.btnCliSend.setOnClickListener {
            val msg = binding.txtCliClientMessage.text.toString()
            // Stays null if encoding throws, so a bad message shows a toast and nothing is
            // written.
            var toWrite: ByteArray? = null
            try {
                toWrite = if (binding.chkCliHexClient.isChecked) {
                    Util.fromHexStringToByteArray(msg)
                } else {
                    // charset() throws for a name the runtime does not support. The catch below
                    // turns that into the toast.
                    msg.toByteArray(charset(binding.spinnerCliEncodingClient.selectedItem.toString()))
                }
            } catch (e: Exception) {
                val toast = Toast.makeText(
                        requireActivity(),
                        R.string.invalid_message,
                        Toast.LENGTH_LONG
                )
                toast.show()
            }
            if (toWrite != null) {
                // The write runs on the main thread, as StrictMode allows. Write errors are
                // swallowed.
                if (socket != null&& socket!!.isConnected ) {
                    try {
                        socket!!.getOutputStream().write(toWrite)
                    } catch (e: Exception) {

                    }
                }
            }
        }

        binding.chkCliHexServer.setOnClickListener {
            // Switching between hex and text clears the answer, so old and new formats don't mix.
            binding.txtCliServerAnswer.setText("")
            showHideCharsetOptions()
        }

        binding.chkCliHexClient.setOnClickListener {
            // Switching between hex and text clears the message, so it is not parsed in the wrong
            // format.
            binding.txtCliClientMessage.setText("")
            showHideCharsetOptions()
        }
    }


    /**
     * In hex mode the charset is unused, so its spinner is hidden. INVISIBLE keeps its layout
     * space.
     */
    private fun showHideCharsetOptions() {
        binding.spinnerCliEncodingClient.visibility =
                if (binding.chkCliHexClient.isChecked) View.INVISIBLE else View.VISIBLE
        binding.spinnerCliEncodingServer.visibility =
                if (!binding.chkCliHexServer.isChecked) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A null idStyle leaves the current text appearance in place.
     */
    private fun setMessageInfo(idMessage: Int, idStyle: Int?) {
        binding.txtCliInfo.setText(idMessage)
        idStyle?.let { binding.txtCliInfo.setTextAppearance(context, idStyle) }
    }

    private fun setMessageInfo(message: String, idStyle: Int?) {
        binding.txtCliInfo.text = message
        idStyle?.let { binding.txtCliInfo.setTextAppearance(context, idStyle) }
    }

    /**
     * Only a connected socket is closed and set to null. An unconnected one stays in the field and
     * is replaced on the next connect.
     */
    private fun closeAllSockets() {
        if (socket != null) {
            if (socket!!.isConnected) {
                try {
                    socket!!.close()
                } catch (e: IOException) {

                } finally {
                    socket = null;
                }
            }
        }
        // Setting false on an already unchecked toggle does not fire its listener again.
        binding.btnCliConnectDisconnect.isChecked = false
        setMessageInfo("", null)
    }

    /**
     * Inner class, so it can reach the fragment's socket, binding and activity.
     */
    inner class ClientHandlerThread() :
            Runnable {

        override fun run() {
            val inputStream = socket!!.getInputStream();
            // Each read fills at most 2048 bytes. A 5000-byte reply arrives as chunks such as
            // 2048, 2048 and 904, each appended separately.
            val tempData = ByteArray(2048);
            var bytesRead = 0;

            try {
                // read blocks until data arrives. It returns -1 once the server closes its side.
                while (inputStream.read(tempData).also {
                                    bytesRead = it
                                } != -1
                ) {
                    // Copy now: the buffer is reused by the next read before the UI thread runs
                    val received = tempData.copyOfRange(0, bytesRead)
                    requireActivity().runOnUiThread {
                        appendServerAnswer(received)
                    }
                }
                // Unchecking the toggle runs its listener with the socket still set, and the
                // listener closes the socket and clears the field.
                requireActivity().runOnUiThread {
                    setMessageInfo(R.string.socket_not_connected, R.style.txt_info)
                    binding.btnCliConnectDisconnect.isChecked = false
                }
                socket!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Rebuilds the whole field text from the old text plus the new chunk each time. If the
     * selected charset is unsupported, the chunk is not added.
     */
    private fun appendServerAnswer(answer: ByteArray) {
        val sb = StringBuilder(binding.txtCliServerAnswer.text.toString())
        if (binding.chkCliHexServer.isChecked) {
            sb.append(Util.fromByteArrayToHexString(answer))
        } else {
            try {
                val charset = Charset.forName(binding.spinnerCliEncodingServer.selectedItem.toString())
                sb.append(String(answer, charset))

            } catch (e: Exception) {

            }
        }
        binding.txtCliServerAnswer.setText(sb.toString())
        binding.txtCliServerAnswer.setSelection(
                binding.txtCliServerAnswer.length()
        )
    }
}
