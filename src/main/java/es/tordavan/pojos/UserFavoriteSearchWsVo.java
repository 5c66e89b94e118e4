/*
 * Holds one saved favorite entry read from a JSON object whose keys come from Android string
 * resources resolved through the given Context. The constructor either fills every field from the
 * JSON or leaves all of them null, via vaciarCampos, when the object is null, empty or any read
 * throws JSONException. There are no setters, so the getters only return what the constructor
 * read.
 */
package es.tordavan.pojos;

import android.content.Context;

import es.tordavan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Un elemento del tarjetero (búsqueda de favoritos): los datos de la tarjeta guardada que muestra
 * el listado. Las claves JSON salen de los recursos textWSUserFavoriteSearchWsVoField*. Todos los
 * campos pueden ser null.
 */
public class UserFavoriteSearchWsVo {

	/**
	 * The three ids are read with getLong, so a value there that cannot be read as a number throws
	 * JSONException and clears the whole object, not just that field.
	 */
	private Long idCode;
	private Long idUserFavorite;
	private Long idUserBookmark;
	private String code;
	private String codeType;
	private String userLogoUrl;
	private String name;
	private String surName;
	private String description;
	private String company;
	private String companyLogoUrl;

	/**
	 * Constructor por JSONObject. Un JSON nulo o vacío, o un campo que no se puede leer, deja todos
	 * los campos a null; isNull es cierto tanto si falta la clave como si su valor es null.
	 */
	public UserFavoriteSearchWsVo(JSONObject datosJSON, Context context) {
		super();
		// An empty object skips parsing; the outcome is the same as if every key were missing,
		// because isNull is true for absent keys as well as JSON null.
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				// Each key is resolved twice through context.getString, once for the isNull test
				// and once for the read, so the Context must be non-null for any non-empty JSON.
				this.idCode = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldIdCode)) ? null : datosJSON.getLong(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldIdCode));
				this.idUserFavorite = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldIdUserFavorite)) ? null : datosJSON.getLong(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldIdUserFavorite));
				this.idUserBookmark = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldIdUserBookmark)) ? null : datosJSON.getLong(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldIdUserBookmark));
				this.code = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCode)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCode));
				this.codeType = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCodeType)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCodeType));
				this.userLogoUrl = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldUserLogoUrl)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldUserLogoUrl));
				this.name = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldName)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldName));
				this.surName = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldSurName)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldSurName));
				this.description = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldDescription)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldDescription));
				this.company = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCompany)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCompany));
				this.companyLogoUrl = datosJSON.isNull(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCompanyLogoUrl)) ? null : datosJSON.getString(context.getString(R.string.textWSUserFavoriteSearchWsVoFieldCompanyLogoUrl));
			} catch (JSONException e) {
				// Fields already read before the failing one would otherwise stay set; for
				// example, a readable idCode followed by an unreadable idUserFavorite leaves
				// idCode null too, so the object is all-or-nothing.
				e.printStackTrace();
				vaciarCampos();
			}
		} else {
			vaciarCampos();
		}
	}

	/**
	 * Resets all eleven fields; a new field has to be added here as well as in the constructor, or
	 * a failed parse could leave it filled while the rest are null.
	 */
	private void vaciarCampos() {
		this.idCode = null;
		this.idUserFavorite = null;
		this.idUserBookmark = null;
		this.code = null;
		this.codeType = null;
		this.userLogoUrl = null;
		this.name = null;
		this.surName = null;
		this.description = null;
		this.company = null;
		this.companyLogoUrl = null;
	}

	/**
	 * Ids are boxed Long and may be null, so callers must check before unboxing.
	 */
	public Long getIdCode() {
		return idCode;
	}

	public Long getIdUserFavorite() {
		return idUserFavorite;
	}

	public Long getIdUserBookmark() {
		return idUserBookmark;
	}

	public String getCode() {
		return code;
	}

	public String getCodeType() {
		return codeType;
	}

	public String getUserLogoUrl() {
		return userLogoUrl;
	}

	public String getName() {
		return name;
	}

	public String getSurName() {
		return surName;
	}

	public String getDescription() {
		return description;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyLogoUrl() {
		return companyLogoUrl;
	}
}
