/*
 * Turns the server's JSON reply to the add-favorite operation into an error code, an error message
 * and a nested favorite record. The Context constructor looks up every field name in string
 * resources, reads the top-level fields, then builds the inner UserFavoriteWsVo from the nested
 * object. JSON problems are caught, not thrown: they print a stack trace and reset the fields to
 * the defaults of the no-argument constructor (-1 code, everything else null).
 */
package es.tordavan;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CLASE TarjetaFavoritosDatosServidor.java
 * 
 * Entidad con los datos devueltos por el servidor relativos a "OPERACION ASOCIAR TORDAVAN COMO FAVORITO A USUARIO"
 */

public class   TarjetaFavoritosDatosServidor  {

	/**
	 * Raw nested object, kept beside its parsed form; null when the field is absent or JSON null.
	 */
	private JSONObject userFavoriteWsVoJSON;
	private UserFavoriteWsVo userFavoriteWsVo;
	/**
	 * -1 is the default set by the no-argument constructor and by every failure path.
	 */
	private Integer errorCode;
	private String errorMessage;
	
	public TarjetaFavoritosDatosServidor() {
		this.userFavoriteWsVoJSON = null;
		this.userFavoriteWsVo = null;
		this.errorCode = -1;
		this.errorMessage = null;
	}
	public TarjetaFavoritosDatosServidor(JSONObject userFavoriteWsVoJSON, UserFavoriteWsVo userFavoriteWsVo, int errorCode, String errorMessage) {
		this.userFavoriteWsVoJSON = userFavoriteWsVoJSON;
		this.userFavoriteWsVo = userFavoriteWsVo;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * The context is used to resolve field names, so it must be non-null whenever datosJSON has
	 * content.
	 */
	public TarjetaFavoritosDatosServidor(JSONObject datosJSON, Context context){
		

		if (datosJSON != null && datosJSON.length() > 0){

			try {
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case yields null here instead of a JSONException.
				this.userFavoriteWsVoJSON = !datosJSON.isNull(context.getString(R.string.textWSAddTordavanToUserBookmarkOutputFieldUserFavoriteWsVo))? datosJSON.getJSONObject(context.getString(R.string.textWSAddTordavanToUserBookmarkOutputFieldUserFavoriteWsVo)) : null;										
				this.errorCode = !datosJSON.isNull(context.getString(R.string.textWSAddTordavanToUserBookmarkOutputFieldErrorCode))? datosJSON.getInt(context.getString(R.string.textWSAddTordavanToUserBookmarkOutputFieldErrorCode)) : null;				
				this.errorMessage =  !datosJSON.isNull(context.getString(R.string.textWSAddTordavanToUserBookmarkOutputFieldErrorMessage))? datosJSON.getString(context.getString(R.string.textWSAddTordavanToUserBookmarkOutputFieldErrorMessage)) : null;			



			} catch (JSONException e) {
				// Reached on a type mismatch, such as a non-numeric error code; values already
				// read are discarded by the resets below.
				e.printStackTrace();

				this.userFavoriteWsVoJSON = null;
				this.userFavoriteWsVo = null;
				this.errorCode = -1;
				this.errorMessage = null;

			}

			// Runs after the outer try, so a failure while building the nested record clears only
			// userFavoriteWsVo and keeps the error code and message.
			if (this.userFavoriteWsVoJSON !=null){
				try {
					// UserFavoriteWsVo is an inner class, so this instance becomes its enclosing
					// instance.
					this.userFavoriteWsVo = new UserFavoriteWsVo(this.userFavoriteWsVoJSON,context);
				} catch (Exception e) {
					this.userFavoriteWsVo = null;
					e.printStackTrace();
				}
			}else{
				this.userFavoriteWsVo = null;
			}

		}else{
			try {
				// The exception is thrown and caught at once only to print a stack trace for null
				// or empty input; the fields then end in the default state.
				throw new Exception("ERROR AL RECUPERAR LOS DATOS DE FAVORITOS en TarjetaFavoritosDatosServidor.java linea 65");
			} catch (Exception e) {
				e.printStackTrace();

				this.userFavoriteWsVoJSON = null;
				this.userFavoriteWsVo = null;
				this.errorCode = -1;
				this.errorMessage = null;

			}

		}
	}

	public JSONObject getUserFavoriteWsVoJSON() {
		return userFavoriteWsVoJSON;
	}

	public void setUserFavoriteWsVoJSON(JSONObject userFavoriteWsVoJSON) {
		this.userFavoriteWsVoJSON = userFavoriteWsVoJSON;
	}

	public UserFavoriteWsVo getUserFavoriteWsVo() {
		return userFavoriteWsVo;
	}

	public void setUserFavoriteWsVo(UserFavoriteWsVo userFavoriteWsVo) {
		this.userFavoriteWsVo = userFavoriteWsVo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		// Prints the parsed record through its own toString, not the raw JSON.
		String response = "DatosServidor: { \n userFavoriteWsVo="+userFavoriteWsVo+"\nerrorCode= "+errorCode+" ; errorMessage= "+errorMessage+" }";
		return response;
	}
	
	/**
	 * Non-static, so instances need an enclosing TarjetaFavoritosDatosServidor.
	 */
	class UserFavoriteWsVo{
		
		private Long idUser;
		private Long idUserFavorite;
		private Long idCode;
		private Long idUserBookmark;
		
		public UserFavoriteWsVo(){

			this.idUser= null;
			this.idUserFavorite=null;
			this.idCode=null;
			this.idUserBookmark= null;


		}
		public UserFavoriteWsVo(Long idUser, Long idUserFavorite, Long idCode,Long idUserBookmark){
			
			this.idUser = idUser;
			this.idUserFavorite = idUserFavorite;
			this.idCode=idCode;
			this.idUserBookmark=idUserBookmark;

		}

		/**
		 * For null or empty input nothing is assigned and all four ids remain null.
		 */
		public UserFavoriteWsVo(JSONObject datosJSON, Context context){
				
				if (datosJSON != null && datosJSON.length() > 0){
					
					try {
						// org.json's getLong also accepts numeric strings, so "12" gives 12L,
						// while a value such as "abc" throws.
						this.idUser= !datosJSON.isNull(context.getString(R.string.textWSUserFavoriteWsVoFieldIdUser))? datosJSON.getLong(context.getString(R.string.textWSUserFavoriteWsVoFieldIdUser)) : null;
						this.idUserFavorite=!datosJSON.isNull(context.getString(R.string.textWSUserFavoriteWsVoFieldIdUserFavorite))? datosJSON.getLong(context.getString(R.string.textWSUserFavoriteWsVoFieldIdUserFavorite)) : null;
						this.idCode=!datosJSON.isNull(context.getString(R.string.textWSUserFavoriteWsVoFieldIdCode))? datosJSON.getLong(context.getString(R.string.textWSUserFavoriteWsVoFieldIdCode)) : null;
						this.idUserBookmark= !datosJSON.isNull(context.getString(R.string.textWSUserFavoriteWsVoFieldIdUserBookmark))? datosJSON.getLong(context.getString(R.string.textWSUserFavoriteWsVoFieldIdUserBookmark)) : null;

					} catch (JSONException e) {
						// A failure on any id resets all four, so a partly read record is never
						// kept.
						e.printStackTrace();

						this.idUser= null;
						this.idUserFavorite=null;
						this.idCode=null;
						this.idUserBookmark= null;
					}
				}
		}
		
		public Long getIdUser() {
			return idUser;
		}
		public void setIdUser(Long idUser) {
			this.idUser = idUser;
		}
		public Long getIdUserFavorite() {
			return idUserFavorite;
		}
		public void setIdUserFavorite(Long idUserFavorite) {
			this.idUserFavorite = idUserFavorite;
		}
		public Long getIdCode() {
			return idCode;
		}
		public void setIdCode(Long idCode) {
			this.idCode = idCode;
		}
		public Long getIdUserBookmark() {
			return idUserBookmark;
		}
		public void setIdUserBookmark(Long idUserBookmark) {
			this.idUserBookmark = idUserBookmark;
		}
		
		@Override
		public String toString() {
			// Null ids print as the text null.
			String response = "userFavoriteWsVo = { idUser= "+idUser+" ; idUserFavorite= "+idUserFavorite+" ; idCode= "+idCode+" ; idUserBookmark= "+idUserBookmark+" }";
			return response;
		}
	}

}
