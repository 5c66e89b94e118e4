// Sustituto del servicio web de Tordavan para pruebas y arranque local; no es el servidor real.
package servidor;

/**
 * Error de negocio del servicio: lleva el código que la aplicación muestra (campo "errorCode" de
 * la respuesta) y su texto ("errorMessage"). Los códigos son los de errors/ErroresComunicacion y
 * los diálogos de cada pantalla.
 */
public class ErrorServicio extends Exception {

	private static final long serialVersionUID = 1L;

	// Generales
	public static final int ERROR_GENERAL = 100;
	public static final int PARAMETROS_ILEGALES = 101;
	public static final int PETICION_NO_VALIDA = 103;
	// Usuarios y sesión
	public static final int USUARIO_NO_EXISTE = 201;
	public static final int EMAIL_YA_REGISTRADO = 203;
	public static final int EMAIL_DESCONOCIDO = 300;
	public static final int PASS_INCORRECTA = 301;
	// Tordavans
	public static final int TORDAVAN_NO_EXISTE = 401;
	public static final int CODIGO_YA_EXISTE = 402;
	public static final int TORDAVAN_NO_ES_DEL_USUARIO = 403;
	// Premium y promociones
	public static final int CUPON_NO_EXISTE = 420;
	public static final int TORDAVAN_NO_ES_PREMIUM = 424;
	public static final int PROMO_NO_EXISTE = 450;
	public static final int PROMO_YA_FINALIZADA = 451;
	public static final int PAGO_NO_REGISTRADO = 470;
	// Favoritos y buzón
	public static final int CARPETA_NO_EXISTE = 501;
	public static final int FAVORITO_NO_EXISTE = 601;
	public static final int FAVORITO_NO_ES_DEL_USUARIO = 602;
	public static final int NOTIFICACION_NO_EXISTE = 601;
	public static final int NOTIFICACION_NO_ES_DEL_USUARIO = 602;

	private final int codigo;

	public ErrorServicio(int codigo) {
		super(mensaje(codigo));
		this.codigo = codigo;
	}

	public int getCodigo() {
		return codigo;
	}

	/**
	 * Texto corto de cada código (la aplicación muestra el suyo; este solo acompaña al código).
	 */
	public static String mensaje(int codigo) {
		switch (codigo) {
		case 0: return "Operación realizada correctamente";
		case ERROR_GENERAL: return "Error en el servidor";
		case PARAMETROS_ILEGALES: return "Parámetros no válidos";
		case PETICION_NO_VALIDA: return "Petición no válida";
		case USUARIO_NO_EXISTE: return "El usuario no existe";
		case EMAIL_YA_REGISTRADO: return "El correo ya está registrado";
		case EMAIL_DESCONOCIDO: return "No hay ninguna cuenta con ese correo";
		case PASS_INCORRECTA: return "Contraseña incorrecta";
		case TORDAVAN_NO_EXISTE: return "El tordavan no existe";
		case CODIGO_YA_EXISTE: return "El nick ya está en uso";
		case TORDAVAN_NO_ES_DEL_USUARIO: return "El tordavan no es del usuario";
		case CUPON_NO_EXISTE: return "El cupón no existe";
		case TORDAVAN_NO_ES_PREMIUM: return "El tordavan no es premium";
		case PROMO_NO_EXISTE: return "La promoción no existe";
		case PROMO_YA_FINALIZADA: return "La promoción ya ha finalizado";
		case PAGO_NO_REGISTRADO: return "No se ha podido registrar el pago";
		case CARPETA_NO_EXISTE: return "La carpeta de favoritos no existe";
		case FAVORITO_NO_EXISTE: return "El favorito o la notificación no existe";
		case FAVORITO_NO_ES_DEL_USUARIO: return "El favorito o la notificación no es del usuario";
		default: return "Error";
		}
	}
}
