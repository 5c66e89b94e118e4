/*
 * Shows the options screen and routes the user from it to other screens. In onCreate, the login
 * check on opcionesPref sets the session toggle's state and padding, and decides whether the Mis
 * Datos row is clickable. Turning the toggle off clears the login, and either toggle change opens
 * MenuInicioActivity and closes this screen with a close result code. Row clicks start sub-screens
 * for a result, and onActivityResult passes their close code back up. The contact row starts an
 * email send intent instead.
 */
package es.tordavan.opciones;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import es.tordavan.AcercaTordavanActivity;
import es.tordavan.MenuInicioActivity;
import es.tordavan.MisDatosActivity;
import es.tordavan.R;
import es.tordavan.TerminosYCondicionesActivity;

public class OpcionesActivity extends Activity implements View.OnClickListener
{

	/**
	 * Built in onCreate and used twice: for the initial login check and, in the toggle listener,
	 * to clear the login.
	 */
	private OpcionesPreferenceActivity opcionesPref;
	private ToggleButton checkBoxRecordarPass;
	private LinearLayout opcionMisDatos;
	private LinearLayout opcionAcercaTordavan;
	private LinearLayout opcionTerminosCondiciones;
	private LinearLayout opcionContacto;
	/**
	 * Only id handled by onCreateDialog; any other id gets a null dialog.
	 */
	private static final int DIALOGO_OPCION_CONTACTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.opciones_layout);

		opcionesPref = new OpcionesPreferenceActivity();

		// Recogemos los elementos del layout
		checkBoxRecordarPass = (ToggleButton) this.findViewById(R.id.idButtonOpcionesCerrarSesion);
		opcionMisDatos = (LinearLayout) this.findViewById(R.id.idTextOpcionesMisDatos);
		opcionAcercaTordavan = (LinearLayout) this.findViewById(R.id.idTextOpcionesAcercaTordavan);
		opcionTerminosCondiciones = (LinearLayout) this.findViewById(R.id.idTextOpcionesTerminosCondiciones);
		opcionContacto = (LinearLayout) this.findViewById(R.id.idTextOpcionesContacto);

		// Login state decides the toggle state, the padding side and whether Mis Datos gets a
		// listener. When logged out, that row is disabled and never registered, so onClick's Mis
		// Datos branch only runs after a logged-in start.
		if (opcionesPref.isLogueado(this))
		{
			// setChecked runs before the change listener is attached, so this initial state never
			// triggers onCheckedChanged.
			checkBoxRecordarPass.setChecked(true);
			// Cambiamos el padding del botón para mostrar el texto.
			final int padding = getResources().getDimensionPixelSize(R.dimen.paddingBotonOnOff);
			// The same dimension goes on the right when on and on the left when off, moving the
			// visible text to the other side.
			checkBoxRecordarPass.setPadding(0,0,padding,0);
			
			opcionMisDatos.setOnClickListener(this);
		}
		else
		{
			checkBoxRecordarPass.setChecked(false);
			// Cambiamos el padding del botón para mostrar el texto.
			final int padding = getResources().getDimensionPixelSize(R.dimen.paddingBotonOnOff);
			checkBoxRecordarPass.setPadding(padding,0,0,0);
			// A disabled toggle can't be switched by the user, so when logged out neither listener
			// branch can run from a tap.
			checkBoxRecordarPass.setEnabled(false);
			
			opcionMisDatos.setEnabled(false);

			TextView textViewCerrarSession = (TextView) findViewById(R.id.idTextButtonOpcionesCerrarSesion);
			TextView textViewMisDatos = (TextView) findViewById(R.id.idTextButtonOpcionesMisDatos);
			
			textViewCerrarSession.setTextColor(getResources().getColor(R.color.gris_claro));
			textViewMisDatos.setTextColor(getResources().getColor(R.color.gris_claro));
		}

		// Botón para cerrar la sesión
		checkBoxRecordarPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				if (isChecked == false)
				{
					// Cambiamos el padding del botón para mostrar el texto.
					final int padding = getResources().getDimensionPixelSize(R.dimen.paddingBotonOnOff);
					checkBoxRecordarPass.setPadding(padding,0,0,0);

					// Only the unchecked path clears the stored login. Both paths set the same
					// result code, open MenuInicioActivity and finish.
					opcionesPref.borrarLogin(OpcionesActivity.this);

					// Indicamos que MenuInicioActivity sea la ventana que se
					// cargue
					setResult(
							getResources().getInteger(R.integer.intOpcionesResultCodeCerrarActivity));

					Intent intent = new Intent(OpcionesActivity.this,
							MenuInicioActivity.class);
					startActivity(intent);

					// Cerramos OpcionesActivity
					finish();
				}
				else
				{
					// The checked path leaves the login data untouched and does the same
					// navigation.
					Intent intent = new Intent(OpcionesActivity.this,
							MenuInicioActivity.class);
					startActivity(intent);

					// Indicamos que MenuInicioActivity sea la ventana que se
					// cargue
					setResult(
							getResources().getInteger(R.integer.intOpcionesResultCodeCerrarActivity));

					// Cerramos OpcionesActivity
					finish();
				}
			}
		});

		// ListenerS para que se pueda pulsar en cualquier parte de la opción.
		opcionAcercaTordavan.setOnClickListener(this);
		opcionTerminosCondiciones.setOnClickListener(this);
		opcionContacto.setOnClickListener(this);
	}

	// Si la actividad lanzada pide cerrar, se propaga ese resultado y se
	// cierra también OpcionesActivity.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is ignored, so every launched screen shares this handling. For example, a
		// child that finishes with resultCodeCerrarActivity makes this screen set the same code
		// and finish, which closes the chain one level further.
		if (resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity))
		{
			// Indicamos que MenuInicioActivity sea la ventana que se cargue
			setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));

			// Cerramos OpcionesActivity
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		// These are separate ifs, not else-ifs, but each view id matches at most one branch.
		if (v.getId() == R.id.idTextOpcionesAcercaTordavan)
		{
			Intent intent = new Intent(OpcionesActivity.this,
					AcercaTordavanActivity.class);
			startActivityForResult(intent,
					getResources().getInteger(R.integer.requestCode));
		}

		if (v.getId() == R.id.idTextOpcionesTerminosCondiciones)
		{
			Intent intent = new Intent(OpcionesActivity.this,
					TerminosYCondicionesActivity.class);
			startActivityForResult(intent,
					getResources().getInteger(R.integer.requestCode));
		}

		if (v.getId() == R.id.idTextOpcionesMisDatos)
		{
			Intent intent = new Intent(OpcionesActivity.this,
					MisDatosActivity.class);
			// Uses requestCodeOpciones while the other rows use requestCode; onActivityResult
			// treats both the same.
			startActivityForResult(intent,
					getResources().getInteger(R.integer.requestCodeOpciones));
		}

		if (v.getId() == R.id.idTextOpcionesContacto)
		{
			try
			{
				// The recipient must be a String array for EXTRA_EMAIL. If no app takes the
				// intent, startActivity throws ActivityNotFoundException and a long toast is shown
				// instead.
				Intent em = new Intent(Intent.ACTION_SEND);
				em.setType("plain/text");

				em.putExtra(Intent.EXTRA_EMAIL, new String[]
				{ getApplicationContext().getResources().getString(R.string.correoTordavan) });

				em.putExtra(Intent.EXTRA_SUBJECT,
						getApplicationContext().getResources().getString(R.string.textOpcionesAsuntoEmail));

				startActivity(em);
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(
						OpcionesActivity.this,
						getApplicationContext().getResources().getString(R.string.textTarjetaAccionCorreoNoEnviado),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog.Builder builder;
		AlertDialog dialogo = null;

		switch (id)
		{
		// The dialog uses hardcoded title, message and button texts instead of string resources.
		case DIALOGO_OPCION_CONTACTO:
			String titulo = "Contactar con nosotros";
			String mensaje = "Aqui se redirigirá para mandar un correo"
					+ "a nosotros.";
			String boton = "OK";

			builder = new AlertDialog.Builder(this);

			builder.setTitle(titulo);
			builder.setMessage(mensaje);
			builder.setNegativeButton(boton, new DialogInterface.OnClickListener()
					{

						@SuppressWarnings("synthetic-access")
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Cancel only dismisses the dialog; it sends no email.
							dialog.cancel();
						}
					});

			dialogo = builder.create();
			break;
		}

		// Stays null for any id other than DIALOGO_OPCION_CONTACTO.
		return dialogo;
	}
	
}
