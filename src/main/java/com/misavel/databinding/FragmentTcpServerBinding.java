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
 * ViewBinding class for layout resource layout/fragment_tcp_server.xml.
 */
public final class FragmentTcpServerBinding implements ViewBinding {
  /**
   * Root view of this binding.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * binding field for id R.id.btn_srv_clear_client.
   */
  @NonNull
  public final Button btnSrvClearClient;

  /**
   * binding field for id R.id.btn_srv_clear_server.
   */
  @NonNull
  public final Button btnSrvClearServer;

  /**
   * binding field for id R.id.btn_srv_send.
   */
  @NonNull
  public final Button btnSrvSend;

  /**
   * binding field for id R.id.btn_srv_start_stop_server.
   */
  @NonNull
  public final ToggleButton btnSrvStartStopServer;

  /**
   * binding field for id R.id.chk_srv_hex_client.
   */
  @NonNull
  public final CheckBox chkSrvHexClient;

  /**
   * binding field for id R.id.chk_srv_hex_server.
   */
  @NonNull
  public final CheckBox chkSrvHexServer;

  /**
   * binding field for id R.id.spinner_srv_encoding_client.
   */
  @NonNull
  public final Spinner spinnerSrvEncodingClient;

  /**
   * binding field for id R.id.spinner_srv_encoding_server.
   */
  @NonNull
  public final Spinner spinnerSrvEncodingServer;

  /**
   * binding field for id R.id.srv_adView.
   */
  @NonNull
  public final AdView srvAdView;

  /**
   * binding field for id R.id.txt_srv_clients_answer.
   */
  @NonNull
  public final EditText txtSrvClientsAnswer;

  /**
   * binding field for id R.id.txt_srv_info.
   */
  @NonNull
  public final TextView txtSrvInfo;

  /**
   * binding field for id R.id.txt_srv_port.
   */
  @NonNull
  public final EditText txtSrvPort;

  /**
   * binding field for id R.id.txt_srv_server_message.
   */
  @NonNull
  public final EditText txtSrvServerMessage;

  private FragmentTcpServerBinding(@NonNull ScrollView rootView, @NonNull Button btnSrvClearClient,
      @NonNull Button btnSrvClearServer, @NonNull Button btnSrvSend,
      @NonNull ToggleButton btnSrvStartStopServer, @NonNull CheckBox chkSrvHexClient,
      @NonNull CheckBox chkSrvHexServer, @NonNull Spinner spinnerSrvEncodingClient,
      @NonNull Spinner spinnerSrvEncodingServer, @NonNull AdView srvAdView,
      @NonNull EditText txtSrvClientsAnswer, @NonNull TextView txtSrvInfo,
      @NonNull EditText txtSrvPort, @NonNull EditText txtSrvServerMessage) {
    this.rootView = rootView;
    this.btnSrvClearClient = btnSrvClearClient;
    this.btnSrvClearServer = btnSrvClearServer;
    this.btnSrvSend = btnSrvSend;
    this.btnSrvStartStopServer = btnSrvStartStopServer;
    this.chkSrvHexClient = chkSrvHexClient;
    this.chkSrvHexServer = chkSrvHexServer;
    this.spinnerSrvEncodingClient = spinnerSrvEncodingClient;
    this.spinnerSrvEncodingServer = spinnerSrvEncodingServer;
    this.srvAdView = srvAdView;
    this.txtSrvClientsAnswer = txtSrvClientsAnswer;
    this.txtSrvInfo = txtSrvInfo;
    this.txtSrvPort = txtSrvPort;
    this.txtSrvServerMessage = txtSrvServerMessage;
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
   * Inflate and return a new instance of FragmentTcpServerBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   */
  @NonNull
  public static FragmentTcpServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  /**
   * Inflate and return a new instance of FragmentTcpServerBinding.
   *
   * <p>The resource this binding is based on will be inflated into it and returned.</p>
   *
   * @param inflater layout inflater to use
   * @param parent root view of the resource this binding is based on: if attachToParent is true,
   * it will provide LayoutParams for the inflated view
   * @param attachToParent whether the inflated view is attached to parent
   */
  @NonNull
  public static FragmentTcpServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent provide LayoutParams while the add is done
    // separately below. A null parent with attachToParent true throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_tcp_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The fields come from the inflated root, so they refer to views of fragment_tcp_server even
    // when the root is also added to parent.
    return bind(root);
  }

