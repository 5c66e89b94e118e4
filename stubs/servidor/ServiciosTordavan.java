// Sustituto del servicio web de Tordavan para pruebas y arranque local; no es el servidor real.
package servidor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Datos del sustituto del servicio web (en memoria, empiezan vacíos) y una operación por URL.
 * Cada operación lee la petición, comprueba lo que haría el servicio real (usuario, tordavan,
 * dueño, nick libre...) y devuelve los datos de la respuesta; ServidorTordavan añade errorCode 0 y
 * errorMessage. Un fallo se lanza como ErrorServicio con el código que la aplicación muestra.
 *
 * Las claves JSON son las de res/values/ws.xml (textWS…Field…), que son los nombres de campo.
 * Todas las operaciones están sincronizadas sobre este objeto.
 *
 * Ajustes (propiedades del sistema) de los planes premium:
 * - tordavan.servidor.planes: productos "código:meses:importe sin IVA" separados por comas
 *   (por defecto "PREMIUM6:6:9.99,PREMIUM12:12:17.99");
 * - tordavan.servidor.iva: porcentaje de IVA (por defecto 21);
 * - tordavan.servidor.moneda: EUR o USD (por defecto EUR).
 */
public class ServiciosTordavan {

	// Tipos de tordavan (textWSCodeWsVoValueCodeType…)
	private static final String TIPO_PERSONAL = "ADDRESS_BOOK";
	private static final String TIPO_PROFESIONAL = "VCARD_PROFESIONAL";
	private static final String TIPO_EMPRESA = "VCARD_COMPANY";

	/** Listas de datos extra: sufijo de la clave de la lista y su categoryWsEnum. */
	private static final String[][] LISTAS_EXTRA = {
			{ "PhoneList", "PHONE" }, { "EmailList", "EMAIL" }, { "SkypeList", "SKYPE" },
			{ "SocialNetList", "SOCIAL_NET" }, { "WebList", "WEB" }, { "TordavanList", "TORDAVAN" },
			{ "OthersList", "OTHERS" } };

	/** Campos simples de CodeWsVo que se guardan tal como llegan. */
	private static final String[] CAMPOS_TORDAVAN = { "name", "surName", "description", "company",
			"companyType", "companyRole", "userLogoUrl", "companyLogoUrl" };

	private static final String PROMO_ACTIVA = "ENABLE";
	private static final String PROMO_DESACTIVADA = "DISABLE";
	private static final String NOTIFICACION_NUEVA = "NEW";
	private static final String NOTIFICACION_LEIDA = "READ";
	private static final String TIPO_NOTIFICACION_PROMO = "PROMO";

	/** Dónde se actualiza la aplicación (urlToUpdate). */
	private static final String URL_ACTUALIZAR = "https://play.google.com/store/apps/details?id=es.tordavan";

	private static final String PLANES_POR_DEFECTO = "PREMIUM6:6:9.99,PREMIUM12:12:17.99";

	// -------------------------------------------------------------------------------------------
	// Datos
	// -------------------------------------------------------------------------------------------

	static class Usuario {
		long id;
		String email;
		/** SHA-256 en hexadecimal, tal como la envía la aplicación; null si solo entra por OAuth2. */
		String pass;
		String codigoProveedor;
		String passVirtual;
		/** userAccountWsVo: userWsVo y las listas de datos. */
		JSONObject cuenta;
	}

	static class Tarjeta {
		long id;
		long idUsuario;
		/** Id opaco del enlace QR (IDCODE=...). */
		String idQR;
		/** CodeWsVo guardado, sin los campos que se calculan al responder. */
		JSONObject datos;
		/** Fin de la validez premium en milisegundos; 0 si nunca fue premium. */
		long caducidadPremium;
		/** codePromoWsVo de la última promoción, o null. */
		JSONObject promo;
	}

	static class Favorito {
		long id;
		long idUsuario;
		long idTarjeta;
	}

	static class Notificacion {
		long id;
		long idUsuario;
		String titulo;
		String descripcion;
		String remitente;
		String logoUrl;
		String estado;
		long fechaCreacion;
		long fechaModificacion;
	}

	private final String urlBase;
	private final SecureRandom aleatorio = new SecureRandom();

	private final Map<Long, Usuario> usuarios = new LinkedHashMap<Long, Usuario>();
	private final Map<Long, Tarjeta> tarjetas = new LinkedHashMap<Long, Tarjeta>();
	private final Map<Long, Favorito> favoritos = new LinkedHashMap<Long, Favorito>();
	private final Map<Long, Notificacion> notificaciones = new LinkedHashMap<Long, Notificacion>();
	private final Map<String, byte[]> imagenes = new HashMap<String, byte[]>();
	private final Set<String> pagosRegistrados = new HashSet<String>();

	private long siguienteUsuario = 1;
	private long siguienteTarjeta = 1;
	private long siguienteDato = 1;
	private long siguienteFavorito = 1;
	private long siguienteNotificacion = 1;
	private long siguientePromo = 1;
	private long siguienteImagen = 1;

	/**
	 * @param urlBase base de las URL que se entregan, p. ej. "http://127.0.0.1:18765/tordavan/"
	 */
	public ServiciosTordavan(String urlBase) {
		this.urlBase = urlBase;
	}

	// -------------------------------------------------------------------------------------------
	// Cuentas
	// -------------------------------------------------------------------------------------------

	/** createAccount: POST {name, surname, email, password (SHA-256), company, languageCode}. */
	public synchronized JSONObject crearCuenta(Peticion p) throws ErrorServicio, JSONException {
		JSONObject datos = p.json("accountCreationWsVo");
		String email = texto(datos, "email");
		String pass = texto(datos, "password");
		if (!emailValido(email) || Peticion.vacio(pass)) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		if (usuarioPorEmail(email) != null) {
			throw new ErrorServicio(ErrorServicio.EMAIL_YA_REGISTRADO);
		}
		Usuario usuario = nuevoUsuario(email, texto(datos, "name"), texto(datos, "surname"),
				texto(datos, "company"), texto(datos, "languageCode"));
		usuario.pass = pass.trim();
		return new JSONObject();
	}

