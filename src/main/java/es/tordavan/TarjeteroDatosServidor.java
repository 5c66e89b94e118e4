package es.tordavan;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLASE TarjeteroDatosServidor.java
 * 
 * Entidad con los datos devueltos por el servidor relativos a "OPERACION BUSCAR MIS FAVORITOS"
 * (el tarjetero). La respuesta tiene la forma
 * { errorCode, errorMessage, userFavoriteSearchRespWsVo: { numberOfRecordsFound,
 * userFavoriteSearchWsVoList: [...] } }; si no trae userFavoriteSearchRespWsVo, el número y la
 * lista se leen del propio objeto de la respuesta. Las claves se leen de las cadenas
 * textWSSearchMyFavoritesOutputField...
 * 
 * Los elementos se reparten en tres listas según su tipo de tarjeta (personal, profesional,
 * empresa); los de otro tipo se descartan.
 */
public class TarjeteroDatosServidor {

	/**
	 * Un elemento del tarjetero tal como lo pinta TarjeteroItemsArrayAdapter. Los datos se leen
	 * con el pojo UserFavoriteSearchWsVo; los ids se dan como Integer porque TarjeteroActivity los
	 * guarda en las etiquetas de la fila y los lee con un cast a Integer.
	 */
	static class UserFavoriteSearchWsVo {

		private final es.tordavan.pojos.UserFavoriteSearchWsVo datos;
		private final Boolean hasPromo;

		UserFavoriteSearchWsVo(JSONObject datosJSON, Context context) {
			this.datos = new es.tordavan.pojos.UserFavoriteSearchWsVo(datosJSON, context);
			// ws.xml no tiene textWSUserFavoriteSearchWsVoFieldHasPromo: se usa la clave del
			// resultado de búsqueda, que vale lo mismo ("hasPromo"). Ausente, es false.
			this.hasPromo = datosJSON != null && datosJSON.optBoolean(context.getString(R.string.textWSCodeSearchWsVoFieldHasPromo), false);
		}

		private static Integer aInteger(Long valor) {
			return valor != null ? Integer.valueOf(valor.intValue()) : null;
		}

		/**
		 * Los textos que se muestran valen "" si faltan, para poder concatenarlos.
		 */
		private static String aTexto(String valor) {
			return valor != null ? valor : "";
		}

		public Integer getIdCode() {
			return aInteger(datos.getIdCode());
		}

		public Integer getIdUserFavorite() {
			return aInteger(datos.getIdUserFavorite());
		}

		public Integer getIdUserBookmark() {
			return aInteger(datos.getIdUserBookmark());
		}

		public String getCode() {
			return datos.getCode();
		}

		public String getCodeType() {
			return datos.getCodeType();
		}

		public String getUserLogoUrl() {
			return datos.getUserLogoUrl();
		}

		public String getCompanyLogoUrl() {
			return datos.getCompanyLogoUrl();
		}

		public String getName() {
			return aTexto(datos.getName());
		}

		public String getSurName() {
			return aTexto(datos.getSurName());
		}

		public String getDescription() {
			return aTexto(datos.getDescription());
		}

		public String getCompany() {
			return aTexto(datos.getCompany());
		}

		/**
		 * Nunca es null.
		 */
		public Boolean getHasPromo() {
			return hasPromo;
		}

		@Override
		public String toString() {
			return "userFavoriteSearchWsVo = { idCode= " + datos.getIdCode()
					+ " ; idUserFavorite= " + datos.getIdUserFavorite()
					+ " ; idUserBookmark= " + datos.getIdUserBookmark()
					+ " ; code= " + datos.getCode()
					+ " ; codeType= " + datos.getCodeType()
					+ " ; hasPromo= " + hasPromo + " }";
		}
	}

	/**
	 * numberOfRecordsFound y errorCode valen -1 si no se han podido leer; una respuesta sin código
	 * de error es correcta: 0. Las listas son null si la respuesta no trae la lista de elementos.
	 */
	private int numberOfRecordsFound;
	private int errorCode;
	private ArrayList<UserFavoriteSearchWsVo> listVoPersonales;
	private ArrayList<UserFavoriteSearchWsVo> listVoProfesionales;
	private ArrayList<UserFavoriteSearchWsVo> listVoEmpresa;

