package es.tordavan.pojos;

import android.content.Context;

import es.tordavan.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase de transferencia de datos sobre el contenido de una cuenta de usuario.
 * 
 */
public class UserAccountWsVo {
	
	/**
	 * Any field may be null. The JSON constructor leaves a field null when its key is absent, is
	 * JSON null or has the wrong type. The default constructor instead starts every list empty.
	 * Callers should check for null before using a list.
	 */
	private UserWsVo userWsVo = null; 
	// Información de los datos de usuario del MyAccount
	
	private List<UserAddressWsVo> userAddressWsVoList; 
	// Información de las direcciones del usuario en curso.
	
	private List<UserExtraInfoWsVo> userExtraInfoWsVoWebList;
	private List<UserExtraInfoWsVo> userExtraInfoWsVoEmailList;
	private List<UserExtraInfoWsVo> userExtraInfoWsVoPhoneList;
	private List<UserExtraInfoWsVo> userExtraInfoWsVoSkypeList;
	private List<UserExtraInfoWsVo> userExtraInfoWsVoSocialList;
	private List<UserExtraInfoWsVo> userExtraInfoWsVoTordavanList;
	private List<UserExtraInfoWsVo> userExtraInfoWsVoOthersList;
	// Información de los datos extra de usuario para el usuario en curso.
	
	
	/**
	 * Constructor por defecto.
	 */
	public UserAccountWsVo() {
		// Unlike the JSON constructor on empty input, this leaves every list empty rather than
		// null, so items can be added straight away. Only userWsVo starts as null.
		this.userWsVo = null;
		this.userAddressWsVoList = new ArrayList<UserAddressWsVo>();
		this.userExtraInfoWsVoWebList = new ArrayList<UserExtraInfoWsVo>();
		this.userExtraInfoWsVoEmailList = new ArrayList<UserExtraInfoWsVo>();
		this.userExtraInfoWsVoPhoneList = new ArrayList<UserExtraInfoWsVo>();
		this.userExtraInfoWsVoSkypeList = new ArrayList<UserExtraInfoWsVo>();
		this.userExtraInfoWsVoSocialList = new ArrayList<UserExtraInfoWsVo>();
		this.userExtraInfoWsVoTordavanList = new ArrayList<UserExtraInfoWsVo>();
		this.userExtraInfoWsVoOthersList = new ArrayList<UserExtraInfoWsVo>();
	}
	
	/**
	 * Constructor con valores.
	 * 
	 * @param userWsVo Información sobre los datos de usuario.
	 * @param userAddressWsVoList Informaciñon sobre las direcciones del usuario.
	 * @param userExtrainfoWsVoWebList Información sobre los enlaces web del usuario. 
	 * @param userExtrainfoWsVoEmailList Información sobre las cuentas de correo del usuario.
	 * @param userExtrainfoWsVoPhoneList Información sobre los teléfonos del usuario.
     * @param userExtrainfoWsVoSkypeList Información sobre los datos de SKYPE del usuario.
     * @param userExtrainfoWsVoSocialList Información sobre los enlaces a las redes sociales del usuario.
     * @param userExtrainfoWsVoTordavanList Información sobre los nubblers del usuario.
     * @param userExtrainfoWsVoOthersList Información sobre otros datos adicionales de usuario de la cuenta;
	 */
	public UserAccountWsVo(UserWsVo userWsVo, List<UserAddressWsVo> userAddressWsVoList, List<UserExtraInfoWsVo> userExtrainfoWsVoWebList, List<UserExtraInfoWsVo> userExtrainfoWsVoEmailList, List<UserExtraInfoWsVo> userExtrainfoWsVoPhoneList, List<UserExtraInfoWsVo> userExtrainfoWsVoSkypeList, List<UserExtraInfoWsVo> userExtrainfoWsVoSocialList, List<UserExtraInfoWsVo> userExtrainfoWsVoTordavanList, List<UserExtraInfoWsVo> userExtrainfoWsVoOthersList) {
		// The lists are kept by reference, not copied, so later changes the caller makes to them
		// show up in this object. Null arguments are stored as null.
		this.userWsVo = userWsVo;
		this.userAddressWsVoList = userAddressWsVoList;
		this.userExtraInfoWsVoWebList = userExtrainfoWsVoWebList;
		this.userExtraInfoWsVoEmailList = userExtrainfoWsVoEmailList;
		this.userExtraInfoWsVoPhoneList = userExtrainfoWsVoPhoneList;
		this.userExtraInfoWsVoSkypeList = userExtrainfoWsVoSkypeList;
		this.userExtraInfoWsVoSocialList = userExtrainfoWsVoSocialList;
		this.userExtraInfoWsVoTordavanList = userExtrainfoWsVoTordavanList;
		this.userExtraInfoWsVoOthersList = userExtrainfoWsVoOthersList;
	}

