/*
 * Lets the user pick a premium plan, pay for it with the PayPal SDK, and then register that
 * payment with a web service. onCreate reads the user id from preferences and the code id from the
 * intent. It fetches the plans in a background task and starts the PayPal service. The pay button
 * builds a payment from the selected plan and opens PayPal's PaymentActivity, and onActivityResult
 * sends the returned payment id to the server through AsyncActivarPremium. The fields
 * errorComunicacion, datosPremiumPlan and dateExpiration are written by the background calls and
 * read later on the UI thread. Failures lead to a multi-option dialog offering a retry, an email
 * or a phone call, and every dialog is told apart by the tag it was shown with.
 */
package es.tordavan.func_premium;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.TarjetaActivity;
import es.tordavan.dialog.DialogAlert;
import es.tordavan.dialog.DialogMultiOpcion;
import es.tordavan.dialog.DialogoProggress;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.PremiumPlanWsVo;
import es.tordavan.pojos.ProductWsVo;
import es.tordavan.views.OpcionPlanPremiumView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Listens for both dialog types and for the pay button; the dialog callbacks route on the tag
 * passed to show(), so any tag change must also be made in the comparisons in
 * onDialogAlertButtonClick and onDialogOptionClick.
 */
public class PagarTordavanPremiumActivity extends FragmentActivity implements DialogAlert.InterfaceDialogListener, DialogMultiOpcion.InterfaceDialogListener, View.OnClickListener {

	/**
	 * Option indexes of the failure dialog built from the
	 * textPremiumDialogoFalloRegistrarPagoPremiumOpcion array; the switch in onDialogOptionClick
	 * maps 0 to resending to the server, 1 to email and 2 to a phone call, so the array order must
	 * match.
	 */
	private static final int OPCION_ENVIAR_DATOS_SERVIDOR = 0;
	private static final int OPCION_ENVIAR_EMAIL = 1;
	private static final int OPCION_REALIZAR_LLAMADA = 2;

	private static final String CONFIG_ENVIRONMENT = "live";

	private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";   // LIVE

