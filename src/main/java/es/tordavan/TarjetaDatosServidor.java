package es.tordavan;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLASE TarjetaDatosServidor.java
 * 
 * Entidad con los datos devueltos por el servidor relativos a "OPERACION CARGAR TORDAVAN" (por
 * id, por código o por id cifrado): el código de error y la tarjeta. La respuesta tiene la forma
 * { errorCode, errorMessage, codeWsVo }; las claves se leen de las cadenas
 * textWSLoadTordavanOutputField..., que valen lo mismo para las tres operaciones.
 */
public class TarjetaDatosServidor {

	/**
	 * Una entrada de datos extra de la tarjeta (teléfono, correo, web...). Es el pojo del mismo
	 * nombre, con el tipo propio que esperan las pantallas de la tarjeta.
	 */
	static class CodeExtraInfoWsVo extends es.tordavan.pojos.CodeExtraInfoWsVo {

		CodeExtraInfoWsVo(es.tordavan.pojos.CodeExtraInfoWsVo datos) {
			super(datos.getIdCodeExtraInfo(), datos.getCategoryWsEnum(), datos.getValue(),
					datos.getLogoUrl(), datos.getDescription(), datos.getIdCode());
		}
	}

	/**
	 * Una dirección de la tarjeta. Es el pojo del mismo nombre, con el tipo propio que esperan las
	 * pantallas de la tarjeta. Se copia pasando por el JSON del pojo, que conserva todos sus
	 * campos.
	 */
	static class CodeAddressWsVo extends es.tordavan.pojos.CodeAddressWsVo {

		CodeAddressWsVo(es.tordavan.pojos.CodeAddressWsVo datos, Context context) {
			super(datos.getJSONObject(context), context);
		}
	}

	/**
	 * La tarjeta tal como la muestran TarjetaActivity y TarjetaQRActivity. El JSON se lee con el
	 * pojo CodeWsVo; esta clase da sus datos con los nombres y tipos que usan esas pantallas. Una
	 * lista ausente en la respuesta es null.
	 */
	static class CodeWsVo {

		private final es.tordavan.pojos.CodeWsVo datos;

		private ArrayList<CodeAddressWsVo> codeAddressWsVoList;
		private ArrayList<CodeExtraInfoWsVo> codeExtraInfoWsVoPhoneList;
		private ArrayList<CodeExtraInfoWsVo> codeExtraInfoWsVoEmailList;
		private ArrayList<CodeExtraInfoWsVo> codeExtraInfoWsVoSkypeList;
		private ArrayList<CodeExtraInfoWsVo> codeExtraInfoWsVoSocialNetList;
		private ArrayList<CodeExtraInfoWsVo> codeExtraInfoWsVoWebList;
		private ArrayList<CodeExtraInfoWsVo> codeExtraInfoWsVoTordavanList;
		private ArrayList<CodeExtraInfoWsVo> codeExtraInfoWsVoOthersList;

		CodeWsVo(JSONObject datosJSON, Context context) {
			this.datos = new es.tordavan.pojos.CodeWsVo(datosJSON, context);

			this.codeAddressWsVoList = null;
			if (datos.getCodeAddressWsVoList() != null) {
				this.codeAddressWsVoList = new ArrayList<CodeAddressWsVo>();
				for (es.tordavan.pojos.CodeAddressWsVo direccion : datos.getCodeAddressWsVoList()) {
					if (direccion != null) {
						this.codeAddressWsVoList.add(new CodeAddressWsVo(direccion, context));
					}
				}
			}
			this.codeExtraInfoWsVoPhoneList = copiarLista(datos.getCodeExtraInfoWsVoPhoneList());
			this.codeExtraInfoWsVoEmailList = copiarLista(datos.getCodeExtraInfoWsVoEmailList());
			this.codeExtraInfoWsVoSkypeList = copiarLista(datos.getCodeExtraInfoWsVoSkypeList());
			this.codeExtraInfoWsVoSocialNetList = copiarLista(datos.getCodeExtraInfoWsVoSocialList());
			this.codeExtraInfoWsVoWebList = copiarLista(datos.getCodeExtraInfoWsVoWebList());
			this.codeExtraInfoWsVoTordavanList = copiarLista(datos.getCodeExtraInfoWsVoTordavanList());
			this.codeExtraInfoWsVoOthersList = copiarLista(datos.getCodeExtraInfoWsVoOthersList());
		}

