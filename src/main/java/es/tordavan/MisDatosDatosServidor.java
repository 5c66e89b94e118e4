package es.tordavan;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLASE MisDatosDatosServidor.java
 * 
 * Entidad con los datos devueltos por el servidor relativos a "OPERACION CARGAR CUENTA" y
 * "OPERACION MODIFICAR CUENTA": el código de error y la cuenta del usuario
 * ({ errorCode, errorMessage, userAccountWsVo }). Las claves se leen de las cadenas
 * textWSLoadAccountOutputField..., que valen lo mismo que las de textWSUpdateAccountOutputField...
 * 
 * Es además el modelo que edita MisDatosActivity: las altas, modificaciones y bajas de la pantalla
 * se aplican a la cuenta, y getJSONUserAccountWsVoEnvio la devuelve entera para enviarla a
 * textWSUpdateAccountUrl. Las filas nuevas llevan los ids provisionales (negativos) que da la
 * pantalla, para poder encontrarlas después; al enviar, esos ids van como null.
 */
public class MisDatosDatosServidor {

	/**
	 * Un dato extra del usuario (teléfono, correo, web, red social...). Es el pojo del mismo
	 * nombre, con su JSON de envío.
	 */
	static class UserExtraInfoWsVo extends es.tordavan.pojos.UserExtraInfoWsVo {

		UserExtraInfoWsVo(JSONObject datosJSON, Context context) {
			super(datosJSON, context);
		}

		UserExtraInfoWsVo(Long idUserExtraInfo, String categoryWsEnum, String value, String description, Long idUser) {
			super(idUserExtraInfo, categoryWsEnum, value, null, description, idUser);
		}

		/**
		 * Un id provisional (no positivo) se envía como null.
		 */
		JSONObject getJSONObject(Context context) throws JSONException {
			JSONObject datosJSON = new JSONObject();
			datosJSON.put(context.getString(R.string.textWSUserExtraInfoWsVoFieldIdUserExtraInfo), idEnvio(getIdUserExtraInfo()));
			datosJSON.put(context.getString(R.string.textWSUserExtraInfoWsVoFieldCategoryWsEnum), valorEnvio(getCategoryWsEnum()));
			datosJSON.put(context.getString(R.string.textWSUserExtraInfoWsVoFieldValue), valorEnvio(getValue()));
			datosJSON.put(context.getString(R.string.textWSUserExtraInfoWsVoFieldLogoUrl), valorEnvio(getLogoUrl()));
			datosJSON.put(context.getString(R.string.textWSUserExtraInfoWsVoFieldDescription), valorEnvio(getDescription()));
			datosJSON.put(context.getString(R.string.textWSUserExtraInfoWsVoFieldIdUser), idEnvio(getIdUser()));
			return datosJSON;
		}
	}

	/**
	 * Una dirección del usuario: el pojo UserAddressWsVo, que además se puede modificar y
	 * convertir a JSON.
	 */
	static class UserAddressWsVo extends es.tordavan.pojos.UserAddressWsVo {

		UserAddressWsVo(JSONObject datosJSON, Context context) {
			super(datosJSON, context);
		}

		/**
		 * Dirección nueva, sin códigos (solo los textos que escribe el usuario).
		 */
		UserAddressWsVo(String descripcion, String pais, String region, String provincia, String ciudad, String codigoPostal,
				String tipoVia, String nombreVia, String edificio, String numero, String portal, String planta, String puerta,
				Long idUserAddress, Long idUser) {
			this.idUserAddress = idUserAddress;
			this.idUser = idUser;
			modificar(descripcion, pais, region, provincia, ciudad, codigoPostal, tipoVia, nombreVia, edificio, numero, portal, planta, puerta);
		}

		/**
		 * Cambia los textos de la dirección.
		 */
		void modificar(String descripcion, String pais, String region, String provincia, String ciudad, String codigoPostal,
				String tipoVia, String nombreVia, String edificio, String numero, String portal, String planta, String puerta) {
			this.description = descripcion;
			this.countryDesc = pais;
			this.regionDesc = region;
			this.provinceDesc = provincia;
			this.cityDesc = ciudad;
			this.postalCode = codigoPostal;
			this.viaTypeDesc = tipoVia;
			this.viaName = nombreVia;
			this.building = edificio;
			this.viaNumber = numero;
			this.portal = portal;
			this.floor = planta;
			this.door = puerta;
		}