	/**
	 * Shared by every instance and handed to PayPalService in onCreate; acceptCreditCards(false)
	 * asks the SDK not to offer card entry.
	 */
	private static PayPalConfiguration config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID).acceptCreditCards(false);

	private String idUser;
	/**
	 * Stays null only when the intent has no extras, and then no plan request is sent;
	 * Bundle.getLong returns 0 for a missing key, so extras without this key give 0 rather than
	 * null.
	 */
	private Long idTordavan = null;

	/**
	 * Set once PayPal reports an approved, created or pending payment, and reused by the retry,
	 * email and phone options of the failure dialog.
	 */
	private String paypalId = null;

	private TextView textViewConSinIva;
	private OpcionPlanPremiumView planesPremiumView = null;
	private Button botonPagarPaypal;

	/**
	 * Written inside doInBackground of both tasks and read on the UI thread in onPostExecute; it
	 * supplies the message shown in the web-service error dialogs.
	 */
	private ErroresComunicacion errorComunicacion = null;
	private PremiumPlanWsVo datosPremiumPlan = null;
	/**
	 * Expiry parsed from the activation response and returned to the caller as epoch millis when
	 * the success dialog is closed.
	 */
	private Date dateExpiration = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setContentView( R.layout.pagar_tordavan_premium_layout );

		planesPremiumView = (OpcionPlanPremiumView)findViewById( R.id.idOpcionesPlanPremiumView );
		textViewConSinIva = (TextView)findViewById( R.id.idTextConSinIva );
		botonPagarPaypal = (Button)findViewById( R.id.idButtonPagarTordavanPremium );
		// AsyncRecuperarPlanesPremium.onPostExecute holds the only setEnabled(true) call on this
		// button in this class.
		botonPagarPaypal.setOnClickListener( this );

		OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
		// The preference activity is created only to call getIdUser with this activity as the
		// context.
		idUser = opcionesPref.getIdUser( this );

		Bundle datos = this.getIntent().getExtras();
		if( datos != null ) {
			idTordavan = datos.getLong( getString( R.string.textParamIdCode ) );
		}

		if( idTordavan != null ) {
			// The plans are fetched off the UI thread; the id travels as a string and becomes the
			// GET parameter.
			new AsyncRecuperarPlanesPremium( this.getSupportFragmentManager() ).execute( "" + idTordavan );
		}

		textViewConSinIva.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {

				// The label text doubles as the toggle state: while it reads the without-tax text,
				// a tap switches it to the with-tax text and shows prices with tax, and the next
				// tap reverses both.
				if( ( (TextView)v ).getText().toString().equalsIgnoreCase( getString( R.string.textPremiumPrecioSinIva ) ) ) {
					( (TextView)v ).setText( R.string.textPremiumPrecioConIva );
					planesPremiumView.mostrarIVA( true );
				} else {
					( (TextView)v ).setText( R.string.textPremiumPrecioSinIva );
					planesPremiumView.mostrarIVA( false );
				}
			}
		} );

		// The PayPal service must be running with the shared config before PaymentActivity is
		// opened; onDestroy stops it again.
		Intent intent = new Intent( this, PayPalService.class );
		intent.putExtra( "com.paypal.android.sdk.paypalConfiguration", config );
		startService( intent );
	}

	@Override
	public void onDestroy() {

		stopService( new Intent( this, PayPalService.class ) );
		super.onDestroy();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {

		super.onActivityResult( requestCode, resultCode, data );
		// A close code from a child activity is passed up to the caller and this activity
		// finishes, while the request-code checks below still run for the same call.
		if( resultCode == getResources().getInteger( R.integer.resultCodeCerrarActivity ) ) {
			setResult( getResources().getInteger( R.integer.resultCodeCerrarActivity ) );
			finish();
		}

		// PAGAR POR PAYPAL
		if( requestCode == getResources().getInteger( R.integer.requestCodePagarPaypal ) ) {

			if( resultCode == Activity.RESULT_OK ) {
				PaymentConfirmation confirm = data.getParcelableExtra( "com.paypal.android.sdk.paymentConfirmation" );
				if( confirm != null ) {

					// Approved, created and pending are all accepted as paid, and their payment id
					// is sent to the server with the user id and idTordavan; any other state gets
					// the error dialog.
					if( confirm.getProofOfPayment().getState().equals( "approved" ) || confirm.getProofOfPayment().getState().equals( "created" ) || confirm.getProofOfPayment().getState().equals( "pending" ) ) {
						paypalId = confirm.getProofOfPayment().getPaymentId();
						enviarDatosAlServidor( idUser, "" + idTordavan, paypalId );
					} else {
						DialogAlert dialogo = new DialogAlert();
						dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoErrorPaypalTitulo ), getString( R.string.textPremiumDialogoErrorPaypalMensaje ), getString( R.string.textPremiumDialogoErrorPaypalBoton ) );
						dialogo.show( getSupportFragmentManager(), "dialogoErrorPaypal" );
					}

				} else {
					DialogAlert dialogo = new DialogAlert();
					dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoErrorPaypalTitulo ), getString( R.string.textPremiumDialogoErrorPaypalMensaje ), getString( R.string.textPremiumDialogoErrorPaypalBoton ) );
					dialogo.show( getSupportFragmentManager(), "dialogoErrorPaypal" );
				}
			} else if( resultCode == Activity.RESULT_CANCELED ) {
				// A cancelled payment gets the same error dialog as a rejected one.
				DialogAlert dialogo = new DialogAlert();
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoErrorPaypalTitulo ), getString( R.string.textPremiumDialogoErrorPaypalMensaje ), getString( R.string.textPremiumDialogoErrorPaypalBoton ) );
				dialogo.show( getSupportFragmentManager(), "dialogoErrorPaypal" );
			} else if( resultCode == 2 ) {
				// Datos de pago no validos
				DialogAlert dialogo = new DialogAlert();
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoErrorPaypalTitulo ), getString( R.string.textPremiumDialogoErrorPaypalMensaje ), getString( R.string.textPremiumDialogoErrorPaypalBoton ) );
				dialogo.show( getSupportFragmentManager(), "dialogoErrorPaypal" );
			}
		}

		// CORREO ELECTRONICO
		if( requestCode == getResources().getInteger( R.integer.requestCodeMandarCorreo ) ) {

			// After the mail intent returns, OK confirms that the email was sent, and a cancel
			// reopens the non-cancelable failure dialog so the user can choose another way to
			// report the payment.
			if( resultCode == Activity.RESULT_OK ) {
				DialogAlert dialogo = new DialogAlert();
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoCorreoEnviadoTitulo ), getString( R.string.textPremiumDialogoCorreoEnviadoMensaje ), getString( R.string.textPremiumDialogoCorreoEnviadoBoton ) );
				dialogo.show( getSupportFragmentManager(), "dialogoCorreoEnviado" );
			} else if( resultCode == Activity.RESULT_CANCELED ) {
				DialogMultiOpcion dialogoMultiopcion = new DialogMultiOpcion();
				dialogoMultiopcion.setCancelable( false );
				dialogoMultiopcion.setDatosDialogo( getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo ), null, R.array.textPremiumDialogoFalloRegistrarPagoPremiumOpcion );
				dialogoMultiopcion.show( getSupportFragmentManager(), getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo ) );
			}
		}
	}

	@Override
	public void onClick( View v ) {

		if( v.getId() == R.id.idButtonPagarTordavanPremium ) {

			// A null plan means none is selected and leads to the warning dialog in the else
			// branch.
			ProductWsVo planSeleccionado = planesPremiumView.getPlanSeleccionado();

			if( planSeleccionado != null ) {

				// The amount charged is always the with-tax amount, whatever the tax toggle shows;
				// the currency comes from the plan data loaded at start.
				String ammount = planSeleccionado.getAmmountWithTax();
				String currency = datosPremiumPlan.getCurrencyEnum();

				// A missing or non-numeric month count falls back to 0, which still selects a
				// plural form. Example: product code P and months "12" give "P - " plus the plan
				// text, then " 12 " and the plural months word.
				int meses = 0;
				try {
					meses = Integer.parseInt( planSeleccionado.getMonths() );
				} catch( Exception e ) {
					meses = 0;
				}

				String descripcion = planSeleccionado.getProductCode() + " - " + getResources().getString( R.string.textPremiumPlanPremiumTordavan ) + " " + meses + " " + getResources().getQuantityString( R.plurals.textPremiumMeses, meses );

				// new BigDecimal throws NumberFormatException unless the amount is a decimal
				// string; the "sale" intent asks PayPal for an immediate payment.
				PayPalPayment thingToBuy = new PayPalPayment( new BigDecimal( ammount ), currency, descripcion, "sale" );

				Intent intent = new Intent( this, PaymentActivity.class );
				intent.putExtra( "com.paypal.android.sdk.payment", thingToBuy );
				// PayPal's answer comes back in onActivityResult under requestCodePagarPaypal.
				startActivityForResult( intent, getResources().getInteger( R.integer.requestCodePagarPaypal ) );

			} else {
				DialogAlert dialogo = new DialogAlert();
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoNoSeleccionadoPlanTitulo ), getString( R.string.textPremiumDialogoNoSeleccionadoPlanMensaje ), getString( R.string.textPremiumDialogoNoSeleccionadoPlanBoton ) );
				dialogo.show( getSupportFragmentManager(), "dialogNoPlanSeleccionado" );
			}
		}
	}

	/**
	 * Runs on the background thread; it sends the id code as a GET parameter and reduces the
	 * outcome to one of three response strings that onPostExecute compares, setting
	 * errorComunicacion on every path and datosPremiumPlan on success.
	 */
	private String recuperarPlanesPremium( String idCode ) {

		String respuestaServidor = "";

		String url = getString( R.string.textWSGetPremiumPlans );

		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();

		paramEnviar.add( new BasicNameValuePair( getString( R.string.textWSGetPremiumPlansInputFieldIdCode ), idCode ) );

		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet( paramEnviar, url );

		// A transport failure uses error code 1 with its fixed text; a web-service error, and also
		// a success, build the error object from the returned JSON.
		if( comunicacionWS.isErrorComunicacion() ) {
			errorComunicacion = new ErroresComunicacion( 1, getString( R.string.textWSErrorCode1 ) );
			respuestaServidor = getString( R.string.textRespuestaComunicacionErrorComunicacion );
		} else if( comunicacionWS.isErrorProducidoWS() ) {
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			errorComunicacion = new ErroresComunicacion( datosServidorJSON, this );
			respuestaServidor = getString( R.string.textRespuestaComunicacionErrorProducidoEnWS );
		} else {

			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();

			errorComunicacion = new ErroresComunicacion( datosServidorJSON, this );
			datosPremiumPlan = getDatosPremiumPlanRespServidor( datosServidorJSON );
			respuestaServidor = getString( R.string.textRespuestaComunicacionCorrecto );
		}

		return respuestaServidor;
	}

	/**
	 * Returns null for a null or empty response, a missing or JSON-null plan field, or any failure
	 * while reading or constructing the plan, so callers can receive null even after a correct
	 * response.
	 */
	private PremiumPlanWsVo getDatosPremiumPlanRespServidor( JSONObject respServidorJSON ) {

		PremiumPlanWsVo premiumPlan = null;

		if( respServidorJSON != null && respServidorJSON.length() > 0 ) {

			JSONObject premiumPlanWsVoJSON = null;
			try {
				if( respServidorJSON.isNull( getString( R.string.textWSLoadPromoByIdOutputFieldPremiumPlanWsVo ) ) ) {
					premiumPlanWsVoJSON = null;
				} else {
					premiumPlanWsVoJSON = respServidorJSON.getJSONObject( getString( R.string.textWSLoadPromoByIdOutputFieldPremiumPlanWsVo ) );
				}
			} catch( Exception e ) {
				premiumPlanWsVoJSON = null;
			}

			if( premiumPlanWsVoJSON != null ) {
				try {
					premiumPlan = new PremiumPlanWsVo( premiumPlanWsVoJSON, this );
				} catch( Exception e ) {
					premiumPlan = null;
				}
			} else {
				premiumPlan = null;
			}

		} else {
			premiumPlan = null;
		}

		return premiumPlan;
	}

	/**
	 * Uses the same three-way result as recuperarPlanesPremium, but sends the user id, code id and
	 * PayPal payment id, and on success stores the expiration date in the field.
	 */
	private String activarPremium( String idUser, String idCode, String paypalId ) {

		String respuestaServidor = "";

		String url = getString( R.string.textWSActivatePremiumByPaypalUrl );

		ArrayList<NameValuePair> paramEnviar = new ArrayList<NameValuePair>();

		paramEnviar.add( new BasicNameValuePair( getString( R.string.textWSActivatePremiumByPaypalInputFieldIdUser ), idUser ) );
		paramEnviar.add( new BasicNameValuePair( getString( R.string.textWSActivatePremiumByPaypalInputFieldIdCode ), idCode ) );
		paramEnviar.add( new BasicNameValuePair( getString( R.string.textWSActivatePremiumByPaypalInputFieldPaypalId ), paypalId ) );

		ComunicacionWS comunicacionWS = new ComunicacionWS();
		comunicacionWS.enviarDatosGet( paramEnviar, url );

		if( comunicacionWS.isErrorComunicacion() ) {
			errorComunicacion = new ErroresComunicacion( 1, getString( R.string.textWSErrorCode1 ) );
			respuestaServidor = getString( R.string.textRespuestaComunicacionErrorComunicacion );
		} else if( comunicacionWS.isErrorProducidoWS() ) {
			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();
			errorComunicacion = new ErroresComunicacion( datosServidorJSON, this );
			respuestaServidor = getString( R.string.textRespuestaComunicacionErrorProducidoEnWS );
		} else {

			JSONObject datosServidorJSON = comunicacionWS.getDatosServidor();

			errorComunicacion = new ErroresComunicacion( datosServidorJSON, this );
			dateExpiration = getDateExpirationRespServidor( datosServidorJSON );
			respuestaServidor = getString( R.string.textRespuestaComunicacionCorrecto );
		}

		return respuestaServidor;
	}

	/**
	 * Reads the code-premium object and then its expiration field as a long, and any missing, null
	 * or unreadable value gives null. Example: a field value of 86400000 becomes new
	 * Date(86400000), one day after the epoch.
	 */
	private Date getDateExpirationRespServidor( JSONObject respServidorJSON ) {

		Date dateExpiration = null;
		Long dateExpirationWsVoLong = null;

		if( respServidorJSON != null && respServidorJSON.length() > 0 ) {

			JSONObject codePremiumWsVoJSON = null;
			try {
				// The key comes from the resource named for coupon activation and is read the same
				// way for the PayPal response.
				if( respServidorJSON.isNull( getString( R.string.textWSActivatePremiumByCouponOutputFieldCodePremiumWsVo ) ) ) {
					codePremiumWsVoJSON = null;
				} else {
					codePremiumWsVoJSON = respServidorJSON.getJSONObject( getString( R.string.textWSActivatePremiumByCouponOutputFieldCodePremiumWsVo ) );
				}
			} catch( Exception e ) {
				codePremiumWsVoJSON = null;
			}

			try {
				if( codePremiumWsVoJSON != null ) {
					if( codePremiumWsVoJSON.isNull( getString( R.string.textWSCodePremiumWsVoFieldDateExpiration ) ) ) {
						dateExpirationWsVoLong = null;
					} else {
						dateExpirationWsVoLong = codePremiumWsVoJSON.getLong( getString( R.string.textWSCodePremiumWsVoFieldDateExpiration ) );
					}
				}
			} catch( Exception e ) {
				dateExpirationWsVoLong = null;
			}

			if( dateExpirationWsVoLong != null ) {
				try {
					dateExpiration = new Date( dateExpirationWsVoLong.longValue() );
				} catch( Exception e ) {
					dateExpiration = null;
				}
			} else {
				dateExpiration = null;
			}

		} else {
			dateExpiration = null;
		}

		return dateExpiration;
	}

	/**
	 * Non-static inner task, so it calls the activity's methods and writes its fields directly: it
	 * shows progress, loads the plans in the background, then either shows an error or fills the
	 * plan view.
	 */
	class AsyncRecuperarPlanesPremium extends AsyncTask<String, String, String> {

		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		String idCode;

		public AsyncRecuperarPlanesPremium( FragmentManager fragmentManager ) {
			this.fragmentManager = fragmentManager;
		}

		@Override
		protected void onPreExecute() {

			dialogo = new DialogoProggress();
			dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoRecuperarPlanesPremiumTitulo ), getString( R.string.textPremiumDialogoRecuperarPlanesPremiumMensaje ) );
			dialogo.show( fragmentManager, "dialogPlanesPremium" );
		}

		@Override
		protected String doInBackground( String... params ) {

			idCode = params[0];

			String planesRecuperados = recuperarPlanesPremium( idCode );

			return planesRecuperados;
		}

		@Override
		protected void onPostExecute( String result ) {

			// The progress dialog is dismissed before any result dialog is shown.
			if( dialogo != null )
				dialogo.dismiss();

			// Compared case-insensitively against the same resources that recuperarPlanesPremium
			// returned.
			if( result.equalsIgnoreCase( getString( R.string.textRespuestaComunicacionErrorComunicacion ) ) ) {

				DialogAlert dialogo = new DialogAlert();
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionTitulo ), getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionMensaje ), getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionBoton ) );
				dialogo.show( fragmentManager, "dialogRecuperarPlanesPremium" );

			} else if( result.equalsIgnoreCase( getString( R.string.textRespuestaComunicacionErrorProducidoEnWS ) ) ) {

				DialogAlert dialogo = new DialogAlert();
				// The message comes from errorComunicacion, which the background call set just
				// before.
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorProducidoWSTitulo ), errorComunicacion.getErrorMessage(), getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorProducidoWSBoton ) );
				dialogo.show( fragmentManager, "dialogRecuperarPlanesPremium" );

			} else if( result.equalsIgnoreCase( getString( R.string.textRespuestaComunicacionCorrecto ) ) ) {

				// Plans are shown and payment enabled only after a correct response.
				planesPremiumView.mostrarPlanes( datosPremiumPlan, false );
				botonPagarPaypal.setEnabled( true );
			}
		}
	}

	/**
	 * Registers the PayPal payment with the server. Its result dialogs are non-cancelable and
	 * tagged with their titles, so onDialogAlertButtonClick can send the error tags to the options
	 * dialog and the success tag to finishing the activity.
	 */
	class AsyncActivarPremium extends AsyncTask<String, String, String> {

		FragmentManager fragmentManager = null;
		DialogoProggress dialogo = null;
		String idUser;
		String idCode;
		String paypalId;

		public AsyncActivarPremium( FragmentManager fragmentManager ) {
			this.fragmentManager = fragmentManager;
		}

		@Override
		protected void onPreExecute() {

			dialogo = new DialogoProggress();
			dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoRegistrandoPagoTitulo ), getString( R.string.textPremiumDialogoRegistrandoPagoMensaje ) );
			dialogo.show( fragmentManager, "dialogPlanesPremium" );
		}

		@Override
		protected String doInBackground( String... params ) {

			// The parameter order (user id, code id, PayPal id) matches the execute call in
			// enviarDatosAlServidor.
			idUser = params[0];
			idCode = params[1];
			paypalId = params[2];

			String premiumActivado = activarPremium( idUser, idCode, paypalId );

			return premiumActivado;
		}

		@Override
		protected void onPostExecute( String result ) {

			if( dialogo != null )
				dialogo.dismiss();

			if( result.equalsIgnoreCase( getString( R.string.textRespuestaComunicacionErrorComunicacion ) ) ) {

				DialogAlert dialogo = new DialogAlert();
				dialogo.setCancelable( false );
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionTitulo ), getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionMensaje ), getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionBoton ) );
				// Reuses the plan-fetch communication texts, but with the title as tag; the
				// plan-fetch task shows this dialog under another tag, so only here does its
				// button open the options dialog.
				dialogo.show( fragmentManager, getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionTitulo ) );

			} else if( result.equalsIgnoreCase( getString( R.string.textRespuestaComunicacionErrorProducidoEnWS ) ) ) {

				DialogAlert dialogo = new DialogAlert();
				dialogo.setCancelable( false );
				dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoRegistrarPagoPremiumErrorProducidoWSTitulo ), errorComunicacion.getErrorMessage(), getString( R.string.textPremiumDialogoRegistrarPagoPremiumErrorProducidoWSBoton ) );
				dialogo.show( fragmentManager, getString( R.string.textPremiumDialogoRegistrarPagoPremiumErrorProducidoWSTitulo ) );

			} else if( result.equalsIgnoreCase( getString( R.string.textRespuestaComunicacionCorrecto ) ) ) {

				DialogAlert dialogo = new DialogAlert();
				dialogo.setCancelable( false );
				dialogo.setDatosDialogo( getString( R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoTitulo ), getString( R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoMensaje ), getString( R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoBoton ) );
				dialogo.show( fragmentManager, getString( R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoTitulo ) );
			}
		}
	}

	/**
	 * Used both for the first registration after PayPal and for retries from the failure dialog;
	 * each call starts a new task.
	 */
	private void enviarDatosAlServidor( String idUser, String idCode, String paypalId ) {

		new AsyncActivarPremium( this.getSupportFragmentManager() ).execute( idUser, idCode, paypalId );
	}

	@Override
	public void onDialogAlertButtonClick( DialogFragment dialog ) {

		// Either error dialog of the activation task leads to the non-cancelable options dialog.
		if( dialog.getTag().equalsIgnoreCase( getString( R.string.textPremiumDialogoRecuperarPlanesPremiumErrorComunicacionTitulo ) ) || dialog.getTag().equalsIgnoreCase( getString( R.string.textPremiumDialogoRegistrarPagoPremiumErrorProducidoWSTitulo ) ) ) {

			DialogMultiOpcion dialogoMultiopcion = new DialogMultiOpcion();
			dialogoMultiopcion.setCancelable( false );
			dialogoMultiopcion.setDatosDialogo( getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo ), null, R.array.textPremiumDialogoFalloRegistrarPagoPremiumOpcion );
			dialogoMultiopcion.show( getSupportFragmentManager(), getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo ) );

		} else

		// REALIZAR LLAMADA
		if( dialog.getTag().equalsIgnoreCase( getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumLlamarTelefonoTitulo ) ) ) {

			try {
				// ACTION_CALL places the call directly rather than opening the dialer; if no
				// activity handles it, a toast is shown and the options dialog is offered again.
				Intent callIntent = new Intent( Intent.ACTION_CALL );
				callIntent.setData( Uri.parse( "tel:" + this.getText( R.string.telefonoTordavan ) ) );
				startActivity( callIntent );
			} catch( ActivityNotFoundException e ) {

				Toast.makeText( this, getApplicationContext().getResources().getString( R.string.textTarjetaAccionLlamadaNoRealizada ), Toast.LENGTH_LONG ).show();

				DialogMultiOpcion dialogoMultiopcion = new DialogMultiOpcion();
				dialogoMultiopcion.setCancelable( false );
				dialogoMultiopcion.setDatosDialogo( getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo ), null, R.array.textPremiumDialogoFalloRegistrarPagoPremiumOpcion );
				dialogoMultiopcion.show( getSupportFragmentManager(), getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo ) );
			}
		} else

		// BOTON TERMINAR DIALOGO EXITO PREMIUM
		if( dialog.getTag().equalsIgnoreCase( getString( R.string.textHacerTordavanPremiumDialogoHacerPremiumCorrectoTitulo ) ) ) {
			// Returns the expiry as epoch millis with the premium result code, then closes this
			// activity.
			Intent datosIntent = new Intent( this, TarjetaActivity.class );
			datosIntent.putExtra( getString( R.string.textParamDateExpiration ), dateExpiration.getTime() ); // SE PASA LA FECHA DE FINALIZACION DEL PREMIUM RECIBIDA POR EL SERVIDOR
			setResult( getResources().getInteger( R.integer.resultCodeTordavanPremiumTrue ), datosIntent );
			finish();
		}
	}

	@Override
	public void onDialogOptionClick( DialogFragment dialog, int option ) {

		// OPCIONES DIALOGO FALLO ENVIO DATOS PARA REGISTRO DE PAGO
		if( dialog.getTag().equalsIgnoreCase( getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumTitulo ) ) ) {

			// Only the failure options dialog reaches this switch; indexes outside 0 to 2 do
			// nothing.
			switch( option ) {
				case OPCION_ENVIAR_DATOS_SERVIDOR:

					// CONEXION WEB
					enviarDatosAlServidor( idUser, "" + idTordavan, paypalId );
					break;

				case OPCION_ENVIAR_EMAIL:

					// EMAIL
					try {
						Intent em = new Intent( Intent.ACTION_SEND );
						em.setType( "plain/text" );
						em.putExtra( Intent.EXTRA_EMAIL, new String[] { getApplicationContext().getResources().getString( R.string.correoTordavan ) } );
						em.putExtra( Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString( R.string.textPremiumCorreoFalloRegistrarPagoPremiumAsunto ) );
						// The body ends with the user id after "U-", then the code id and the
						// PayPal id after "N-", so the report carries the identifiers of the
						// payment.
						em.putExtra( Intent.EXTRA_TEXT, getString( R.string.textPremiumCorreoFalloRegistrarPagoPremiumMensaje ) + "U-" + idUser + "N-" + idTordavan + paypalId );
						// Started for result, so onActivityResult can confirm the send or reopen
						// the options dialog.
						startActivityForResult( em, getResources().getInteger( R.integer.requestCodeMandarCorreo ) );
					} catch( ActivityNotFoundException e ) {
						Toast.makeText( this, getApplicationContext().getResources().getString( R.string.textTarjetaAccionCorreoNoEnviado ), Toast.LENGTH_LONG ).show();
					}
					break;

				case OPCION_REALIZAR_LLAMADA:

					// LLAMADA TELEFONO
					DialogAlert dialogo = new DialogAlert();
					dialogo.setCancelable( false );
					// The alert shows the same identifiers, and its button, tagged with the call
					// title, triggers the phone call in onDialogAlertButtonClick.
					dialogo.setDatosDialogo( getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumLlamarTelefonoTitulo ), getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumLlamarTelefonoMensaje ) + "U-" + idUser + "N-" + idTordavan + paypalId, getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumLlamarTelefonoBoton ) );
					dialogo.show( getSupportFragmentManager(), getString( R.string.textPremiumDialogoFalloRegistrarPagoPremiumLlamarTelefonoTitulo ) );
					break;
			}

		}
	}
}