		private static ArrayList<CodeExtraInfoWsVo> copiarLista(List<es.tordavan.pojos.CodeExtraInfoWsVo> lista) {
			if (lista == null) {
				return null;
			}
			ArrayList<CodeExtraInfoWsVo> copia = new ArrayList<CodeExtraInfoWsVo>();
			for (es.tordavan.pojos.CodeExtraInfoWsVo dato : lista) {
				if (dato != null) {
					copia.add(new CodeExtraInfoWsVo(dato));
				}
			}
			return copia;
		}

		/**
		 * -1 si la respuesta no trae id, así que "getIdCode() > 0" indica una tarjeta válida.
		 */
		public long getIdCode() {
			return datos.getIdCode() != null ? datos.getIdCode().longValue() : -1;
		}

		public Long getIdUser() {
			return datos.getIdUser();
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

		public String getName() {
			return datos.getName();
		}

		public String getSurName() {
			return datos.getSurname();
		}

		public String getDescription() {
			return datos.getDescription();
		}

		public String getCompany() {
			return datos.getCompany();
		}

		public String getCompanyLogoUrl() {
			return datos.getCompanyLogoUrl();
		}

		public String getCompanyType() {
			return datos.getCompanyType();
		}

		public String getCompanyRole() {
			return datos.getCompanyRole();
		}

		public ArrayList<CodeAddressWsVo> getCodeAddressWsVoList() {
			return codeAddressWsVoList;
		}

		public ArrayList<CodeExtraInfoWsVo> getCodeExtraInfoWsVoPhoneList() {
			return codeExtraInfoWsVoPhoneList;
		}

		public ArrayList<CodeExtraInfoWsVo> getCodeExtraInfoWsVoEmailList() {
			return codeExtraInfoWsVoEmailList;
		}

		public ArrayList<CodeExtraInfoWsVo> getCodeExtraInfoWsVoSkypeList() {
			return codeExtraInfoWsVoSkypeList;
		}

		public ArrayList<CodeExtraInfoWsVo> getCodeExtraInfoWsVoSocialNetList() {
			return codeExtraInfoWsVoSocialNetList;
		}

		public ArrayList<CodeExtraInfoWsVo> getCodeExtraInfoWsVoWebList() {
			return codeExtraInfoWsVoWebList;
		}

		public ArrayList<CodeExtraInfoWsVo> getCodeExtraInfoWsVoTordavanList() {
			return codeExtraInfoWsVoTordavanList;
		}

		public ArrayList<CodeExtraInfoWsVo> getCodeExtraInfoWsVoOthersList() {
			return codeExtraInfoWsVoOthersList;
		}

		@Override
		public String toString() {
			return "TarjetaDatosServidor.CodeWsVo = { " + datos + " }";
		}
	}

	/**
	 * errorCode -1 indica una respuesta sin datos útiles (nula, vacía o con un código que no es un
	 * entero); una respuesta sin código de error es correcta: 0. codeWsVo es null si la respuesta
	 * no trae tarjeta.
	 */
	private int errorCode;
	private CodeWsVo codeWsVo;

	public TarjetaDatosServidor() {
		this.errorCode = -1;
		this.codeWsVo = null;
	}

	public TarjetaDatosServidor(JSONObject datosJSON, Context context) {
		this();
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				this.errorCode = datosJSON.isNull(context.getString(R.string.textWSLoadTordavanOutputFieldErrorCode)) ? 0
						: datosJSON.getInt(context.getString(R.string.textWSLoadTordavanOutputFieldErrorCode));
			} catch (JSONException e) {
				e.printStackTrace();
				this.errorCode = -1;
			}
			// La tarjeta se lee aparte: un código de error ilegible no la descarta.
			JSONObject codeWsVoJSON = datosJSON.optJSONObject(context.getString(R.string.textWSLoadTordavanOutputFieldCodeWsVo));
			if (codeWsVoJSON != null && codeWsVoJSON.length() > 0) {
				this.codeWsVo = new CodeWsVo(codeWsVoJSON, context);
			}
		}
	}

	public int getErrorCode() {
		return errorCode;
	}

	public CodeWsVo getCodeWsVo() {
		return codeWsVo;
	}

	@Override
	public String toString() {
		return "TarjetaDatosServidor: { errorCode= " + errorCode + "\n codeWsVo = " + codeWsVo + " }";
	}
}