		/**
		 * Un id provisional (no positivo) se envía como null.
		 */
		JSONObject getJSONObject(Context context) throws JSONException {
			JSONObject datosJSON = new JSONObject();
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldIdUserAddress), idEnvio(idUserAddress));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldDescription), valorEnvio(description));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldCountryCode), valorEnvio(countryCode));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldCountryDesc), valorEnvio(countryDesc));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldRegionCode), valorEnvio(regionCode));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldRegionDesc), valorEnvio(regionDesc));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldProvinceCode), valorEnvio(provinceCode));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldProvinceDesc), valorEnvio(provinceDesc));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldCityCode), valorEnvio(cityCode));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldCityDesc), valorEnvio(cityDesc));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldViaTypeCode), valorEnvio(viaTypeCode));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldViaTypeDesc), valorEnvio(viaTypeDesc));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldViaName), valorEnvio(viaName));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldViaNumber), valorEnvio(viaNumber));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldPostalCode), valorEnvio(postalCode));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldBuilding), valorEnvio(building));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldPortal), valorEnvio(portal));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldFloor), valorEnvio(floor));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldDoor), valorEnvio(door));
			datosJSON.put(context.getString(R.string.textWSUserAddressWsVoFieldIdUser), idEnvio(idUser));
			return datosJSON;
		}
	}

	/**
	 * La cuenta del usuario: sus datos básicos (userWsVo, que la pantalla no edita y se reenvía tal
	 * como llegó) y las listas de direcciones y datos extra. Una lista ausente en la respuesta
	 * queda vacía, para poder añadirle filas.
	 */
	static class UserAccountWsVo {

		private JSONObject userWsVoJSON;
		private ArrayList<UserAddressWsVo> userAddressWsVoList;
		private ArrayList<UserExtraInfoWsVo> userExtraInfoWsVoPhoneList;
		private ArrayList<UserExtraInfoWsVo> userExtraInfoWsVoEmailList;
		private ArrayList<UserExtraInfoWsVo> userExtraInfoWsVoSkypeList;
		private ArrayList<UserExtraInfoWsVo> userExtraInfoWsVoSocialNetList;
		private ArrayList<UserExtraInfoWsVo> userExtraInfoWsVoWebList;
		private ArrayList<UserExtraInfoWsVo> userExtraInfoWsVoTordavanList;
		private ArrayList<UserExtraInfoWsVo> userExtraInfoWsVoOthersList;

		UserAccountWsVo() {
			this.userWsVoJSON = null;
			this.userAddressWsVoList = new ArrayList<UserAddressWsVo>();
			this.userExtraInfoWsVoPhoneList = new ArrayList<UserExtraInfoWsVo>();
			this.userExtraInfoWsVoEmailList = new ArrayList<UserExtraInfoWsVo>();
			this.userExtraInfoWsVoSkypeList = new ArrayList<UserExtraInfoWsVo>();
			this.userExtraInfoWsVoSocialNetList = new ArrayList<UserExtraInfoWsVo>();
			this.userExtraInfoWsVoWebList = new ArrayList<UserExtraInfoWsVo>();
			this.userExtraInfoWsVoTordavanList = new ArrayList<UserExtraInfoWsVo>();
			this.userExtraInfoWsVoOthersList = new ArrayList<UserExtraInfoWsVo>();
		}

		UserAccountWsVo(JSONObject datosJSON, Context context) {
			this();
			this.userWsVoJSON = datosJSON.optJSONObject(context.getString(R.string.textWSuserAccountWsVoFieldUserWsVo));

			// Un elemento que no es un objeto JSON se salta; el resto se sigue leyendo en orden.
			JSONArray direccionesJSON = datosJSON.optJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserAddressWsVoList));
			if (direccionesJSON != null) {
				for (int i = 0; i < direccionesJSON.length(); i++) {
					JSONObject direccionJSON = direccionesJSON.optJSONObject(i);
					if (direccionJSON != null) {
						userAddressWsVoList.add(new UserAddressWsVo(direccionJSON, context));
					}
				}
			}
			leerLista(datosJSON, R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList, userExtraInfoWsVoPhoneList, context);
			leerLista(datosJSON, R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList, userExtraInfoWsVoEmailList, context);
			leerLista(datosJSON, R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSkypeList, userExtraInfoWsVoSkypeList, context);
			leerLista(datosJSON, R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSocialNetList, userExtraInfoWsVoSocialNetList, context);
			leerLista(datosJSON, R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoWebList, userExtraInfoWsVoWebList, context);
			leerLista(datosJSON, R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoTordavanList, userExtraInfoWsVoTordavanList, context);
			leerLista(datosJSON, R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoOthersList, userExtraInfoWsVoOthersList, context);
		}

		private static void leerLista(JSONObject datosJSON, int idClave, ArrayList<UserExtraInfoWsVo> lista, Context context) {
			JSONArray listaJSON = datosJSON.optJSONArray(context.getString(idClave));
			if (listaJSON == null) {
				return;
			}
			for (int i = 0; i < listaJSON.length(); i++) {
				JSONObject datoJSON = listaJSON.optJSONObject(i);
				if (datoJSON != null) {
					lista.add(new UserExtraInfoWsVo(datoJSON, context));
				}
			}
		}

		/**
		 * La lista de la categoría (textWSUserExtraInfoWsVoValueCategoryWsEnum...), o null si la
		 * categoría no es ninguna de ellas.
		 */
		ArrayList<UserExtraInfoWsVo> getListaCategoria(String categoryWsEnum, Context context) {
			if (categoryWsEnum == null) {
				return null;
			} else if (categoryWsEnum.equalsIgnoreCase(context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumPhone))) {
				return userExtraInfoWsVoPhoneList;
			} else if (categoryWsEnum.equalsIgnoreCase(context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumEmail))) {
				return userExtraInfoWsVoEmailList;
			} else if (categoryWsEnum.equalsIgnoreCase(context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumSkype))) {
				return userExtraInfoWsVoSkypeList;
			} else if (categoryWsEnum.equalsIgnoreCase(context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumSocialNet))) {
				return userExtraInfoWsVoSocialNetList;
			} else if (categoryWsEnum.equalsIgnoreCase(context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumWeb))) {
				return userExtraInfoWsVoWebList;
			} else if (categoryWsEnum.equalsIgnoreCase(context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumTordavan))) {
				return userExtraInfoWsVoTordavanList;
			} else if (categoryWsEnum.equalsIgnoreCase(context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumOthers))) {
				return userExtraInfoWsVoOthersList;
			}
			return null;
		}

		JSONObject getJSONObject(Context context) throws JSONException {
			JSONObject datosJSON = new JSONObject();
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserWsVo), userWsVoJSON != null ? userWsVoJSON : JSONObject.NULL);
			JSONArray direccionesJSON = new JSONArray();
			for (UserAddressWsVo direccion : userAddressWsVoList) {
				direccionesJSON.put(direccion.getJSONObject(context));
			}
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserAddressWsVoList), direccionesJSON);
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList), crearListaJSON(userExtraInfoWsVoPhoneList, context));
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList), crearListaJSON(userExtraInfoWsVoEmailList, context));
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSkypeList), crearListaJSON(userExtraInfoWsVoSkypeList, context));
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSocialNetList), crearListaJSON(userExtraInfoWsVoSocialNetList, context));
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoWebList), crearListaJSON(userExtraInfoWsVoWebList, context));
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoTordavanList), crearListaJSON(userExtraInfoWsVoTordavanList, context));
			datosJSON.put(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoOthersList), crearListaJSON(userExtraInfoWsVoOthersList, context));
			return datosJSON;
		}

		private static JSONArray crearListaJSON(ArrayList<UserExtraInfoWsVo> lista, Context context) throws JSONException {
			JSONArray listaJSON = new JSONArray();
			for (UserExtraInfoWsVo dato : lista) {
				listaJSON.put(dato.getJSONObject(context));
			}
			return listaJSON;
		}

		public ArrayList<UserAddressWsVo> getUserAddressWsVoList() {
			return userAddressWsVoList;
		}

		public ArrayList<UserExtraInfoWsVo> getUserExtraInfoWsVoPhoneList() {
			return userExtraInfoWsVoPhoneList;
		}

		public ArrayList<UserExtraInfoWsVo> getUserExtraInfoWsVoEmailList() {
			return userExtraInfoWsVoEmailList;
		}

		public ArrayList<UserExtraInfoWsVo> getUserExtraInfoWsVoSkypeList() {
			return userExtraInfoWsVoSkypeList;
		}

		public ArrayList<UserExtraInfoWsVo> getUserExtraInfoWsVoSocialNetList() {
			return userExtraInfoWsVoSocialNetList;
		}

		public ArrayList<UserExtraInfoWsVo> getUserExtraInfoWsVoWebList() {
			return userExtraInfoWsVoWebList;
		}

		public ArrayList<UserExtraInfoWsVo> getUserExtraInfoWsVoTordavanList() {
			return userExtraInfoWsVoTordavanList;
		}

		public ArrayList<UserExtraInfoWsVo> getUserExtraInfoWsVoOthersList() {
			return userExtraInfoWsVoOthersList;
		}

		@Override
		public String toString() {
			return "userAccountWsVo = { userWsVo= " + userWsVoJSON
					+ "\n userAddressWsVoList = (size=" + userAddressWsVoList.size() + ")"
					+ "\n userExtraInfoWsVoPhoneList = (size=" + userExtraInfoWsVoPhoneList.size() + ")"
					+ "\n userExtraInfoWsVoEmailList = (size=" + userExtraInfoWsVoEmailList.size() + ")"
					+ "\n userExtraInfoWsVoSkypeList = (size=" + userExtraInfoWsVoSkypeList.size() + ")"
					+ "\n userExtraInfoWsVoSocialNetList = (size=" + userExtraInfoWsVoSocialNetList.size() + ")"
					+ "\n userExtraInfoWsVoWebList = (size=" + userExtraInfoWsVoWebList.size() + ")"
					+ "\n userExtraInfoWsVoTordavanList = (size=" + userExtraInfoWsVoTordavanList.size() + ")"
					+ "\n userExtraInfoWsVoOthersList = (size=" + userExtraInfoWsVoOthersList.size() + ")"
					+ " }";
		}
	}

	/**
	 * errorCode -1 indica una respuesta sin datos útiles (nula, vacía o con un código que no es un
	 * entero); una respuesta sin código de error es correcta: 0. userAccountWsVo es null si la
	 * respuesta no trae cuenta.
	 */
	private int errorCode;
	private UserAccountWsVo userAccountWsVo;

	public MisDatosDatosServidor() {
		this.errorCode = -1;
		this.userAccountWsVo = null;
	}

	public MisDatosDatosServidor(JSONObject datosJSON, Context context) {
		this();
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				this.errorCode = datosJSON.isNull(context.getString(R.string.textWSLoadAccountOutputFieldErrorCode)) ? 0
						: datosJSON.getInt(context.getString(R.string.textWSLoadAccountOutputFieldErrorCode));
			} catch (JSONException e) {
				e.printStackTrace();
				this.errorCode = -1;
			}
			// La cuenta se lee aparte: un código de error ilegible no la descarta.
			JSONObject cuentaJSON = datosJSON.optJSONObject(context.getString(R.string.textWSLoadAccountOutputFieldUserAccountWsVo));
			if (cuentaJSON != null && cuentaJSON.length() > 0) {
				this.userAccountWsVo = new UserAccountWsVo(cuentaJSON, context);
			}
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public UserAccountWsVo getUserAccountWsVo() {
		return userAccountWsVo;
	}

	/**
	 * La cuenta a editar. Si la respuesta no traía cuenta, se empieza una vacía.
	 */
	private UserAccountWsVo getCuentaEditable() {
		if (userAccountWsVo == null) {
			userAccountWsVo = new UserAccountWsVo();
		}
		return userAccountWsVo;
	}

	// ---------------------------------------------------------------------------------------
	// Edición de datos extra
	// ---------------------------------------------------------------------------------------

	/**
	 * Añade un dato extra a la lista de su categoría con el id (provisional) que da la pantalla.
	 * Una categoría desconocida no hace nada.
	 */
	public void insertarDatosExtraInfo(String categoryWsEnum, String etiqueta, String dato, Long idUserExtraInfo, Long idUser, Context context) {
		ArrayList<UserExtraInfoWsVo> lista = getCuentaEditable().getListaCategoria(categoryWsEnum, context);
		if (lista != null) {
			lista.add(new UserExtraInfoWsVo(idUserExtraInfo, categoryWsEnum, dato, etiqueta, idUser));
		}
	}

	/**
	 * Cambia la etiqueta y el valor del dato extra con ese id en la lista de su categoría.
	 */
	public void modificarDatosExtraInfo(String categoryWsEnum, String etiqueta, String dato, Long idUserExtraInfo, Context context) {
		UserExtraInfoWsVo datoExtra = buscarDatoExtra(getCuentaEditable().getListaCategoria(categoryWsEnum, context), idUserExtraInfo);
		if (datoExtra != null) {
			datoExtra.setDescription(etiqueta);
			datoExtra.setValue(dato);
		}
	}

	/**
	 * Quita de la lista de su categoría el dato extra con ese id.
	 */
	public void eliminarDatosExtraInfo(String categoryWsEnum, Long idUserExtraInfo, Context context) {
		ArrayList<UserExtraInfoWsVo> lista = getCuentaEditable().getListaCategoria(categoryWsEnum, context);
		UserExtraInfoWsVo datoExtra = buscarDatoExtra(lista, idUserExtraInfo);
		if (datoExtra != null) {
			lista.remove(datoExtra);
		}
	}

	/**
	 * Aplica las seis redes sociales de la pantalla a la lista SOCIAL_NET. Cada red se busca por
	 * su id (o, si el id es null, por su descripción: textWSUserExtraInfoWsVoValueDescription...).
	 * Una página no vacía modifica la entrada o, si no existe, la añade con ese id; una página
	 * nula o vacía quita la entrada si existe.
	 */
	public void modificarDatosSocialesExtraInfo(String paginaFacebook, String paginaLinkedIn, String paginaGooglePlus,
			String paginaTuenti, String paginaTwitter, String paginaFoursquare, Long idUserExtraInfoFacebook,
			Long idUserExtraInfoLinkedIn, Long idUserExtraInfoGooglePlus, Long idUserExtraInfoTuenti,
			Long idUserExtraInfoTwitter, Long idUserExtraInfoFoursquare, Long idUser, Context context) {
		modificarRedSocial(context.getString(R.string.textWSUserExtraInfoWsVoValueDescriptionFacebook), paginaFacebook, idUserExtraInfoFacebook, idUser, context);
		modificarRedSocial(context.getString(R.string.textWSUserExtraInfoWsVoValueDescriptionLinkedIn), paginaLinkedIn, idUserExtraInfoLinkedIn, idUser, context);
		modificarRedSocial(context.getString(R.string.textWSUserExtraInfoWsVoValueDescriptionGooglePlus), paginaGooglePlus, idUserExtraInfoGooglePlus, idUser, context);
		modificarRedSocial(context.getString(R.string.textWSUserExtraInfoWsVoValueDescriptionTuenti), paginaTuenti, idUserExtraInfoTuenti, idUser, context);
		modificarRedSocial(context.getString(R.string.textWSUserExtraInfoWsVoValueDescriptionTwitter), paginaTwitter, idUserExtraInfoTwitter, idUser, context);
		modificarRedSocial(context.getString(R.string.textWSUserExtraInfoWsVoValueDescriptionFoursquare), paginaFoursquare, idUserExtraInfoFoursquare, idUser, context);
	}

	private void modificarRedSocial(String descripcion, String pagina, Long idUserExtraInfo, Long idUser, Context context) {
		ArrayList<UserExtraInfoWsVo> lista = getCuentaEditable().getUserExtraInfoWsVoSocialNetList();
		UserExtraInfoWsVo red;
		if (idUserExtraInfo != null) {
			red = buscarDatoExtra(lista, idUserExtraInfo);
		} else {
			red = null;
			for (UserExtraInfoWsVo dato : lista) {
				if (descripcion.equalsIgnoreCase(dato.getDescription())) {
					red = dato;
				}
			}
		}

		if (pagina != null && !pagina.equals("")) {
			if (red != null) {
				red.setDescription(descripcion);
				red.setValue(pagina);
			} else {
				lista.add(new UserExtraInfoWsVo(idUserExtraInfo, context.getString(R.string.textWSUserExtraInfoWsVoValueCategoryWsEnumSocialNet),
						pagina, descripcion, idUser));
			}
		} else if (red != null) {
			lista.remove(red);
		}
	}

	private static UserExtraInfoWsVo buscarDatoExtra(ArrayList<UserExtraInfoWsVo> lista, Long idUserExtraInfo) {
		if (lista == null || idUserExtraInfo == null) {
			return null;
		}
		for (UserExtraInfoWsVo dato : lista) {
			if (idUserExtraInfo.equals(dato.getIdUserExtraInfo())) {
				return dato;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// Edición de direcciones
	// ---------------------------------------------------------------------------------------

	/**
	 * Añade una dirección con el id (provisional) que da la pantalla.
	 */
	public void insertarDatosDireccion(String descripcion, String pais, String region, String provincia, String ciudad,
			String codigoPostal, String tipoVia, String nombreVia, String edificio, String numero, String portal,
			String planta, String puerta, Long idUserAddress, Long idUser, Context context) {
		getCuentaEditable().getUserAddressWsVoList().add(new UserAddressWsVo(descripcion, pais, region, provincia, ciudad,
				codigoPostal, tipoVia, nombreVia, edificio, numero, portal, planta, puerta, idUserAddress, idUser));
	}

	/**
	 * Cambia los textos de la dirección con ese id.
	 */
	public void modificarDatosDireccion(String descripcion, String pais, String region, String provincia, String ciudad,
			String codigoPostal, String tipoVia, String nombreVia, String edificio, String numero, String portal,
			String planta, String puerta, Long idUserAddress, Context context) {
		UserAddressWsVo direccion = buscarDireccion(idUserAddress);
		if (direccion != null) {
			direccion.modificar(descripcion, pais, region, provincia, ciudad, codigoPostal, tipoVia, nombreVia, edificio,
					numero, portal, planta, puerta);
		}
	}

	/**
	 * Quita la dirección con ese id.
	 */
	public void eliminarDatosDireccion(Long idUserAddress, Context context) {
		UserAddressWsVo direccion = buscarDireccion(idUserAddress);
		if (direccion != null) {
			getCuentaEditable().getUserAddressWsVoList().remove(direccion);
		}
	}

	private UserAddressWsVo buscarDireccion(Long idUserAddress) {
		if (idUserAddress == null) {
			return null;
		}
		for (Iterator<UserAddressWsVo> iterator = getCuentaEditable().getUserAddressWsVoList().iterator(); iterator.hasNext();) {
			UserAddressWsVo direccion = iterator.next();
			if (idUserAddress.equals(direccion.getIdUserAddress())) {
				return direccion;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// Envío
	// ---------------------------------------------------------------------------------------

	/**
	 * El cuerpo para textWSUpdateAccountUrl: { userAccountWsVo: { userWsVo, userAddressWsVoList,
	 * userExtraInfoWsVo...List } } con la cuenta tal como está ahora. Los ids provisionales van
	 * como null. Devuelve null si no se puede construir.
	 */
	public JSONObject getJSONUserAccountWsVoEnvio(Context context) {
		try {
			JSONObject envioJSON = new JSONObject();
			envioJSON.put(context.getString(R.string.textWSUpdateAccountInputFieldUserAccountWsVo), getCuentaEditable().getJSONObject(context));
			return envioJSON;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Un id que no es positivo es provisional (o falta) y se envía como null.
	 */
	private static Object idEnvio(Long id) {
		return (id != null && id.longValue() > 0) ? id : JSONObject.NULL;
	}

	private static Object valorEnvio(String valor) {
		return valor != null ? valor : JSONObject.NULL;
	}

	@Override
	public String toString() {
		return "MisDatosDatosServidor: { errorCode= " + errorCode + "\n " + userAccountWsVo + " }";
	}
}
