package com.misavel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.misavel.R;

/**
 * ViewBinding class for layout resource layout/fragment_tcp_client.xml.
 */
public final class FragmentTcpClientBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * binding field for id R.id.btn_cli_clear_client.
   */
  @NonNull
  public final Button btnCliClearClient;

  /**
   * binding field for id R.id.btn_cli_clear_server.
   */
  @NonNull
  public final Button btnCliClearServer;

  /**
   * binding field for id R.id.btn_cli_connect_disconnect.
   */
  @NonNull
  public final ToggleButton btnCliConnectDisconnect;

  /**
   * binding field for id R.id.btn_cli_send.
   */
  @NonNull
  public final Button btnCliSend;

  /**
   * binding field for id R.id.chk_cli_hex_client.
   */
  @NonNull
  public final CheckBox chkCliHexClient;

  /**
   * binding field for id R.id.chk_cli_hex_server.
   */
  @NonNull
  public final CheckBox chkCliHexServer;

  /**
   * binding field for id R.id.cli_adView.
   */
  @NonNull
  public final AdView cliAdView;

  /**
   * binding field for id R.id.spinner_cli_encoding_client.
   */
  @NonNull
  public final Spinner spinnerCliEncodingClient;

  /**
   * binding field for id R.id.spinner_cli_encoding_server.
   */
  @NonNull
  public final Spinner spinnerCliEncodingServer;

  /**
   * binding field for id R.id.txt_cli_client_message.
   */
  @NonNull
  public final EditText txtCliClientMessage;

  /**
   * binding field for id R.id.txt_cli_info.
   */
  @NonNull
  public final TextView txtCliInfo;

  /**
   * binding field for id R.id.txt_cli_server_answer.
   */
  @NonNull
  public final EditText txtCliServerAnswer;

  /**
   * binding field for id R.id.txt_cli_server_port.
   */
  @NonNull
  public final EditText txtCliServerPort;

  /**
   * binding field for id R.id.txt_cli_server_url.
   */
  @NonNull
  public final EditText txtCliServerUrl;

  private FragmentTcpClientBinding(@NonNull ScrollView rootView, @NonNull Button btnCliClearClient,
      @NonNull Button btnCliClearServer, @NonNull ToggleButton btnCliConnectDisconnect,
      @NonNull Button btnCliSend, @NonNull CheckBox chkCliHexClient,
      @NonNull CheckBox chkCliHexServer, @NonNull AdView cliAdView,
      @NonNull Spinner spinnerCliEncodingClient, @NonNull Spinner spinnerCliEncodingServer,
      @NonNull EditText txtCliClientMessage, @NonNull TextView txtCliInfo,
      @NonNull EditText txtCliServerAnswer, @NonNull EditText txtCliServerPort,
      @NonNull EditText txtCliServerUrl) {
    this.rootView = rootView;
    this.btnCliClearClient = btnCliClearClient;
    this.btnCliClearServer = btnCliClearServer;
    this.btnCliConnectDisconnect = btnCliConnectDisconnect;
    this.btnCliSend = btnCliSend;
    this.chkCliHexClient = chkCliHexClient;
    this.chkCliHexServer = chkCliHexServer;
    this.cliAdView = cliAdView;
    this.spinnerCliEncodingClient = spinnerCliEncodingClient;
    this.spinnerCliEncodingServer = spinnerCliEncodingServer;
    this.txtCliClientMessage = txtCliClientMessage;
    this.txtCliInfo = txtCliInfo;
    this.txtCliServerAnswer = txtCliServerAnswer;
    this.txtCliServerPort = txtCliServerPort;
    this.txtCliServerUrl = txtCliServerUrl;
  }

  /**
   * Return root view of this binding.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflate and return a new instance of FragmentTcpClientBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   */
  @NonNull
  public static FragmentTcpClientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  /**
   * Inflate and return a new instance of FragmentTcpClientBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   *
   * @param inflater layout inflater to use
   * @param parent root view of the resource this binding is based on: if attachToParent is true,
   * it will provide LayoutParams for the inflated view
   * @param attachToParent whether the inflated view is attached to parent
   */
  @NonNull
  public static FragmentTcpClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so parent only supplies LayoutParams;
    // adding happens by hand below. Passing true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tcp_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated root, so every field points at a view inside
    // fragment_tcp_client, whether or not it was attached.
    return bind(root);
  }

  /**
   * Bind the view with given root.
   *
   * @param rootView root view the binding is based on
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentTcpClientBinding bind(@NonNull View rootView) {
    // The id is updated before each lookup, so when a lookup fails it still holds that view's id
    // for the error message.
    int id;
    // All fourteen views are required. The first one missing breaks out of this block, and no
    // later lookups are done, so only that one id is reported even when several are absent.
    missingId: {
      // Lookup order only decides which missing id gets reported; it has no effect on the binding
      // that is returned.
      id = R.id.btn_cli_clear_client;
      Button btnCliClearClient = ViewBindings.findChildViewById(rootView, id);
      if (btnCliClearClient == null) {
        break missingId;
      }

      id = R.id.btn_cli_clear_server;
      Button btnCliClearServer = ViewBindings.findChildViewById(rootView, id);
      if (btnCliClearServer == null) {
        break missingId;
      }

      id = R.id.btn_cli_connect_disconnect;
      ToggleButton btnCliConnectDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnCliConnectDisconnect == null) {
        break missingId;
      }

      id = R.id.btn_cli_send;
      Button btnCliSend = ViewBindings.findChildViewById(rootView, id);
      if (btnCliSend == null) {
        break missingId;
      }

      id = R.id.chk_cli_hex_client;
      CheckBox chkCliHexClient = ViewBindings.findChildViewById(rootView, id);
      if (chkCliHexClient == null) {
        break missingId;
      }

      id = R.id.chk_cli_hex_server;
      CheckBox chkCliHexServer = ViewBindings.findChildViewById(rootView, id);
      if (chkCliHexServer == null) {
        break missingId;
      }

      id = R.id.cli_adView;
      AdView cliAdView = ViewBindings.findChildViewById(rootView, id);
      if (cliAdView == null) {
        break missingId;
      }

      id = R.id.spinner_cli_encoding_client;
      Spinner spinnerCliEncodingClient = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCliEncodingClient == null) {
        break missingId;
      }

      id = R.id.spinner_cli_encoding_server;
      Spinner spinnerCliEncodingServer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCliEncodingServer == null) {
        break missingId;
      }

      id = R.id.txt_cli_client_message;
      EditText txtCliClientMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtCliClientMessage == null) {
        break missingId;
      }

      id = R.id.txt_cli_info;
      TextView txtCliInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtCliInfo == null) {
        break missingId;
      }

      id = R.id.txt_cli_server_answer;
      EditText txtCliServerAnswer = ViewBindings.findChildViewById(rootView, id);
      if (txtCliServerAnswer == null) {
        break missingId;
      }

      id = R.id.txt_cli_server_port;
      EditText txtCliServerPort = ViewBindings.findChildViewById(rootView, id);
      if (txtCliServerPort == null) {
        break missingId;
      }

      id = R.id.txt_cli_server_url;
      EditText txtCliServerUrl = ViewBindings.findChildViewById(rootView, id);
      if (txtCliServerUrl == null) {
        break missingId;
      }

      // The root must be a ScrollView; a layout with another root type fails with a
      // ClassCastException rather than the missing-view error.
      return new FragmentTcpClientBinding((ScrollView) rootView, btnCliClearClient,
          btnCliClearServer, btnCliConnectDisconnect, btnCliSend, chkCliHexClient, chkCliHexServer,
          cliAdView, spinnerCliEncodingClient, spinnerCliEncodingServer, txtCliClientMessage,
          txtCliInfo, txtCliServerAnswer, txtCliServerPort, txtCliServerUrl);
    }
    // Only reached through a break, so the id here is always the first view that was not found
    // under the root.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, not as a
    // null field, so every public field is non-null once bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
