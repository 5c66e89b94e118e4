package es.tordavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * El arranque (no es una prueba: no comprueba nada y "mvn test" no la recoge por su nombre).
 * Inicia el servidor sustituto y lanza la aplicación como Android: la actividad MAIN/LAUNCHER del
 * manifiesto, alojada en Robolectric; deja pasar el splash e imprime la pantalla alcanzada.
 *
 *   mvn -B -q test -Dtest=ArranqueApp#arrancar -Dsurefire.failIfNoSpecifiedTests=false
 *   mvn -B -q test -Dtest=ArranqueApp#buscar -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueApp {

	private Activity lanzarAplicacion() {
		Pantallas.iniciarServidor();
		Intent principal = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(principal, 0).get(0);
		principal.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		Activity splash = Pantallas.abrir(principal);
		System.out.println(Pantallas.describir(splash));
		int tiempo = splash.getResources().getInteger(R.integer.tiempo_splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tiempo));
		Activity menu = Pantallas.siguiente(splash);
		Pantallas.esperarTareas();
		return menu;
	}

	@Test
	public void arrancar() {
		System.out.println(Pantallas.describir(lanzarAplicacion()));
	}

	/** Desde el menú de inicio: "Prueba" abre la búsqueda; se busca "tordavan" y se ven los resultados. */
	@Test
	public void buscar() {
		Activity menu = lanzarAplicacion();
		Pantallas.pulsar(menu, R.id.idButtonMenuInicioPrueba);
		Activity busqueda = Pantallas.siguiente(menu);
		System.out.println(Pantallas.describir(busqueda));
		Pantallas.escribir(busqueda, R.id.idEditBusquedaTexto, "tordavan");
		Pantallas.pulsar(busqueda, R.id.idButtonBusquedaBuscar);
		Activity resultados = Pantallas.siguiente(busqueda);
		Pantallas.esperarTareas();
		System.out.println(Pantallas.describir(resultados));
	}
}