	public TarjeteroDatosServidor() {
		this.numberOfRecordsFound = -1;
		this.errorCode = -1;
		this.listVoPersonales = null;
		this.listVoProfesionales = null;
		this.listVoEmpresa = null;
	}

	public TarjeteroDatosServidor(JSONObject datosJSON, Context context) {
		this();
		if (datosJSON == null || datosJSON.length() <= 0) {
			return;
		}

		try {
			this.errorCode = datosJSON.isNull(context.getString(R.string.textWSSearchMyFavoritesOutputFieldErrorCode)) ? 0
					: datosJSON.getInt(context.getString(R.string.textWSSearchMyFavoritesOutputFieldErrorCode));
		} catch (JSONException e) {
			e.printStackTrace();
			this.errorCode = -1;
		}

		// El número y la lista van dentro de userFavoriteSearchRespWsVo.
		JSONObject datosLista = datosJSON.optJSONObject(context.getString(R.string.textWSSearchMyFavoritesOutputFieldUserFavoriteSearchRespWsVo));
		if (datosLista == null) {
			datosLista = datosJSON;
		}

		try {
			this.numberOfRecordsFound = datosLista.isNull(context.getString(R.string.textWSSearchMyFavoritesOutputFieldNumberOfRecordsFound)) ? -1
					: datosLista.getInt(context.getString(R.string.textWSSearchMyFavoritesOutputFieldNumberOfRecordsFound));
		} catch (JSONException e) {
			e.printStackTrace();
			this.numberOfRecordsFound = -1;
		}

		JSONArray listaJSON = datosLista.optJSONArray(context.getString(R.string.textWSSearchMyFavoritesOutputFieldUserFavoriteSearchWsVoList));
		if (listaJSON == null) {
			return;
		}

		this.listVoPersonales = new ArrayList<UserFavoriteSearchWsVo>();
		this.listVoProfesionales = new ArrayList<UserFavoriteSearchWsVo>();
		this.listVoEmpresa = new ArrayList<UserFavoriteSearchWsVo>();
		String tipoPersonal = context.getString(R.string.textWSSearchMyFavoritesInputValueCodeTypeAddressBook);
		String tipoProfesional = context.getString(R.string.textWSSearchMyFavoritesInputValueCodeTypeVCardProfesional);
		String tipoEmpresa = context.getString(R.string.textWSSearchMyFavoritesInputValueCodeTypeVCardCompany);

		// Un elemento que no es un objeto JSON se salta; el resto se sigue leyendo en orden.
		for (int i = 0; i < listaJSON.length(); i++) {
			JSONObject elementoJSON = listaJSON.optJSONObject(i);
			if (elementoJSON == null || elementoJSON.length() <= 0) {
				continue;
			}
			UserFavoriteSearchWsVo elemento = new UserFavoriteSearchWsVo(elementoJSON, context);
			String tipo = elemento.getCodeType();
			if (tipoPersonal.equalsIgnoreCase(tipo)) {
				listVoPersonales.add(elemento);
			} else if (tipoProfesional.equalsIgnoreCase(tipo)) {
				listVoProfesionales.add(elemento);
			} else if (tipoEmpresa.equalsIgnoreCase(tipo)) {
				listVoEmpresa.add(elemento);
			}
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}

	public ArrayList<UserFavoriteSearchWsVo> getListVoPersonales() {
		return listVoPersonales;
	}

	public ArrayList<UserFavoriteSearchWsVo> getListVoProfesionales() {
		return listVoProfesionales;
	}

	public ArrayList<UserFavoriteSearchWsVo> getListVoEmpresa() {
		return listVoEmpresa;
	}

	@Override
	public String toString() {
		return "TarjeteroDatosServidor: { numberOfRecordsFound= " + numberOfRecordsFound
				+ " ; errorCode= " + errorCode
				+ "\n listVoPersonales = " + listVoPersonales
				+ "\n listVoProfesionales = " + listVoProfesionales
				+ "\n listVoEmpresa = " + listVoEmpresa + " }";
	}
}