  /**
   * Bind the view with given root.
   *
   * @param rootView root view the binding is based on
   */
  @SuppressWarnings("ConstantConditions")
  @NonNull
  public static FragmentTcpServerBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so that, after a failed lookup, it still names the view
    // that was missing.
    int id;
    // All thirteen views must exist. The first missing one ends the block, so later views are not
    // searched and only that id appears in the error.
    missingId: {
      // Reordering these lookups changes only which id is reported when more than one view is
      // missing.
      id = R.id.btn_srv_clear_client;
      Button btnSrvClearClient = ViewBindings.findChildViewById(rootView, id);
      if (btnSrvClearClient == null) {
        break missingId;
      }

      id = R.id.btn_srv_clear_server;
      Button btnSrvClearServer = ViewBindings.findChildViewById(rootView, id);
      if (btnSrvClearServer == null) {
        break missingId;
      }

      id = R.id.btn_srv_send;
      Button btnSrvSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSrvSend == null) {
        break missingId;
      }

      id = R.id.btn_srv_start_stop_server;
      ToggleButton btnSrvStartStopServer = ViewBindings.findChildViewById(rootView, id);
      if (btnSrvStartStopServer == null) {
        break missingId;
      }

      id = R.id.chk_srv_hex_client;
      CheckBox chkSrvHexClient = ViewBindings.findChildViewById(rootView, id);
      if (chkSrvHexClient == null) {
        break missingId;
      }

      id = R.id.chk_srv_hex_server;
      CheckBox chkSrvHexServer = ViewBindings.findChildViewById(rootView, id);
      if (chkSrvHexServer == null) {
        break missingId;
      }

      id = R.id.spinner_srv_encoding_client;
      Spinner spinnerSrvEncodingClient = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSrvEncodingClient == null) {
        break missingId;
      }

      id = R.id.spinner_srv_encoding_server;
      Spinner spinnerSrvEncodingServer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSrvEncodingServer == null) {
        break missingId;
      }

      id = R.id.srv_adView;
      AdView srvAdView = ViewBindings.findChildViewById(rootView, id);
      if (srvAdView == null) {
        break missingId;
      }

      id = R.id.txt_srv_clients_answer;
      EditText txtSrvClientsAnswer = ViewBindings.findChildViewById(rootView, id);
      if (txtSrvClientsAnswer == null) {
        break missingId;
      }

      id = R.id.txt_srv_info;
      TextView txtSrvInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtSrvInfo == null) {
        break missingId;
      }

      id = R.id.txt_srv_port;
      EditText txtSrvPort = ViewBindings.findChildViewById(rootView, id);
      if (txtSrvPort == null) {
        break missingId;
      }

      id = R.id.txt_srv_server_message;
      EditText txtSrvServerMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSrvServerMessage == null) {
        break missingId;
      }

      // The root has to be a ScrollView; another root type ends in a ClassCastException, not the
      // missing-view message.
      return new FragmentTcpServerBinding((ScrollView) rootView, btnSrvClearClient,
          btnSrvClearServer, btnSrvSend, btnSrvStartStopServer, chkSrvHexClient, chkSrvHexServer,
          spinnerSrvEncodingClient, spinnerSrvEncodingServer, srvAdView, txtSrvClientsAnswer,
          txtSrvInfo, txtSrvPort, txtSrvServerMessage);
    }
    // Reached only through a break, so the id is the first view not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view becomes a NullPointerException with its resource name, so a returned binding
    // never holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
