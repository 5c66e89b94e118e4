package es.tordavan;

import static es.tordavan.Pantallas.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.tordavan.pojos.CodeAddressWsVo;
import es.tordavan.pojos.CodeWsVo;
import es.tordavan.pojos.UserAddressWsVo;

/**
 * Reglas de los pojos que usan las pantallas: la tarjeta ilegible no guarda datos a medias, la
 * dirección en una línea es la misma que muestra la tarjeta, y la dirección de una tarjeta pasa
 * entera por un Intent (EditarExtraInfoDireccionActivity → EditarTordavanActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PojosTest {

	private final Context contexto = RuntimeEnvironment.getApplication();

	@Test
	public void tarjetaIlegibleVuelveANullTambienElFavorito() throws Exception {
		// isInFavorite e idUserFavorite se leen antes que idUser, que no es un número.
		JSONObject codeWsVo = new JSONObject()
				.put(s(R.string.textWSCodeWsVoFieldIdCode), 7)
				.put(s(R.string.textWSCodeWsVoFieldName), "Ana")
				.put(s(R.string.textWSCodeWsVoFieldIsInFavorite), true)
				.put(s(R.string.textWSCodeWsVoFieldIdUserFavorite), 12)
				.put(s(R.string.textWSCodeWsVoFieldIdUser), "no es un número");
		CodeWsVo tarjeta = new CodeWsVo(codeWsVo, contexto);
		assertNull(tarjeta.getIdCode());
		assertNull(tarjeta.getName());
		assertNull(tarjeta.getIsInFavorite());
		assertNull(tarjeta.getIdUserFavorite());
	}

	@Test
	public void direccionEnUnaLineaComoLaTarjetaYPorIntent() throws Exception {
		long idUser = Datos.registrar(Datos.unico("dir") + "@ejemplo.es", "clave1");
		JSONObject direccion = new JSONObject()
				.put(s(R.string.textWSCodeAddressWsVoFieldDescription), "Oficina")
				.put(s(R.string.textWSCodeAddressWsVoFieldViaTypeDesc), "Calle")
				.put(s(R.string.textWSCodeAddressWsVoFieldViaName), "Mayor")
				.put(s(R.string.textWSCodeAddressWsVoFieldViaNumber), "5")
				.put(s(R.string.textWSCodeAddressWsVoFieldBuilding), "")
				.put(s(R.string.textWSCodeAddressWsVoFieldFloor), "2")
				.put(s(R.string.textWSCodeAddressWsVoFieldDoor), "B")
				.put(s(R.string.textWSCodeAddressWsVoFieldPostalCode), "42001")
				.put(s(R.string.textWSCodeAddressWsVoFieldCityDesc), "Soria")
				.put(s(R.string.textWSCodeAddressWsVoFieldCountryDesc), "España");
		JSONObject codeWsVo = new JSONObject()
				.put(s(R.string.textWSCodeWsVoFieldIdUser), idUser)
				.put(s(R.string.textWSCodeWsVoFieldCode), "&" + Datos.unico("dir"))
				.put(s(R.string.textWSCodeWsVoFieldCodeType), s(R.string.textWSCodeWsVoValueCodeTypeAddressBook))
				.put(s(R.string.textWSCodeWsVoFieldName), "Ana")
				.put(s(R.string.textWSCodeWsVoFieldCodeAddressWsVoList), new JSONArray().put(direccion));
		ComunicacionWS ws = new ComunicacionWS();
		ws.enviarDatosPost(codeWsVo, s(R.string.textWSCreateTordavanUrl));
		long idCode = ws.getDatosServidor().getJSONObject(s(R.string.textWSCreateTordavanOutputFieldCodeWsVo))
				.getLong(s(R.string.textWSCodeWsVoFieldIdCode));

		// La línea que muestra la tarjeta en su sección de direcciones.
		Intent abrir = new Intent(contexto, TarjetaActivity.class)
				.putExtra(s(R.string.textResultadoBusquedaExtrasIntentNameIdCode), idCode);
		TarjetaActivity pantalla = Pantallas.abrir(abrir);
		Pantallas.esperarTareas();
		LinearLayout seccion = (LinearLayout) pantalla.findViewById(R.id.idDatosTarjetaCampoDireccion);
		String linea = ((TextView) seccion.getChildAt(0).findViewById(R.id.idDatosTarjetaValor)).getText().toString();
		assertEquals("Calle Mayor 5 , 2-B , 42001 , Soria , España ", linea);

		// Las pantallas de edición muestran getAddress() de los pojos: la misma línea.
		CodeAddressWsVo deTarjeta = new CodeAddressWsVo(direccion.put(s(R.string.textWSCodeAddressWsVoFieldIdCode), idCode), contexto);
		assertEquals(linea, deTarjeta.getAddress());
		assertEquals(linea, new UserAddressWsVo(direccion, contexto).getAddress());

		// Por un Intent pasa entera: todos los campos y el id de la tarjeta.
		Parcel parcel = Parcel.obtain();
		new Intent().putExtra(s(R.string.textParamCodeAddressInfo), deTarjeta).getExtras().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		android.os.Bundle recibido = android.os.Bundle.CREATOR.createFromParcel(parcel);
		recibido.setClassLoader(CodeAddressWsVo.class.getClassLoader());
		CodeAddressWsVo llegada = recibido.getParcelable(s(R.string.textParamCodeAddressInfo));
		parcel.recycle();
		assertEquals(deTarjeta.getJSONObject(contexto).toString(), llegada.getJSONObject(contexto).toString());
		assertNull(llegada.getIdCodeAddress());
	}
}
