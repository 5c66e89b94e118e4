package es.tordavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servidor.ServidorTordavan;

/**
 * Ayudas de las pruebas y del arranque: el servidor sustituto, abrir la pantalla que otra ha
 * lanzado como lo haría Android, esperar a las tareas en segundo plano y describir lo que se ve.
 */
public final class Pantallas {

	/** Puerto de textComunicacionWSDirBase. */
	public static final int PUERTO = 18765;

	private Pantallas() {
	}

	public static void iniciarServidor() {
		ServidorTordavan.iniciar(PUERTO);
		// Un móvil siempre tiene ANDROID_ID y la aplicación cifra con él datos_login.xml; el
		// dispositivo de Robolectric no lo trae
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	public static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Crea y muestra la actividad del intent (que lleva su componente). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T abrir(Intent intent) {
		try {
			Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(clase, intent);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** El siguiente intent que lanzó la actividad (o la aplicación), o null. */
	public static Intent lanzado(Activity desde) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Abre la pantalla que lanzó la actividad. */
	public static <T extends Activity> T siguiente(Activity desde) {
		Intent i = lanzado(desde);
		if (i == null) {
			throw new AssertionError("No se lanzó ninguna pantalla desde " + desde.getClass().getSimpleName());
		}
		return abrir(i);
	}

	/**
	 * La pantalla hija ha terminado: su resultado vuelve a la que la abrió con
	 * startActivityForResult, como lo haría Android.
	 */
	public static void devolver(Activity padre, Activity hija) {
		if (!hija.isFinishing()) {
			throw new AssertionError(hija.getClass().getSimpleName() + " no ha terminado");
		}
		shadowOf(padre).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
	}

	/** Deja correr el hilo principal y las tareas en segundo plano hasta que se cumple la condición. */
	public static void esperar(BooleanSupplier condicion) {
		long fin = System.nanoTime() + 20_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > fin) {
				throw new AssertionError("La condición no se cumplió a tiempo");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Espera a que terminen las tareas en segundo plano (AsyncTask) y a que el hilo principal las recoja. */
	public static void esperarTareas() {
		java.util.concurrent.ThreadPoolExecutor hilos = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		int tranquilas = 0;
		long fin = System.nanoTime() + 30_000_000_000L;
		while (tranquilas < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			tranquilas = hilos.getActiveCount() == 0 && hilos.getQueue().isEmpty() && !colaEnSerieOcupada() ? tranquilas + 1 : 0;
			if (System.nanoTime() > fin) {
				throw new AssertionError("Las tareas no terminaron a tiempo");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Si la cola de AsyncTask.execute() (SERIAL_EXECUTOR) tiene una tarea en marcha o por lanzar:
	 * entre una tarea y la siguiente el pool puede parecer parado mientras arranca su hilo.
	 */
	private static boolean colaEnSerieOcupada() {
		java.util.concurrent.Executor serie = android.os.AsyncTask.SERIAL_EXECUTOR;
		try {
			java.lang.reflect.Field activa = serie.getClass().getDeclaredField("mActive");
			activa.setAccessible(true);
			synchronized (serie) {
				return activa.get(serie) != null;
			}
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	public static void escribir(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	public static void pulsar(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sin conexión: las peticiones salen por un proxy en un puerto cerrado. Devuelve el selector de antes. */
	public static java.net.ProxySelector cortarConexion() {
		java.net.ProxySelector antes = java.net.ProxySelector.getDefault();
		java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
			@Override
			public java.util.List<java.net.Proxy> select(java.net.URI uri) {
				return java.util.Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException ioe) {
			}
		});
		return antes;
	}

	/** La pantalla: su clase, los textos visibles y los botones. */
	public static String describir(Activity a) {
		StringBuilder sb = new StringBuilder("Pantalla: ").append(a.getClass().getName()).append('\n');
		describir(a.getWindow().getDecorView(), sb);
		android.app.Dialog dialogo = dialogo(a);
		if (dialogo != null) {
			sb.append("Diálogo:\n");
			describir(dialogo.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	/**
	 * El diálogo que se ve: el último de showDialog(id) que la pantalla no ha quitado (Robolectric
	 * no cierra los que quita removeDialog), o si no el último mostrado, salvo uno de progreso.
	 */
	public static android.app.Dialog dialogo(Activity a) {
		Integer id = shadowOf(a).getLastShownDialogId();
		android.app.Dialog d = id != null ? shadowOf(a).getDialogById(id) : null;
		if (d == null) {
			d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (d instanceof android.app.ProgressDialog) {
				d = null;
			}
		}
		return d != null && d.isShowing() ? d : null;
	}

	private static void describir(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence pista = ((TextView) v).getHint();
			String tipo = v instanceof Button ? "botón" : v instanceof EditText ? "campo" : "texto";
			if (t != null && t.length() > 0) {
				sb.append("  [").append(tipo).append("] ").append(t).append('\n');
			} else if (pista != null && pista.length() > 0) {
				sb.append("  [").append(tipo).append("] (").append(pista).append(")\n");
			}
		} else if (v.isClickable() && v.getContentDescription() != null) {
			sb.append("  [botón] ").append(v.getContentDescription()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describir(g.getChildAt(i), sb);
			}
		}
	}
}