	/**
	 * Constructor con valores.
	 * 
	 * @param datosJSON Valores JSON asociados al classVO.
	 * @param context Contexto de la actividad en curso para obtener los nombres de los campos.
	 * 
	 */
	public UserAccountWsVo(JSONObject datosJSON, Context context) {
		// A null object, or one with no keys, gives null for every field, not empty lists. Context
		// is not used on this path, so it may be null here and only here.
		if ((datosJSON==null) || (datosJSON.length()<=0)) {
			this.userWsVo = null;
			this.userAddressWsVoList = null;
			this.userExtraInfoWsVoWebList = null;
			this.userExtraInfoWsVoEmailList = null;
			this.userExtraInfoWsVoPhoneList = null;
			this.userExtraInfoWsVoSocialList = null;
			this.userExtraInfoWsVoSkypeList = null;
			this.userExtraInfoWsVoTordavanList = null;
			this.userExtraInfoWsVoOthersList = null;
		} else {
			// Each field is read in its own try block. A missing or mistyped key leaves only that
			// field null and does not stop the fields after it being read.
			try {
				JSONObject userWsVoJSONObject = null;
				// isNull is true both for an absent key and for an explicit JSON null; either way
				// userWsVo stays null. Key names come from string resources, so they must match
				// the field names the service sends.
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserWsVo))) {
					userWsVoJSONObject = null;
				} else {
					userWsVoJSONObject  = datosJSON.getJSONObject(context.getString(R.string.textWSuserAccountWsVoFieldUserWsVo));	
				}
				if (userWsVoJSONObject != null) {
					this.userWsVo = new UserWsVo(userWsVoJSONObject, context);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			// userAddressWsVoList
			JSONArray userAddressWsVoListJSONArray = null;
			// getJSONArray throws when the value exists but is not an array, such as an object or
			// a string. The exception is printed and the address list stays null.
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserAddressWsVoList))) {
					userAddressWsVoListJSONArray = null;
				} else {
					userAddressWsVoListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserAddressWsVoList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			// An empty JSON array gives an empty, non-null list. So null means the key was absent
			// or unusable, and an empty list means it was sent with no items.
			if (userAddressWsVoListJSONArray != null) {
				this.userAddressWsVoList = new ArrayList<UserAddressWsVo>();
				for (int i=0; i<userAddressWsVoListJSONArray.length(); i++) {
					JSONObject userAddressWsVoListJSONObject;
					// The try wraps each element separately. An entry that is not a JSON object is
					// skipped and the rest are still added, so the list can be shorter than the
					// array: three entries, one of them a string, give two addresses.
					try {
						userAddressWsVoListJSONObject = (JSONObject)userAddressWsVoListJSONArray.getJSONObject(i);
						if (userAddressWsVoListJSONObject != null) {
							UserAddressWsVo userAddressWsVo = new UserAddressWsVo(userAddressWsVoListJSONObject, context);
							this.userAddressWsVoList.add(userAddressWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			//El resto de campos ...
			
			//userExtraInfoWsVoWebList
			JSONArray userExtraInfoWsVoWebListJSONArray = null;
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoWebList))) {
					userExtraInfoWsVoWebListJSONArray = null;
				} else {
					userExtraInfoWsVoWebListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoWebList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			// Same rules as the address list. An absent, null or non-array value leaves the field
			// null, and bad entries are skipped one at a time.
			if (userExtraInfoWsVoWebListJSONArray != null) {
				this.userExtraInfoWsVoWebList = new ArrayList<UserExtraInfoWsVo>();
				for (int i=0; i<userExtraInfoWsVoWebListJSONArray.length(); i++) {
					JSONObject userExtraInfoWsVoWebListJSONObject;
					try {
						userExtraInfoWsVoWebListJSONObject = (JSONObject)userExtraInfoWsVoWebListJSONArray.getJSONObject(i);
						if (userExtraInfoWsVoWebListJSONObject != null) {
							UserExtraInfoWsVo userExtraInfoWsVo = new UserExtraInfoWsVo(userExtraInfoWsVoWebListJSONObject, context);
							this.userExtraInfoWsVoWebList.add(userExtraInfoWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			//userExtraInfoWsVoEmailList
			JSONArray userExtraInfoWsVoEmailListJSONArray = null;
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList))) {
					userExtraInfoWsVoEmailListJSONArray = null;
				} else {
					userExtraInfoWsVoEmailListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoEmailList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			if (userExtraInfoWsVoEmailListJSONArray != null) {
				this.userExtraInfoWsVoEmailList = new ArrayList<UserExtraInfoWsVo>();
				for (int i=0; i<userExtraInfoWsVoEmailListJSONArray.length(); i++) {
					JSONObject userExtraInfoWsVoEmailListJSONObject;
					try {
						userExtraInfoWsVoEmailListJSONObject = (JSONObject)userExtraInfoWsVoEmailListJSONArray.getJSONObject(i);
						if (userExtraInfoWsVoEmailListJSONObject != null) {
							UserExtraInfoWsVo userExtraInfoWsVo = new UserExtraInfoWsVo(userExtraInfoWsVoEmailListJSONObject, context);
							this.userExtraInfoWsVoEmailList.add(userExtraInfoWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			//userExtraInfoWsVoPhoneList
			this.userExtraInfoWsVoPhoneList = null;
			// Same absent, empty and bad-entry rules as the address list.
			JSONArray userExtraInfoWsVoPhoneListJSONArray = null;
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList))) {
					userExtraInfoWsVoPhoneListJSONArray = null;
				} else {
					userExtraInfoWsVoPhoneListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoPhoneList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			if (userExtraInfoWsVoPhoneListJSONArray != null) {
				this.userExtraInfoWsVoPhoneList = new ArrayList<UserExtraInfoWsVo>();
				for (int i=0; i<userExtraInfoWsVoPhoneListJSONArray.length(); i++) {
					JSONObject userExtraInfoWsVoPhoneListJSONObject;
					try {
						userExtraInfoWsVoPhoneListJSONObject = (JSONObject)userExtraInfoWsVoPhoneListJSONArray.getJSONObject(i);
						if (userExtraInfoWsVoPhoneListJSONObject != null) {
							UserExtraInfoWsVo userExtraInfoWsVo = new UserExtraInfoWsVo(userExtraInfoWsVoPhoneListJSONObject, context);
							this.userExtraInfoWsVoPhoneList.add(userExtraInfoWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			//userExtraInfoWsVoSocialNetList
			JSONArray userExtraInfoWsVoSocialNetListJSONArray = null;
			// The social network list is read from the SocialNet key but stored in
			// userExtraInfoWsVoSocialList. Renaming either side must keep this pairing. Reading it
			// before Skype has no effect on the result, since each field is independent.
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSocialNetList))) {
					userExtraInfoWsVoSocialNetListJSONArray = null;
				} else {
					userExtraInfoWsVoSocialNetListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSocialNetList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			if (userExtraInfoWsVoSocialNetListJSONArray != null) {
				this.userExtraInfoWsVoSocialList = new ArrayList<UserExtraInfoWsVo>();
				for (int i=0; i<userExtraInfoWsVoSocialNetListJSONArray.length(); i++) {
					JSONObject userExtraInfoWsVoSocialNetListJSONObject;
					try {
						userExtraInfoWsVoSocialNetListJSONObject = (JSONObject)userExtraInfoWsVoSocialNetListJSONArray.getJSONObject(i);
						if (userExtraInfoWsVoSocialNetListJSONObject != null) {
							UserExtraInfoWsVo userExtraInfoWsVo = new UserExtraInfoWsVo(userExtraInfoWsVoSocialNetListJSONObject, context);
							this.userExtraInfoWsVoSocialList.add(userExtraInfoWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			//userExtraInfoWsVoSkypeList
			JSONArray userExtraInfoWsVoSkypeListJSONArray = null;
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSkypeList))) {
					userExtraInfoWsVoSkypeListJSONArray = null;
				} else {
					userExtraInfoWsVoSkypeListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoSkypeList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			if (userExtraInfoWsVoSkypeListJSONArray != null) {
				this.userExtraInfoWsVoSkypeList = new ArrayList<UserExtraInfoWsVo>();
				for (int i=0; i<userExtraInfoWsVoSkypeListJSONArray.length(); i++) {
					JSONObject userExtraInfoWsVoSkypeListJSONObject;
					try {
						userExtraInfoWsVoSkypeListJSONObject = (JSONObject)userExtraInfoWsVoSkypeListJSONArray.getJSONObject(i);
						if (userExtraInfoWsVoSkypeListJSONObject != null) {
							UserExtraInfoWsVo userExtraInfoWsVo = new UserExtraInfoWsVo(userExtraInfoWsVoSkypeListJSONObject, context);
							this.userExtraInfoWsVoSkypeList.add(userExtraInfoWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			//userExtraInfoWsVoTordavanList
			JSONArray userExtraInfoWsVoTordavanListJSONArray = null;
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoTordavanList))) {
					userExtraInfoWsVoTordavanListJSONArray = null;
				} else {
					userExtraInfoWsVoTordavanListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoTordavanList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			if (userExtraInfoWsVoTordavanListJSONArray != null) {
				this.userExtraInfoWsVoTordavanList = new ArrayList<UserExtraInfoWsVo>();
				for (int i=0; i<userExtraInfoWsVoTordavanListJSONArray.length(); i++) {
					JSONObject userExtraInfoWsVoTordavanListJSONObject;
					try {
						userExtraInfoWsVoTordavanListJSONObject = (JSONObject)userExtraInfoWsVoTordavanListJSONArray.getJSONObject(i);
						if (userExtraInfoWsVoTordavanListJSONObject != null) {
							UserExtraInfoWsVo userExtraInfoWsVo = new UserExtraInfoWsVo(userExtraInfoWsVoTordavanListJSONObject, context);
							this.userExtraInfoWsVoTordavanList.add(userExtraInfoWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			//userExtraInfoWsVoOthersList
			JSONArray userExtraInfoWsVoOthersListJSONArray = null;
			try {
				if (datosJSON.isNull(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoOthersList))) {
					userExtraInfoWsVoOthersListJSONArray = null;
				} else {
					userExtraInfoWsVoOthersListJSONArray  = datosJSON.getJSONArray(context.getString(R.string.textWSuserAccountWsVoFieldUserExtraInfoWsVoOthersList));	
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	
			if (userExtraInfoWsVoOthersListJSONArray != null) {
				this.userExtraInfoWsVoOthersList = new ArrayList<UserExtraInfoWsVo>();
				for (int i=0; i<userExtraInfoWsVoOthersListJSONArray.length(); i++) {
					JSONObject userExtraInfoWsVoOthersListJSONObject;
					try {
						userExtraInfoWsVoOthersListJSONObject = (JSONObject)userExtraInfoWsVoOthersListJSONArray.getJSONObject(i);
						if (userExtraInfoWsVoOthersListJSONObject != null) {
							UserExtraInfoWsVo userExtraInfoWsVo = new UserExtraInfoWsVo(userExtraInfoWsVoOthersListJSONObject, context);
							this.userExtraInfoWsVoOthersList.add(userExtraInfoWsVo);
						}				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}	
	
	/**
	 * Devuelve información sobre los datos de usuario.
	 * 
	 * @return Información sobre los datos de usuario.
	 */
	public UserWsVo getUserWsVo() {
		// May be null when the JSON had no usable user object, and always null after the default
		// constructor.
		return userWsVo;
	}
	
	/**
	 * Asigna información sobre los datos de usuario.
	 * 
	 * @param userWsVoTemp Información sobre los datos de usuario.
	 */
	public void setUserWsVo(UserWsVo userWsVoTemp) {
		this.userWsVo = userWsVoTemp;
	}
	
	/**
	 * Devuelve información sobre los datos de dirección del usuario.
	 * 
	 * @return Información sobre las direcciones del usuario.
	 */
	public List<UserAddressWsVo> getUserAddressWsVoList() {
		// Returns the stored list itself, not a copy, so changes made through it alter this
		// object. It may be null.
		return userAddressWsVoList;
	}
	
	/**
	 * Asigna información sobre los datos de dirección del usuario..
	 * 
	 * @param userAddressWsVoListTemp Información sobre las direcciones del usuario.
	 */
	public void setUserAddressWsVoList(List<UserAddressWsVo> userAddressWsVoListTemp) {
		// The list is stored by reference. Passing null makes later getters return null.
		this.userAddressWsVoList = userAddressWsVoListTemp;
	}
	
	/**
	 * Devuelve información sobre las URL'S de usuario.
	 * 
	 * @return Información sobre las URL'S de usuario.
	 */
	public List<UserExtraInfoWsVo> getUserExtrainfoWsVoWebList() {
		// Returns the stored list itself, which may be null; the same applies to every list getter
		// below.
		return userExtraInfoWsVoWebList;
	}
	
	/**
	 * Asigna información sobre las URL'S de usuario.
	 * 
	 * @param userExtraInfoWsVoWebListTemp Información sobre las URL'S de usuario.
	 */
	public void setUserExtrainfoWsVoWebList(List<UserExtraInfoWsVo> userExtraInfoWsVoWebListTemp) {
		this.userExtraInfoWsVoWebList = userExtraInfoWsVoWebListTemp;
	}

	/**
	 * Devuelve información sobre las cuentas de correo asociadas al usuario.
	 * 
	 * @return Información sobre las cuentas de correo asociadas al usuario.
	 */
	public List<UserExtraInfoWsVo> getUserExtrainfoWsVoEmailList() {
		return userExtraInfoWsVoEmailList;
	}
	
	/**
	 * Asigna información sobre las cuentas de correo asociadas al usuario.
	 * 
	 * @param userExtraInfoWsVoEmailListTemp Información sobre las cuentas de correo asociadas al usuario.
	 */
	public void setUserExtrainfoWsVEmailList(List<UserExtraInfoWsVo> userExtraInfoWsVoEmailListTemp) {
		this.userExtraInfoWsVoEmailList = userExtraInfoWsVoEmailListTemp;
	}	

	
	/**
	 * Devuelve información sobre los números de teléfono del usuario.
	 * 
	 * @return Información sobre los números de teléfono del usuario.
	 */
	public List<UserExtraInfoWsVo> getUserExtrainfoWsVoPhoneList() {
		return userExtraInfoWsVoPhoneList;
	}
	
	/**
	 * Asigna información sobre los números de teléfono del usuario.
	 * 
	 * @param userExtraInfoWsVoPhoneListTemp Información sobre los números de teléfono del usuario.
	 */
	public void setUserExtrainfoWsVoPhoneList(List<UserExtraInfoWsVo> userExtraInfoWsVoPhoneListTemp) {
		this.userExtraInfoWsVoPhoneList = userExtraInfoWsVoPhoneListTemp;
	}	

	/**
	 * Devuelve información sobre los datos de SKYPE asociados al usuario.
	 * 
	 * @return Información sobre los datos de SKYPE.
	 */
	public List<UserExtraInfoWsVo> getUserExtrainfoWsVoSkypeList() {
		return userExtraInfoWsVoSkypeList;
	}
	
	/**
	 * Asigna información sobre los datos de SKYPE asociados al usuario.
	 * 
	 * @param userExtraInfoWsVoSkypeListTemp Infromación sobre los datos de SKYPE.
	 */
	public void setUserExtrainfoWsVoSkypeList(List<UserExtraInfoWsVo> userExtraInfoWsVoSkypeListTemp) {
		this.userExtraInfoWsVoSkypeList = userExtraInfoWsVoSkypeListTemp;
	}	

	/**
	 * Devuelve información sobre las cuentas de redes sociales asociadas al usuario.
	 * 
	 * @return Información sobre las cuentas de redes sociales asociadas al usuario.
	 */
	public List<UserExtraInfoWsVo> getUserExtrainfoWsVoSocialList() {
		return userExtraInfoWsVoSocialList;
	}
	
	/**
	 * Asigna información sobre  las cuentas de redes sociales asociadas al usuario.
	 * 
	 * @param userExtraInfoWsVoSocialListTemp Infromación sobre las cuentas de redes sociales.
	 */
	public void setUserExtrainfoWsVoSocialList(List<UserExtraInfoWsVo> userExtraInfoWsVoSocialListTemp) {
		this.userExtraInfoWsVoSocialList = userExtraInfoWsVoSocialListTemp;
	}	
	
	/**
	 * Devuelve información sobre los Nubblers de usuario.
	 * 
	 * @return Información sobre los Nubblers de usuario.
	 */
	public List<UserExtraInfoWsVo> getUserExtrainfoWsVoTordavanList() {
		return userExtraInfoWsVoTordavanList;
	}
	
	/**
	 * Asigna información sobre los Nubblers de usuario.
	 * 
	 * @param userExtraInfoWsVoTordavanListTemp Información sobre los Nubblers de usuario.
	 */
	public void setUserExtrainfoWsVoTordavanList(List<UserExtraInfoWsVo> userExtraInfoWsVoTordavanListTemp) {
		this.userExtraInfoWsVoTordavanList = userExtraInfoWsVoTordavanListTemp;
	}
	
	/**
	 * Devuelve información sobre el resto de datos extra de usuario.
	 * 
	 * @return Información sobre el resto de datos extra de usuario.
	 */
	public List<UserExtraInfoWsVo> getUserExtrainfoWsVoOthersList() {
		return userExtraInfoWsVoOthersList;
	}
	
	/**
	 * Asigna información sobre los el resto de datos extra de usuario.
	 * 
	 * @param userExtraInfoWsVoOthersListTemp Información sobre los el resto de datos extra de usuario.
	 */
	public void setUserExtrainfoWsVoOthersList(List<UserExtraInfoWsVo> userExtraInfoWsVoOthersListTemp) {
		this.userExtraInfoWsVoOthersList = userExtraInfoWsVoOthersListTemp;
	}
	
	/**
	 * Devuelve los datos de la cuenta de usuario formateados.
	 * 
	 */	
	@Override
	public String toString() {
		// Lists are shown only by size, never by content, and a null list prints as null. For
		// example, two addresses and no phone key give "userAddressWsVoList = (size=2)" and
		// "userExtrainfoWsVoPhoneList = null". userWsVo is printed through its own toString.
		String datosUserAccount = "\n\n****** UserAccountWsVo ***************************"
								+ "\n userWsVo = " + userWsVo
								+ "\n userAddressWsVoList = " + (userAddressWsVoList!=null?"(size=" + userAddressWsVoList.size() + ")":null)
								+ "\n userExtrainfoWsVoWebList = " + (userExtraInfoWsVoWebList!=null?"(size=" + userExtraInfoWsVoWebList.size() + ")":null)
								+ "\n userExtrainfoWsVoEmailList = " + (userExtraInfoWsVoEmailList!=null?"(size=" + userExtraInfoWsVoEmailList.size() + ")":null) 
								+ "\n userExtrainfoWsVoPhoneList = " + (userExtraInfoWsVoPhoneList!=null?"(size=" + userExtraInfoWsVoPhoneList.size() + ")":null)
								+ "\n userExtrainfoWsVoSkypeList = " + (userExtraInfoWsVoSkypeList!=null?"(size=" + userExtraInfoWsVoSkypeList.size() + ")":null) 
								+ "\n userExtrainfoWsVoSocialList = " + (userExtraInfoWsVoSocialList!=null?"(size=" + userExtraInfoWsVoSocialList.size() + ")":null) 
								+ "\n userExtrainfoWsVoTordavanList = " + (userExtraInfoWsVoTordavanList!=null?"(size=" + userExtraInfoWsVoTordavanList.size() + ")":null) 
								+ "\n userExtrainfoWsVoOthersList = " + (userExtraInfoWsVoOthersList!=null?"(size=" + userExtraInfoWsVoOthersList.size() + ")":null) 
								+ "\n**************************************************";
		return datosUserAccount;
	}
	
}