	/** loginDevice: GET email, pass (SHA-256) y datos del dispositivo. */
	public synchronized JSONObject loginDevice(Peticion p) throws ErrorServicio, JSONException {
		String email = p.parametro("email");
		String pass = p.parametro("pass");
		if (email == null || pass == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Usuario usuario = usuarioPorEmail(email);
		if (usuario == null) {
			throw new ErrorServicio(ErrorServicio.EMAIL_DESCONOCIDO);
		}
		if (usuario.pass == null || !usuario.pass.equalsIgnoreCase(pass)) {
			throw new ErrorServicio(ErrorServicio.PASS_INCORRECTA);
		}
		return sesion(usuario, p);
	}

	/**
	 * loginOAuth2: GET email, oAuth2Provider, oAuth2Code, oAuth2TokenValue, name, surname, company,
	 * languageCode... La primera vez crea la cuenta (sin contraseña). Si la cuenta ya tiene un
	 * código del proveedor, el que llega debe ser el mismo.
	 */
	public synchronized JSONObject loginOAuth2(Peticion p) throws ErrorServicio, JSONException {
		String email = p.parametro("email");
		if (!emailValido(email)) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		String codigo = p.parametro("oAuth2Code");
		Usuario usuario = usuarioPorEmail(email);
		if (usuario == null) {
			usuario = nuevoUsuario(email, p.parametro("name"), p.parametro("surname"),
					p.parametro("company"), p.parametro("languageCode"));
		} else if (usuario.codigoProveedor != null && codigo != null && !usuario.codigoProveedor.equals(codigo)) {
			throw new ErrorServicio(ErrorServicio.PASS_INCORRECTA);
		}
		if (codigo != null) {
			usuario.codigoProveedor = codigo;
		}
		if (usuario.passVirtual == null) {
			usuario.passVirtual = token(24);
		}
		JSONObject respuesta = sesion(usuario, p);
		respuesta.put("virtualPass", usuario.passVirtual);
		return respuesta;
	}

	/** rememberPass/<email> (o ?email=): 0 si la cuenta existe (no se envía correo). */
	public synchronized JSONObject recordarPass(Peticion p) throws ErrorServicio {
		String email = p.parametro("email", 0);
		if (email == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		if (usuarioPorEmail(email) == null) {
			throw new ErrorServicio(ErrorServicio.EMAIL_DESCONOCIDO);
		}
		return new JSONObject();
	}

	/** loadAccount/<idUser> (o ?idUser=): {userAccountWsVo}. */
	public synchronized JSONObject cargarCuenta(Peticion p) throws ErrorServicio, JSONException {
		Usuario usuario = usuarioObligatorio(p.parametroLargo("idUser", 0));
		return new JSONObject().put("userAccountWsVo", copia(usuario.cuenta));
	}

	/**
	 * updateAccount: POST userAccountWsVo (suelto o bajo esa clave). Sustituye cada lista que
	 * llega: las entradas con id (> 0) lo conservan, las demás reciben uno nuevo; las que no llegan
	 * se borran. El correo puede cambiar si no es de otra cuenta.
	 */
	public synchronized JSONObject actualizarCuenta(Peticion p) throws ErrorServicio, JSONException {
		JSONObject datos = p.json("userAccountWsVo");
		JSONObject usuarioWs = datos.optJSONObject("userWsVo");
		if (usuarioWs == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Usuario usuario = usuarioObligatorio(largo(usuarioWs, "idUser"));
		String email = texto(usuarioWs, "email");
		if (email != null && !email.trim().equalsIgnoreCase(usuario.email)) {
			if (!emailValido(email)) {
				throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
			}
			if (usuarioPorEmail(email) != null) {
				throw new ErrorServicio(ErrorServicio.EMAIL_YA_REGISTRADO);
			}
			usuario.email = email.trim();
		}
		JSONObject nuevoUsuarioWs = copia(usuarioWs);
		nuevoUsuarioWs.put("idUser", usuario.id);
		nuevoUsuarioWs.put("email", usuario.email);

		JSONObject cuenta = usuario.cuenta;
		cuenta.put("userWsVo", nuevoUsuarioWs);
		for (String[] lista : LISTAS_EXTRA) {
			String clave = "userExtraInfoWsVo" + lista[0];
			if (datos.has(clave)) {
				cuenta.put(clave, asignarIds(datos.optJSONArray(clave), "idUserExtraInfo", "idUser", usuario.id, lista[1]));
			}
		}
		if (datos.has("userAddressWsVoList")) {
			cuenta.put("userAddressWsVoList", asignarIds(datos.optJSONArray("userAddressWsVoList"), "idUserAddress", "idUser", usuario.id, null));
		}
		return new JSONObject().put("userAccountWsVo", copia(cuenta));
	}

	// -------------------------------------------------------------------------------------------
	// Tordavans
	// -------------------------------------------------------------------------------------------

	/**
	 * createTordavan (POST CodeWsVo) y createTordavanWithImg (multipart: codeWsVo, primaryImg,
	 * secondaryImg): {codeWsVo} con los ids asignados.
	 */
	public synchronized JSONObject crearTordavan(Peticion p) throws ErrorServicio, JSONException {
		JSONObject datos = p.json("codeWsVo");
		Usuario usuario = usuarioObligatorio(largo(datos, "idUser"));
		String nick = nick(texto(datos, "code"));
		String tipo = texto(datos, "codeType");
		if (nick == null || !tipoValido(tipo)) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		if (tarjetaPorCodigo(nick) != null) {
			throw new ErrorServicio(ErrorServicio.CODIGO_YA_EXISTE);
		}
		Tarjeta tarjeta = new Tarjeta();
		tarjeta.id = siguienteTarjeta++;
		tarjeta.idUsuario = usuario.id;
		tarjeta.idQR = token(16);
		tarjeta.datos = normalizarTordavan(datos, tarjeta, nick, tipo.toUpperCase(Locale.ROOT));
		guardarLogos(tarjeta, p);
		tarjetas.put(tarjeta.id, tarjeta);
		return new JSONObject().put("codeWsVo", vistaTordavan(tarjeta, usuario.id));
	}

	/**
	 * updateTordavan (POST CodeWsVo) y updateTordavanWithImg (multipart): solo el dueño; el nick
	 * puede cambiar si está libre. Las listas llegan enteras (los ids > 0 se conservan).
	 */
	public synchronized JSONObject actualizarTordavan(Peticion p) throws ErrorServicio, JSONException {
		JSONObject datos = p.json("codeWsVo");
		Long idUsuario = largo(datos, "idUser");
		if (idUsuario == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Tarjeta tarjeta = tarjetaObligatoria(largo(datos, "idCode"));
		if (tarjeta.idUsuario != idUsuario.longValue()) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_ES_DEL_USUARIO);
		}
		String nick = nick(texto(datos, "code"));
		String tipo = texto(datos, "codeType");
		if (tipo == null) {
			tipo = tarjeta.datos.getString("codeType");
		}
		if (nick == null || !tipoValido(tipo)) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Tarjeta otra = tarjetaPorCodigo(nick);
		if (otra != null && otra != tarjeta) {
			throw new ErrorServicio(ErrorServicio.CODIGO_YA_EXISTE);
		}
		tarjeta.datos = normalizarTordavan(datos, tarjeta, nick, tipo.toUpperCase(Locale.ROOT));
		guardarLogos(tarjeta, p);
		return new JSONObject().put("codeWsVo", vistaTordavan(tarjeta, idUsuario));
	}

	/** loadTordavan/<idCode>[/<idUser>] (o ?idCode=&idUser=): {codeWsVo}. */
	public synchronized JSONObject cargarTordavan(Peticion p) throws ErrorServicio, JSONException {
		Tarjeta tarjeta = tarjetaObligatoria(p.parametroLargo("idCode", 0));
		return new JSONObject().put("codeWsVo", vistaTordavan(tarjeta, p.parametroLargo("idUser", 1)));
	}

	/** loadTordavanByCode: GET code (con o sin '&'), idUser opcional: {codeWsVo}. */
	public synchronized JSONObject cargarTordavanPorCodigo(Peticion p) throws ErrorServicio, JSONException {
		String nick = nick(p.parametro("code"));
		if (nick == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Tarjeta tarjeta = tarjetaPorCodigo(nick);
		if (tarjeta == null) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_EXISTE);
		}
		return new JSONObject().put("codeWsVo", vistaTordavan(tarjeta, p.parametroLargo("idUser")));
	}

	/**
	 * loadTordavanByEncripId: GET encriptedIdCode (el IDCODE del qrUrl), encriptedIdUser (el id
	 * del usuario, opcional), encriptedLang: {codeWsVo}.
	 */
	public synchronized JSONObject cargarTordavanPorIdQR(Peticion p) throws ErrorServicio, JSONException {
		String idQR = p.parametro("encriptedIdCode");
		if (idQR == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		for (Tarjeta tarjeta : tarjetas.values()) {
			if (tarjeta.idQR.equals(idQR)) {
				return new JSONObject().put("codeWsVo", vistaTordavan(tarjeta, p.parametroLargo("encriptedIdUser")));
			}
		}
		throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_EXISTE);
	}

	/**
	 * searchMyTordavan: GET idUSer (codeType, metadata, pageNumber, pageSize opcionales):
	 * {numberOfRecordsFound, codeSearchWsVoList} con los tordavans del usuario.
	 */
	public synchronized JSONObject buscarMisTordavan(Peticion p) throws ErrorServicio, JSONException {
		Usuario usuario = usuarioObligatorio(p.parametroLargo("idUSer"));
		List<Tarjeta> encontradas = new ArrayList<Tarjeta>();
		for (Tarjeta tarjeta : tarjetas.values()) {
			if (tarjeta.idUsuario == usuario.id && cumpleFiltro(tarjeta, p)) {
				encontradas.add(tarjeta);
			}
		}
		return listaBusqueda(encontradas, p, usuario.id);
	}

	/**
	 * searchTordavan: GET metadata, codeType (ausente, "null" o "ALL": todos), pageNumber,
	 * pageSize, idUSer, longitud, latitud, radius (se aceptan; los tordavans no tienen
	 * coordenadas). Cada palabra de metadata debe aparecer, sin distinguir mayúsculas, en el nombre,
	 * apellidos, empresa, nick o descripción. Los tordavans no públicos solo los ve su dueño.
	 */
	public synchronized JSONObject buscarTordavan(Peticion p) throws ErrorServicio, JSONException {
		Long idUsuario = p.parametroLargo("idUSer");
		for (String coordenada : new String[] { "longitud", "latitud", "radius" }) {
			String valor = p.parametro(coordenada);
			if (valor != null) {
				try {
					Double.parseDouble(valor);
				} catch (NumberFormatException e) {
					throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
				}
			}
		}
		List<Tarjeta> encontradas = new ArrayList<Tarjeta>();
		for (Tarjeta tarjeta : tarjetas.values()) {
			boolean visible = tarjeta.datos.optBoolean("isPublic", true)
					|| (idUsuario != null && tarjeta.idUsuario == idUsuario.longValue());
			if (visible && cumpleFiltro(tarjeta, p)) {
				encontradas.add(tarjeta);
			}
		}
		return listaBusqueda(encontradas, p, idUsuario);
	}

	// -------------------------------------------------------------------------------------------
	// Favoritos
	// -------------------------------------------------------------------------------------------

	/**
	 * addTordavanToUserBookmark: POST {idUser, idCode, idUserFavorite, idUserBookmark}. Si el
	 * usuario ya lo tiene como favorito devuelve el mismo: {userFavoriteWsVo}.
	 */
	public synchronized JSONObject anadirFavorito(Peticion p) throws ErrorServicio, JSONException {
		JSONObject datos = p.json("userFavoriteWsVo");
		Usuario usuario = usuarioObligatorio(largo(datos, "idUser"));
		Tarjeta tarjeta = tarjetaObligatoria(largo(datos, "idCode"));
		Favorito favorito = favoritoDe(usuario.id, tarjeta.id);
		if (favorito == null) {
			favorito = new Favorito();
			favorito.id = siguienteFavorito++;
			favorito.idUsuario = usuario.id;
			favorito.idTarjeta = tarjeta.id;
			favoritos.put(favorito.id, favorito);
		}
		return new JSONObject().put("userFavoriteWsVo", favoritoWs(usuario.id, tarjeta.id, favorito.id));
	}

	/**
	 * deleteUserFavorite/<idUserFavorite>/<idUser> (o por consulta): {userFavoriteWsVo} con
	 * idUserFavorite null.
	 */
	public synchronized JSONObject borrarFavorito(Peticion p) throws ErrorServicio, JSONException {
		Long idFavorito = p.parametroLargo("idUserFavorite", 0);
		Long idUsuario = p.parametroLargo("idUser", 1);
		if (idFavorito == null || idUsuario == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Favorito favorito = favoritos.get(idFavorito);
		if (favorito == null) {
			throw new ErrorServicio(ErrorServicio.FAVORITO_NO_EXISTE);
		}
		if (favorito.idUsuario != idUsuario.longValue()) {
			throw new ErrorServicio(ErrorServicio.FAVORITO_NO_ES_DEL_USUARIO);
		}
		favoritos.remove(favorito.id);
		return new JSONObject().put("userFavoriteWsVo", favoritoWs(favorito.idUsuario, favorito.idTarjeta, null));
	}

	/**
	 * searchMyFavorites: GET idUser (codeType, metadata, pageNumber, pageSize opcionales; no hay
	 * carpetas, así que un idUserBookmark da 501): {numberOfRecordsFound,
	 * userFavoriteSearchWsVoList}, cada uno con su codeType para repartirlos por tipo.
	 */
	public synchronized JSONObject buscarMisFavoritos(Peticion p) throws ErrorServicio, JSONException {
		Usuario usuario = usuarioObligatorio(p.parametroLargo("idUser"));
		if (p.parametroLargo("idUserBookmark") != null) {
			throw new ErrorServicio(ErrorServicio.CARPETA_NO_EXISTE);
		}
		List<JSONObject> encontrados = new ArrayList<JSONObject>();
		for (Favorito favorito : favoritos.values()) {
			Tarjeta tarjeta = tarjetas.get(favorito.idTarjeta);
			if (favorito.idUsuario == usuario.id && tarjeta != null && cumpleFiltro(tarjeta, p)) {
				encontrados.add(favoritoBusqueda(favorito, tarjeta));
			}
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("numberOfRecordsFound", encontrados.size());
		respuesta.put("userFavoriteSearchWsVoList", new JSONArray(pagina(encontrados, p)));
		return respuesta;
	}

	// -------------------------------------------------------------------------------------------
	// Promociones y buzón
	// -------------------------------------------------------------------------------------------

	/**
	 * sendPromo (POST {idUser, idCode, title, description}) y sendPromoWithImg (multipart:
	 * sendPromoWsVo, primaryImg): solo el dueño de un tordavan premium. La promoción pasa a ser la
	 * del tordavan y llega, como notificación NEW, a cada usuario que lo tiene como favorito.
	 */
	public synchronized JSONObject enviarPromo(Peticion p) throws ErrorServicio, JSONException {
		JSONObject datos = p.json("sendPromoWsVo");
		Usuario usuario = usuarioObligatorio(largo(datos, "idUser"));
		Tarjeta tarjeta = tarjetaObligatoria(largo(datos, "idCode"));
		String titulo = texto(datos, "title");
		if (Peticion.vacio(titulo)) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		if (tarjeta.idUsuario != usuario.id) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_ES_DEL_USUARIO);
		}
		if (!esPremium(tarjeta)) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_ES_PREMIUM);
		}
		byte[] imagen = p.parte("primaryImg");
		String logoUrl = imagen != null ? guardarImagen(imagen) : null;
		String descripcion = texto(datos, "description");

		JSONObject promo = new JSONObject();
		promo.put("idCodePromo", siguientePromo++);
		promo.put("title", titulo);
		promo.put("description", nulo(descripcion));
		promo.put("idCode", tarjeta.id);
		promo.put("logoUrl", nulo(logoUrl));
		promo.put("statusPromo", PROMO_ACTIVA);
		tarjeta.promo = promo;

		long ahora = System.currentTimeMillis();
		for (Favorito favorito : favoritos.values()) {
			if (favorito.idTarjeta != tarjeta.id) {
				continue;
			}
			Notificacion notificacion = new Notificacion();
			notificacion.id = siguienteNotificacion++;
			notificacion.idUsuario = favorito.idUsuario;
			notificacion.titulo = titulo;
			notificacion.descripcion = descripcion;
			notificacion.remitente = tarjeta.datos.getString("code");
			notificacion.logoUrl = logoUrl;
			notificacion.estado = NOTIFICACION_NUEVA;
			notificacion.fechaCreacion = ahora;
			notificacion.fechaModificacion = ahora;
			notificaciones.put(notificacion.id, notificacion);
		}
		return new JSONObject().put("codePromoWsVo", copia(promo));
	}

	/** disablePromo: GET idCode, idUser: la promoción activa del tordavan pasa a DISABLE. */
	public synchronized JSONObject desactivarPromo(Peticion p) throws ErrorServicio, JSONException {
		Tarjeta tarjeta = tarjetaObligatoria(p.parametroLargo("idCode"));
		Usuario usuario = usuarioObligatorio(p.parametroLargo("idUser"));
		if (tarjeta.idUsuario != usuario.id) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_ES_DEL_USUARIO);
		}
		if (tarjeta.promo == null) {
			throw new ErrorServicio(ErrorServicio.PROMO_NO_EXISTE);
		}
		if (!PROMO_ACTIVA.equals(tarjeta.promo.optString("statusPromo"))) {
			throw new ErrorServicio(ErrorServicio.PROMO_YA_FINALIZADA);
		}
		tarjeta.promo.put("statusPromo", PROMO_DESACTIVADA);
		return new JSONObject();
	}

	/**
	 * loadInbox: GET idUser, pageNumber, pageSize: {numberOfRecordsFound,
	 * userInboxSearchItemWsVoList}, la más reciente primero.
	 */
	public synchronized JSONObject cargarBuzon(Peticion p) throws ErrorServicio, JSONException {
		Usuario usuario = usuarioObligatorio(p.parametroLargo("idUser"));
		List<JSONObject> encontradas = new ArrayList<JSONObject>();
		for (Notificacion notificacion : notificaciones.values()) {
			if (notificacion.idUsuario == usuario.id) {
				encontradas.add(0, notificacionWs(notificacion, false));
			}
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("numberOfRecordsFound", encontradas.size());
		respuesta.put("userInboxSearchItemWsVoList", new JSONArray(pagina(encontradas, p)));
		return respuesta;
	}

	/**
	 * loadInboxItemById/<idInbox> (o ?idInbox=, idUser opcional): {userInboxItemWsVo}; la
	 * notificación queda READ.
	 */
	public synchronized JSONObject cargarNotificacion(Peticion p) throws ErrorServicio, JSONException {
		Long idNotificacion = p.parametroLargo("idInbox", 0);
		if (idNotificacion == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Notificacion notificacion = notificaciones.get(idNotificacion);
		if (notificacion == null) {
			throw new ErrorServicio(ErrorServicio.NOTIFICACION_NO_EXISTE);
		}
		Long idUsuario = p.parametroLargo("idUser");
		if (idUsuario != null && idUsuario.longValue() != notificacion.idUsuario) {
			throw new ErrorServicio(ErrorServicio.NOTIFICACION_NO_ES_DEL_USUARIO);
		}
		if (NOTIFICACION_NUEVA.equals(notificacion.estado)) {
			notificacion.estado = NOTIFICACION_LEIDA;
			notificacion.fechaModificacion = System.currentTimeMillis();
		}
		return new JSONObject().put("userInboxItemWsVo", notificacionWs(notificacion, true));
	}

	// -------------------------------------------------------------------------------------------
	// Premium
	// -------------------------------------------------------------------------------------------

	/** getPremiumPlans: GET idCode: {premiumPlanWsVo} con los productos de los ajustes. */
	public synchronized JSONObject planesPremium(Peticion p) throws ErrorServicio, JSONException {
		tarjetaObligatoria(p.parametroLargo("idCode"));
		return new JSONObject().put("premiumPlanWsVo", planPremium());
	}

	/**
	 * activatePremiumByCoupon: GET idUser, idCode, couponPromo. El sustituto no tiene cupones:
	 * comprobados usuario, tordavan y dueño, responde siempre 420.
	 */
	public synchronized JSONObject activarPremiumPorCupon(Peticion p) throws ErrorServicio {
		Usuario usuario = usuarioObligatorio(p.parametroLargo("idUser"));
		Tarjeta tarjeta = tarjetaObligatoria(p.parametroLargo("idCode"));
		if (p.parametro("couponPromo") == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		if (tarjeta.idUsuario != usuario.id) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_ES_DEL_USUARIO);
		}
		throw new ErrorServicio(ErrorServicio.CUPON_NO_EXISTE);
	}

	/**
	 * activatePremiumByPaypal: GET idUser, idCode, paypalId. El producto pagado es el que tenga su
	 * productCode dentro del paypalId (sin distinguir mayúsculas) o, si ninguno, el primero. La
	 * validez premium se alarga esos meses desde su fin (o desde ahora si ya pasó). Cada paypalId
	 * vale una vez (si se repite, 470): {codePremiumWsVo: {idCode, dateExpiration}}.
	 */
	public synchronized JSONObject activarPremiumPorPaypal(Peticion p) throws ErrorServicio, JSONException {
		Usuario usuario = usuarioObligatorio(p.parametroLargo("idUser"));
		Tarjeta tarjeta = tarjetaObligatoria(p.parametroLargo("idCode"));
		String idPago = p.parametro("paypalId");
		if (idPago == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		if (tarjeta.idUsuario != usuario.id) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_ES_DEL_USUARIO);
		}
		if (pagosRegistrados.contains(idPago)) {
			throw new ErrorServicio(ErrorServicio.PAGO_NO_REGISTRADO);
		}
		JSONArray productos = planPremium().getJSONArray("productWsVoList");
		JSONObject producto = productos.getJSONObject(0);
		for (int i = 0; i < productos.length(); i++) {
			String codigo = productos.getJSONObject(i).getString("productCode");
			if (idPago.toLowerCase(Locale.ROOT).contains(codigo.toLowerCase(Locale.ROOT))) {
				producto = productos.getJSONObject(i);
				break;
			}
		}
		Calendar fin = Calendar.getInstance();
		fin.setTimeInMillis(Math.max(System.currentTimeMillis(), tarjeta.caducidadPremium));
		fin.add(Calendar.MONTH, Integer.parseInt(producto.getString("months")));
		tarjeta.caducidadPremium = fin.getTimeInMillis();
		pagosRegistrados.add(idPago);

		JSONObject premium = new JSONObject();
		premium.put("idCode", tarjeta.id);
		premium.put("dateExpiration", tarjeta.caducidadPremium);
		return new JSONObject().put("codePremiumWsVo", premium);
	}

	// -------------------------------------------------------------------------------------------
	// Imágenes
	// -------------------------------------------------------------------------------------------

	/** Bytes JPEG guardados bajo la URL relativa entregada ("img/<n>_"), o null. */
	public synchronized byte[] imagen(String urlRelativa) {
		return imagenes.get(urlRelativa);
	}

	private String guardarImagen(byte[] jpeg) {
		String url = "img/" + (siguienteImagen++) + "_";
		imagenes.put(url, jpeg);
		return url;
	}

	/**
	 * primaryImg es el logo personal y secondaryImg el de empresa; un tordavan de empresa solo
	 * tiene logo de empresa, que llega en secondaryImg al modificar y en primaryImg al crear.
	 */
	private void guardarLogos(Tarjeta tarjeta, Peticion p) throws JSONException {
		byte[] principal = p.parte("primaryImg");
		byte[] secundaria = p.parte("secondaryImg");
		if (TIPO_EMPRESA.equals(tarjeta.datos.getString("codeType"))) {
			byte[] logo = secundaria != null ? secundaria : principal;
			if (logo != null) {
				tarjeta.datos.put("companyLogoUrl", guardarImagen(logo));
			}
			return;
		}
		if (principal != null) {
			tarjeta.datos.put("userLogoUrl", guardarImagen(principal));
		}
		if (secundaria != null) {
			tarjeta.datos.put("companyLogoUrl", guardarImagen(secundaria));
		}
	}

	// -------------------------------------------------------------------------------------------
	// Auxiliares
	// -------------------------------------------------------------------------------------------

	private Usuario nuevoUsuario(String email, String nombre, String apellidos, String empresa, String idioma) throws JSONException {
		Usuario usuario = new Usuario();
		usuario.id = siguienteUsuario++;
		usuario.email = email.trim();
		JSONObject usuarioWs = new JSONObject();
		usuarioWs.put("idUser", usuario.id);
		usuarioWs.put("name", nulo(nombre));
		usuarioWs.put("surname", nulo(apellidos));
		usuarioWs.put("email", usuario.email);
		usuarioWs.put("company", nulo(empresa));
		usuarioWs.put("contactPhone", JSONObject.NULL);
		usuarioWs.put("birthday", JSONObject.NULL);
		usuarioWs.put("languageCode", nulo(idioma));
		usuarioWs.put("languageDescr", JSONObject.NULL);
		usuarioWs.put("nacionalityCode", JSONObject.NULL);
		usuarioWs.put("nacionalityDescr", JSONObject.NULL);
		usuarioWs.put("photoUrl", JSONObject.NULL);
		usuario.cuenta = new JSONObject();
		usuario.cuenta.put("userWsVo", usuarioWs);
		for (String[] lista : LISTAS_EXTRA) {
			usuario.cuenta.put("userExtraInfoWsVo" + lista[0], new JSONArray());
		}
		usuario.cuenta.put("userAddressWsVoList", new JSONArray());
		usuarios.put(usuario.id, usuario);
		return usuario;
	}

	/**
	 * Respuesta de loginDevice y loginOAuth2. appIsRecomendeUpdate compara appVersion (versionCode
	 * de la aplicación) con las propiedades del sistema tordavan.servidor.versionMinima (por
	 * debajo: 2, actualización obligatoria) y tordavan.servidor.versionActual (por debajo: 1,
	 * recomendada); sin ellas, 0. Con 1 o 2 urlToUpdate lleva la dirección de la tienda.
	 */
	private JSONObject sesion(Usuario usuario, Peticion p) throws JSONException {
		long version;
		try {
			version = Long.parseLong(p.parametro("appVersion").trim());
		} catch (RuntimeException e) {
			version = Long.MAX_VALUE;
		}
		int actualizar = version < Long.getLong("tordavan.servidor.versionMinima", 0L) ? 2
				: version < Long.getLong("tordavan.servidor.versionActual", 0L) ? 1 : 0;
		JSONObject respuesta = new JSONObject();
		respuesta.put("idUser", usuario.id);
		respuesta.put("appIsRecomendeUpdate", actualizar);
		respuesta.put("urlToUpdate", actualizar == 0 ? JSONObject.NULL : URL_ACTUALIZAR);
		respuesta.put("isConfirmed", 1);
		return respuesta;
	}

	private Usuario usuarioPorEmail(String email) {
		for (Usuario usuario : usuarios.values()) {
			if (usuario.email.equalsIgnoreCase(email.trim())) {
				return usuario;
			}
		}
		return null;
	}

	/** Usuario del id: 101 si falta el id, 201 si no existe. */
	private Usuario usuarioObligatorio(Long id) throws ErrorServicio {
		if (id == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Usuario usuario = usuarios.get(id);
		if (usuario == null) {
			throw new ErrorServicio(ErrorServicio.USUARIO_NO_EXISTE);
		}
		return usuario;
	}

	/** Tordavan del id: 101 si falta el id, 401 si no existe. */
	private Tarjeta tarjetaObligatoria(Long id) throws ErrorServicio {
		if (id == null) {
			throw new ErrorServicio(ErrorServicio.PARAMETROS_ILEGALES);
		}
		Tarjeta tarjeta = tarjetas.get(id);
		if (tarjeta == null) {
			throw new ErrorServicio(ErrorServicio.TORDAVAN_NO_EXISTE);
		}
		return tarjeta;
	}

	private Tarjeta tarjetaPorCodigo(String nick) {
		for (Tarjeta tarjeta : tarjetas.values()) {
			if (nick.equalsIgnoreCase(nick(tarjeta.datos.optString("code")))) {
				return tarjeta;
			}
		}
		return null;
	}

	private Favorito favoritoDe(long idUsuario, long idTarjeta) {
		for (Favorito favorito : favoritos.values()) {
			if (favorito.idUsuario == idUsuario && favorito.idTarjeta == idTarjeta) {
				return favorito;
			}
		}
		return null;
	}

	/** Nick sin el '&' inicial, o null si queda vacío. */
	private static String nick(String codigo) {
		if (codigo == null) {
			return null;
		}
		String nick = codigo.trim();
		if (nick.startsWith("&")) {
			nick = nick.substring(1).trim();
		}
		return Peticion.vacio(nick) ? null : nick;
	}

	private static boolean tipoValido(String tipo) {
		return tipo != null && (tipo.equalsIgnoreCase(TIPO_PERSONAL) || tipo.equalsIgnoreCase(TIPO_PROFESIONAL)
				|| tipo.equalsIgnoreCase(TIPO_EMPRESA));
	}

	private static boolean emailValido(String email) {
		return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private boolean esPremium(Tarjeta tarjeta) {
		return tarjeta.caducidadPremium > System.currentTimeMillis();
	}

	private boolean tienePromo(Tarjeta tarjeta) {
		return tarjeta.promo != null && PROMO_ACTIVA.equals(tarjeta.promo.optString("statusPromo"));
	}

	/**
	 * CodeWsVo que se guarda: ids del tordavan y de su dueño, nick con '&', isPublic (true si no
	 * llega), los campos simples tal cual y las listas con ids.
	 */
	private JSONObject normalizarTordavan(JSONObject datos, Tarjeta tarjeta, String nick, String tipo) throws JSONException {
		JSONObject guardado = new JSONObject();
		guardado.put("idCode", tarjeta.id);
		guardado.put("idUser", tarjeta.idUsuario);
		guardado.put("code", "&" + nick);
		guardado.put("codeType", tipo);
		guardado.put("isPublic", datos.isNull("isPublic") || datos.optBoolean("isPublic", true));
		for (String campo : CAMPOS_TORDAVAN) {
			guardado.put(campo, nulo(texto(datos, campo)));
		}
		for (String[] lista : LISTAS_EXTRA) {
			String clave = "codeExtraInfoWsVo" + lista[0];
			guardado.put(clave, asignarIds(datos.optJSONArray(clave), "idCodeExtraInfo", "idCode", tarjeta.id, lista[1]));
		}
		guardado.put("codeAddressWsVoList", asignarIds(datos.optJSONArray("codeAddressWsVoList"), "idCodeAddress", "idCode", tarjeta.id, null));
		return guardado;
	}

	/**
	 * Copia las entradas de una lista dándoles id (las que traen uno > 0 lo conservan), el id del
	 * padre y, en las de datos extra, su categoryWsEnum si no la traen.
	 */
	private JSONArray asignarIds(JSONArray entrada, String claveId, String clavePadre, long idPadre, String categoria) throws JSONException {
		JSONArray salida = new JSONArray();
		if (entrada == null) {
			return salida;
		}
		for (int i = 0; i < entrada.length(); i++) {
			JSONObject elemento = entrada.optJSONObject(i);
			if (elemento == null) {
				continue;
			}
			JSONObject copiaElemento = copia(elemento);
			Long id;
			try {
				id = largo(elemento, claveId);
			} catch (ErrorServicio e) {
				id = null;
			}
			copiaElemento.put(claveId, (id != null && id > 0) ? id.longValue() : siguienteDato++);
			copiaElemento.put(clavePadre, idPadre);
			if (categoria != null && Peticion.vacio(texto(elemento, "categoryWsEnum"))) {
				copiaElemento.put("categoryWsEnum", categoria);
			}
			salida.put(copiaElemento);
		}
		return salida;
	}

	/** CodeWsVo completo tal como lo ve el usuario que pregunta (puede ser null). */
	private JSONObject vistaTordavan(Tarjeta tarjeta, Long idUsuario) throws JSONException {
		JSONObject vista = copia(tarjeta.datos);
		Favorito favorito = idUsuario != null ? favoritoDe(idUsuario, tarjeta.id) : null;
		vista.put("qrUrl", urlBase + "qr/qrView.zul?IDCODE=" + tarjeta.idQR);
		vista.put("score", JSONObject.NULL);
		vista.put("isInFavorite", favorito != null);
		vista.put("idUserFavorite", favorito != null ? (Object) favorito.id : JSONObject.NULL);
		vista.put("isPremium", esPremium(tarjeta));
		vista.put("hasPromo", tienePromo(tarjeta));
		vista.put("dateExpirationPremium", tarjeta.caducidadPremium > 0 ? (Object) tarjeta.caducidadPremium : JSONObject.NULL);
		vista.put("codePromoWsVo", tarjeta.promo != null ? copia(tarjeta.promo) : JSONObject.NULL);
		return vista;
	}

	/** CodeSearchWsVo de un tordavan para el usuario que pregunta. */
	private JSONObject resumenTordavan(Tarjeta tarjeta, Long idUsuario) throws JSONException {
		JSONObject resumen = new JSONObject();
		resumen.put("idCode", tarjeta.id);
		resumen.put("code", tarjeta.datos.get("code"));
		resumen.put("codeType", tarjeta.datos.get("codeType"));
		for (String campo : CAMPOS_TORDAVAN) {
			resumen.put(campo, tarjeta.datos.opt(campo));
		}
		Favorito favorito = idUsuario != null ? favoritoDe(idUsuario, tarjeta.id) : null;
		resumen.put("isInFavorite", favorito != null);
		resumen.put("idUserFavorite", favorito != null ? (Object) favorito.id : JSONObject.NULL);
		resumen.put("hasPromo", tienePromo(tarjeta));
		resumen.put("isPremium", esPremium(tarjeta));
		resumen.put("coordinateWsVoList", new JSONArray());
		return resumen;
	}

	/** UserFavoriteSearchWsVo: el favorito y los datos de su tordavan. */
	private JSONObject favoritoBusqueda(Favorito favorito, Tarjeta tarjeta) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("idUserFavorite", favorito.id);
		item.put("idUserFavoriteOwner", favorito.idUsuario);
		item.put("idUserTordavan", tarjeta.idUsuario);
		item.put("idUserBookmark", JSONObject.NULL);
		item.put("idCode", tarjeta.id);
		item.put("code", tarjeta.datos.get("code"));
		item.put("codeType", tarjeta.datos.get("codeType"));
		for (String campo : CAMPOS_TORDAVAN) {
			item.put(campo, tarjeta.datos.opt(campo));
		}
		item.put("score", JSONObject.NULL);
		item.put("metadata", textoBusqueda(tarjeta));
		JSONObject telefono = tarjeta.datos.getJSONArray("codeExtraInfoWsVoPhoneList").optJSONObject(0);
		item.put("phoneType", telefono != null ? telefono.opt("description") : JSONObject.NULL);
		item.put("phoneValue", telefono != null ? telefono.opt("value") : JSONObject.NULL);
		JSONObject correo = tarjeta.datos.getJSONArray("codeExtraInfoWsVoEmailList").optJSONObject(0);
		item.put("emailType", correo != null ? correo.opt("description") : JSONObject.NULL);
		item.put("emailValue", correo != null ? correo.opt("value") : JSONObject.NULL);
		item.put("hasPromo", tienePromo(tarjeta));
		item.put("isPremium", esPremium(tarjeta));
		return item;
	}

	private JSONObject favoritoWs(long idUsuario, long idTarjeta, Long idFavorito) throws JSONException {
		JSONObject favorito = new JSONObject();
		favorito.put("idUser", idUsuario);
		favorito.put("idCode", idTarjeta);
		favorito.put("idUserFavorite", nulo(idFavorito));
		favorito.put("idUserBookmark", JSONObject.NULL);
		return favorito;
	}

	/** UserInboxSearchItemWsVo (o UserInboxItemWsVo, que además lleva logoUrl). */
	private JSONObject notificacionWs(Notificacion notificacion, boolean conLogo) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("idUserInbox", notificacion.id);
		item.put("idUser", notificacion.idUsuario);
		item.put("title", nulo(notificacion.titulo));
		item.put("description", nulo(notificacion.descripcion));
		item.put("type", TIPO_NOTIFICACION_PROMO);
		item.put("statusInboxItem", notificacion.estado);
		item.put("sender", nulo(notificacion.remitente));
		item.put("dateCreation", notificacion.fechaCreacion);
		item.put("dateModification", notificacion.fechaModificacion);
		if (conLogo) {
			item.put("logoUrl", nulo(notificacion.logoUrl));
		}
		return item;
	}

	/** Filtro común de búsquedas: codeType y palabras de metadata (si llegan). */
	private boolean cumpleFiltro(Tarjeta tarjeta, Peticion p) {
		String tipo = p.parametro("codeType");
		if (tipo != null && !tipo.equalsIgnoreCase("ALL") && !tipo.equalsIgnoreCase(tarjeta.datos.optString("codeType"))) {
			return false;
		}
		String metadata = p.parametro("metadata");
		if (metadata == null) {
			return true;
		}
		String texto = textoBusqueda(tarjeta).toLowerCase(Locale.ROOT);
		for (String palabra : metadata.toLowerCase(Locale.ROOT).split("\\s+")) {
			palabra = palabra.startsWith("&") ? palabra.substring(1) : palabra;
			if (palabra.length() > 0 && !texto.contains(palabra)) {
				return false;
			}
		}
		return true;
	}

	/** Nombre, apellidos, empresa, nick y descripción en un solo texto. */
	private String textoBusqueda(Tarjeta tarjeta) {
		StringBuilder texto = new StringBuilder();
		for (String campo : new String[] { "name", "surName", "company", "code", "description" }) {
			String valor = texto(tarjeta.datos, campo);
			if (valor != null) {
				texto.append(valor).append(' ');
			}
		}
		return texto.toString().trim();
	}

	private JSONObject listaBusqueda(List<Tarjeta> encontradas, Peticion p, Long idUsuario) throws JSONException {
		List<JSONObject> resumenes = new ArrayList<JSONObject>();
		for (Tarjeta tarjeta : encontradas) {
			resumenes.add(resumenTordavan(tarjeta, idUsuario));
		}
		JSONObject respuesta = new JSONObject();
		respuesta.put("numberOfRecordsFound", resumenes.size());
		respuesta.put("codeSearchWsVoList", new JSONArray(pagina(resumenes, p)));
		return respuesta;
	}

	/** Página pageNumber (desde 0) de tamaño pageSize (50 si no llega o no es válido). */
	private static <T> List<T> pagina(List<T> todos, Peticion p) {
		int tamano = p.parametroEntero("pageSize", 50);
		int numero = p.parametroEntero("pageNumber", 0);
		if (tamano <= 0) {
			tamano = 50;
		}
		int desde = Math.max(numero, 0) * tamano;
		if (desde >= todos.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(todos.subList(desde, Math.min(desde + tamano, todos.size())));
	}

	/**
	 * PremiumPlanWsVo del plan "Basic" con los productos de los ajustes; los importes van como
	 * texto con dos decimales y amountWithTax lleva el IVA.
	 */
	private JSONObject planPremium() throws JSONException {
		String iva = System.getProperty("tordavan.servidor.iva", "21").trim();
		String moneda = System.getProperty("tordavan.servidor.moneda", "EUR").trim();
		JSONArray productos;
		try {
			productos = productosPremium(System.getProperty("tordavan.servidor.planes", PLANES_POR_DEFECTO), iva);
		} catch (RuntimeException e) {
			System.err.println("tordavan.servidor.planes o tordavan.servidor.iva no válidos; se usan los de por defecto: " + e);
			iva = "21";
			productos = productosPremium(PLANES_POR_DEFECTO, iva);
		}
		JSONObject plan = new JSONObject();
		plan.put("planCode", "Basic");
		plan.put("taxApplied", iva);
		plan.put("currency", moneda);
		plan.put("productWsVoList", productos);
		return plan;
	}

	private static JSONArray productosPremium(String ajuste, String iva) throws JSONException {
		BigDecimal factor = BigDecimal.ONE.add(new BigDecimal(iva).movePointLeft(2));
		JSONArray productos = new JSONArray();
		for (String producto : ajuste.split(",")) {
			String[] partes = producto.trim().split(":");
			if (partes.length != 3) {
				throw new IllegalArgumentException(producto);
			}
			BigDecimal importe = new BigDecimal(partes[2].trim()).setScale(2, RoundingMode.HALF_UP);
			JSONObject productoWs = new JSONObject();
			productoWs.put("productCode", partes[0].trim());
			productoWs.put("months", String.valueOf(Integer.parseInt(partes[1].trim())));
			productoWs.put("amount", importe.toPlainString());
			productoWs.put("amountWithTax", importe.multiply(factor).setScale(2, RoundingMode.HALF_UP).toPlainString());
			productos.put(productoWs);
		}
		if (productos.length() == 0) {
			throw new IllegalArgumentException(ajuste);
		}
		return productos;
	}

	private String token(int longitud) {
		String letras = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < longitud; i++) {
			token.append(letras.charAt(aleatorio.nextInt(letras.length())));
		}
		return token.toString();
	}

	/** Valor de la clave como texto; null si falta o es JSON null. */
	private static String texto(JSONObject objeto, String clave) {
		if (objeto == null || objeto.isNull(clave)) {
			return null;
		}
		return objeto.opt(clave).toString();
	}

	private static Long largo(JSONObject objeto, String clave) throws ErrorServicio {
		return Peticion.aLargo(texto(objeto, clave));
	}

	private static Object nulo(Object valor) {
		return valor == null ? JSONObject.NULL : valor;
	}

	private static JSONObject copia(JSONObject objeto) throws JSONException {
		return new JSONObject(objeto.toString());
	}
}
